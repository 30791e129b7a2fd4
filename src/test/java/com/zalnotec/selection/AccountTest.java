/*
 * Exercises the account screens end to end against the stub server, which AppCase resets before
 * each test. Each test drives real activities through clicks and typed text, then checks toasts,
 * the user and ticket held in AppConfig, and the server's state JSON. openAccount, pickAddress,
 * serverUser, save and withCode are shared steps that the tests chain together. Server requests
 * finish off the main thread, so any check on their result goes through waitUntil. waitUntil idles
 * the main looper until the condition holds.
 */
package com.zalnotec.selection;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zalnotec.selection.application.AppConfig;
import com.zalnotec.selection.ui.activity.AccountActivity;
import com.zalnotec.selection.ui.activity.ChangePasswordActivity;
import com.zalnotec.selection.ui.activity.LoginActivity;
import com.zalnotec.selection.ui.activity.MainActivity;
import com.zalnotec.selection.ui.activity.RegisterActivity;
import com.zalnotec.selection.view.WheelView;
import com.zalnotec.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs: profile, log in, register / quick login / recovery, new password, log out. */
public class AccountTest extends AppCase {

    /**
     * Logs in first, so the account menu item opens AccountActivity rather than the login screen.
     * Robolectric only records a started activity, so follow launches it from the recorded intent.
     */
    private AccountActivity openAccount() {
        login();
        MainActivity main = launch(MainActivity.class);
        // clickMenuItem dispatches the selection the way the options menu would.
        shadowOf(main).clickMenuItem(R.id.menu_account);
        return follow(main, AccountActivity.class);
    }

