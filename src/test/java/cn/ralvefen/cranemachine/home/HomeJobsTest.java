/*
 * Drives HomeActivity under Robolectric with user 10001 logged in to both the HTTP API and IM.
 * setUp waits until the doll cards and the notice marquee have data, then runs the main looper for
 * 100 ms so the lists are laid out. Tests then tap views, post IM or EventBus messages, or change
 * CraneServer state, and check adapters, toasts, dialogs and started intents. next() pops one
 * started intent per call, so tests drain the ones Home started by itself before the tap under
 * test. card() scrolls a row into view before returning it, and click() idles the looper after
 * each tap.
 */
package cn.ralvefen.cranemachine.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.tencent.imsdk.TIMHub;
import com.tencent.imsdk.TIMManager;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.game.activity.GameActivity;
import cn.ralvefen.cranemachine.TestSupport;
import cn.ralvefen.cranemachine.base.CoinChangeEvent;
import cn.ralvefen.cranemachine.home.activity.BannerDetailActivity;
import cn.ralvefen.cranemachine.home.activity.HomeActivity;
import cn.ralvefen.cranemachine.home.activity.HomeFragment;
import cn.ralvefen.cranemachine.home.adapter.HomeAdapter;
import cn.ralvefen.cranemachine.home.adapter.MarqueeAdapter;
import cn.ralvefen.cranemachine.home.bean.HomeHotBean;
import cn.ralvefen.cranemachine.home.bean.HomeTypeBean;
import cn.ralvefen.cranemachine.home.bean.IndexListBean;
import cn.ralvefen.cranemachine.home.bean.NewNotice;
import cn.ralvefen.cranemachine.home.service.OnlineStateService;
import cn.ralvefen.cranemachine.home.widget.MarqueeRecyclerView;
import cn.ralvefen.cranemachine.mine.activity.InvitationCodeActivity;
import cn.ralvefen.cranemachine.mine.activity.MyCoinsActivity;
import cn.ralvefen.cranemachine.rn.ReactActivity;
import cn.ralvefen.cranemachine.utils.helper.ImeTagHelper;
import cn.ralvefen.cranemachine.utils.helper.WordFilter;
import cn.ralvefen.stub.server.CraneServer;
import cn.ralvefen.stub.server.HomeRoutes;
import cn.ralvefen.stub.server.State;

