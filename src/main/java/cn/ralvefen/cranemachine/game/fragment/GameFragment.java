/*
 * Runs the game room screen. It binds its views with ButterKnife, turns button presses into
 * presenter calls, and redraws itself when the presenter calls the GameContract.GameView methods.
 * setGamePresenter must run before onViewCreated, because initViews and every lifecycle callback
 * call mGamePresenter directly. initViews builds three play items and one push item and hands them
 * to the presenter. onResume, onPause and onDestroy then resume, pause and release those same
 * items, so they rely on initViews having run first. The rest of the class is view updaters, each
 * driven by the presenter: balance, countdown, signal, progress slots, camera choice and
 * start/book buttons.
 */
package cn.ralvefen.cranemachine.game.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.commonlibrary.utils.rv_tool.NoScrollLinearLayoutManager;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.fragment.BaseFragment;
import cn.ralvefen.cranemachine.game.GameContract;
import cn.ralvefen.cranemachine.game.activity.GameActivity;
import cn.ralvefen.cranemachine.game.adapter.MessageAdapter;
import cn.ralvefen.cranemachine.game.bean.RoomInfoBean;
import cn.ralvefen.cranemachine.game.danmaku.DanmakuMgr;
import cn.ralvefen.cranemachine.game.dialog.InputMethodDialog;
import cn.ralvefen.cranemachine.game.model.Cmd;
import cn.ralvefen.cranemachine.game.model.GamePlayer;
import cn.ralvefen.cranemachine.game.model.intfc.MessageItem;
import cn.ralvefen.cranemachine.home.activity.UserInformationActivity;
import cn.ralvefen.cranemachine.home.activity.UserListActivity;
import cn.ralvefen.cranemachine.home.bean.AudienceListBean;
import cn.ralvefen.cranemachine.home.widget.AudienceLayout;
import cn.ralvefen.cranemachine.home.widget.longclick.DirectionView;
import cn.ralvefen.cranemachine.mine.activity.MyCoinsActivity;
import cn.ralvefen.cranemachine.txlive.TXPlayItem;
import cn.ralvefen.cranemachine.txlive.TXPlayerItem;
import cn.ralvefen.cranemachine.txlive.TXPushItem;
import cn.ralvefen.cranemachine.utils.helper.ImeTagHelper;
import cn.ralvefen.liteavsdk.widget.LiveVideoView;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Screen for one game room, whose views are driven by a GameContract.Presenter that is injected
 * through setGamePresenter rather than created here.
 */
