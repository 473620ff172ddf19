/*
 * Binds the views of a GameFragment's layout to the fragment's fields and wires click listeners
 * that call back into the fragment's handler methods. The constructor finds every view in
 * `source`, stores it on the target, and keeps each clickable view in a private field. unbind()
 * later uses those fields to remove the listeners and clear the target's view fields. The binding
 * is single-use: after unbind() the target reference is gone and a second unbind() fails.
 */
package cn.ralvefen.cranemachine.game.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.home.widget.AudienceLayout;
import cn.ralvefen.cranemachine.home.widget.longclick.DirectionView;
import cn.ralvefen.liteavsdk.widget.LiveVideoView;

import master.flame.danmaku.ui.widget.DanmakuView;

public class GameFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled and whose handlers receive clicks; it is set to null by
     * unbind(), and that null is how a repeated unbind() is detected.
     */
    private GameFragment target;

    /**
     * These fields keep each view that received a click listener, so unbind() can detach the
     * listeners from the same views; btn_report has no field on the target, so its view is held
     * only here.
     */
    private View view2131755355;
    private View view2131755467;
    private View view2131755540;
    private View view2131755543;
    private View view2131755541;
    private View view2131755542;
    private View view2131755228;
    private View view2131755532;
    private View view2131755465;

    @UiThread
    public GameFragment_ViewBinding(final GameFragment target, View source) {
        this.target = target;

        View view;
        // A plain View lookup comes first because this view serves both a field and a click
        // method; castView then checks that it really is an ImageButton before it is assigned.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onBtnBack'");
        target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageButton.class);
        view2131755355 = view;
        // The debouncing listener drops clicks that arrive too soon after a previous one, which
        // protects against double taps. Each accepted click passes the clicked view through to the
        // fragment's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnBack(p0);
            }
        });
        // Views that are only fields and have no click handler use the combined lookup-and-cast
        // call, so no extra field is kept for them.
        target.mVideoView2 = Utils.findRequiredViewAsType(source, R.id.video_view2, "field 'mVideoView2'", LiveVideoView.class);
        target.mVideoView1 = Utils.findRequiredViewAsType(source, R.id.video_view1, "field 'mVideoView1'", LiveVideoView.class);
        target.mLayoutPlayerVideo = Utils.findRequiredViewAsType(source, R.id.layout_player_video, "field 'mLayoutPlayerVideo'", ViewGroup.class);
        target.mPlayerVideoView = Utils.findRequiredViewAsType(source, R.id.player_video_view, "field 'mPlayerVideoView'", LiveVideoView.class);
        target.mPusherVideoView = Utils.findRequiredViewAsType(source, R.id.pusher_video_view, "field 'mPusherVideoView'", LiveVideoView.class);
        target.mLayoutPlayerInfo = Utils.findRequiredViewAsType(source, R.id.layout_player_info, "field 'mLayoutPlayerInfo'", ConstraintLayout.class);
        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
        target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
        target.mTvBaosong = Utils.findRequiredViewAsType(source, R.id.tv_baosong, "field 'mTvBaosong'", TextView.class);
        target.mTvGameStatus = Utils.findRequiredViewAsType(source, R.id.tv_game_status, "field 'mTvGameStatus'", TextView.class);
        target.mAudienceLayout = Utils.findRequiredViewAsType(source, R.id.audience_layout, "field 'mAudienceLayout'", AudienceLayout.class);
        // onViewClicked is shared by switch camera, message, start game, recharge and go; each
        // listener passes along the clicked view, so the handler gets the source of every click.
        view = Utils.findRequiredView(source, R.id.btn_switch_camera, "field 'mBtnSwitchCamera' and method 'onViewClicked'");
        target.mBtnSwitchCamera = Utils.castView(view, R.id.btn_switch_camera, "field 'mBtnSwitchCamera'", ImageButton.class);
        view2131755467 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mRvMessage = Utils.findRequiredViewAsType(source, R.id.rv_message, "field 'mRvMessage'", RecyclerView.class);
        target.mTvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'mTvCountDown'", TextView.class);
        target.mLayoutCountDown = Utils.findRequiredViewAsType(source, R.id.layout_count_down, "field 'mLayoutCountDown'", LinearLayout.class);
        target.mIvSignal = Utils.findRequiredViewAsType(source, R.id.iv_signal, "field 'mIvSignal'", ImageView.class);
        target.mLayoutWaiting = Utils.findRequiredViewAsType(source, R.id.layout_waiting, "field 'mLayoutWaiting'", ConstraintLayout.class);
        target.mLayoutBadSignal = Utils.findRequiredViewAsType(source, R.id.layout_bad_signal, "field 'mLayoutBadSignal'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_message, "field 'mBtnMessage' and method 'onViewClicked'");
        target.mBtnMessage = Utils.castView(view, R.id.btn_message, "field 'mBtnMessage'", Button.class);
        view2131755540 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_start_game, "field 'mBtnStartGame' and method 'onViewClicked'");
        target.mBtnStartGame = Utils.castView(view, R.id.btn_start_game, "field 'mBtnStartGame'", Button.class);
        view2131755543 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // btn_pre and btn_pre_cancel share onPreOr, which toggles the booking for either.
        view = Utils.findRequiredView(source, R.id.btn_pre, "field 'mBtnPre' and method 'onPreOr'");
        target.mBtnPre = Utils.castView(view, R.id.btn_pre, "field 'mBtnPre'", Button.class);
        view2131755541 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPreOr(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pre_cancel, "field 'mBtnPreCancel' and method 'onPreOr'");
        target.mBtnPreCancel = Utils.castView(view, R.id.btn_pre_cancel, "field 'mBtnPreCancel'", Button.class);
        view2131755542 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPreOr(p0);
            }
        });
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
        target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_recharge, "field 'mBtnRecharge' and method 'onViewClicked'");
        // Recharge is bound as an ImageView, so the layout must declare that id with an ImageView
        // or a subclass, or castView fails here.
        target.mBtnRecharge = Utils.castView(view, R.id.btn_recharge, "field 'mBtnRecharge'", ImageView.class);
        view2131755228 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mLayoutPlaying = Utils.findRequiredViewAsType(source, R.id.layout_playing, "field 'mLayoutPlaying'", ConstraintLayout.class);
        // The four direction views are bound only as fields; no click listener is attached to them
        // here.
        target.mBtnUp = Utils.findRequiredViewAsType(source, R.id.btn_up, "field 'mBtnUp'", DirectionView.class);
        target.mBtnDown = Utils.findRequiredViewAsType(source, R.id.btn_down, "field 'mBtnDown'", DirectionView.class);
        target.mBtnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'mBtnLeft'", DirectionView.class);
        target.mBtnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'mBtnRight'", DirectionView.class);
        view = Utils.findRequiredView(source, R.id.btn_go, "field 'mBtnGo' and method 'onViewClicked'");
        target.mBtnGo = Utils.castView(view, R.id.btn_go, "field 'mBtnGo'", ImageView.class);
        view2131755532 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mDanmakuView = Utils.findRequiredViewAsType(source, R.id.danmaku_view, "field 'mDanmakuView'", DanmakuView.class);
        // Report is bound to a method only, so the target gets no field for it, and the
        // description string mentions only the method.
        view = Utils.findRequiredView(source, R.id.btn_report, "method 'onBtnReport'");
        view2131755465 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnReport(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GameFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every bound field drops the fragment's references to the views, so the views
        // can be released once the view hierarchy is gone.
        target.mBtnBack = null;
        target.mVideoView2 = null;
        target.mVideoView1 = null;
        target.mLayoutPlayerVideo = null;
        target.mPlayerVideoView = null;
        target.mPusherVideoView = null;
        target.mLayoutPlayerInfo = null;
        target.mIvAvatar = null;
        target.mTvNickname = null;
        target.mTvBaosong = null;
        target.mTvGameStatus = null;
        target.mAudienceLayout = null;
        target.mBtnSwitchCamera = null;
        target.mRvMessage = null;
        target.mTvCountDown = null;
        target.mLayoutCountDown = null;
        target.mIvSignal = null;
        target.mLayoutWaiting = null;
        target.mLayoutBadSignal = null;
        target.mBtnMessage = null;
        target.mBtnStartGame = null;
        target.mBtnPre = null;
        target.mBtnPreCancel = null;
        target.mTvPrice = null;
        target.mTvBalance = null;
        target.mBtnRecharge = null;
        target.mLayoutPlaying = null;
        target.mBtnUp = null;
        target.mBtnDown = null;
        target.mBtnLeft = null;
        target.mBtnRight = null;
        target.mBtnGo = null;
        target.mDanmakuView = null;

        // Each anonymous listener captures `target`. Detaching them removes the path from the
        // views back to the fragment, and nulling the field releases the view itself.
        view2131755355.setOnClickListener(null);
        view2131755355 = null;
        view2131755467.setOnClickListener(null);
        view2131755467 = null;
        view2131755540.setOnClickListener(null);
        view2131755540 = null;
        view2131755543.setOnClickListener(null);
        view2131755543 = null;
        view2131755541.setOnClickListener(null);
        view2131755541 = null;
        view2131755542.setOnClickListener(null);
        view2131755542 = null;
        view2131755228.setOnClickListener(null);
        view2131755228 = null;
        view2131755532.setOnClickListener(null);
        view2131755532 = null;
        view2131755465.setOnClickListener(null);
        view2131755465 = null;
    }
}
