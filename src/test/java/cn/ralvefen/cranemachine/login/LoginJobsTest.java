/*
 * Drives the app's login screens under Robolectric, clicking views and then checking toasts, the
 * next started Intent, the session kept by UserHelper, the TIM login user and the user records in
 * CraneServer's State. The helpers at the end carry every flow. click idles the main looper before
 * clicking. started waits for the next started Intent and consumes it. open builds the activity
 * that Intent names, so a chain of screens can be followed. Because started pops Intents in order,
 * each test takes every Intent it triggers before it checks the next one.
 */
package cn.ralvefen.cranemachine.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.react.ReactRootView;
import com.tencent.imsdk.TIMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.TestSupport;
import cn.ralvefen.cranemachine.home.App;
import cn.ralvefen.cranemachine.home.activity.HomeActivity;
import cn.ralvefen.cranemachine.login.activity.ForgetPwdActivity;
import cn.ralvefen.cranemachine.login.activity.InvitationActivity;
import cn.ralvefen.cranemachine.login.activity.MailLoginActivity;
import cn.ralvefen.cranemachine.login.activity.RegistActivity;
import cn.ralvefen.cranemachine.login.activity.WelcomeActivity;
import cn.ralvefen.cranemachine.login.activity.WelcomeLoginActivity;
import cn.ralvefen.cranemachine.rn.ReactActivity;
import cn.ralvefen.cranemachine.txim.manager.TXLoginMgr;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;
import cn.ralvefen.stub.server.CraneServer;
import cn.ralvefen.stub.server.LoginRoutes;
import cn.ralvefen.stub.server.State;

