/*
 * Calls NativeModule, the React Native module, by method name through
 * App.sReactInstanceManager.callNativeMethod, the same way JS calls arrive over the bridge.
 * Callbacks and promises are lambdas that record what they receive; call() collects one callback's
 * arguments into a list. Screen methods are checked through the intents they start and the
 * ReactActivity or RNFragment they build. Payment methods are checked through what their promises
 * settle with, and downloadAPK through the saved file and the install intent it starts. Each test
 * starts from a fresh server state, and only some of them log in.
 */
package cn.ralvefen.cranemachine.rn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReadableMap;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.TestSupport;
import cn.ralvefen.cranemachine.home.App;
import cn.ralvefen.cranemachine.home.activity.HomeActivity;
import cn.ralvefen.cranemachine.login.activity.MailLoginActivity;
import cn.ralvefen.cranemachine.mine.activity.InvitationCodeActivity;
import cn.ralvefen.cranemachine.mine.bean.WeiXinMessageEvent;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;
import cn.ralvefen.stub.server.CraneServer;
import cn.ralvefen.stub.server.State;

import static cn.ralvefen.cranemachine.TestSupport.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The JS side's calls of NativeModule, made through the RN instance manager as the bridge makes them. */
@RunWith(RobolectricTestRunner.class)
public class RnBridgeTest {

    @Before
    public void setUp() throws Exception {
        // No one is logged in here, so userValuesAfterLogin starts logged out.
        TestSupport.freshServer();
    }

    /** Calls NativeModule.name(args..., callback) and answers what the callback got. */
    private static List<Object> call(String name, Object... args) {
        // The callback is appended after the given arguments, as the bridge passes it last. got is
        // read right after callNativeMethod returns, so only callbacks invoked before then are
        // seen, as with the getters tested here.
        List<Object> got = new ArrayList<>();
        Object[] all = Arrays.copyOf(args, args.length + 1);
        all[args.length] = (com.facebook.react.bridge.Callback) a -> got.addAll(Arrays.asList(a));
        App.sReactInstanceManager.callNativeMethod("NativeModule", name, all);
        return got;
    }