import static cn.ralvefen.cranemachine.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * The server-side record of 10001. Tests reissue its token and change its coin directly on it.
     */
    private State.User me;
    private ActivityController<HomeActivity> ctl;
    private HomeActivity act;

    @Before
    public void setUp() {
        TestSupport.freshServer();
        me = TestSupport.loginAs("10001");
        TIMManager.getInstance().login(me.timUid, me.timPwd, null);
        ctl = Robolectric.buildActivity(HomeActivity.class).setup();
        act = ctl.get();
        // Both the card list and the marquee load asynchronously; frame() then lays them out so
        // that rows can be fetched.
        waitFor(() -> cards().getItemCount() > 0 && marquee().getItemCount() > 0);
        frame();
    }

    @After
    public void tearDown() {
        ctl.pause().stop().destroy();
    }

    private HomeAdapter<IndexListBean.DataBean> cards() {
        return (HomeAdapter<IndexListBean.DataBean>) ((RecyclerView) act.findViewById(R.id.recycler_view)).getAdapter();
    }

    private MarqueeAdapter<NewNotice> marquee() {
        return (MarqueeAdapter<NewNotice>) ((RecyclerView) act.findViewById(R.id.rv_message)).getAdapter();
    }

    /**
     * Joins the giftids of all cards with commas, in adapter order, so a whole list can be checked
     * in one equality; an empty list gives "".
     */
    private String ids() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cards().getItemCount(); i++) {
            sb.append(i == 0 ? "" : ",").append(cards().getItem(i).giftid);
        }
        return sb.toString();
    }

    private void frame() {
        // Advances the main looper by 100 ms and runs the tasks due in that time, which lets
        // pending layouts and posts finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private Intent next() {
        return shadowOf(act).getNextStartedActivity();
    }

    // ButterKnife ignores a click until the looper ran once after the previous one
    private void click(int id) {
        act.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View card(int position) {
        RecyclerView rv = act.findViewById(R.id.recycler_view);
        // The row has to be scrolled into view and laid out first, or
        // findViewHolderForAdapterPosition returns null.
        rv.scrollToPosition(position);
        frame();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listCategoriesAndPaging() {
        // selectId is static and starts at category 1; page 1 of that category holds the six cards
        // 201 to 206.
        assertEquals(1, HomeTypeBean.selectId);
        assertEquals(4, ((RecyclerView) act.findViewById(R.id.recycler_view_type)).getAdapter().getItemCount());
        assertEquals("201,202,203,204,205,206", ids());
        // Card 3 is the VIP machine: price 50, the baosong flag and status 1, and its text_coin
        // shows the 50.
        IndexListBean.DataBean vip = cards().getItem(3);
        assertEquals("初音未来 VIP机", vip.giftname);
        assertEquals(50, vip.spendcoin);
        assertTrue(vip.isVip() && vip.isBaosong() && vip.getStatus() == 1);
        TextView price = card(3).findViewById(R.id.text_coin);
        assertEquals("50", price.getText().toString());
        // load-more past the last page
        TwinklingRefreshLayout refresh = act.findViewById(R.id.refreshLayout);
        // Load-more is enabled by hand before it is started. Past the last page it must toast
        // no_more_data and keep six cards.
        refresh.setEnableLoadmore(true);
        refresh.startLoadMore();
        waitFor(() -> !refresh.isLoadingMore());
        assertEquals(act.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
        assertEquals(6, cards().getItemCount());
        // category taps reload page 1 of that category
        RecyclerView types = act.findViewById(R.id.recycler_view_type);
        // Tapping category position 2 must leave only card 204. Position 3 has no cards and sets
        // selectId to 4.
        types.findViewHolderForAdapterPosition(2).itemView.performClick();
        waitFor(() -> "204".equals(ids()));
        frame();
        types.findViewHolderForAdapterPosition(3).itemView.performClick();
        waitFor(() -> cards().getItemCount() == 0);
        assertEquals(4, HomeTypeBean.selectId);
        // once the session is refused a load-more still ends, and a failed page is asked for again
        CraneServer.state().issueToken(me);
        refresh.setEnableLoadmore(true);
        refresh.startLoadMore();
        // The load-more runs asynchronously and must still end. mCurrentPage is read by reflection
        // before the retry, and after requestDollList(false) it must settle back to that value.
        assertTrue(refresh.isLoadingMore());
        waitFor(() -> !refresh.isLoadingMore());
        HomeFragment home = (HomeFragment) act.getSupportFragmentManager().findFragmentById(R.id.fragment);
        int page = ReflectionHelpers.getField(home, "mCurrentPage");
        home.requestDollList(false);
        waitFor(() -> ReflectionHelpers.<Integer>getField(home, "mCurrentPage") == page);
    }

    @Test
    public void cardTapsAndType19Badge() {
        // Drops the intent Home started on its own, so that the null check after the card 4 tap
        // sees only what that tap started.
        next();
        // Card 4 isn't catching, so it only toasts. Card 0 starts GameActivity after a request, so
        // that intent is awaited.
        card(4).performClick();
        assertEquals(act.getString(R.string.buhuozhong_wanqitajiqiba), ShadowToast.getTextOfLatestToast());
        assertNull(next());
        card(0).performClick();
        waitFor(() -> {
            Intent game = next();
            return game != null && game.getComponent().getClassName().endsWith(".GameActivity");
        });
        // the server pushes a machine's new badge to the users (here: its last doll is gone)
        synchronized (CraneServer.state()) {
            CraneServer.state().rooms.get("201").wawaNum = 0;
            HomeRoutes.pushStatus(CraneServer.state(), "201");
        }
        waitFor(() -> cards().getItem(0).getStatus() == 0);
        ImageView badge = card(0).findViewById(R.id.img_status);
        assertEquals(R.mipmap.tag_wrong, shadowOf(badge.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void yourTurnPushShowsCountDownAndStartEntersTheRoom() {
        // A type-11 admin message to 10001 must open a CountDownDialog, checked by simple class
        // name. btn_start_now must then start GameActivity with start_game true.
        TIMHub.get().postToUser("10001", "admin", "{\"type\":11,\"user_id\":\"10001\",\"room_id\":\"201\"}");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.getClass().getSimpleName().equals("CountDownDialog"));
        while (next() != null) {
            // drops the screens Home opened itself (the RN "Sign" screen)
        }
        dialog.findViewById(R.id.btn_start_now).performClick();
        Intent[] room = new Intent[1];
        waitFor(() -> (room[0] = next()) != null);
        assertEquals(GameActivity.class.getName(), room[0].getComponent().getClassName());
        assertTrue(room[0].getBooleanExtra("start_game", false));
    }

    @Test
    public void bannerTapOpensDetail() {
        // The banner's first child holds its pages. frame() runs inside each poll so that pages
        // get added and laid out before one is tapped.
        ViewGroup pager = (ViewGroup) ((Banner) act.findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> {
            frame();
            return pager.getChildCount() > 0;
        });
        next();
        pager.getChildAt(0).performClick();
        Intent intent = next();
        assertEquals(BannerDetailActivity.class.getName(), intent.getComponent().getClassName());
        HomeHotBean.DataBean.SlideBean slide = (HomeHotBean.DataBean.SlideBean) intent.getSerializableExtra("data");
        // The tapped slide is passed to BannerDetailActivity as a serializable extra, and its
        // slide_url must be the detail image.
        assertEquals(State.image("banner_401_detail"), slide.slide_url);
    }

    @Test
    public void noticesInMarquee() {
        // Two notices are loaded. The first has type 3 and a second user, whose name is shown with
        // three spaces appended; the marquee must be running.
        assertEquals(2, marquee().getItemCount());
        NewNotice gift = marquee().getItem(0);
        assertEquals("3", gift.getType());
        assertEquals("小熊", gift.getUser2());
        assertEquals("路人甲", marquee().getItem(1).getUser());
        MarqueeRecyclerView rv = act.findViewById(R.id.rv_message);
        assertTrue(rv.isRunning());
        TextView user2 = (TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.user2);
        assertEquals("小熊   ", user2.getText().toString());
    }

    @Test
    public void balanceOnStartAndOnCoinChange() {
        TextView coin = act.findViewById(R.id.text_coin);
        // The balance loads as 300 on start. Setting coin under the lock and then posting
        // CoinChangeEvent must refresh it to 420.
        waitFor(() -> "300".equals(coin.getText().toString()));
        synchronized (CraneServer.state()) {
            me.coin = 420;
        }
        EventBus.getDefault().post(new CoinChangeEvent());
        waitFor(() -> "420".equals(coin.getText().toString()));
    }

    @Test
    public void signInRankingInviteAndCoinLinks() {
        // radio_doll only toasts will_soon. The Sign intent popped next is the one Home started by
        // itself.
        act.findViewById(R.id.radio_doll).performClick();
        assertEquals(act.getString(R.string.will_soon), ShadowToast.getTextOfLatestToast());
        Intent sign = next();
        assertEquals(ReactActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals("Sign", sign.getStringExtra("router"));
        // Two ranking clicks, with the looper idled after each, must start exactly one Rank
        // screen.
        click(R.id.wv_rl_ranking);
        click(R.id.wv_rl_ranking);
        assertEquals("Rank", next().getStringExtra("router"));
        assertNull(next());
        click(R.id.invite_lay);
        assertEquals(InvitationCodeActivity.class.getName(), next().getComponent().getClassName());
        click(R.id.wv_rl_coin);
        assertEquals(MyCoinsActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void onlineStateAndWordLists() {
        // Home starts OnlineStateService. Built from that intent and started, the service must
        // record 10001 in Online.lastSeen, which is read under the state's lock.
        Intent intent = shadowOf(act.getApplication()).getNextStartedService();
        assertEquals(OnlineStateService.class.getName(), intent.getComponent().getClassName());
        ServiceController<OnlineStateService> service = Robolectric.buildService(OnlineStateService.class, intent).create().startCommand(0, 1);
        HomeRoutes.Online online = CraneServer.state().ext(HomeRoutes.Online.class, HomeRoutes.Online::new);
        waitFor(() -> {
            synchronized (CraneServer.state()) {
                return online.lastSeen.containsKey("10001");
            }
        });
        service.destroy();
        // After the service is destroyed, the IME tags and the word list must have loaded, so that
        // "笨蛋" is masked as "**".
        waitFor(() -> ImeTagHelper.get().getTags().contains("加油！") && "**".equals(WordFilter.get().filtString("笨蛋")));
    }

    @Test
    public void doubleBackExits() {
        // The first back press only toasts text49. The second finishes the activity.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        act.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(act.getString(R.string.text49), ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
        act.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(act.isFinishing());
    }
}
