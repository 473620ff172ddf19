package cn.ralvefen.cranemachine.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.imsdk.TIMHub;
import com.tencent.imsdk.TIMManager;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.TestSupport;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.game.activity.GameActivity;
import cn.ralvefen.cranemachine.game.bean.RoomInfoBean;
import cn.ralvefen.cranemachine.game.cmdsender.CmdSender;
import cn.ralvefen.cranemachine.game.dialog.CountDownDialog;
import cn.ralvefen.cranemachine.game.dialog.NotEnoughDialog;
import cn.ralvefen.cranemachine.home.widget.CatchFailureDialog;
import cn.ralvefen.cranemachine.home.widget.CatchSuccessDialog;
import cn.ralvefen.cranemachine.home.widget.ThrowTipDialog;
import cn.ralvefen.cranemachine.mine.activity.GameRecordActivity;
import cn.ralvefen.cranemachine.mine.activity.MyCoinsActivity;
import cn.ralvefen.cranemachine.record.ScreenRecordManager;
import cn.ralvefen.cranemachine.txim.msgbean.TextMsg;
import cn.ralvefen.cranemachine.utils.FileUtil;
import cn.ralvefen.stub.server.CraneServer;
import cn.ralvefen.stub.server.GameTables;
import cn.ralvefen.stub.server.State;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static cn.ralvefen.cranemachine.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playing, queueing, the replay upload and the game dialogs, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayJobsTest {
    /**
     * Shared with the server's threads; reads of its tables are made under synchronized (st).
     */
    private final State st = CraneServer.state();
    private ActivityController<GameActivity> ctl;
    private GameActivity act;

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    @After
    public void tearDown() {
        // ctl stays null in tests that never call enter.
        if (ctl != null) {
            ctl.pause().stop().destroy();
        }
    }

    @Test
    public void loseThenPlayAgainAndWin() {
        enter("10001");
        start();
        assertEquals(act.getString(R.string.text47), ShadowToast.getTextOfLatestToast());
        // The balance is 280 after the first play, and the second play takes it to 260, at 20
        // coins each.
        waitFor(() -> view(R.id.layout_playing).getVisibility() == View.VISIBLE && "280".equals(text(R.id.tv_balance)));
        // pushStatus starts with the dot while the pusher sends, and is empty once the result is
        // in.
        assertTrue(pushStatus().startsWith("● "));            // the player's audio goes out
        waitConnected();
        view(R.id.btn_go).performClick();                     // the claw is still at 0,0; the prize is at 1,0
        CatchFailureDialog fail = waitDialog(CatchFailureDialog.class);
        assertEquals("", pushStatus());
        assertEquals("再玩9次即可保送", ((TextView) fail.findViewById(R.id.text_desc)).getText().toString());
        view(R.id.btn_go).performClick();                     // TCP closed with the result: HTTP says over
        waitFor(() -> act.getString(R.string.game_over_recover).equals(ShadowToast.getTextOfLatestToast()));

        // Play again opens a new game record; a different id shows the server started it.
        String first = game().id;
        fail.findViewById(R.id.btn_play_again).performClick();
        // Each new game asks for screen-capture consent again, and the test refuses it each time.
        refuseRecording();
        waitFor(() -> !game().id.equals(first));
        waitConnected();
        press(R.id.btn_right, 250);                           // held: press + one repeat
        // Held for 250 ms of looper clock, which gives one step on the press and one repeat, so x
        // reaches 2.
        waitFor(() -> game().x == 2);
        press(R.id.btn_left, 0);
        // With no hold the press moves a single step, back to 1, where the prize is.
        waitFor(() -> game().x == 1);
        view(R.id.btn_go).performClick();
        CatchSuccessDialog win = waitDialog(CatchSuccessDialog.class);
        waitFor(() -> "260".equals(text(R.id.tv_balance)));
        // Locked because the server's threads write the game and room tables.
        synchronized (st) {
            assertTrue(game().success);
            assertEquals(11, st.rooms.get("201").wawaNum);
        }
        win.findViewById(R.id.btn_close).performClick();
        // The check runs right after the click with no looper turn, so btn_close must dismiss the
        // dialog at once.
        assertFalse(win.isShowing());
    }

    @Test
    public void tooFewCoinsOffersRechargeAndTheServerRefuses() {
        enter("10002");                                       // 30 coins, 20 a play
        start();
        waitConnected();
        view(R.id.btn_go).performClick();
        CatchFailureDialog fail = waitDialog(CatchFailureDialog.class);
        // With 10 coins left, below the 20 a play costs, the dialog offers invite and recharge and
        // hides play again.
        assertEquals(View.VISIBLE, fail.findViewById(R.id.btn_invite).getVisibility());
        assertEquals(View.INVISIBLE, fail.findViewById(R.id.btn_play_again).getVisibility());
        fail.findViewById(R.id.btn_recharge).performClick();
        // started drains every intent act has started, so MyCoinsActivity is found whatever else
        // was opened first.
        assertTrue(started().contains(MyCoinsActivity.class.getName()));
        waitFor(() -> view(R.id.btn_start_game).getVisibility() == View.VISIBLE);
        start();
        // The start is sent anyway; the server's refusal toast and the unchanged balance of 10
        // show nothing was charged.
        waitFor(() -> "金币不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, st.user("10002").coin);
    }

    @Test
    public void queueToggleAndYourTurn() throws IOException {
        State.User other = st.user("10003");
        st.issueToken(other);
        // The other player starts a game first, so the machine is busy and 10001 sees the queue
        // button.
        assertEquals(0, api(other, "Room.roomGameStart").code);
        enter("10001");
        assertEquals(View.VISIBLE, view(R.id.btn_pre).getVisibility());
        view(R.id.btn_pre).performClick();
        waitFor(() -> "预约成功，前面还有0人排队".equals(ShadowToast.getTextOfLatestToast())
                && view(R.id.btn_pre_cancel).getVisibility() == View.VISIBLE);
        view(R.id.btn_pre_cancel).performClick();
        waitFor(() -> "已取消预约".equals(ShadowToast.getTextOfLatestToast())
                && view(R.id.btn_pre).getVisibility() == View.VISIBLE);
        view(R.id.btn_pre).performClick();
        waitFor(() -> view(R.id.btn_pre_cancel).getVisibility() == View.VISIBLE);

        assertEquals(0, api(other, "Room.roomGameCmd", "cmd", "grab").code);   // the result; my turn
        waitDialog(CountDownDialog.class).findViewById(R.id.btn_cancel).performClick();
        waitFor(() -> view(R.id.btn_start_game).getVisibility() == View.VISIBLE);  // passed on: the machine is free

        // A second round: the other player plays again and 10001 queues again, this time taking
        // the turn with start now.
        assertEquals(0, api(other, "Room.roomGameStart").code);
        // The other player has no app here, so the group message about the new player is posted in
        // its place before the queue button is expected again.
        TIMHub.get().postToGroup("201", other.id, TextMsg.newPlayerText(other.id, game().id, other.nickname, other.avatar).toJson());
        waitFor(() -> view(R.id.btn_pre).getVisibility() == View.VISIBLE);
        view(R.id.btn_pre).performClick();
        waitFor(() -> view(R.id.btn_pre_cancel).getVisibility() == View.VISIBLE);
        assertEquals(0, api(other, "Room.roomGameCmd", "cmd", "grab").code);
        waitDialog(CountDownDialog.class).findViewById(R.id.btn_start_now).performClick();
        refuseRecording();
        waitFor(() -> "10001".equals(game().userId) && view(R.id.layout_playing).getVisibility() == View.VISIBLE);
    }

    @Test
    public void commandOverHttpWhenTcpIsDownThenLeaveAndUploadTheReplay() throws IOException {
        enter("10001");
        boolean[] granted = {true};
        // granted starts true, so the assertion shows the refusal reached the callback as
        // unsupported.
        act.requestRecord((supported, projection) -> granted[0] = supported);
        refuseRecording();
        assertFalse(granted[0]);
        start();
        waitConnected();
        // Dropped only after the connection was confirmed, so the fallback path is what moves the
        // claw to x 1.
        sender().disconnect();
        press(R.id.btn_right, 0);                             // not connected: Room.roomGameCmd
        waitFor(() -> game().x == 1);
        act.onBackPressed();                                  // playing: asks first
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming leaves the room; the server marks the game ended and the activity finishes.
        waitFor(() -> game().ended);
        assertTrue(act.isFinishing());

        // Replay: no MediaProjection here, so the recorder fails at once and the file a recording
        // would have left is uploaded.
        String id = game().id;
        // Named from room and game id, e.g. 201_<id>.mp4 in the temp_video cache dir, standing for
        // the file a recording would have left.
        File video = new File(FileUtil.getCacheDir("temp_video", true), "201_" + id + ".mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[2048]);
        }
        ScreenRecordManager.getInstance().record("201", id, null, true);
        // The upload counts as done once the server holds a video for the game.
        waitFor(() -> game().video != null);
        GameRecordActivity records = Robolectric.buildActivity(GameRecordActivity.class).setup().get();
        RecyclerView rv = records.findViewById(R.id.rv);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        // Gives posted work on the list 100 ms of looper clock before its first row is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Clicking the first record starts an activity whose video extra is the uploaded video.
        assertEquals(game().video, shadowOf(records).getNextStartedActivity().getStringExtra("video"));
    }

    @Test
    public void throwTipAndNotEnoughDialogs() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        ThrowTipDialog tip = new ThrowTipDialog(a);
        int[] ids = {R.id.iv_close, R.id.btn_i_know, R.id.throw_tip_extra, R.id.btn_recharge, R.id.layout_parent};
        assertArrayEquals(new int[]{2131755430, 2131755634, 2131755635, 2131755228, 2131755380}, ids);
        // A fresh showTip for each id, so each click is judged from an open dialog, in array
        // order.
        for (int id : ids) {
            tip.showTip(20, new ThrowTipDialog.ThrowTipDialogListener() {
                @Override
                public void onClickRecharge(ThrowTipDialog dialog) {
                    calls.add("recharge");
                }

                @Override
                public void onClickIKnow(ThrowTipDialog dialog) {
                    calls.add("know");
                }
            });
            assertEquals("甩抓需要20娃娃币", ((TextView) tip.findViewById(R.id.tv_text)).getText().toString());
            shadowOf(Looper.getMainLooper()).idle();          // shown, and ButterKnife's click debouncer reset
            tip.findViewById(id).performClick();
            // Records whether the click left the tip open, after any listener call.
            calls.add(tip.isShowing() ? "shown" : "closed");
        }
        // Traced: iv_close closes; btn_i_know calls know and closes; throw_tip_extra leaves it
        // shown; btn_recharge calls recharge and closes; layout_parent closes.
        assertEquals("[closed, know, closed, shown, recharge, closed, closed]", calls.toString());

        calls.clear();
        NotEnoughDialog dialog = new NotEnoughDialog(a);
        dialog.showNoEnough(new NotEnoughDialog.NotEnoughListener() {
            @Override
            public void onGoEarnCoin(NotEnoughDialog d) {
                calls.add("earn");
            }

            @Override
            public void onGoRecharge(NotEnoughDialog d) {
                calls.add("recharge");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // The idle before each click lets the debouncer's re-enable post run, so every click
        // registers.
        dialog.findViewById(R.id.btn_recharge).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.btn_earn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Recharge and earn call the listener but leave the dialog open; only iv_close closes it,
        // with no callback.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[recharge, earn]", calls.toString());
    }

    /** Enters room 201 as the app does: Room.joinRoom's answer opens GameActivity. */
    private void enter(String userId) {
        State.User me = TestSupport.loginAs(userId);
        // IM login comes first, so the activity can join the room's group, which the wait below
        // checks.
        TIMManager.getInstance().login(me.timUid, me.timPwd, null);
        // joinRoom's answer supplies the room data that GameActivity is started with, as in the
        // app.
        RoomInfoBean info = GameProto.get().joinRoom("101", "201").blockingFirst();
        Intent intent = GameActivity.newIntent(RuntimeEnvironment.getApplication(), info.data, "101", false);
        ctl = Robolectric.buildActivity(GameActivity.class, intent).setup();
        act = ctl.get();
        waitFor(() -> TIMHub.get().isMember("201", userId));
    }

    /** The start button, then the screen-capture consent refused (Robolectric has no projection). */
    private void start() {
        view(R.id.btn_start_game).performClick();
        refuseRecording();
    }

    private void refuseRecording() {
        // Consent is requested with startActivityForResult, and the wait ends when that request is
        // queued.
        waitFor(() -> shadowOf(act).peekNextStartedActivityForResult() != null);
        Intent consent = shadowOf(act).getNextStartedActivityForResult().intent;
        // A RESULT_CANCELED answer with no data is the refused consent.
        shadowOf(act).receiveResult(consent, Activity.RESULT_CANCELED, null);
    }

    private void press(int id, long holdMs) {
        View v = view(id);
        // Down at event time 0, the looper clock moved on by holdMs, then up at holdMs: 0 gives
        // the button a tap, and 250 a held press.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs));
        v.dispatchTouchEvent(MotionEvent.obtain(0, holdMs, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private CmdSender sender() {
        // Reaches the presenter's mCmdSender by field name, so renaming either field breaks this
        // helper.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(act, "mGamePresenter"), "mCmdSender");
    }

    private void waitConnected() {
        waitFor(() -> sender().isConnected());
    }

    private <T extends Dialog> T waitDialog(Class<T> type) {
        // Only the latest dialog counts, and it must also be showing, so an older dismissed dialog
        // of the same type does not match.
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private List<String> started() {
        List<String> names = new ArrayList<>();
        for (Intent i = shadowOf(act).getNextStartedActivity(); i != null; i = shadowOf(act).getNextStartedActivity()) {
            // Intents without a component, such as implicit ones, are listed by their action.
            names.add(i.getComponent() == null ? i.getAction() : i.getComponent().getClassName());
        }
        return names;
    }

    private View view(int id) {
        return act.findViewById(id);
    }

    private String pushStatus() {
        return ((TXCloudVideoView) view(R.id.pusher_video_view)).getStatusText().toString();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private GameTables.Game game() {
        synchronized (st) {
            // The newest game is the last entry; with no game yet, get(-1) throws.
            List<GameTables.Game> games = GameTables.of(st).games;
            return games.get(games.size() - 1);
        }
    }

    /** A call of another player (no app of theirs here) in room 201. */
    private static BaseBean api(State.User u, String service, String... kv) throws IOException {
        // Acts as a second client, sending the service name, the user's token and uid, room 201,
        // then kv as name and value pairs.
        FormBody.Builder form = new FormBody.Builder().add("service", service).add("token", u.token)
                .add("uid", u.id).add("room_id", "201");
        // kv must have even length; an odd one throws on kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        Request req = new Request.Builder().url("http://127.0.0.1:" + CraneServer.PORT + "/wawaji/api/public/")
                .post(form.build()).build();
        // A fresh OkHttpClient per call, run synchronously on the test thread and parsed as
        // BaseBean so callers can check code.
        return new Gson().fromJson(new OkHttpClient().newCall(req).execute().body().string(), BaseBean.class);
    }
}
