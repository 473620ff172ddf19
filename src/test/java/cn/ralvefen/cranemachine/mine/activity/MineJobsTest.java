/*
 * Drives HomeActivity's Mine tab and the screens it opens under Robolectric. setUp resets the
 * server state and logs in user 10001 before every test. Most tests start with openMine, which
 * builds HomeActivity, switches to Mine and empties the queue of started activities, so later
 * getNextStartedActivity calls see only intents the test itself caused. Screens are reached by tap
 * followed by start or open: these check the intent's target class, then build that class from the
 * same intent so its extras arrive. Server-side changes go through MineRoutes or
 * CraneServer.state(), and waitFor polls until the app shows them in views, toasts or UserHelper.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.home.activity.HomeActivity;
import cn.ralvefen.cranemachine.home.bean.ZfbPaybean;
import cn.ralvefen.cranemachine.home.widget.LessCoinDialog;
import cn.ralvefen.cranemachine.login.bean.LoginBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;
import cn.ralvefen.cranemachine.rn.ReactActivity;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;
import cn.ralvefen.cranemachine.wxapi.WXPayEntryActivity;
import cn.ralvefen.stub.server.CraneServer;
import cn.ralvefen.stub.server.MineRoutes;
import cn.ralvefen.stub.server.State;

import static cn.ralvefen.cranemachine.TestSupport.freshServer;
import static cn.ralvefen.cranemachine.TestSupport.loginAs;
import static cn.ralvefen.cranemachine.TestSupport.settle;
import static cn.ralvefen.cranemachine.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab's jobs, from HomeActivity's Mine tab, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    /**
     * The logged-in user's server record from loginAs. Tests read its fields (id, sex, avatar,
     * prefs) to see what the server holds after an action. enterACodeLater replaces it with user
     * 10002.
     */
    private State.User me;
    /**
     * Set only by openMine, so it stays null in lessCoinDialogOffersThePromotion, which never
     * calls it.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // The state is reset before loginAs, so the login and every later assertion start from the
        // same seeded users.
        freshServer();
        me = loginAs("10001");
    }

    private void openMine() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // a user taps the tab once Home's list has come
        waitFor(() -> ((RecyclerView) home.findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 0);
        tap(home.findViewById(R.id.radio_mine));
        // The ID label carries "ID:" plus the user's id, which shows that the Mine fragment has
        // received the profile. The summary assertions in the tests rely on this wait.
        waitFor(() -> ("ID:" + me.id).equals(text(home, R.id.tv_id)));
        // The loop body is empty on purpose: Robolectric's getNextStartedActivity removes the
        // intent it returns and gives null once the queue is empty.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drops the screens HomeActivity opened itself
        }
    }

    /** Taps a view and builds the screen it started. */
    private static <T extends Activity> T open(Activity from, int viewId, Class<T> cls) {
        tap(from.findViewById(viewId));
        return start(from, cls);
    }

    /**
     * Takes the oldest pending started intent and fails unless it targets cls. A null intent fails
     * here with a NullPointerException rather than an assertion message.
     */
    private static <T extends Activity> T start(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Checks that the tap starts ReactActivity with the expected router extra;
     * RnBridgeTest.screenCalls shows that this extra becomes the RN module name. The callers here
     * ignore the returned intent.
     */
    private static Intent assertOpensRn(Activity from, int viewId, String router) {
        tap(from.findViewById(viewId));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ReactActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(router, intent.getStringExtra("router"));
        return intent;
    }

    /** Clicks once the main looper ran (ButterKnife ignores a click until the previous one's re-enable ran). */
    private static void tap(View view) {
        // The always-true condition means only waitFor's looper run matters; without it, a second
        // tap right after a first one on a ButterKnife view could be lost.
        waitFor(() -> true);
        view.performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * ShadowToast.showedToast matches any toast shown so far in the test, not only the latest, so
     * a toast seen earlier in the same test already satisfies a later wait for the same text.
     */
    private static void waitToast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    /**
     * Only HTML given through loadDataWithBaseURL is seen; a page opened with loadUrl would never
     * satisfy this wait.
     */
    private static void waitHtml(Activity a, String part) {
        WebView web = a.findViewById(R.id.webView);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null
                && shadowOf(web).getLastLoadDataWithBaseURL().data.contains(part));
    }

    /**
     * Only the tests that wait for a server push call this. An IM error fails the test by throwing
     * from inside the callback.
     */
    private void imLogin() {
        TIMManager.getInstance().login(me.timUid, me.timPwd, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    @Test
    public void profileSummaryCoinPushAndRnScreens() {
        imLogin();
        openMine();
        assertEquals("阿狸", text(home, R.id.tv_name));
        assertEquals("300", text(home, R.id.tv_coin_num));
        assertEquals("80", text(home, R.id.tv_score_num));
        assertEquals(View.VISIBLE, home.findViewById(R.id.vip_level).getVisibility());
        // creditCoins changes the balance on the server only. The label moves from 300 to 350 (300
        // + 50) only after the app receives and applies the change.
        MineRoutes.creditCoins(me.id, 50);
        waitFor(() -> "350".equals(text(home, R.id.tv_coin_num)));
        // The score entry is expected to give the toast rather than start a screen.
        tap(home.findViewById(R.id.fg_mine_score));
        waitToast("敬请期待");
        assertOpensRn(home, R.id.fg_mine_vip_welfare, "VipWeal");
        assertOpensRn(home, R.id.fg_mine_message_center, "News");
        assertOpensRn(home, R.id.fg_mine_common_problem, "CommonProblem");
        tap(home.findViewById(R.id.radio_home));
        tap(home.findViewById(R.id.radio_mine));
        // Switches to Mine and straight back to Home, running the fragment transactions directly.
        // The second click skips tap's looper run, so no queued work, such as the profile answer,
        // is handled between the two switches.
        home.getSupportFragmentManager().executePendingTransactions();
        home.findViewById(R.id.radio_home).performClick();
        home.getSupportFragmentManager().executePendingTransactions();   // gone before the profile came
        // Lets the late answer to the dropped profile request arrive and be handled while no Mine
        // fragment is shown.
        settle(500);
        tap(home.findViewById(R.id.radio_mine));               // no Home tab left listening to pushes
        // The notice screen is built directly from a notice_id extra, because the message center
        // list itself is the RN "News" screen checked above.
        MessageCentreDetailsActivity notice = Robolectric.buildActivity(MessageCentreDetailsActivity.class,
                new Intent().putExtra("notice_id", "301")).setup().get();
        waitHtml(notice, "每天签到领金币");
    }

    @Test
    public void rechargeUnpaidBothWaysThenCreditedAndBilled() {
        imLogin();
        openMine();
        MyCoinsActivity coins = open(home, R.id.tv_coin_num, MyCoinsActivity.class);
        RecyclerView grid = coins.findViewById(R.id.recycler);
        // The recharge grid must hold four packages before the labels are read. The first package
        // shows 180 coins against a balance of 300.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4);
        assertEquals("我的金币：300", text(coins, R.id.text_my_coin));
        assertEquals("180金币", text(coins, R.id.text_coin1));
        assertOpensRn(coins, R.id.img_vip, "VipWeal");

        // Alipay, default package 502: Alipay answers unpaid
        tap(coins.findViewById(R.id.btn_alipay));
        waitToast("支付宝支付失败");
        // mIsPaying is checked false after each failed attempt, before the next payment is
        // started.
        assertFalse(coins.mIsPaying);

        // WeChat, week card 601: WeChat is not installed, nothing opens; then WeChat reports a cancel
        tap(coins.findViewById(R.id.img_week_bg));
        tap(coins.findViewById(R.id.btn_wechat));
        // With WeChat absent, the WeChat button starts nothing, so after this pause the
        // in-progress flag must already be false again.
        settle(500);
        assertFalse(coins.mIsPaying);
        // The cancel is built as the WeChat SDK's own reply: a PayResp with ERR_USER_CANCEL,
        // written into a Bundle and sent by MMessageActV2 to this app's WXPayEntryActivity with
        // sendresp content. The entry activity therefore parses it through the SDK.
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = coins.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.application, args);
        // send only starts an activity. Its intent is taken from the application's queue and
        // built, so WXPayEntryActivity actually runs; it must finish itself at once.
        Intent fromWeChat = shadowOf(RuntimeEnvironment.application).getNextStartedActivity();
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat).setup().get().isFinishing());
        waitToast("微信支付失败");
        assertFalse(coins.mIsPaying);

        // the server credits the week card: push, toast, balance
        assertEquals(480, MineRoutes.payLatestOrder(me.id));
        waitToast("充值成功");
        waitFor(() -> text(coins, R.id.text_my_coin).equals("我的金币：480"));
        waitFor(() -> coins.findViewById(R.id.img_week_select).getVisibility() == View.INVISIBLE);   // list reloaded: its default is chosen

        // Bills from the title bar: both orders, the paid card first
        tap(((TitleBar) coins.findViewById(R.id.titleBar)).rightText);
        // start is used instead of open because the title bar's right text has no view id to tap
        // through open.
        MyBillsActivity bills = start(coins, MyBillsActivity.class);
        RecyclerView list = bills.findViewById(R.id.recycler);
        // Two orders exist: the unpaid Alipay order for package 502 and the paid week card. Row 0
        // is the paid card.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("180金币", ((TextView) list.getChildAt(0).findViewById(R.id.tv_coin)).getText().toString());
        assertEquals("已支付", ((TextView) list.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void billsArePaged() {
        // A one-element array, so the anonymous callbacks can increment it. It counts Alipay
        // orders for package 501 created directly through MineNetWorkHttp, before any screen is
        // open.
        int[] done = {0};
        // Eleven orders are one more than the first page of ten. So one load-more adds exactly the
        // eleventh, and the next load-more finds nothing.
        for (int i = 0; i < 11; i++) {
            MineNetWorkHttp.get().ZFBcharge(501, new HttpProtocol.Callback<ZfbPaybean>() {
                @Override
                public void onSuccess(ZfbPaybean bean) {
                    done[0]++;
                }

                @Override
                public void onFailed(int code, ErrorMsgException e) {
                    throw new AssertionError(e);
                }
            });
        }
        waitFor(() -> done[0] == 11);
        openMine();
        MyBillsActivity bills = open(home, R.id.fg_mine_charging_details, MyBillsActivity.class);
        RecyclerView list = bills.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        TwinklingRefreshLayout refresh = bills.findViewById(R.id.refreshLayout);
        refresh.startLoadMore();
        // Also waits for loading to end, so the next startLoadMore begins a fresh request for the
        // page after the eleventh order.
        waitFor(() -> list.getAdapter().getItemCount() == 11 && !refresh.isLoadingMore());
        refresh.startLoadMore();
        waitToast("没有更多数据了");
    }

    @Test
    public void editProfileAndMineRefreshes() throws Exception {
        openMine();
        // The intent to MyInformaticaActivity is kept in toInfo, so its result can be delivered
        // back to home at the end.
        tap(home.findViewById(R.id.iv_pic));
        Intent toInfo = shadowOf(home).getNextStartedActivity();
        MyInformaticaActivity info = Robolectric.buildActivity(MyInformaticaActivity.class, toInfo).setup().get();
        EditText name = info.findViewById(R.id.et_nickname);
        waitFor(() -> "阿狸".equals(name.getText().toString()));
        // An empty nickname must be refused with the toast before any save succeeds.
        name.setText("");
        tap(info.findViewById(R.id.btn_save));
        waitToast("内容不能为空");
        name.setText("狸猫");
        tap(info.findViewById(R.id.btn_save));
        waitToast("修改成功");
        // The sex buttons save as soon as one is chosen, without Save. The server record then
        // holds sex 1.
        tap(info.findViewById(R.id.rb_man));
        waitFor(() -> me.sex == 1);

        // Tapping the avatar must start an ACTION_GET_CONTENT picker. The picked file is handed
        // back through receiveResult as a file Uri.
        tap(info.findViewById(R.id.iv_avatar));
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File image = File.createTempFile("pick", ".png");
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        waitToast("头像已更新");
        // The server's record must now point at the file uploaded for this user.
        assertTrue(me.avatar.endsWith("/upload/avatar_10001_1"));

        // Delivers RESULT_OK for the original request to home. Mine then shows the saved nickname,
        // which it has to obtain again after the edit.
        shadowOf(home).receiveResult(toInfo, Activity.RESULT_OK, null);
        waitFor(() -> "狸猫".equals(text(home, R.id.tv_name)));
    }

    @Test
    public void invitationCode() {
        // User 10002 is marked as invited by the logged-in user before Mine opens, so the invite
        // screen counts one friend.
        CraneServer.state().user("10002").invitedBy = me.id;
        openMine();
        InvitationCodeActivity invite = open(home, R.id.fg_mine_invitation_code, InvitationCodeActivity.class);
        waitFor(() -> "已邀请到1位好友".equals(text(invite, R.id.tv_exchangea)));
        // 600001 is user 10001's code; enterACodeLater enters this same code as user 10002.
        assertEquals("600001", text(invite, R.id.tv_code));
        waitFor(() -> text(invite, R.id.msg).startsWith("把邀请码分享给好友"));
        assertNotNull(((ImageView) invite.findViewById(R.id.img)).getDrawable());
        // No QQ app is installed under Robolectric, so sharing is expected to end in the
        // not-installed toast.
        tap(invite.findViewById(R.id.qq_share));
        waitToast("QQ尚未安装！");
    }

    @Test
    public void enterACodeLater() {
        // Replaces the setUp login, so this test runs as user 10002, who enters user 10001's code.
        me = loginAs("10002");
        openMine();
        InputInvitationCodeActivity input = open(home, R.id.fg_mine_be_invited, InputInvitationCodeActivity.class);
        // An empty code is refused with a toast before any request is made.
        tap(input.findViewById(R.id.exchange));
        waitToast("请输入邀请码");
        ((EditText) input.findViewById(R.id.num)).setText("600001");
        tap(input.findViewById(R.id.exchange));
        waitToast("邀请码兑换成功");
        assertTrue(input.isFinishing());
    }

    @Test
    public void settingsReachUserHelper() {
        openMine();
        SystemSettingActivity settings = open(home, R.id.fg_mine_system_settings, SystemSettingActivity.class);
        // Each tap turns one switch off. The wait ends only when UserHelper reports all three off.
        tap(settings.findViewById(R.id.cb_bgm));
        tap(settings.findViewById(R.id.cb_sound));
        tap(settings.findViewById(R.id.cb_vibrate));
        waitFor(() -> !UserHelper.get().isBgmEnable() && !UserHelper.get().isSoundEnable()
                && !UserHelper.get().isVibrateEnable());
        // The server keeps each switch in the user's prefs. With all three off, each holds "2",
        // and together they read "222".
        assertEquals("222", me.prefs.get("bgmusic") + me.prefs.get("yx") + me.prefs.get("vibrate"));
        tap(settings.findViewById(R.id.rb_traditional));
        // Choosing the traditional-script button stores language "2" in UserHelper.
        waitFor(() -> "2".equals(UserHelper.get().getLanguage()));

        // an expired session: the server refuses, the switch and the flag stay
        CraneServer.state().issueToken(me);
        tap(settings.findViewById(R.id.cb_bgm));
        waitToast("登录已过期");
        // The background-music switch, tapped back on, must return to unchecked, and UserHelper
        // must keep false, because the save failed.
        assertFalse(((CheckBox) settings.findViewById(R.id.cb_bgm)).isChecked());
        assertFalse(UserHelper.get().isBgmEnable());
    }

    @Test
    public void feedback() {
        openMine();
        SuggestionFeedbackActivity feedback = open(home, R.id.fg_mine_suggestion, SuggestionFeedbackActivity.class);
        // Submitting with empty content must be refused with the toast, and the screen stays open.
        tap(feedback.findViewById(R.id.btn_submit));
        waitToast("内容不能为空");
        ((EditText) feedback.findViewById(R.id.et_content)).setText("娃娃机很好玩");
        ((EditText) feedback.findViewById(R.id.et_contact)).setText("ali@crane.example");
        tap(feedback.findViewById(R.id.btn_submit));
        waitToast("感谢您的反馈");
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aboutFaqAndAgreement() {
        openMine();
        SystemSettingActivity settings = open(home, R.id.fg_mine_system_settings, SystemSettingActivity.class);
        AboutUsActivity about = open(settings, R.id.tv_about, AboutUsActivity.class);
        // The version label is expected to read "V1.0.0", while the company name must come from
        // the server, so only the latter is polled.
        assertEquals("V1.0.0", text(about, R.id.tv_version));
        waitFor(() -> "抓娃娃网络科技有限公司".equals(text(about, R.id.company_name)));
        // Each entry opens WebViewActivity, whose HTML must contain the matching heading.
        waitHtml(open(about, R.id.question_ly, WebViewActivity.class), "金币怎么获得");
        waitHtml(open(about, R.id.agreement_ly, WebViewActivity.class), "用户协议");
    }

    @Test
    public void lessCoinDialogOffersThePromotion() {
        // A plain Activity is enough to host the dialog, whose recharge button starts screens on
        // its own.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new LessCoinDialog(activity).show();
        // Without a promotion flag, recharge goes straight to the RN MyCoinsRecharge screen.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_recharge));
        assertEquals("MyCoinsRecharge", shadowOf(activity).getNextStartedActivity().getStringExtra("router"));

        // Saving a LoginBean with new_promotion "1" switches the dialog to the promotion path. The
        // id and token are copied from the logged-in user.
        LoginBean bean = new LoginBean();
        bean.data = new LoginBean.DataBean();
        bean.data.id = me.id;
        bean.data.token = me.token;
        bean.data.new_promotion = "1";
        UserHelper.get().saveUserInfo(bean);
        new LessCoinDialog(activity).show();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_recharge));
        // On this path the screen is started only after an answer arrives, so the test polls with
        // peek instead of reading the queue at once.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent rn = shadowOf(activity).getNextStartedActivity();
        assertEquals("SpecialPackage", rn.getStringExtra("router"));
        // The info extra must carry charge_id 601, the week card used in the recharge test.
        assertTrue(rn.getStringExtra("info").contains("\"charge_id\":601"));
    }
}
