package com.zalnotec.selection;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalnotec.selection.ui.activity.LoginActivity;
import com.zalnotec.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared frame of the app's tests: the stub server on the manifest's port with a fresh seed for
 * every test, screens started as the app starts them, and waiting for the server's answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    protected static final String MOBILE = "13800000000";
    protected static final String PASSWORD = "123456";

    protected static StubServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = StubServer.start(Integer.parseInt(System.getProperty("stub.port", "18080")));
        }
        server.reset();
    }

    @After
    public void closeScreens() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed by the app
            }
        }
    }

    /** Starts a screen the way the app does: created, started, resumed and visible. */
    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent());
    }

    /** Starts the screen that {@code from} asked for, with the intent it built. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing was started from " + from, next != null);
        assertTrue("started " + next.getComponent(), next.getComponent().getClassName().equals(expected.getName()));
        return launch(expected, next);
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the requests run and the main thread take their answers until the condition holds. */
    protected void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the requests to settle when there is nothing on screen to wait for. */
    protected void settle() {
        for (int i = 0; i < 15; i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected void waitForToast(String text) {
        waitUntil("toast " + text, () -> lastToast() != null && lastToast().contains(text));
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Every visible text under a view, joined by line breaks, to assert what a screen shows. */
    protected static String textOf(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    protected static String textOf(Activity activity) {
        return textOf(activity.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The first entry of a list in the server's state whose key has the value, or null. */
    static JsonObject item(String list, String key, Object value) {
        for (JsonElement e : JsonParser.parseString(server.stateJson()).getAsJsonObject().getAsJsonArray(list)) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && v.getAsString().equals(String.valueOf(value))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Logs the seeded account in through the app's login screen. */
    protected void login() {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_account, MOBILE);
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.bt_login);
        waitUntil("login", login::isFinishing);
    }
}
