/*
 * Drives GameActivity under Robolectric against CraneServer and TIMHub, observing it from both
 * sides: views, toasts, dialogs and started intents on one side, the group's IM history and the
 * HTTP API on the other. Each test starts from freshServer, and most then call enter(), which
 * builds the activity for room 201. The view, text and status helpers all read from the activity
 * that enter() builds, so they only work after it. imTypes and audienceJson check the room from
 * outside the UI. holder lays a RecyclerView out by hand before fetching a row, because no real
 * screen exists.
 */
package cn.ralvefen.cranemachine.game;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.imsdk.TIMHub;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.TestSupport;
import cn.ralvefen.cranemachine.game.activity.GameActivity;
import cn.ralvefen.cranemachine.game.adapter.SameDollAdapter;
import cn.ralvefen.cranemachine.game.bean.RoomInfoBean;
import cn.ralvefen.cranemachine.game.bean.SameDollBean;
import cn.ralvefen.cranemachine.home.activity.TestActivity;
import cn.ralvefen.cranemachine.home.activity.UserInformationActivity;
import cn.ralvefen.cranemachine.home.activity.UserListActivity;
import cn.ralvefen.cranemachine.home.widget.AudienceLayout;
import cn.ralvefen.cranemachine.home.widget.SelectGrideDialog;
import cn.ralvefen.cranemachine.rn.ReactActivity;
import cn.ralvefen.cranemachine.txim.msgbean.TextMsg;
import cn.ralvefen.cranemachine.utils.NetPing;
import cn.ralvefen.cranemachine.utils.vod.PlayVodActivity;
import cn.ralvefen.stub.server.CraneServer;
import cn.ralvefen.stub.server.State;
import master.flame.danmaku.ui.widget.DanmakuView;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static cn.ralvefen.cranemachine.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Entering and watching a room, chat, the audience and the room's panels, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RoomJobsTest {
    /**
     * Taken from CraneServer.state() when the test instance is built, before setUp runs; tests use
     * it to look up users and to issue tokens.
     */
    private final State st = CraneServer.state();
    /**
     * Only enter() sets ctl and act, so both stay null in tests that never enter a room.
     */
    private ActivityController<GameActivity> ctl;
    private GameActivity act;

    @Before
    public void setUp() {
        // Every test begins here, before any login or request is made.
        TestSupport.freshServer();
    }

    @After
    public void tearDown() {
        // Skips tests that never built a GameActivity, and the leave test, which destroys its
        // activity itself and then asserts on what follows.
        if (ctl != null && !act.isDestroyed()) {
            ctl.pause().stop().destroy();
        }
    }

    @Test
    public void enterWatchSwitchCameraAndLeave() {
        // Gives 10003 a token so that audienceJson can query the server as that user later in this
        // test.
        st.issueToken(st.user("10003"));
        // Entering with an IM login means enter() returns only after 10001 is a group member and
        // has posted at least one group message.
        enter("10001", true);
        // A type-3 group message from 10001 is expected on entering, and a type-4 one after the
        // activity is destroyed below.
        assertTrue(imTypes("10001").contains(3));
        assertTrue(audienceJson().contains("\"10001\""));
        // The room data arrives asynchronously, so this waits until both video views name their
        // stream files and the balance reads 300 before the price, start button and baosong text
        // are checked.
        waitFor(() -> status(R.id.video_view1).contains("201_1.flv") && status(R.id.video_view2).contains("201_2.flv")
                && "300".equals(text(R.id.tv_balance)));
        assertEquals("20币/次", text(R.id.tv_price));
        assertEquals(View.VISIBLE, view(R.id.btn_start_game).getVisibility());
        assertEquals("再玩10次保送", text(R.id.tv_baosong));
        // After the camera switch, video_view1 is hidden and its status text changes to one
        // starting with "‖".
        view(R.id.btn_switch_camera).performClick();
        assertEquals(View.GONE, view(R.id.video_view1).getVisibility());
        waitFor(() -> status(R.id.video_view1).startsWith("‖"));

        // Destroying the activity is how the test leaves the room. Afterwards the audience list
        // must drop 10001, TIMHub must drop its membership, and a type-4 message must appear.
        ctl.pause().stop().destroy();
        waitFor(() -> !audienceJson().contains("\"10001\""));
        assertFalse(TIMHub.get().isMember("201", "10001"));
        assertTrue(imTypes("10001").contains(4));
    }

    @Test
    public void joinFailureClosesTheRoom() {
        enter("10001", false);                                // no IM session: the group refuses
        // The refused join is reported asynchronously, so this waits for the AlertDialog. Its
        // message must be enter_room_failed, and its positive button must finish the activity.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(act.getString(R.string.enter_room_failed),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> act.isFinishing());
    }

    @Test
    public void netPingTimesTheHostOrFails() {
        // Both pingers report into one list, and their order of arrival isn't fixed. The assertion
        // therefore accepts the positive time at index 0 or 1, and looks for -1 from the
        // unresolvable host anywhere in the list.
        List<Float> pings = new ArrayList<>();
        NetPing good = new NetPing("www.baidu.com");
        NetPing bad = new NetPing("no-such-host.invalid");
        good.setPingListener(pings::add);
        bad.setPingListener(pings::add);
        good.startPing();
        bad.startPing();
        // Both pingers are stopped only after two reports have come in; any later reports are
        // still searched for -1 but are not checked for a positive time.
        waitFor(() -> pings.size() >= 2);
        good.stopPing();
        bad.stopPing();
        assertTrue(pings.toString(), pings.contains(-1f) && (pings.get(0) > 0 || pings.get(1) > 0));
    }

    @Test
    public void chatAndCatchDanmaku() {
        enter("10001", true);
        // Opens the input dialog. Sending while et_content is empty must only toast
        // content_no_empty; filled text must then appear in rv_message after the sender's nickname
        // and a full-width colon.
        view(R.id.btn_message).performClick();
        Dialog ime = ShadowDialog.getLatestDialog();
        ime.findViewById(R.id.btn_send).performClick();
        assertEquals(act.getString(R.string.content_no_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) ime.findViewById(R.id.et_content)).setText("加油");
        ime.findViewById(R.id.btn_send).performClick();
        waitFor(() -> messages().contains("阿狸：加油"));
        // A chat message built with TextMsg.newChatText is posted straight to group 201, as if
        // 10003 sent it. Its tags must be shown as plain text.
        TIMHub.get().postToGroup("201", "10003", TextMsg.newChatText("10003", "路人甲", "<b>好</b>厉害").toJson());
        waitFor(() -> messages().contains("路人甲：<b>好</b>厉害"));  // shown as typed, not as markup

        // A type-10 admin message with success "1" for user 10003 must put a congratulation line
        // naming that user on the danmaku view.
        TIMHub.get().postToGroup("201", "admin", "{\"type\":10,\"user_id\":\"10003\",\"name\":\"路人甲\","
                + "\"success\":\"1\",\"room_id\":\"201\",\"game_id\":\"1\"}");
        DanmakuView danmaku = (DanmakuView) view(R.id.danmaku_view);
        waitFor(() -> danmaku.getShownTexts().contains("恭喜 路人甲 抓中了娃娃"));
    }

    @Test
    public void audienceProfileAndFullList() throws IOException {
        // 10003 joins room 201 over the HTTP API before 10001 enters, so the audience holds two
        // users. The count must read "2人", the second avatar must be visible and the empty marker
        // hidden.
        State.User other = st.user("10003");
        st.issueToken(other);
        assertTrue(post(other, "http://127.0.0.1:" + CraneServer.PORT + "/wawaji/api/public/",
                "service", "Room.joinRoom", "room_id", "201").startsWith("{\"code\":0"));
        enter("10001", true);
        assertEquals(View.VISIBLE, new AudienceLayout(act).findViewById(R.id.iv_empty).getVisibility());   // nobody yet
        waitFor(() -> "2人".equals(text(R.id.tv_audience_amount)));
        assertEquals(View.VISIBLE, view(R.id.iv_avatar2).getVisibility());
        assertEquals(View.GONE, view(R.id.iv_empty).getVisibility());

        // The first avatar belongs to 10003. Building UserInformationActivity from the started
        // intent must load that user's nickname, a one-catch total and one row in its list.
        view(R.id.iv_avatar1).performClick();
        Intent profile = shadowOf(act).getNextStartedActivity();
        assertEquals("10003", profile.getStringExtra("user_id"));
        Activity info = Robolectric.buildActivity(UserInformationActivity.class, profile).setup().get();
        waitFor(() -> "路人甲".equals(((TextView) info.findViewById(R.id.tv_nickname)).getText().toString()));
        assertEquals("抓中1个娃娃", ((TextView) info.findViewById(R.id.tv_total)).getText().toString());
        waitFor(() -> rv(info.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 1);

        view(R.id.iv_more).performClick();                    // GONE in AudienceLayout (slip), clicked directly
        Intent more = shadowOf(act).getNextStartedActivity();
        // The user list built from the iv_more intent shows both audience members. In row 0,
        // img_play opens PlayVodActivity; tapping row 1 opens 10001's profile.
        Activity list = Robolectric.buildActivity(UserListActivity.class, more).setup().get();
        RecyclerView rows = rv(list.findViewById(R.id.recycler_view));
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        holder(rows, 0).findViewById(R.id.img_play).performClick();
        assertEquals(PlayVodActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        holder(rows, 1).performClick();
        assertEquals("10001", shadowOf(list).getNextStartedActivity().getStringExtra("user_id"));
    }

    @Test
    public void prizeDetailsRecentCatchesReplayAndShare() {
        enter("10001", true);
        // The fragment is read by reflection only to reach its view. Its list must reach two
        // items, and its own tv_price must read 60, apart from the room's "20币/次".
        View detail = ReflectionHelpers.<Fragment>getField(act, "mWawaDetailFragment").getView();
        waitFor(() -> rv(detail.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 2);
        assertEquals("60", ((TextView) detail.findViewById(R.id.tv_price)).getText().toString());

        // rv_caught lists recent catches. Row 0 has no video, so iv_play only toasts text48; row 1
        // starts PlayVodActivity.
        RecyclerView caught = rv(view(R.id.rv_caught));
        waitFor(() -> caught.getAdapter().getItemCount() == 2);
        holder(caught, 0).findViewById(R.id.iv_play).performClick();     // 阿狸's catch has no video
        assertEquals(act.getString(R.string.text48), ShadowToast.getTextOfLatestToast());
        holder(caught, 1).findViewById(R.id.iv_play).performClick();
        Intent play = shadowOf(act).getNextStartedActivity();
        Activity vod = Robolectric.buildActivity(PlayVodActivity.class, play).setup().get();
        waitFor(() -> vod.isFinishing());                     // played to the end
        // Even after finishing, the player's status text still names 10003's replay file for room
        // 201.
        assertTrue(((TXCloudVideoView) vod.findViewById(R.id.video_view)).getStatusText().toString().contains("201_10003.flv"));
        // With an empty video address, PlayVodActivity finishes during setup itself.
        Activity none = Robolectric.buildActivity(PlayVodActivity.class, PlayVodActivity.newIntent(act, "")).setup().get();
        assertTrue(none.isFinishing());

        // Sharing row 1 opens a SelectGrideDialog with four targets. Choosing item 0 must close
        // it, and a log line containing "分享成功啦" marks that the share went through.
        holder(caught, 1).findViewById(R.id.iv_share).performClick();
        SelectGrideDialog share = (SelectGrideDialog) ShadowDialog.getLatestDialog();
        GridView grid = share.findViewById(R.id.grid_select);
        assertEquals(4, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);   // 微信
        assertFalse(share.isShowing());
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("分享成功啦")));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);    // "生成图片中", shown then closed
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sameDollRoomAndReport() {
        enter("10001", true);
        // The same-doll header must count one other room, 202. Type-15 admin messages carry
        // room_ids and a status, and the adapter's first item must take each posted status, first
        // "1" and then "0".
        waitFor(() -> "同款娃娃（1）".equals(text(R.id.text_same_num)));
        RecyclerView same = rv(view(R.id.recycler_same_doll));
        TIMHub.get().postToGroup("201", "admin", "{\"type\":15,\"room_ids\":\"202\",\"status\":\"1\"}");
        @SuppressWarnings("unchecked")
        SameDollAdapter<SameDollBean.RoomInfo> rooms = (SameDollAdapter<SameDollBean.RoomInfo>) same.getAdapter();
        waitFor(() -> "1".equals(rooms.getItem(0).status));

        // btn_report opens ReactActivity with the BugReport router and the room id as JSON in
        // info.
        view(R.id.btn_report).performClick();
        Intent report = shadowOf(act).getNextStartedActivity();
        assertEquals(ReactActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("BugReport", report.getStringExtra("router"));
        assertEquals("{\"roomId\":\"201\"}", report.getStringExtra("info"));

        TIMHub.get().postToGroup("201", "admin", "{\"type\":15,\"room_ids\":\"202\",\"status\":\"0\"}");
        waitFor(() -> "0".equals(rooms.getItem(0).status));
        // Tapping room 202 finishes this activity at once, but the next activity starts later. The
        // intent is therefore captured inside waitFor through a one-element array, since a lambda
        // cannot assign a local variable.
        holder(same, 0).performClick();
        assertTrue(act.isFinishing());
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(act).getNextStartedActivity()) != null);
        assertEquals("202", next[0].getStringExtra("room_id"));
    }

    /** Enters room 201 as Home does: Room.joinRoom's answer opens GameActivity. */
    private void enter(String userId, boolean imLogin) {
        // The returned user's timUid and timPwd are what the optional IM login below uses.
        State.User me = TestSupport.loginAs(userId);
        if (imLogin) {
            TIMManager.getInstance().login(me.timUid, me.timPwd, null);
        }
        // blockingFirst waits for Room.joinRoom's answer, so its data is already in the intent
        // when the activity is built.
        RoomInfoBean info = GameProto.get().joinRoom("201").blockingFirst();
        Intent intent = GameActivity.newIntent(RuntimeEnvironment.getApplication(), info.data, "201", false);
        ctl = Robolectric.buildActivity(GameActivity.class, intent).setup();
        act = ctl.get();
        if (imLogin) {
            // With IM, this returns only once TIMHub shows the user as a member and at least one
            // group message from that user exists. Tests therefore start with the entry already
            // announced.
            waitFor(() -> TIMHub.get().isMember("201", userId) && !imTypes(userId).isEmpty());
        }
    }

    /**
     * Collects the type of every room-201 group message sent by the given user, in history order.
     * Each message's first element is read as a TIMTextElem holding TextMsg JSON.
     */
    private List<Integer> imTypes(String from) {
        List<Integer> types = new ArrayList<>();
        for (TIMMessage m : TIMHub.get().getHistory()) {
            if (from.equals(m.getSender()) && "201".equals(m.getGroupId())) {
                types.add(TextMsg.fromJson(((TIMTextElem) m.getElement(0)).getText()).type);
            }
        }
        return types;
    }

    /**
     * Joins each row's tv_message text with newlines, so contains() can match a whole shown line,
     * sender prefix included.
     */
    private String messages() {
        StringBuilder sb = new StringBuilder();
        RecyclerView rv = rv(view(R.id.rv_message));
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            sb.append(((TextView) holder(rv, i).findViewById(R.id.tv_message)).getText()).append('\n');
        }
        return sb.toString();
    }

    /** game_audience of room 201 as another player (10003) sees it. */
    private String audienceJson() {
        try {
            return post(st.user("10003"), "http://127.0.0.1:" + CraneServer.PORT + "/wawaji/api/mywawa/api",
                    "api_name", "game_audience", "room_id", "201");
        } catch (IOException e) {
            // The IOException is rethrown as an AssertionError so that waitFor lambdas can call
            // this without handling a checked exception.
            throw new AssertionError(e);
        }
    }

    private static RecyclerView rv(View v) {
        return (RecyclerView) v;
    }

    /** The row view at a position, laying the list out first (nothing is on screen here). */
    private static View holder(RecyclerView rv, int position) {
        // An exact 1080x1920 size lets the list lay out rows. A position that doesn't fit in that
        // area gets no holder, and the call then throws a NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private View view(int id) {
        return act.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private String status(int id) {
        return ((TXCloudVideoView) view(id)).getStatusText().toString();
    }

    /**
     * Every form carries the user's token and uid, followed by kv taken two at a time as key and
     * value. An odd-length kv throws on its last key. The body is returned whatever the HTTP
     * status.
     */
    private static String post(State.User u, String url, String... kv) throws IOException {
        FormBody.Builder form = new FormBody.Builder().add("token", u.token).add("uid", u.id);
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        Request req = new Request.Builder().url(url).post(form.build()).build();
        return new OkHttpClient().newCall(req).execute().body().string();
    }

    @Test
    public void danmakuTestScreenShowsEachSentText() {
        // TestActivity needs no room or server. One send click must put exactly one danmaku text
        // on screen, starting with the repeated "哈" run.
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        test.findViewById(R.id.btn_send).performClick();
        DanmakuView danmaku = test.findViewById(R.id.danmaku_view);
        assertEquals(1, danmaku.getShownTexts().size());
        assertTrue(danmaku.getShownTexts().get(0).startsWith("哈哈哈哈哈哈"));
    }
}
