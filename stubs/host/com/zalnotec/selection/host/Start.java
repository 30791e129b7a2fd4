/*
 * Stand-in for the device: starts the stub server on this machine, launches the app's launcher
 * activity (MainActivity) under Robolectric, lets the first screen load from the server and prints
 * the texts and images it shows.
 */
package com.zalnotec.selection.host;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnotec.selection.ui.activity.MainActivity;
import com.zalnotec.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** The start command's entry point (README, "Start"). */
public class Start {

    public static void main(String[] args) throws Exception {
        StubServer server = StubServer.start(Integer.parseInt(System.getProperty("stub.port", "18080")));
        Result result;
        try {
            result = JUnitCore.runClasses(Device.class);
        } finally {
            server.stop();
        }
        if (!result.wasSuccessful()) {
            System.err.println(result.getFailures());
            System.exit(1);
        }
        System.exit(0);
    }

    /** Runs the launcher activity inside Robolectric, which JUnit hosts. */
    @RunWith(RobolectricTestRunner.class)
    public static class Device {
        @Test
        public void launch() throws Exception {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            for (int i = 0; i < 40; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            System.out.println("MainActivity shows:");
            print(controller.get().getWindow().getDecorView());
            controller.pause().stop().destroy();
        }

        private static void print(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            // Pages of the ViewPager beside the current one lie outside the window.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0
                    && view.getGlobalVisibleRect(new Rect())) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
                    && view.getGlobalVisibleRect(new Rect())) {
                System.out.println("  [image " + view.getWidth() + "x" + view.getHeight() + "]");
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i));
                }
            }
        }
    }
}