public class GameFragment extends BaseFragment implements GameContract.GameView {
    @BindView(R.id.audience_layout)
    AudienceLayout mAudienceLayout;
    @BindView(R.id.iv_signal)
    ImageView mIvSignal;
    @BindView(R.id.btn_back)
    ImageButton mBtnBack;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.layout_player_info)
    ConstraintLayout mLayoutPlayerInfo;
    @BindView(R.id.btn_switch_camera)
    ImageButton mBtnSwitchCamera;
    @BindView(R.id.btn_recharge)
    ImageView mBtnRecharge;
    @BindView(R.id.tv_game_status)
    TextView mTvGameStatus;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.danmaku_view)
    DanmakuView mDanmakuView;
    @BindView(R.id.rv_message)
    RecyclerView mRvMessage;
    @BindView(R.id.tv_balance)
    TextView mTvBalance;
    @BindView(R.id.btn_go)
    ImageView mBtnGo;
    @BindView(R.id.btn_message)
    Button mBtnMessage;
    @BindView(R.id.video_view1)
    LiveVideoView mVideoView1;
    @BindView(R.id.video_view2)
    LiveVideoView mVideoView2;
    @BindView(R.id.player_video_view)
    LiveVideoView mPlayerVideoView;
    @BindView(R.id.layout_player_video)
    ViewGroup mLayoutPlayerVideo;
    @BindView(R.id.pusher_video_view)
    LiveVideoView mPusherVideoView;

    @BindView(R.id.layout_waiting)
    ConstraintLayout mLayoutWaiting;
    @BindView(R.id.btn_start_game)
    Button mBtnStartGame;
    @BindView(R.id.layout_playing)
    ConstraintLayout mLayoutPlaying;
    @BindView(R.id.layout_count_down)
    LinearLayout mLayoutCountDown;
    @BindView(R.id.tv_count_down)
    TextView mTvCountDown;
    @BindView(R.id.tv_baosong)
    TextView mTvBaosong;
    @BindView(R.id.btn_up)
    DirectionView mBtnUp;
    @BindView(R.id.btn_down)
    DirectionView mBtnDown;
    @BindView(R.id.btn_left)
    DirectionView mBtnLeft;
    @BindView(R.id.btn_right)
    DirectionView mBtnRight;
    @BindView(R.id.btn_pre)
    Button mBtnPre;
    @BindView(R.id.layout_bad_signal)
    LinearLayout mLayoutBadSignal;

    @BindView(R.id.btn_pre_cancel)
    Button mBtnPreCancel;
    /**
     * Holds the ButterKnife binding from onCreateView until onDestroyView, where it is released so
     * the bound view fields stop pointing at a discarded view tree.
     */
    Unbinder unbinder;

    /**
     * Play item for mVideoView1, created with index 1; setCameraVisible shows its view when the
     * camera index is 1.
     */
    private TXPlayItem mPlayItem1;
    /**
     * Play item for mVideoView2, created with index 2; its view is shown for any camera index
     * other than 1.
     */
    private TXPlayItem mPlayItem2;
    /**
     * Push item on mPusherVideoView; unlike the three play items it is never paused or resumed
     * here, only destroyed in onDestroy.
     */
    private TXPushItem mPusherItem;
    /**
     * Declared as TXPlayItem but built as a TXPlayerItem on mPlayerVideoView, whose container is
     * hidden at start.
     */
    private TXPlayItem mPlayerItem;
    private DanmakuMgr mDanmakuMgr;

    /**
     * Feeds the audience strip; click positions from AudienceLayout are resolved back to beans
     * through this adapter.
     */
    protected AudienceLayout.AudienceAdapter<AudienceListBean.DataBean> mAudienceAdapter;
    private MessageAdapter<MessageItem> mMessageAdapter;
    /**
     * Set from outside through setGamePresenter; nearly every handler and lifecycle method
     * dereferences it without a null check.
     */
    protected GameContract.Presenter mGamePresenter;
    private InputMethodDialog mImeDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_video;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout from getLayoutId, so binding must happen after super
        // returns the root view.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initAudienceLayout();
    }

    /**
     * Runs on every start, so returning to this screen reloads room info, audience and the user's
     * own info each time.
     */
    @Override
    public void onStart() {
        super.onStart();
        mGamePresenter.loadRoomInfo();
        mGamePresenter.fetchAudience();
        mGamePresenter.fetchMyInfo();
    }

    /**
     * Uses the play items created in initViews, so it depends on onViewCreated having completed
     * first.
     */
    @Override
    public void onResume() {
        super.onResume();
        mPlayItem1.resumePlay();
        mPlayItem2.resumePlay();
        mPlayerItem.resumePlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPlayItem1.pausePlay();
        mPlayItem2.pausePlay();
        mPlayerItem.pausePlay();
    }

    @Override
    public void onDestroyView() {
        // Logs at error level, "destroying View", so the teardown order shows in the log.
        LogPlus.e("销毁View");
        super.onDestroyView();
        // Unbinds after super; any bound view touched after this point is no longer valid.
        unbinder.unbind();
    }

    /**
     * Streams are released here rather than in onDestroyView, so they outlive a destroyed view
     * until the fragment itself goes away.
     */
    @Override
    public void onDestroy() {
        LogPlus.e("销毁Fragment");
        mPlayItem1.destroyPlay();
        mPlayItem2.destroyPlay();
        mPlayerItem.destroyPlay();
        mPusherItem.destroyPush();
        super.onDestroy();
    }

    /**
     * Order matters: the message list and listeners are set up first, then the live items are
     * built and passed to configLiveItems, and only then is the initial UI drawn from presenter
     * state.
     */
    private void initViews() {
        initMessageList();

        // Only press-down and repeated pulses send a move command, each pulse sending it again;
        // release does nothing, so no stop command goes out from here.
        DirectionView.OnDirectClickListener onDirectClickListener = new DirectionView.OnDirectClickListener() {
            @Override
            public void onDirectActionDownOrPulse(DirectionView btn) {
                switch (btn.getId()) {
                    case R.id.btn_up:
                        mGamePresenter.sendControlCmd(Cmd.UP, true);
                        break;
                    case R.id.btn_down:
                        mGamePresenter.sendControlCmd(Cmd.DOWN, true);
                        break;
                    case R.id.btn_left:
                        mGamePresenter.sendControlCmd(Cmd.LEFT, true);
                        break;
                    case R.id.btn_right:
                        mGamePresenter.sendControlCmd(Cmd.RIGHT, true);
                        break;
                }
            }

            @Override
            public void onDirectActionUp(DirectionView btn) {

            }
        };

        mBtnLeft.setOnDirectClickListener(onDirectClickListener);
        mBtnRight.setOnDirectClickListener(onDirectClickListener);
        mBtnUp.setOnDirectClickListener(onDirectClickListener);
        mBtnDown.setOnDirectClickListener(onDirectClickListener);
        // The input dialog is created once per view and reused; text sent from it goes straight to
        // the presenter as a chat message.
        mImeDialog = new InputMethodDialog(getActivity());
        mImeDialog.setTags(ImeTagHelper.get().getTags());
        mImeDialog.setOnTextSendListener(new InputMethodDialog.OnTextSendListener() {
            @Override
            public void onTextSend(String msg) {
                mGamePresenter.sendChatMessage(msg);
            }
        });

        // The presenter configures the danmaku view itself; this fragment keeps no manager for it.
        mGamePresenter.setupDanmakuView(mDanmakuView);

        //*******设置播放器********
        mPlayItem1 = new TXPlayItem(mVideoView1, 1);
        mPlayItem2 = new TXPlayItem(mVideoView2, 2);
        mPlayerItem = new TXPlayerItem(mPlayerVideoView, 0);
        mPusherItem = new TXPushItem(mPusherVideoView, true);
        // The player video container starts hidden and is not made visible anywhere in this class.
        mLayoutPlayerVideo.setVisibility(View.GONE);
        mGamePresenter.configLiveItems(mPlayItem1, mPlayItem2, mPlayerItem, mPusherItem);

        //*******根据当前游戏状态显示界面********
        setNetSignalLevel(3);
        setBalance(0);
        setCountDownText(false, 0);
        setCameraVisible(mGamePresenter.currentCameraIndex());
        // Start-or-book buttons reflect the presenter's current state at view creation and are
        // updated later through the same method.
        setStartGameButton(mGamePresenter.canPlay(), mGamePresenter.isBooked(), mGamePresenter.getWaitingNum());
    }

    private void initMessageList() {
        // Uses NoScrollLinearLayoutManager for the message list; the adapter also receives the
        // RecyclerView itself.
        NoScrollLinearLayoutManager layoutManager = new NoScrollLinearLayoutManager(getActivity());
        mMessageAdapter = new MessageAdapter<>(mRvMessage);
        mRvMessage.setLayoutManager(layoutManager);
        mRvMessage.setAdapter(mMessageAdapter);
    }

    private void initAudienceLayout() {
        mAudienceAdapter = new AudienceLayout.AudienceAdapter<>();
        mAudienceLayout.setAudienceAdapter(mAudienceAdapter);
        // A tap on an audience member opens that user's profile by user_id; "more" opens the full
        // list for the presenter's room id.
        mAudienceLayout.setOnClickAudienceListener(new AudienceLayout.OnClickAudienceListener() {
            @Override
            public void onClickAudience(AudienceLayout audienceLayout, int position) {
                AudienceListBean.DataBean dataBean = mAudienceAdapter.getItem(position);
                startActivity(UserInformationActivity.newIntent(getActivity(), dataBean.user_id));
            }

            @Override
            public void onClickMoreAudience(AudienceLayout audienceLayout) {
                startActivity(UserListActivity.newIntent(getActivity(), mGamePresenter.getRoomId()));
            }
        });
    }

    /**
     * One handler for the toolbar and action buttons; the grab button sends GRAB with the same
     * flag as the direction buttons.
     */
    @OnClick({R.id.btn_recharge, R.id.btn_switch_camera, R.id.btn_start_game, R.id.btn_message, R.id.btn_go})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.btn_recharge:
                startActivity(MyCoinsActivity.class);
                break;
            case R.id.btn_switch_camera:
                mGamePresenter.toSwitchCamera();
                break;
            case R.id.btn_go:
                mGamePresenter.sendControlCmd(Cmd.GRAB, true);
                break;
            case R.id.btn_message:
                mImeDialog.show();
                break;
            case R.id.btn_start_game:
                mGamePresenter.onClickStartPlay();
                break;
        }
    }

    /**
     * Turns the control layout 90 degrees about its centre over 1000 ms. The layout is looked up
     * in the activity, not the fragment's root view.
     */
    public void rotate() {
        final View lay = getActivity().findViewById(R.id.layout_control);

        //创建动画，参数是开始角度、结束角度、轴心x坐标类型、x坐标、轴心y坐标类型、y坐标
        RotateAnimation rotateAnimation = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

//为动画设置时间，以毫秒为单位
        rotateAnimation.setDuration(1000);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            // A view animation only changes drawing, so on end the animation is cleared and the
            // real rotation property is set to 90 to keep the final pose.
            @Override
            public void onAnimationEnd(Animation animation) {
                lay.clearAnimation();        //清除动画
                lay.setRotation(90f);
            }
        });
        lay.setAnimation(rotateAnimation);
        lay.startAnimation(rotateAnimation);
    }

    /**
     * Mirrors rotate, animating from 90 back to 0 and leaving the rotation property at 0 when it
     * ends.
     */
    public void rotateBack() {
        final View lay = getActivity().findViewById(R.id.layout_control);

        //创建动画，参数是开始角度、结束角度、轴心x坐标类型、x坐标、轴心y坐标类型、y坐标
        RotateAnimation rotateAnimation = new RotateAnimation(90, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

//为动画设置时间，以毫秒为单位
        rotateAnimation.setDuration(1000);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                lay.clearAnimation();        //清除动画
                lay.setRotation(0f);
            }
        });
        lay.setAnimation(rotateAnimation);
        lay.startAnimation(rotateAnimation);
    }

    /**
     * Book and cancel share one handler; switchBook toggles, and the presenter later redraws the
     * buttons through setStartGameButton.
     */
    @OnClick({R.id.btn_pre, R.id.btn_pre_cancel})
    public void onPreOr(View view) {
        mGamePresenter.switchBook();
    }

    @Override
    public void setGamePresenter(GameContract.Presenter gamePresenter) {
        mGamePresenter = gamePresenter;
    }

    @Override
    public InputMethodDialog getImeDialog() {
        return mImeDialog;
    }

    @Override
    public void setAudience(AudienceListBean audienceList) {
        mAudienceAdapter.setNewData(audienceList.data, audienceList.total);
    }

    @Override
    public void setPlayerInfo(GamePlayer gamePlayer) {
        if (gamePlayer != null) {
            mTvNickname.setText(gamePlayer.name);
            GlideUtil.loadCircleImg(getActivity(), gamePlayer.avatar, mIvAvatar);
            mLayoutPlayerInfo.setVisibility(View.VISIBLE);
        } else {
            mLayoutPlayerInfo.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Three states. Start allowed shows start and price and hides both booking buttons. Otherwise
     * booked shows only cancel, and not booked shows only book.
     */
    @Override
    public void setStartGameButton(boolean showStartGame, boolean isBooked, int waitingNum) {
        if (showStartGame) {
            mBtnStartGame.setVisibility(View.VISIBLE);
            mTvPrice.setVisibility(View.VISIBLE);
            mBtnPre.setVisibility(View.INVISIBLE);
            mBtnPreCancel.setVisibility(View.INVISIBLE);
        } else {
            if (isBooked) {
                mBtnStartGame.setVisibility(View.INVISIBLE);
                mTvPrice.setVisibility(View.INVISIBLE);
                mBtnPre.setVisibility(View.INVISIBLE);
                mBtnPreCancel.setVisibility(View.VISIBLE);
            } else {
                mBtnStartGame.setVisibility(View.INVISIBLE);
                mTvPrice.setVisibility(View.INVISIBLE);
                mBtnPre.setVisibility(View.VISIBLE);
                mBtnPreCancel.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The presenter gets the back press first; only when it returns false does the activity
     * finish.
     */
    @OnClick(R.id.btn_back)
    public void onBtnBack(View v) {
        if (!mGamePresenter.onBackPress()) {
            getActivity().finish();
        }
    }

    /**
     * Casts the host to GameActivity, so this handler assumes that activity hosts the fragment.
     */
    @OnClick(R.id.btn_report)
    public void onBtnReport(View v) {
        GameActivity gameActivity = (GameActivity) getActivity();
        gameActivity.gotoService();
    }

    /**
     * Swaps between the waiting and playing panels, with exactly one of them visible.
     */
    @Override
    public void switchGameStatus(boolean gaming) {
        mLayoutWaiting.setVisibility(gaming ? View.GONE : View.VISIBLE);
        mLayoutPlaying.setVisibility(gaming ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSpendCoin(int needCoin) {
        mTvPrice.setText(getString(R.string.x_coin_per, needCoin));
    }

    /**
     * Ten progress slots; setBaosong walks them in order, so a baosong_num above ten shows only
     * ten slots.
     */
    final int[] baosongIds = new int[]{
            R.id.baosong1,
            R.id.baosong2,
            R.id.baosong3,
            R.id.baosong4,
            R.id.baosong5,
            R.id.baosong6,
            R.id.baosong7,
            R.id.baosong8,
            R.id.baosong9,
            R.id.baosong10,
    };

    /**
     * Example with baosong_num 5 and baosong_progress 2: slots 0–1 are yes, 2–3 are no, slot 4 is
     * the give icon, slots 5–9 are hidden, and the text gets 3. Because the progress check comes
     * first, when progress reaches num the last slot shows yes instead of give.
     */
    @Override
    public void setBaosong(RoomInfoBean.Info info) {

        for (int i = 0; i < baosongIds.length; i++) {
            ImageView img = getActivity().findViewById(baosongIds[i]);

            img.setVisibility(i >= info.baosong_num ? View.INVISIBLE : View.VISIBLE);
            if (i < info.baosong_progress) {
                img.setImageResource(R.mipmap.game_baosong_yes);
            } else if (i == info.baosong_num - 1) {
                img.setImageResource(R.mipmap.game_give);
            } else {
                img.setImageResource(R.mipmap.game_baosong_no);
            }
        }
        mTvBaosong.setText(getActivity().getString(R.string.baosong, info.baosong_num - info.baosong_progress));
        // With baosong_num 0 every slot is hidden and the text is hidden too.
        mTvBaosong.setVisibility(info.baosong_num == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Caps the displayed balance at four digits: 9999 shows as is, 12000 shows "9999+"; negative
     * values are printed unchanged.
     */
    @Override
    public void setBalance(long balance) {
        String text;
        if (balance <= 9999) {
            text = String.valueOf(balance);
        } else {
            text = "9999+";
        }
        mTvBalance.setText(text);
    }

    /**
     * Only index 1 selects mVideoView1; every other index, including 0 or unknown values, shows
     * mVideoView2.
     */
    @Override
    public void setCameraVisible(int cameraIndex) {
        mVideoView1.setVisibility(cameraIndex == 1 ? View.VISIBLE : View.GONE);
        mVideoView2.setVisibility(cameraIndex == 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * The countdown and the signal icon share one spot: showing one hides the other. The number is
     * only updated while visible.
     */
    @Override
    public void setCountDownText(boolean visible, int second) {
        mLayoutCountDown.setVisibility(visible ? View.VISIBLE : View.GONE);
        mIvSignal.setVisibility(visible ? View.GONE : View.VISIBLE);
        if (visible) {
            mTvCountDown.setText(String.valueOf(second));
        }
    }

    @Override
    public void appendMessage(MessageItem messageItem) {
        mMessageAdapter.addData(messageItem);
    }

    /**
     * Maps ping to a level. 30 gives 3, exactly 50 still gives 3, 80 gives 2, exactly 100 gives 2,
     * and 150 gives 1. Zero or negative also gives 1, so a missing reading counts as bad.
     */
    @Override
    public void setNetSignal(float ping) {
        if (ping > 100 || ping <= 0) {
            // 信号极差
            setNetSignalLevel(1);
        } else if (ping > 50) {
            // 信号一般
            setNetSignalLevel(2);
        } else {
            // 信号极好
            setNetSignalLevel(3);
        }
    }

    @Override
    public void showSoundIcon(boolean isShow) {

    }

    /**
     * Camera 1 turns the controls to 90 degrees and any other index turns them back. Each call
     * restarts its animation from the fixed start angle, even if the layout is already in the
     * target pose.
     */
    @Override
    public void rotateCtrl(int cameraIndex) {
        if (cameraIndex == 1) {
           rotate();
        }
        else {
            rotateBack();
        }
    }


    /**
     * Level 1 also shows the bad-signal banner and levels 2 and 3 hide it; any other level changes
     * nothing.
     */
    public void setNetSignalLevel(int level) {
        switch (level) {
            case 1:
                mIvSignal.setImageResource(R.mipmap.ic_signal_bad);
                mLayoutBadSignal.setVisibility(View.VISIBLE);
                break;
            case 2:
                mIvSignal.setImageResource(R.mipmap.ic_signal_soso);
                mLayoutBadSignal.setVisibility(View.GONE);
                break;
            case 3:
                mIvSignal.setImageResource(R.mipmap.ic_signal_good);
                mLayoutBadSignal.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * These getters let the presenter reach the live items created in initViews; they return null
     * before that has run.
     */
    @Override
    public TXPlayItem getPlayItem1() {
        return mPlayItem1;
    }

    @Override
    public TXPlayItem getPlayItem2() {
        return mPlayItem2;
    }

    @Override
    public TXPushItem getPusherItem() {
        return mPusherItem;
    }

    @Override
    public TXPlayItem getPlayerItem() {
        return mPlayerItem;
    }
}
