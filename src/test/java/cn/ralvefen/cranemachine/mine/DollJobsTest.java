/*
 * Exercises the doll, delivery, exchange, address, waybill and game-record screens as user 10001,
 * checking toasts, started Intents, dialogs, RecyclerView contents and the user's server-side
 * State. Small helpers keep the tests short. start and ctl build activities, with ctl returning
 * the controller for later lifecycle calls. frame advances the main looper by 100 ms, and row and
 * tab call it before reading views. dialog waits until a Dialog of the given type is showing.
 * Screens are chained by hand: an Intent taken from shadowOf(activity) is passed to ctl, and
 * results go back through receiveResult.
 */
package cn.ralvefen.cranemachine.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.TestSupport;
import cn.ralvefen.cranemachine.mine.activity.AddNewAddressActivity;
import cn.ralvefen.cranemachine.mine.activity.AddressListActivity;
import cn.ralvefen.cranemachine.mine.activity.AllWaybillActivity;
import cn.ralvefen.cranemachine.mine.activity.ApplyActivity;
import cn.ralvefen.cranemachine.mine.activity.DeliveryAddressActivity;
import cn.ralvefen.cranemachine.mine.activity.ExchangeDetailActivity;
import cn.ralvefen.cranemachine.mine.activity.ExchangeGitActivity;
import cn.ralvefen.cranemachine.mine.activity.GameRecordActivity;
import cn.ralvefen.cranemachine.mine.activity.MyChildActivity;
import cn.ralvefen.cranemachine.mine.adapter.AddressListAdapter;
import cn.ralvefen.cranemachine.mine.adapter.AllWayBillAdapter;
import cn.ralvefen.cranemachine.mine.adapter.ExchangeGitNotesAdapter;
import cn.ralvefen.cranemachine.mine.bean.AllWayBillBean;
import cn.ralvefen.cranemachine.mine.fragment.AllChildFragment;
import cn.ralvefen.cranemachine.mine.fragment.FinishGiveFragment;
import cn.ralvefen.cranemachine.mine.fragment.FinishSendFragment;
import cn.ralvefen.cranemachine.mine.fragment.GetChildFragment;
import cn.ralvefen.cranemachine.mine.fragment.SendFragment;
import cn.ralvefen.cranemachine.mine.fragment.WaitSendFragment;
import cn.ralvefen.cranemachine.mine.widget.CanSendDialog;
import cn.ralvefen.cranemachine.mine.widget.DialogSelectAddress;
import cn.ralvefen.cranemachine.mine.widget.ExchangeCoinDialog;
import cn.ralvefen.cranemachine.mine.widget.PickDollDialog;
import cn.ralvefen.cranemachine.utils.vod.PlayVodActivity;
import cn.ralvefen.stub.server.CraneServer;
import cn.ralvefen.stub.server.MyDollRoutes;
import cn.ralvefen.stub.server.State;

import static cn.ralvefen.cranemachine.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Won dolls, delivery, exchanges, addresses, waybills and game records through their screens against the
 * server stand-in (10001 holds 101, 102, 104; 101 shipped).
 */
@RunWith(RobolectricTestRunner.class)
public class DollJobsTest {
    /**
     * The tab helper picks a fragment class from this array by index. Tests address tabs by
     * position here, so 1 means SendFragment and 3 FinishSendFragment.
     */
    private static final Class<?>[] TABS = {AllChildFragment.class, SendFragment.class, WaitSendFragment.class,
            FinishSendFragment.class, FinishGiveFragment.class, GetChildFragment.class};
    /**
     * The record for 10001, set before each test; its coin field is read after exchanges.
     */
    private State.User me;

    @Before
    public void setUp() {
        TestSupport.freshServer();
        me = TestSupport.loginAs("10001");
    }

    private static <T extends Activity> ActivityController<T> ctl(Class<T> c, Intent i) {
        // setup runs the activity through create, start, resume and visible, so views exist before
        // the test touches them; a null Intent gives a plain launch.
        return Robolectric.buildActivity(c, i).setup();
    }

    private static <T extends Activity> T start(Class<T> c) {
        return ctl(c, null).get();
    }

    private static void frame() {
        // Uses idleFor instead of idle so that tasks posted with a delay of up to 100 ms, such as
        // layout passes, also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void waitToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static RecyclerView rv(Activity a) {
        return (RecyclerView) a.findViewById(R.id.rv);
    }

    private static int count(Activity a) {
        return rv(a).getAdapter().getItemCount();
    }

    private static View row(Activity a, int position) {
        frame();
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and the
        // call then fails here with a NullPointerException.
        return rv(a).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The item count of MyChildActivity's tab, -1 while its page is not made. */
    private static int tab(MyChildActivity a, int tab) {
        // Pages not yet created, or fragments with no view yet, are skipped. The result is then
        // -1, so a condition that compares counts stays false until the page exists.
        frame();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (TABS[tab].isInstance(f) && f.getView() != null) {
                return ((RecyclerView) f.getView().findViewById(R.id.rv)).getAdapter().getItemCount();
            }
        }
        return -1;
    }