    /** Opens the address picker, turns its wheels to these rows and confirms. */
    private void pickAddress(AccountActivity account, int province, int city, int town) {
        // click idles the looper, so the picker dialog is showing by the time getLatestDialog
        // reads it.
        click(account, R.id.address);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.wheelViewP)).setDefault(province);
        ((WheelView) picker.findViewById(R.id.wheelViewC)).setDefault(city);
        ((WheelView) picker.findViewById(R.id.wheelViewT)).setDefault(town);
        // Confirming writes the chosen names into the address field; idle lets that posted work
        // run.
        picker.findViewById(R.id.address_ensure).performClick();
        idle();
    }

    /** The seeded user's profile as the server holds it now. */
    private String serverUser() {
        // Finds the seeded user's record by its Mobile entry, then slices from the nearest '{'
        // before it to the first '}' after it. The record is treated as a flat object. If the
        // mobile is absent, at is -1 and substring throws.
        String state = server.stateJson();
        int at = state.indexOf("\"Mobile\":\"" + MOBILE + "\"");
        return state.substring(state.lastIndexOf('{', at), state.indexOf('}', at));
    }

    private void save(AccountActivity account) {
        // The activity finishes only after the server answers the save, so waiting on isFinishing
        // puts the toast check after the reply.
        click(account, R.id.right);
        waitUntil("saved", account::isFinishing);
        assertEquals("保存成功", lastToast());
    }

    /**
     * Picker rows 2, 1, 2 give 浙江省宁波市鄞州区. Its code is sent as the three level codes joined by
     * underscores, 330000_330200_330212, next to the display name. The last check shows that the
     * locally cached user was updated too.
     */
    @Test
    public void accountEditSavesProfileWithPickers() {
        AccountActivity account = openAccount();
        type(account, R.id.nickname, "小张");
        type(account, R.id.company, "东方气动");
        click(account, R.id.gender);
        ShadowDialog.getLatestDialog().findViewById(R.id.gender_female).performClick();
        click(account, R.id.job_title);
        ShadowDialog.getLatestDialog().findViewById(R.id.job_title_engineer).performClick();
        pickAddress(account, 2, 1, 2);
        // trim is needed because textOf ends each TextView's text with a line break.
        assertEquals("浙江省宁波市鄞州区", textOf(account.findViewById(R.id.address)).trim());
        save(account);
        String user = serverUser();
        // Each field is searched for in the raw record, so key order on the server does not
        // matter. The whole record is the failure message.
        for (String field : new String[]{"\"Nickname\":\"小张\"", "\"Company\":\"东方气动\"", "\"Sex\":\"女\"",
                "\"Professional\":\"工程师\"", "\"Area\":\"330000_330200_330212\"", "\"AreaName\":\"浙江省宁波市鄞州区\""}) {
            assertTrue(user, user.contains(field));
        }
        assertEquals("小张", AppConfig.getUserInfo().getNickname());
    }

    @Test
    public void addressPickerSendsAreaCodeByLevels() {
        // A city without towns sends province_city.
        AccountActivity account = openAccount();
        // Rows 3, 2, 0 give 广东省东莞市. A town row is passed, but only two names show and Area is
        // 440000_441900.
        pickAddress(account, 3, 2, 0);
        assertEquals("广东省东莞市", textOf(account.findViewById(R.id.address)).trim());
        save(account);
        assertTrue(serverUser().contains("\"Area\":\"440000_441900\""));
        // A municipality sends two levels though its city has towns; the picker opens on the
        // stored area.
        account = launch(AccountActivity.class);
        click(account, R.id.address);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals("广东省", ((WheelView) picker.findViewById(R.id.wheelViewP)).getSelectedText());
        assertEquals("东莞市", ((WheelView) picker.findViewById(R.id.wheelViewC)).getSelectedText());
        // Cancel closes the picker and leaves the field as it was before the second pick.
        picker.findViewById(R.id.address_cancel).performClick();
        // Rows 0, 0, 2 give 北京市 and 北京市. Town row 2 is chosen but dropped, giving 北京市北京市 and
        // 110000_110100.
        pickAddress(account, 0, 0, 2);
        assertEquals("北京市北京市", textOf(account.findViewById(R.id.address)).trim());
        save(account);
        assertTrue(serverUser().contains("\"Area\":\"110000_110100\""));
    }

    /**
     * Each of the three links starts RegisterActivity for a result, and the Type extra names the
     * mode. A wrong password then ends in an error toast. The right one finishes the screen,
     * stores the user and leaves one open session on the server.
     */
    @Test
    public void loginWithPasswordAndLinksToRegisterScreens() {
        LoginActivity login = launch(LoginActivity.class);
        int[] links = {R.id.tv_register, R.id.tv_quick_login, R.id.tv_forget_password};
        String[] types = {"注册", "手机快捷登录", "找回密码"};
        for (int i = 0; i < links.length; i++) {
            click(login, links[i]);
            // getNextStartedActivityForResult takes the recorded intent off the queue, so each
            // pass reads the one its own click started.
            Intent next = shadowOf(login).getNextStartedActivityForResult().intent;
            assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(types[i], next.getStringExtra("Type"));
        }
        // 654321 is not PASSWORD, so the server rejects this first attempt.
        type(login, R.id.et_account, MOBILE);
        type(login, R.id.et_password, "654321");
        click(login, R.id.bt_login);
        waitForToast("账号或密码错误");
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.bt_login);
        waitUntil("login", login::isFinishing);
        assertEquals("登录成功!", lastToast());
        assertEquals(MOBILE, AppConfig.getUserInfo().getMobile());
        assertTrue(server.stateJson().contains("\"sessions\":1"));
    }

    /** Asks for a code on a RegisterActivity of this type and types it in. */
    private RegisterActivity withCode(Activity from, String mobile) {
        // The intent the previous click started for a result is launched as is, so the screen gets
        // its Type extra. StubServer.lastCode can only return a code after the server has made
        // one, hence the wait before typing it.
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        RegisterActivity register = launch(RegisterActivity.class, next.intent);
        type(register, R.id.phonenumber, mobile);
        click(register, R.id.getcode);
        // The countdown starts once the server has made the code.
        waitUntil("code", () -> !register.findViewById(R.id.getcode).isEnabled());
        type(register, R.id.verifyCode, StubServer.lastCode(mobile));
        // Submits without waiting; each caller waits for the outcome its own mode produces.
        click(register, R.id.btn_login_register);
        return register;
    }

    /**
     * Registering a new number creates it on the server, stores it locally and opens MainActivity.
     * A quick login with the seeded number then finishes with result code 100. Passing that result
     * back makes LoginActivity finish as well.
     */
    @Test
    public void registerAndQuickLogin() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.tv_register);
        RegisterActivity register = withCode(login, "13900000001");
        waitUntil("registered", () -> "注册成功!".equals(lastToast()));
        assertTrue(server.stateJson().contains("\"Mobile\":\"13900000001\""));
        assertEquals("13900000001", AppConfig.getUserInfo().getMobile());
        // The main screen is started through the application, so its intent is read from the
        // application's shadow, not from login's.
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        click(login, R.id.tv_quick_login);
        // peek leaves the intent queued for withCode to take, while the test keeps it to hand back
        // with the result.
        ShadowActivity.IntentForResult request = shadowOf(login).peekNextStartedActivityForResult();
        register = withCode(login, MOBILE);
        waitUntil("quick login", register::isFinishing);
        assertEquals(100, shadowOf(register).getResultCode());
        assertEquals(MOBILE, AppConfig.getUserInfo().getMobile());
        // Robolectric does not carry results between activities built separately, so the result is
        // handed to login by hand.
        shadowOf(login).receiveResult(request.intent, 100, null);
        assertTrue(login.isFinishing());
    }

    /**
     * Submitting without a code is refused on the device: the toast shows and the number never
     * reaches the server. The countdown then reads 60, drops to 59 after one second of looper
     * time, and after 60 seconds the button is enabled again with its first label.
     */
    @Test
    public void verificationCodeCountsDownAndIsRequired() {
        RegisterActivity register = launch(RegisterActivity.class, new Intent().putExtra("Type", "注册"));
        type(register, R.id.phonenumber, "13900000002");
        click(register, R.id.btn_login_register);
        assertEquals("请填写验证码！", lastToast());
        // The number is absent from the whole server state, so no register request was made.
        assertFalse(server.stateJson().contains("13900000002"));

        TextView getcode = register.findViewById(R.id.getcode);
        click(register, R.id.getcode);
        waitUntil("countdown", () -> !getcode.isEnabled());
        assertEquals("60秒后重新获取", getcode.getText().toString());
        // idleFor moves the paused main looper's clock forward, so a second passes without real
        // waiting.
        shadowOf(register.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒后重新获取", getcode.getText().toString());
        // 1 + 59 = 60 seconds, which runs the countdown out.
        shadowOf(register.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue(getcode.isEnabled());
        assertEquals("获取验证码", getcode.getText().toString());
    }

    /**
     * The screen is built without launch so the test can destroy it itself. A second of looper
     * time after destroy leaves the label at 60, so no tick ran once the screen had closed.
     */
    @Test
    public void countdownStopsWhenTheScreenCloses() {
        ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().putExtra("Type", "注册")).setup();
        RegisterActivity register = screen.get();
        type(register, R.id.phonenumber, "13900000002");
        TextView getcode = register.findViewById(R.id.getcode);
        click(register, R.id.getcode);
        waitUntil("countdown", () -> !getcode.isEnabled());
        screen.pause().stop().destroy();
        shadowOf(register.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("60秒后重新获取", getcode.getText().toString());
    }

    /**
     * After the code, the finishing RegisterActivity starts ChangePasswordActivity with a
     * non-empty code extra. Mismatched passwords are refused on the device, and matching ones
     * finish the screen. A login with the new password then succeeds, so the server holds it.
     */
    @Test
    public void recoveryCodeLeadsToNewPassword() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.tv_forget_password);
        RegisterActivity recovery = withCode(login, MOBILE);
        waitUntil("recovery", recovery::isFinishing);
        ChangePasswordActivity change = follow(recovery, ChangePasswordActivity.class);
        assertTrue(change.getIntent().getStringExtra("code").length() > 0);
        type(change, R.id.et_password, "abc12345");
        // abc12346 differs in its last character, which triggers the local mismatch toast.
        type(change, R.id.et_password_again, "abc12346");
        click(change, R.id.bt_submit);
        assertEquals("两次输入的密码不一致！", lastToast());
        type(change, R.id.et_password_again, "abc12345");
        click(change, R.id.bt_submit);
        waitUntil("changed", change::isFinishing);
        assertEquals("密码修改成功,请重新登录!", lastToast());
        type(login, R.id.et_account, MOBILE);
        type(login, R.id.et_password, "abc12345");
        click(login, R.id.bt_login);
        waitUntil("login with new password", login::isFinishing);
    }

    /**
     * Logging out leaves the ticket as "" and the user as null, and the server's session count at
     * 0. Afterwards the account menu item starts LoginActivity instead of AccountActivity.
     */
    @Test
    public void logoutClearsTicketAndUser() {
        login();
        MainActivity main = launch(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.menu_logout);
        waitForToast("已退出登录");
        assertEquals("", AppConfig.getTicket());
        assertNull(AppConfig.getUserInfo());
        assertTrue(server.stateJson().contains("\"sessions\":0"));
        shadowOf(main).clickMenuItem(R.id.menu_account);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