import static cn.ralvefen.cranemachine.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Server-side user records, read directly to see what the screens' requests changed, such as
     * tokens, coins and invitation flags.
     */
    private final State st = CraneServer.state();

    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
    }

    // ---- start -> UpdateApp -> checkLogin -> Home or the login screen ----

    private Intent startUp() {
        // WelcomeActivity hands off straight to a React Native screen. open() consumes that Intent
        // and builds the ReactActivity from it, so the props checked below are the ones the
        // welcome screen put in the Intent, including the token and uid UserHelper holds at that
        // moment.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ReactActivity rn = open(ReactActivity.class);
        ReactRootView root = rn.mReactRootView;
        assertEquals("UpdateApp", root.getJSModuleName());
        assertEquals("info", root.getAppProperties().getString("info"));
        assertEquals("http://api.example:26678/wawaji/", root.getAppProperties().getString("BASE_URL"));
        assertEquals(UserHelper.get().getToken(), root.getAppProperties().getString("token"));
        assertEquals(UserHelper.get().getId(), root.getAppProperties().getString("uid"));
        // Acts as the JS side calling the native checkLogin method. The screen it starts, Home or
        // WelcomeLoginActivity, is what each start test checks, and by then the welcome screen
        // must already be finishing.
        App.sReactInstanceManager.callNativeMethod("NativeModule", "checkLogin");
        Intent next = started();
        assertTrue(welcome.isFinishing());
        return next;
    }

    @Test
    public void startWithoutSessionGoesToLogin() {
        assertEquals(WelcomeLoginActivity.class.getName(), startUp().getComponent().getClassName());
    }

    @Test
    public void startWithValidTokenGoesHome() {
        TestSupport.loginAs("10002");
        assertEquals(HomeActivity.class.getName(), startUp().getComponent().getClassName());
    }

    @Test
    public void startWithExpiredTokenLogsOut() {
        State.User u = TestSupport.loginAs("10002");
        // Logs into TIM first so the test can see logout clear the TIM login user; blockingFirst
        // waits until that login completes.
        TXLoginMgr.getInstance().rxPwdLogin(u.timUid, u.timPwd, "").blockingFirst();
        // Replaces the valid token only on the device, so checkLogin sends a token the server does
        // not know and the app has to log out.
        UserHelper.get().saveToken("expired");
        assertEquals(WelcomeLoginActivity.class.getName(), startUp().getComponent().getClassName());
        assertTrue(TextUtils.isEmpty(TIMManager.getInstance().getLoginUser()));
        // Logging out leaves token and id as empty strings, not null.
        assertEquals("", UserHelper.get().getToken());
        assertEquals("", UserHelper.get().getId());
    }

    // ---- WeChat login, the agreement and guest login on the login screen ----

    @Test
    public void wechatLoginNeedsTheAgreementThenGoesHome() {
        WelcomeLoginActivity a = Robolectric.buildActivity(WelcomeLoginActivity.class).setup().get();
        // Makes sure the screen's start-up request has returned before anything is clicked.
        until(() -> a.findViewById(R.id.mail_login).getVisibility() == View.VISIBLE);   // the server offers mail login
        click(a.findViewById(R.id.weChat_login));
        // Leaves time for any request the first click might send, so the null checks below show
        // that nothing happened while the agreement was unticked.
        TestSupport.settle(300);
        assertToast(R.string.toast_txt_17);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(st.user("10001").token);

        // Ticking the agreement checkbox is the precondition for both WeChat and guest login.
        click(a.findViewById(R.id.checkBox));
        click(a.findViewById(R.id.weChat_login));
        assertEquals(HomeActivity.class.getName(), started().getComponent().getClassName());
        State.User ali = st.user("10001");
        assertEquals(ali.token, UserHelper.get().getToken());
        assertEquals("阿狸", UserHelper.get().getNickname());
        assertEquals("10001", TIMManager.getInstance().getLoginUser());
        assertTrue(ShadowToast.showedToast(a.getString(R.string.toast_txt_8)));
        // Work after login goes on after Home is started, and waiting for the server to record the
        // "trans" preference keeps the test alive until it lands.
        until(() -> ali.prefs.containsKey("trans"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void agreementLinkOpensRnScreen() {
        WelcomeLoginActivity a = Robolectric.buildActivity(WelcomeLoginActivity.class).setup().get();
        click(a.findViewById(R.id.userAgreement));
        ReactActivity rn = open(ReactActivity.class);
        assertEquals("UserAgreement", rn.mReactRootView.getJSModuleName());
        // The agreement screen is started with an empty info string.
        assertEquals("", rn.getInfo());
    }

    @Test
    public void guestLoginMakesOneUserPerDevice() {
        WelcomeLoginActivity a = Robolectric.buildActivity(WelcomeLoginActivity.class).setup().get();
        click(a.findViewById(R.id.checkBox));
        click(a.findViewById(R.id.guest_login));
        assertEquals(HomeActivity.class.getName(), started().getComponent().getClassName());
        // The guest id is made by the server and read back through the id the app stored.
        State.User guest = st.user(UserHelper.get().getId());
        assertTrue(guest.nickname.startsWith("游客"));
        assertEquals(guest.id, TIMManager.getInstance().getLoginUser());

        // A second guest login from a fresh screen on the same device must reuse the same account,
        // so the stored id does not change.
        WelcomeLoginActivity again = Robolectric.buildActivity(WelcomeLoginActivity.class).setup().get();
        click(again.findViewById(R.id.checkBox));
        click(again.findViewById(R.id.guest_login));
        // Consumes the Home Intent from the second login; the id is checked after it.
        started();
        assertEquals(guest.id, UserHelper.get().getId());
    }

    // ---- mail login, registration, forgotten password ----

    private MailLoginActivity mailLogin(String mail, String pwd) {
        // Callers ignore the returned activity and check toasts and started Intents instead.
        MailLoginActivity a = Robolectric.buildActivity(MailLoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.mail_number)).setText(mail);
        ((EditText) a.findViewById(R.id.et_password)).setText(pwd);
        click(a.findViewById(R.id.login));
        return a;
    }

    @Test
    public void mailLoginChecksThenGatesOnInvitation() {
        mailLogin("", "crane123");
        assertToast(R.string.toast_txt_3);
        mailLogin("player@crane.example", "");
        assertToast(R.string.toast_txt_4);
        mailLogin("a@b.c", "crane123");
        assertToast(R.string.toast_txt_0);
        // A well-formed mail with a wrong password is refused by the server, whose message becomes
        // the toast, and no token is issued.
        mailLogin("player@crane.example", "wrong1");
        untilToast("账号或密码错误");
        assertNull(st.user("10002").token);

        mailLogin("player@crane.example", "crane123");
        // player's successful login stops at InvitationActivity with the new token stored, while
        // watcher's login goes straight to Home.
        assertEquals(InvitationActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(st.user("10002").token, UserHelper.get().getToken());
        mailLogin("watcher@crane.example", "watch123");
        assertEquals(HomeActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void registerWithMailedCodeThenLogsIn() {
        RegistActivity a = Robolectric.buildActivity(RegistActivity.class).setup().get();
        TextView getCode = a.findViewById(R.id.getCode);
        EditText mail = a.findViewById(R.id.mail);
        EditText pwd = a.findViewById(R.id.password);
        click(getCode);
        assertToast(R.string.toast_txt_1);
        mail.setText("a@b.c");
        click(getCode);
        assertToast(R.string.toast_txt_0);
        mail.setText("player@crane.example");
        click(getCode);
        untilToast("该邮箱已注册");
        // A refused code request leaves the button enabled so the user can try again.
        assertTrue(getCode.isEnabled());

        mail.setText("newbie@crane.example");
        click(getCode);
        until(() -> !getCode.isEnabled());
        // Either label is accepted because one second of the countdown may already have passed by
        // the time of this check.
        assertTrue(getCode.getText().toString().matches("(60|59)s"));
        // Advancing 61 seconds of main-looper time runs the whole 60-second countdown, which
        // re-enables the button and restores its label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());

        pwd.setText("newpass1");
        // Each click on islook flips its selected state and swaps the password field between plain
        // text and PasswordTransformationMethod.
        click(a.findViewById(R.id.islook));
        assertTrue(a.findViewById(R.id.islook).isSelected());
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(a.findViewById(R.id.islook));
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);

        click(a.findViewById(R.id.regist));
        // Registering without a code is refused on the device.
        assertToast(R.string.toast_txt_5);
        EditText code = a.findViewById(R.id.code);
        // Picks a code certain to differ from the one the server sent: "111111" if the sent code
        // is "000000", otherwise "000000".
        code.setText("000000".equals(LoginRoutes.sentCode("newbie@crane.example", "register")) ? "111111" : "000000");
        click(a.findViewById(R.id.regist));
        untilToast("验证码错误");
        code.setText(LoginRoutes.sentCode("newbie@crane.example", "register"));
        click(a.findViewById(R.id.regist));
        assertEquals(InvitationActivity.class.getName(), started().getComponent().getClassName());
        State.User u = st.userByEmail("newbie@crane.example");
        assertEquals(u.id, UserHelper.get().getId());
        assertEquals(u.token, UserHelper.get().getToken());

        // The login link returns to MailLoginActivity with exactly CLEAR_TASK and NEW_TASK set, so
        // the task holding the registration screens is cleared.
        click(a.findViewById(R.id.login));
        Intent back = started();
        assertEquals(MailLoginActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, back.getFlags());
    }

    @Test
    public void forgottenPasswordIsResetWithMailedCode() {
        MailLoginActivity login = Robolectric.buildActivity(MailLoginActivity.class).setup().get();
        // The forgotten-password link starts ForgetPwdActivity, which open checks and builds.
        click(login.findViewById(R.id.forget_psd));
        ForgetPwdActivity a = open(ForgetPwdActivity.class);
        EditText mail = a.findViewById(R.id.mail);
        click(a.findViewById(R.id.getCode));
        assertToast(R.string.toast_txt_1);
        mail.setText("nobody@crane.example");
        click(a.findViewById(R.id.getCode));
        // Here the server's check is the reverse of registration: an unregistered mail is refused,
        // and a registered one is sent a code that disables the button.
        untilToast("该邮箱未注册");
        mail.setText("player@crane.example");
        click(a.findViewById(R.id.getCode));
        until(() -> !a.findViewById(R.id.getCode).isEnabled());

        ((EditText) a.findViewById(R.id.password)).setText("fresh123");
        click(a.findViewById(R.id.regist));
        assertToast(R.string.toast_txt_5);
        String sent = LoginRoutes.sentCode("player@crane.example", "forget_password");
        ((EditText) a.findViewById(R.id.code)).setText(sent.equals("123456") ? "654321" : "123456");
        click(a.findViewById(R.id.regist));
        untilToast("验证码错误");
        ((EditText) a.findViewById(R.id.code)).setText(sent);
        click(a.findViewById(R.id.regist));
        // A successful reset finishes the screen, and the new password then works for the login
        // below.
        until(a::isFinishing);
        assertEquals("密码已重置，请重新登录", ShadowToast.getTextOfLatestToast());

        mailLogin("player@crane.example", "fresh123");
        assertEquals(InvitationActivity.class.getName(), started().getComponent().getClassName());
    }

    // ---- invitation code ----

    @Test
    public void invitationCodeGivesCoinsThenHome() {
        TestSupport.loginAs("10002");
        InvitationActivity a = Robolectric.buildActivity(InvitationActivity.class).setup().get();
        EditText num = a.findViewById(R.id.num);
        // An empty code is refused on the device with text50.
        click(a.findViewById(R.id.exchange));
        assertToast(R.string.text50);
        // The server refuses 600002 as 10002's own code.
        num.setText("600002");
        click(a.findViewById(R.id.exchange));
        untilToast("不能填写自己的邀请码");
        // 600001 is accepted. 10002 is marked isCode "1", and both 10002 and 10001 get coins,
        // ending at 80 and 350.
        num.setText("600001");
        click(a.findViewById(R.id.exchange));
        assertEquals(HomeActivity.class.getName(), started().getComponent().getClassName());
        assertToast(R.string.toast_txt_11);
        assertEquals("1", st.user("10002").isCode);
        assertEquals(80, st.user("10002").coin);
        assertEquals(350, st.user("10001").coin);

        // A second invitation screen shows no back arrow, and its right title text skips to Home
        // and finishes the screen.
        InvitationActivity skip = Robolectric.buildActivity(InvitationActivity.class).setup().get();
        TitleBar bar = skip.findViewById(R.id.titleBar);
        assertEquals(View.GONE, bar.leftImage.getVisibility());
        click(bar.rightText);
        assertEquals(HomeActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(skip.isFinishing());
    }

    // ---- double Back (the second press finishes; onDestroy would then end the process) ----

    @Test
    public void doubleBackLeavesTheLoginScreens() {
        // All three screens are built before loginAs, so they are set up with no session.
        Activity[] screens = {
                Robolectric.buildActivity(WelcomeLoginActivity.class).setup().get(),
                Robolectric.buildActivity(MailLoginActivity.class).setup().get(),
                Robolectric.buildActivity(InvitationActivity.class).setup().get()};
        int[] toasts = {R.string.toast_txt_9, R.string.toast_txt_9, R.string.text49};
        // The session exists only so the test can see it cleared at the end.
        TestSupport.loginAs("10002");
        for (int i = 0; i < screens.length; i++) {
            KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            // The first Back shows a hint for that screen and keeps it open; the second press
            // finishes it.
            screens[i].onKeyDown(KeyEvent.KEYCODE_BACK, back);
            assertToast(toasts[i]);
            assertFalse(screens[i].isFinishing());
            screens[i].onKeyDown(KeyEvent.KEYCODE_BACK, back);
            assertTrue(screens[i].isFinishing());
        }
        // After the three double-backs the token set by loginAs is empty, so at least one of these
        // exits clears the session.
        assertEquals("", UserHelper.get().getToken());
    }

    // ---- helpers ----

    private static void click(View v) {
        // Runs pending main-looper work first, such as the posted results of earlier requests, so
        // the click acts on the screen's current state.
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
    }

    /**
     * Waits with peek so nothing is consumed early, then pops the Intent; each call returns the
     * next started Intent in turn.
     */
    private static Intent started() {
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> type) {
        Intent intent = started();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the captured Intent passes its extras along, which the React screen needs
        // for its props.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void untilToast(String text) {
        // The catch shows that until fails with an AssertionError when its condition never holds.
        // It is rethrown naming the expected text and the last toast actually shown.
        try {
            until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("no toast " + text + ", last: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void assertToast(int res) {
        // Idles first so that a toast posted to the main looper has appeared. Unlike untilToast
        // this does not wait, so it only suits toasts raised without a server reply.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(res), ShadowToast.getTextOfLatestToast());
    }
}