    private static <D extends Dialog> D dialog(Class<D> c) {
        // Checks isShowing as well as the type, so an earlier dialog of the same type that was
        // dismissed does not satisfy the wait.
        waitFor(() -> c.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return c.cast(ShadowDialog.getLatestDialog());
    }

    /** Ticks the rows of a pick dialog and presses its sure button. */
    private static void pick(PickDollDialog d, int... rows) {
        ListView list = (ListView) d.findViewById(R.id.list);
        for (int r : rows) {
            // Ticks are added through the ListView's checked state. With no rows the sure button
            // is pressed with nothing ticked, which exchangeForCoins uses to get the empty-choice
            // toast.
            list.setItemChecked(r, true);
        }
        d.findViewById(R.id.sure).performClick();
    }

    private static MyChildActivity myDolls() {
        MyChildActivity a = start(MyChildActivity.class);
        // The header name arrives from a request after the screen is built.
        waitFor(() -> "阿狸".equals(text(a, R.id.name)));
        return a;
    }

    @Test
    public void headerTabsAndRecordsLink() {
        MyChildActivity a = myDolls();
        assertEquals("(ID:10001)", text(a, R.id.ID));
        assertEquals("4", text(a, R.id.catch_number));
        // Expected counts per tab: 4 dolls at index 0, 3 in SendFragment's tab and 1 in
        // FinishSendFragment's tab; indexes 2 and 5 are empty.
        waitFor(() -> tab(a, 0) == 4 && tab(a, 1) == 3 && tab(a, 3) == 1);
        assertEquals(0, tab(a, 2));
        assertEquals(0, tab(a, 5));
        TitleBar bar = a.findViewById(R.id.titleBar);
        // The right title text must start in the right half of the bar and end at its right edge.
        assertTrue(bar.rightText.getLeft() > bar.getWidth() / 2 && bar.rightText.getRight() == bar.getWidth());
        bar.rightText.performClick();
        assertEquals(GameRecordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        bar.leftImage.performClick();
        assertTrue(a.isFinishing());
        // The back arrow finishes the screen without starting another.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void exchangeForCoins() {
        MyChildActivity a = myDolls();
        waitFor(() -> tab(a, 1) == 3);
        a.findViewById(R.id.exchange_coin).performClick();
        ExchangeCoinDialog d = dialog(ExchangeCoinDialog.class);
        // The dialog lists three dolls, the same number as SendFragment's tab.
        waitFor(() -> ((ListView) d.findViewById(R.id.list)).getCount() == 3);
        pick(d);
        waitToast("请选择娃娃");
        pick(d, 0, 1); // newest first: 兔兔抱枕 80 + 小黄鸭 30
        waitToast("兑换成功");
        assertFalse(d.isShowing());
        // 410 is the balance before the exchange plus 80 + 30 for the two dolls picked.
        assertEquals(410, me.coin);
        // Two of the three dolls are gone, leaving one in that tab.
        waitFor(() -> tab(a, 1) == 1);
    }

    @Test
    public void emptyListToasts() {
        // Switches to 10003, whose lists are empty, so both buttons toast instead of opening a
        // dialog.
        TestSupport.loginAs("10003");
        MyChildActivity a = start(MyChildActivity.class);
        a.findViewById(R.id.exchange_coin).performClick();
        waitToast("暂无可兑换的娃娃");
        a.findViewById(R.id.send).performClick();
        waitToast("暂无可发货的娃娃");
    }

    @Test
    public void deliveryWithAnAddressChosenInTheList() {
        MyChildActivity a = myDolls();
        a.findViewById(R.id.send).performClick();
        CanSendDialog dlg = dialog(CanSendDialog.class);
        pick(dlg, 0); // 兔兔抱枕
        // Picking a doll starts DeliveryAddressActivity, and building from its Intent carries the
        // chosen doll.
        Intent i = shadowOf(a).getNextStartedActivity();
        DeliveryAddressActivity d = ctl(DeliveryAddressActivity.class, i).get();
        waitFor(() -> count(d) == 1);
        d.findViewById(R.id.submit).performClick();
        // Submitting before an address is chosen is refused, even though the list holds one.
        waitToast("请选择收货地址");

        d.findViewById(R.id.address).performClick();
        // The address field opens the list for a result. The test passes the list's result code
        // and Intent back by hand through receiveResult.
        ShadowActivity.IntentForResult req = shadowOf(d).getNextStartedActivityForResult();
        AddressListActivity l = ctl(AddressListActivity.class, req.intent).get();
        waitFor(() -> count(l) == 1);
        row(l, 0).performClick();
        assertTrue(l.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(l).getResultCode());
        shadowOf(d).receiveResult(req.intent, shadowOf(l).getResultCode(), shadowOf(l).getResultIntent());
        assertTrue(text(d, R.id.address).contains("13800138000"));

        ((EditText) d.findViewById(R.id.remark)).setText("周末送");
        d.findViewById(R.id.submit).performClick();
        waitToast("申请发货成功");
        assertTrue(d.isFinishing());
        AllWaybillActivity w = start(AllWaybillActivity.class);
        // The new waybill joins the shipped one. Position 0 is the new request with status "1",
        // and position 1 is the shipped one, whose button row is visible.
        waitFor(() -> count(w) == 2);
        AllWayBillBean.DataBean b = ((AllWayBillAdapter) rv(w).getAdapter()).getItem(0);
        assertEquals("阿狸", b.uname);
        assertEquals("科技园1号", b.addr_info);
        assertEquals("周末送", b.remark);
        assertEquals("1", b.status);
        assertEquals("兔兔抱枕", b.goods.get(0).name);
        View shipped = row(w, 1);
        assertEquals(View.VISIBLE, shipped.findViewById(R.id.btn_ly).getVisibility());
        ((AllWayBillAdapter) rv(w).getAdapter()).bindViewHolder((BaseRecyclerAdapter.CommonHolder) rv(w).getChildViewHolder(shipped), 0);
        assertEquals(View.GONE, shipped.findViewById(R.id.btn_ly).getVisibility());   // recycled for the pending one
    }

    @Test
    public void addEditDeleteAddresses() {
        // The controller is kept so that pause and resume can make the list reload after adds and
        // edits.
        ActivityController<AddressListActivity> c = ctl(AddressListActivity.class, null);
        AddressListActivity l = c.get();
        waitFor(() -> count(l) == 1);
        ((TitleBar) l.findViewById(R.id.titleBar)).rightImage.performClick();
        AddNewAddressActivity n = ctl(AddNewAddressActivity.class, shadowOf(l).getNextStartedActivity()).get();
        ((EditText) n.findViewById(R.id.name)).setText("小熊");
        ((EditText) n.findViewById(R.id.phoen)).setText("1380013");
        // The seven-digit "1380013" fails the phone check, while the eight-digit "87654321" below
        // passes.
        n.findViewById(R.id.btn_sure).performClick();
        waitToast("请输入正确的手机号");
        ((EditText) n.findViewById(R.id.phoen)).setText("87654321");
        n.findViewById(R.id.address_ly).performClick();
        DialogSelectAddress s = dialog(DialogSelectAddress.class);
        ((ListView) s.findViewById(R.id.province)).performItemClick(null, 2, 2);
        ((ListView) s.findViewById(R.id.city)).performItemClick(null, 0, 0);
        ((ListView) s.findViewById(R.id.district)).performItemClick(null, 1, 1);
        // Choosing province index 2, city 0 and district 1 fills address1 with the three names
        // joined and closes the dialog.
        assertEquals("广东省广州市越秀区", text(n, R.id.address1));
        assertFalse(s.isShowing());
        ((EditText) n.findViewById(R.id.address)).setText("中山路1号");
        n.findViewById(R.id.btn_sure).performClick();
        waitToast("添加成功");
        assertTrue(n.isFinishing());

        // The new address appears only after the list reloads on resume, giving two rows.
        c.pause().resume();
        waitFor(() -> count(l) == 2);
        row(l, 1).findViewById(R.id.edit).performClick();
        // Edit opens the same form in edit mode, with the saved values filled in.
        AddNewAddressActivity e = ctl(AddNewAddressActivity.class, shadowOf(l).getNextStartedActivity()).get();
        assertEquals("修改地址", ((TitleBar) e.findViewById(R.id.titleBar)).titleText.getText().toString());
        assertEquals("87654321", text(e, R.id.phoen));
        ((EditText) e.findViewById(R.id.phoen)).setText("13900000000");
        e.findViewById(R.id.btn_sure).performClick();
        waitToast("修改成功");
        c.pause().resume();
        AddressListAdapter adapter = (AddressListAdapter) rv(l).getAdapter();
        // The edited phone shows at position 1 after the next reload; the adapter item is read,
        // not the row's text.
        waitFor(() -> "13900000000".equals(adapter.getItem(1).mobile));

        // Deleting the first row leaves only the address added above.
        row(l, 0).findViewById(R.id.delete).performClick();
        waitToast("删除成功");
        waitFor(() -> count(l) == 1 && "小熊".equals(adapter.getItem(0).username));
    }

    @Test
    public void giftDetailExchangeAndRecords() {
        ExchangeGitActivity g = start(ExchangeGitActivity.class);
        waitFor(() -> count(g) == 2);
        // Clicking a gift row starts the detail screen with the gift's text in extra_content.
        row(g, 0).performClick();
        waitFor(() -> shadowOf(g).peekNextStartedActivity() != null);
        Intent detail = shadowOf(g).getNextStartedActivity();
        assertEquals(ExchangeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("extra_content").contains("蓝牙音箱"));

        // take_type opens the pick dialog for that gift, listing three dolls.
        row(g, 0).findViewById(R.id.take_type).performClick();
        PickDollDialog d = dialog(PickDollDialog.class);
        waitFor(() -> ((ListView) d.findViewById(R.id.list)).getCount() == 3);
        // With one doll ticked the exchange is refused because this gift needs two. The tick
        // stays, so the next pick leaves rows 0 and 1 checked.
        pick(d, 0);
        waitToast("兑换蓝牙音箱需要2个娃娃");
        pick(d, 1);
        waitToast("兑换成功");
        assertFalse(d.isShowing());

        ((TitleBar) g.findViewById(R.id.titleBar)).rightText.performClick();
        // The right title text moves the same RecyclerView to the exchange-records adapter, so the
        // wait checks the adapter type as well as the count.
        waitFor(() -> rv(g).getAdapter() instanceof ExchangeGitNotesAdapter && count(g) == 1);
        assertEquals("蓝牙音箱", ((ExchangeGitNotesAdapter) rv(g).getAdapter()).getItem(0).name);
        // Each doll spent is listed as name*count on its own line.
        assertEquals("小黄鸭*1\n兔兔抱枕*1\n", ((TextView) row(g, 0).findViewById(R.id.add_ly)).getText().toString());
    }

    @Test
    public void confirmReceipt() {
        AllWaybillActivity w = start(AllWaybillActivity.class);
        // Without a new delivery, 10001 has a single waybill, the shipped one with status "2".
        waitFor(() -> count(w) == 1);
        AllWayBillBean.DataBean b = ((AllWayBillAdapter) rv(w).getAdapter()).getItem(0);
        assertEquals("2", b.status);
        assertEquals(View.VISIBLE, row(w, 0).findViewById(R.id.btn_ly).getVisibility());
        row(w, 0).findViewById(R.id.sure).performClick();
        waitToast("确认收货成功");
        // Confirming updates the same bean in place to status "3", hides the buttons and changes
        // the row's status label.
        assertEquals("3", b.status);
        assertEquals(View.GONE, row(w, 0).findViewById(R.id.btn_ly).getVisibility());
        assertEquals("已签收", ((TextView) row(w, 0).findViewById(R.id.item_status)).getText().toString());
    }

    @Test
    public void gameRecordsPagedAndAppeal() {
        // Adds eight games while holding the State's monitor. Only the last one gets a video URL,
        // and it becomes the newest record.
        synchronized (CraneServer.state()) {
            for (int i = 0; i < 8; i++) {
                MyDollRoutes.bookGame("10001", "102", "game-" + i, false, i == 7 ? "http://media.example:26678/wawaji/static/v.mp4" : "");
            }
        }
        GameRecordActivity r = start(GameRecordActivity.class);
        // With the eight added there are 13 records. The first page shows 10, one load-more brings
        // the other 3, and a further load-more finds none and toasts.
        waitFor(() -> count(r) == 10);
        TwinklingRefreshLayout layout = (TwinklingRefreshLayout) r.findViewById(R.id.refreshLayout);
        layout.startLoadMore();
        waitFor(() -> count(r) == 13 && !layout.isLoadingMore());
        layout.startLoadMore();
        waitToast("没有更多数据了");

        row(r, 0).performClick();
        Intent i = shadowOf(r).getNextStartedActivity();
        // Row 0 is game-7, the newest, whose video URL lets play_video start PlayVodActivity.
        assertEquals("game-7", i.getStringExtra("hid"));
        ApplyActivity a = ctl(ApplyActivity.class, i).get();
        a.findViewById(R.id.play_video).performClick();
        assertEquals(PlayVodActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.submit).performClick();
        // Submitting with no reason ticked is refused; ticking two reasons is accepted.
        waitToast("请选择申诉原因");
        ((CheckBox) a.findViewById(R.id.break_off)).setChecked(true);
        ((CheckBox) a.findViewById(R.id.machine_error)).setChecked(true);
        a.findViewById(R.id.submit).performClick();
        waitToast("申诉已提交，我们会尽快处理");
        assertTrue(a.isFinishing());
        // A fresh appeal screen for the same game is refused by the server, even with a different
        // reason.
        ApplyActivity again = ctl(ApplyActivity.class, i).get();
        ((CheckBox) again.findViewById(R.id.Picture_frames)).setChecked(true);
        again.findViewById(R.id.submit).performClick();
        waitToast("该局已申诉，请等待处理");
    }
}