    /**
     * Builds a live ReactActivity from an application-context intent carrying router and info, for
     * tests that need an RN screen before calling NativeModule.
     */
    private static ReactActivity screen(String router, String info) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReactActivity.class);
        intent.putExtra("router", router).putExtra("info", info);
        return Robolectric.buildActivity(ReactActivity.class, intent).setup().get();
    }

    @Test
    public void userValuesAfterLogin() {
        assertEquals(Arrays.asList(""), call("getToken"));
        // Logs in through the mail screen as user 10003 and waits until the screen finishes, so
        // the getters below answer for that user.
        MailLoginActivity login = Robolectric.buildActivity(MailLoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.mail_number)).setText("watcher@crane.example");
        ((TextView) login.findViewById(R.id.et_password)).setText("watch123");
        login.findViewById(R.id.login).performClick();
        until(login::isFinishing);
        State.User jia = CraneServer.state().user("10003");
        // Sound is turned off locally only, to show that isSoundEnable reads UserHelper, while
        // background music keeps true.
        UserHelper.get().setSoundEnable(false);
        assertEquals(Arrays.asList(jia.token), call("getToken"));
        assertEquals(Arrays.asList("10003"), call("getUid"));
        assertEquals(Arrays.asList("路人甲"), call("getNickname"));
        assertEquals(Arrays.asList("1"), call("getIsCode"));
        assertEquals(Arrays.asList(jia.avatar), call("getAvatar"));
        assertEquals(Arrays.asList("official"), call("getChannel"));
        assertEquals(Arrays.asList("1.0.0"), call("getVersion"));
        assertEquals(Arrays.asList("http://api.example:26678/wawaji/"), call("getFetchUrl"));
        assertEquals(Arrays.asList(true), call("isBgmEnable"));
        assertEquals(Arrays.asList(false), call("isSoundEnable"));
    }

    @Test
    public void screenCalls() {
        TestSupport.loginAs("10002");
        // For each router, the root view must run the JS module of that name, with info, token,
        // uid and BASE_URL as launch properties.
        for (String name : new String[]{"UpdateApp", "UserAgreement", "Sign", "Rank", "VipWeal", "MyWawa", "News",
                "CommonProblem", "BugReport", "MyCoinsRecharge", "SpecialPackage"}) {
            // ReactActivity.open gets a fresh host activity. The intent it starts is taken from
            // the application's queue, not the host's.
            ReactActivity.open(Robolectric.buildActivity(Activity.class).setup().get(), name, name + "-info");
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ReactRootView root = Robolectric.buildActivity(ReactActivity.class, intent).setup().get().mReactRootView;
            assertEquals(name, root.getJSModuleName());
            Bundle props = root.getAppProperties();
            assertEquals(name + "-info", props.getString("info"));
            assertEquals(UserHelper.get().getToken(), props.getString("token"));
            assertEquals("10002", props.getString("uid"));
            assertEquals("http://api.example:26678/wawaji/", props.getString("BASE_URL"));
        }

        ActivityController<ReactActivity> news = Robolectric.buildActivity(ReactActivity.class,
                new Intent().putExtra("router", "News")).setup();
        ReactActivity top = news.get();
        // openActivity takes a router and an info string and has no callback, so the arguments are
        // passed as they are.
        App.sReactInstanceManager.callNativeMethod("NativeModule", "openActivity", "Rank", "{\"a\":1}");
        // Pausing news before building the Rank screen makes Rank the resumed screen in front.
        news.pause();
        ActivityController<ReactActivity> rankc = Robolectric.buildActivity(ReactActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ReactActivity rank = rankc.get();
        assertEquals("Rank", rank.getRouter());
        assertEquals("{\"a\":1}", rank.getInfo());
        App.sReactInstanceManager.callNativeMethod("NativeModule", "openInviteCode");
        assertEquals(InvitationCodeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // closeActivity finishes only the screen in front, here rank, and leaves the paused news
        // screen open.
        App.sReactInstanceManager.callNativeMethod("NativeModule", "closeActivity");
        assertTrue(rank.isFinishing());
        rankc.pause();
        // Once rank is gone, news resumes and must still be open; only its own back press finishes
        // it.
        news.resume();
        rankc.stop().destroy();
        assertFalse(top.isFinishing());
        top.onBackPressed();
        assertTrue(top.isFinishing());

        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Activity mail = Robolectric.buildActivity(MailLoginActivity.class).setup().get();
        ReactActivity update = screen("UpdateApp", "");
        // closeWholeActivity finishes every live activity, non-RN ones like HomeActivity and
        // MailLoginActivity included.
        App.sReactInstanceManager.callNativeMethod("NativeModule", "closeWholeActivity");
        assertTrue(home.isFinishing() && mail.isFinishing() && update.isFinishing());

        // A bare FragmentActivity has no layout, so a container given the id R.id.fragment is
        // built in code for RNFragment.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout box = new FrameLayout(host);
        box.setId(R.id.fragment);
        host.setContentView(box);
        host.getSupportFragmentManager().beginTransaction().add(R.id.fragment, RNFragment.newInstance("MyWawa")).commitNow();
        ReactRootView root = (ReactRootView) box.getChildAt(0);
        assertEquals("MyWawa", root.getJSModuleName());
        // The fragment's launch properties add width and height to the uid that screens also
        // receive.
        assertTrue(root.getAppProperties().containsKey("width"));
        assertTrue(root.getAppProperties().containsKey("height"));
        assertEquals("10002", root.getAppProperties().getString("uid"));
        host.getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new Fragment()).addToBackStack(null).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        host.getSupportFragmentManager().popBackStackImmediate();  // the fragment's view again, from the back stack
        // The same ReactRootView instance must be back, still running MyWawa.
        assertSame(root, box.getChildAt(0));
        assertEquals("MyWawa", root.getJSModuleName());
    }

    @Test
    public void paymentCallsAnswerUnpaid() {
        screen("MyCoinsRecharge", "");
        Map<String, Object> settled = new HashMap<>();
        // isSupported settles its promise at once with false, as WeChat is absent under
        // Robolectric.
        App.sReactInstanceManager.callNativeMethod("NativeModule", "isSupported",
                new PromiseImpl(v -> settled.put("isSupported", v[0]), e -> settled.put("isSupported", e[0])));
        assertEquals(false, settled.get("isSupported"));

        App.sReactInstanceManager.callNativeMethod("NativeModule", "registerApp", "wx-test-app");
        Map<String, Object> order = new HashMap<>();
        // Seven order fields, each valued as its key plus "-1". No answer here depends on their
        // contents.
        for (String k : new String[]{"appid", "partnerid", "prepayid", "package", "noncestr", "timestamp", "paySign"}) {
            order.put(k, k + "-1");
        }
        App.sReactInstanceManager.callNativeMethod("NativeModule", "weChatPay", order,
                new PromiseImpl(v -> settled.put("weChatPay", v[0]), e -> settled.put("weChatPay", e[0])));
        // weChatPay leaves its promise open until a WeiXinMessageEvent arrives on the default
        // EventBus. Posting -2, the WeChat SDK's user-cancel code, resolves it with a map whose
        // errCode is -2.
        assertFalse(settled.containsKey("weChatPay"));
        EventBus.getDefault().post(new WeiXinMessageEvent(-2));
        until(() -> settled.containsKey("weChatPay"));
        assertEquals(-2, ((ReadableMap) settled.get("weChatPay")).getInt("errCode"));

        // The order string goes to the Alipay SDK. The answer must carry a resultStatus, and any
        // status other than "9000", Alipay's success status, counts as unpaid here.
        App.sReactInstanceManager.callNativeMethod("NativeModule", "pay", "app_id=2021000000000000&biz_content=%7B%7D",
                new PromiseImpl(v -> settled.put("pay", v[0]), e -> settled.put("pay", e[0])));
        until(() -> settled.containsKey("pay"));
        ReadableMap result = (ReadableMap) settled.get("pay");
        assertTrue(result.hasKey("resultStatus"));
        assertFalse("9000".equals(result.getString("resultStatus")));
    }

    @Test
    public void coinChangeRefreshesHomeBalance() {
        State.User ali = TestSupport.loginAs("10001");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        TextView coin = home.get().findViewById(R.id.text_coin);
        until(() -> "300".equals(coin.getText().toString()));
        // The balance is changed on the server record directly, under a lock on the state object,
        // so the app learns of it only by asking again.
        synchronized (CraneServer.state()) {
            ali.coin = 420;
        }
        // notifiCoinChange must make HomeActivity fetch the balance again, moving the label from
        // 300 to 420.
        App.sReactInstanceManager.callNativeMethod("NativeModule", "notifiCoinChange");
        until(() -> "420".equals(coin.getText().toString()));
        home.pause().stop().destroy();
    }

    @Test
    public void downloadApkWritesTheFileAndHandsItOn() throws Exception {
        ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure");
        ReactActivity update = screen("UpdateApp", "info");
        // The APK is fetched and saved under the files directory as apk/update-<version>.apk, here
        // apk/update-1.2.0.apk.
        App.sReactInstanceManager.callNativeMethod("NativeModule", "downloadAPK",
                "http://api.example:26678/wawaji/apk/crane-1.2.0.apk", "1.2.0");
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        // The read grant lets the installer open the content Uri.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File apk = new File(update.getFilesDir(), "apk/update-1.2.0.apk");
        // The content Uri must resolve to exactly the saved bytes, and the saved file must open as
        // a zip, as an APK does.
        try (InputStream in = update.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(Files.readAllBytes(apk.toPath()), in.readAllBytes());
        }
        try (ZipFile zip = new ZipFile(apk)) {
            assertTrue(zip.getEntry("version.txt") != null);
        }

        // A version with no file on the server must give the failure toast and start no install
        // intent.
        App.sReactInstanceManager.callNativeMethod("NativeModule", "downloadAPK",
                "http://api.example:26678/wawaji/apk/crane-none.apk", "none");
        until(() -> "下载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
    }

}
