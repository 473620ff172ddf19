/*
 * Runs one game room screen. It loads room state from the server and keeps the start/book button,
 * player area, video streams and music in step with it. It also takes one round from the start
 * request to the result dialog. The views are attached through the set...View methods, and they
 * must be set before loadRoomInfo or any callback that touches them runs. Group text messages
 * arriving in onReceiveTextMessage swap the current player, refresh room and audience data, and
 * end a round through stopGame. Lifecycle hooks pause, resume and release the music, danmaku,
 * video refresh loop, ping and command connection.
 */
package cn.ralvefen.cranemachine.game;

import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.projection.MediaProjection;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.commonlibrary.utils.ResUtil;
import cn.ralvefen.commonlibrary.utils.rx.RxUtil;
import cn.ralvefen.commonlibrary.utils.rx.SuccessFailureAction;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.CoinChangeEvent;
import cn.ralvefen.cranemachine.game.bean.RoomInfoBean;
import cn.ralvefen.cranemachine.game.bean.StartGameBean;
import cn.ralvefen.cranemachine.game.cmdsender.CmdSender;
import cn.ralvefen.cranemachine.game.cmdsender.TcpCmdSender;
import cn.ralvefen.cranemachine.game.danmaku.DanmakuMgr;
import cn.ralvefen.cranemachine.game.dialog.CountDownDialog;
import cn.ralvefen.cranemachine.game.model.ChatMessage;
import cn.ralvefen.cranemachine.game.model.Cmd;
import cn.ralvefen.cranemachine.game.model.GamePlayer;
import cn.ralvefen.cranemachine.home.CommonProto;
import cn.ralvefen.cranemachine.home.bean.AudienceListBean;
import cn.ralvefen.cranemachine.home.widget.CatchFailureDialog;
import cn.ralvefen.cranemachine.home.widget.CatchSuccessDialog;
import cn.ralvefen.cranemachine.mine.bean.GetInfoBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;
import cn.ralvefen.cranemachine.record.ScreenRecordManager;
import cn.ralvefen.cranemachine.record.callback.RequestRecordCallback;
import cn.ralvefen.cranemachine.sound.BgmPlayer;
import cn.ralvefen.cranemachine.sound.SoundPoolPlayer;
import cn.ralvefen.cranemachine.txim.msgbean.TextMsg;
import cn.ralvefen.cranemachine.txlive.TXPlayItem;
import cn.ralvefen.cranemachine.txlive.TXPushItem;
import cn.ralvefen.cranemachine.utils.NetPing;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;
import cn.ralvefen.cranemachine.utils.helper.WordFilter;

import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import master.flame.danmaku.controller.IDanmakuView;

import org.greenrobot.eventbus.EventBus;

public class GamePresenter implements GameContract.Presenter {

    /**
     * Returned by isRequestRecordOnStart; fixed at false here.
     */
    private static final boolean mRequestRecordOnStart = false;
    public static final String[] BGMS = new String[]{"http://media.example/14.%20%E9%8A%80%E3%81%AE%E6%84%8F%E5%BF%97%20-%20Falcom%20Sound%20Team%20jdk.mp3",
            "http://media.example/18.%20A%20Light%20Illuminating%20The%20Depths%20-%20Falcom%20Sound%20Team%20jdk.mp3",
            "http://media.example/Z3BROTHER%20-%20Tokyo%20Hot.mp3"};
    /**
     * Plays short effects; the constructor loads every effect id that playSoundPool is later
     * called with.
     */
    private final SoundPoolPlayer mSoundPoolPlayer;
    /**
     * Plays one background track at a time; callers release it before switching between the room
     * track and the game track.
     */
    private final BgmPlayer mBgmPlayer;

    private String mMyId;
    /**
     * 房间号
     */
    private String mRoomId;
    private RoomInfoBean.Info mRoomInfo;
    private GameContract.GameView mGameView;
    private GameContract.WawaDetailView mWawaDetailView;
    private GameContract.RecentCatchView mRecentCatchView;
    /**
     * The player currently at the machine, or null when nobody is playing; replaced by room
     * reloads, player-start messages and startPlaying, and cleared by stopGame.
     */
    private GamePlayer mGamePlayer;
    /**
     * Microphone push address copied from room info in loadRoomInfo; switchPush uses whatever
     * value was loaded last.
     */
    private String mAudioPushUrl;
    /**
     * 当前是否我在玩
     */
    private boolean mIamGaming;
    /**
     * Handle of the running round countdown, kept so a new countdown or dismissCountDown can
     * cancel the old one.
     */
    private Disposable mCountDownDisposable;
    private GameContract.MessageBusiness mMessageBusiness;
    private final NetPing mNetPing;
    /**
     * Visible camera, toggled between 1 and 2 by toSwitchCamera; starts at 1.
     */
    private int mCurrentCamera;
    private GameContract.ActivityView mActivityView;
    private DanmakuMgr mDanmakuMgr;
    /**
     * 是否已预约
     */
    private boolean mIsBooked;
    /**
     * 是否可以开始玩
     */
    private boolean mCanStart;
    /**
     * Primary channel for control commands; sendControlCmd falls back to HTTP whenever it reports
     * not connected.
     */
    private final CmdSender mCmdSender;
    /**
     * Handle of the periodic stream retry loop, set in onSubscribe so stopRefreshVideos can end
     * it.
     */
    private Disposable mRefreshVideoDisposable;
    private UserHelper mUserHelper;

    public GamePresenter(RoomInfoBean.Info roomInfo, GameContract.ActivityView activityView) {
        mActivityView = activityView;
        mUserHelper = UserHelper.get();
        mRoomInfo = roomInfo;
        mRoomId = roomInfo.id;
        mMyId = mUserHelper.getId();
        // Group messaging is set up first so that the callback registered just below has an object
        // to attach to.
        mMessageBusiness = new MessageBusiness(mRoomId, this);
        // Announces entering after a successful group join and leaving before quitting. A failed
        // join shows a dialog whose confirm button closes the activity.
        setGroupActionCallback(new MessageBusiness.BaseGroupActionCallback() {

            @Override
            public void beforeLeaveGroup() {
                TextMsg textMsg = TextMsg.newEnterLeaveRoomText(false, mMyId);
                sendTextMessage(textMsg, false);
            }

            @Override
            public void onJoinGroupFailure() {
                mActivityView.showLeaveDialog(R.string.enter_room_failed, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mActivityView.getActivity().finish();
                    }
                }, null);
            }

            @Override
            public void onJoinGroupSuccess() {
                LogPlus.e("加群成功,group=" + mRoomId);
                TextMsg textMsg = TextMsg.newEnterLeaveRoomText(true, mMyId);
                sendTextMessage(textMsg, false);
            }
        });
        // One shared pool on the system stream holds the six effects loaded next.
        mSoundPoolPlayer = new SoundPoolPlayer(1, AudioManager.STREAM_SYSTEM);
        mSoundPoolPlayer.load(mActivityView.getActivity(), R.raw.sound_button, R.raw.sound_count_down, R.raw.claw_to_failuer_music,
                R.raw.sound_grab, R.raw.sound_ready_go, R.raw.grab_success);
        mBgmPlayer = new BgmPlayer(mActivityView.getActivity());
        // Room music starts at once only when the user has background music enabled.
        if (mUserHelper.isBgmEnable()) {
            mBgmPlayer.play(mRoomInfo.bgmusic);
        }
        mIamGaming = false;
        mNetPing = new NetPing("www.baidu.com");
        // Each ping result is forwarded to the game view as a signal value, so the game view must
        // be set before the first result arrives.
        mNetPing.setPingListener(new NetPing.PingListener() {
            @Override
            public void onReturnPing(float ping) {
                mGameView.setNetSignal(ping);
            }
        });
        mNetPing.startPing();
        mCurrentCamera = 1;
        mIsBooked = false;
        mCanStart = false;
        mCmdSender = new TcpCmdSender();
    }

    /**
     * Releases the current track before starting the round track, so the room track and the round
     * track never overlap; with music disabled it only stops.
     */
    public void playGameMusic() {
        mBgmPlayer.release();
        if (mUserHelper.isBgmEnable()) {
            mBgmPlayer.play(mRoomInfo.game_bgmusic);
        }
    }

    /**
     * Mirror of playGameMusic that goes back to the room track after a round.
     */
    public void playBGMMusic() {
        mBgmPlayer.release();
        if (mUserHelper.isBgmEnable()) {
            mBgmPlayer.play(mRoomInfo.bgmusic);
        }
    }

    @Override
    public void setGameView(GameContract.GameView gameView) {
        mGameView = gameView;
        mGameView.setGamePresenter(this);
    }

    @Override
    public void setWawaDetailView(GameContract.WawaDetailView wawaDetailView) {
        mWawaDetailView = wawaDetailView;
        mWawaDetailView.setGamePresenter(this);
    }

    @Override
    public void setRecentCatchView(GameContract.RecentCatchView recentCatchView) {
        mRecentCatchView = recentCatchView;
        mRecentCatchView.setGamePresenter(this);
    }

    @Override
    public void configLiveItems(TXPlayItem item1, TXPlayItem item2, TXPlayItem audioItem, TXPushItem audioPusherItem) {
        // Only the two camera streams are muted; sound comes from the separate audio stream.
        item1.setMute(true);
        item2.setMute(true);
    }

    @Override
    public String getRoomId() {
        return mRoomId;
    }

    @Override
    public String getMyId() {
        return mMyId;
    }

    @Override
    public void loadRoomInfo() {
        mAudioPushUrl = mRoomInfo.audio_push;
        mWawaDetailView.setWawaDetail(mRoomInfo);
        mGameView.setSpendCoin(mRoomInfo.spendcoin);
        mGameView.showSoundIcon(mUserHelper.isSoundEnable());
        mGameView.setBaosong(mRoomInfo);

        LogPlus.w(new StringBuilder().append("my_wait_rownum=").append(mRoomInfo.my_wait_rownum).append(",all_wait_num=")
                .append(mRoomInfo.all_wait_num).append(",front_wait_num=").append(mRoomInfo.front_wait_num).toString());

        mGamePlayer = GamePlayer.from(mRoomInfo.now_user, mRoomInfo.now_game);
        mIsBooked = mRoomInfo.my_wait_rownum >= 2;
        mCanStart = mRoomInfo.my_wait_rownum == 1 || (mGamePlayer != null && mMyId.equals(mGamePlayer.id));
        updateStartButton();
        updateGamePanelStatus();
        updatePlayInfo();

        mGameView.getPlayItem1().tryPlay(mRoomInfo.video1_pull);
        mGameView.getPlayItem2().tryPlay(mRoomInfo.video2_pull);
        mGameView.getPlayerItem().tryPlay(mRoomInfo.audio_pull);
    }

    @Override
    public RoomInfoBean.Info getRoomInfo() {
        return mRoomInfo;
    }

    @Override
    public void fetchRoomInfo(long fetchTimes, long delayStart, int interval) {
        Observable.intervalRange(0, fetchTimes, delayStart, interval, TimeUnit.MILLISECONDS, Schedulers.io())
                .flatMap(new Function<Long, ObservableSource<RoomInfoBean>>() {
                    @Override
                    public ObservableSource<RoomInfoBean> apply(@NonNull Long time) throws Exception {
                        return GameProto.get().joinRoom("0", mRoomId);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mGameView.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new SuccessFailureAction<RoomInfoBean>() {
                    @Override
                    public void onSuccess(RoomInfoBean response) {
                        LogPlus.e("加载房间信息");
                        mRoomInfo = response.data;
                        loadRoomInfo();
                    }

                    @Override
                    public void onFailure(ErrorMsgException error) {

                    }
                });
    }

    @Override
    public void fetchAudience() {
        CommonProto.get().game_audience(mRoomId, new HttpProtocol.Callback<AudienceListBean>() {
            @Override
            public void onSuccess(AudienceListBean response) {
                mGameView.setAudience(response);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
            }
        });
    }

    @Override
    public void fetchMyInfo() {
        // Refreshes the stored user info and the balance shown, then posts a coin change event for
        // other listeners. The coin field is parsed as a long, so a non-numeric value throws
        // inside the callback.
        MineNetWorkHttp.get().getInfo(mMyId, new HttpProtocol.Callback<GetInfoBean>() {
            @Override
            public void onSuccess(GetInfoBean data) {
                mUserHelper.saveUserInfo(data);
                long coins = Long.parseLong(data.data.coin);
                mGameView.setBalance(coins);
                EventBus.getDefault().post(new CoinChangeEvent());
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
            }
        });
    }

    @Override
    public boolean isBooked() {
        return mIsBooked;
    }

    @Override
    public boolean canPlay() {
        return mCanStart;
    }

    @Override
    public int getWaitingNum() {
        // Returns -1 when room info is missing, otherwise the count of people ahead in the queue.
        return mRoomInfo == null ? -1 : mRoomInfo.front_wait_num;
    }

    @Override
    public void onClickStartPlay() {
        if (canPlay()) {//点击开始游戏
            tryStartPlay();
        } else {//点击预约/取消预约
            switchBook();
        }
    }

    @Override
    public void tryStartPlay() {
        playSoundPool(R.raw.sound_ready_go);

        mActivityView.requestRecord(new RequestRecordCallback() {
            @Override
            public void afterRequestRecord(boolean supportRecord, @Nullable MediaProjection mediaProjection) {
                if (mediaProjection == null) {
                    mActivityView.showOneToast(R.string.text47);
                }
                requestStartGame(mediaProjection);
            }
        });
    }

    private void requestStartGame(@Nullable final MediaProjection mediaProjection) {
        // The waiting dialog is closed in doFinally, so it goes away on both success and failure.
        mGameView.showWaitingDialog(R.string.try_game, false);

        GameProto.get().rx_room_game_start(mRoomId)
                .compose(RxUtil.<StartGameBean>rxIoMain())
                .compose(mGameView.<StartGameBean>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        mGameView.dismissWaitingDialog();
                    }
                })
                .subscribe(new SuccessFailureAction<StartGameBean>() {
                    @Override
                    public void onSuccess(StartGameBean response) {
                        // The TCP sender is configured from the start response before connecting,
                        // and it is connected before any control command can use it.
                        mCmdSender.configFactors(response.data);
                        mCmdSender.connect();

                        String gameId = response.data.id;
                        LogPlus.e("开始游戏，game_id=" + gameId);
                        if (mediaProjection != null) {
                            ScreenRecordManager.getInstance().record(mRoomId, gameId, mediaProjection, true);
                        }
                        // Every round started here uses a 30-second countdown.
                        startPlaying(gameId, 30);
                    }

                    @Override
                    public void onFailure(ErrorMsgException error) {
                        updateGamePanelStatus();
                        mGameView.showOneToast(error.getMessage());
                    }
                });
    }

    private void startPlaying(String gameId, int second) {
        // Switches audio to pushing my microphone, refreshes balance and room (one fetch after 500
        // ms), and marks me as playing. mIamGaming and mGamePlayer are set before
        // updateGamePanelStatus so the panel switches to game controls. The player-start message
        // goes to the group including this client.
        switchPush(true);
        mBgmPlayer.pause();
        fetchMyInfo();
        fetchRoomInfo(1, 500, 500);

        GamePlayer gamePlayer = new GamePlayer(mMyId, gameId, mUserHelper.getNickname(), mUserHelper.getAvatar());
        mIamGaming = true;
        playGameMusic();
        mGamePlayer = gamePlayer;

        TextMsg textMsg = TextMsg.newPlayerText(gamePlayer.id, gamePlayer.gameId, gamePlayer.name, gamePlayer.avatar);
        sendTextMessage(textMsg, true);

        updateGamePanelStatus();
        startCountDown(second);

        LogPlus.e("开始游戏，游戏id=" + gameId + ",玩家=" + gamePlayer);
    }

    private void dismissCountDown() {
        // Hides the countdown text first, then cancels the timer if it is still running.
        mGameView.setCountDownText(false, 0);
        if (mCountDownDisposable != null) {
            if (!mCountDownDisposable.isDisposed()) {
                mCountDownDisposable.dispose();
                mCountDownDisposable = null;
            }
        }
    }

    /**
     * 开启倒计时
     */
    private void startCountDown(final int second) {
        // Cancels any countdown that is still running before a new one starts, so two timers never
        // update the text at once.
        if (mCountDownDisposable != null) {
            if (!mCountDownDisposable.isDisposed()) {
                mCountDownDisposable.dispose();
                mCountDownDisposable = null;
            }
        }
        mGameView.setCountDownText(true, second);
        // interval(1, 1) emits 0, 1, 2… starting one second in, mapped to second minus the tick
        // and cut to second + 1 values. With 30 this shows 30 at 1 s down to 0 at 31 s, and
        // triggers the countdown sound when 10 appears, at 21 s. doFinally stops that sound when
        // the timer ends or is cancelled.
        mCountDownDisposable = Observable
                .interval(1, 1, TimeUnit.SECONDS, Schedulers.newThread())
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(@NonNull Long aLong) throws Exception {
                        return second - aLong.intValue();
                    }
                })
                .take(second + 1)
                .compose(mGameView.<Integer>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        mSoundPoolPlayer.stop(R.raw.sound_count_down);
                    }
                })
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        if (integer == 10) {
                            playSoundPool(R.raw.sound_count_down);
                        }
                        mGameView.setCountDownText(true, integer);
                    }
                });
    }

    @Override
    public void switchBook() {
        // Toggles the reservation on the server and announces it to the group. The new booked
        // state is inferred from the reply text: a message containing the cancel string means the
        // reservation was removed, anything else means it is now booked.
        mActivityView.showWaitingDialog(R.string.caozuozhong, false);
        GameProto.get().roomwait_edit(mRoomId, new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                TextMsg textMsg = TextMsg.newAppointGameText(mMyId, mRoomId);
                sendTextMessage(textMsg, true);

                mGameView.showOneToast(data.msg);
                mIsBooked = !data.msg.contains(ResUtil.getString(R.string.umeng_socialize_cancel_btn_str));
                updateStartButton();
                mActivityView.dismissWaitingDialog();
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                mGameView.showOneToast(e.getMessage());
                mActivityView.dismissWaitingDialog();
            }
        });
    }

    @Override
    public void sendControlCmd(final Cmd cmd, final boolean needToastFailure) {
        // The sound plays before sending, whether or not the command gets through.
        switch (cmd) {
            case UP:
            case DOWN:
            case LEFT:
            case RIGHT:
            case ROTATE:
                playSoundPool(R.raw.sound_button);
                break;
            case GRAB:
                playSoundPool(R.raw.sound_grab);
                break;
        }
        // Uses TCP when connected; otherwise asks the sender to reconnect and sends this command
        // over HTTP meanwhile.
        if (mCmdSender.isConnected()) {
            mCmdSender.sendCmd(cmd, new CmdSender.CmdListener() {
                @Override
                public void onSendSuccess(Cmd cmd) {
                }
            });

        } else {
            mCmdSender.checkConnect();
            GameProto.get().room_game_cmd(mRoomId, cmd, new HttpProtocol.Callback<BaseBean>() {
                @Override
                public void onSuccess(BaseBean data) {
                    LogPlus.e(new StringBuilder().append("操作=").append(cmd.getCmd()).append(",success").toString());
                }

                @Override
                public void onFailed(int code, ErrorMsgException e) {
                    // Server failure codes are handled separately. -1001 is silent. -1002 toasts
                    // only for ROTATE, and -1003 toasts for any command. Both toasts are
                    // suppressed when needToastFailure is false, as onBackPress passes.
                    switch (code) {
                        case -1001:
                            break;

                        case -1002://旋转抓次数不足
                            if (cmd == Cmd.ROTATE && needToastFailure) {
                                mGameView.showOneToast(R.string.shuaizhua_shibai_buzu);
                            }
                            break;

                        case -1003:
                            if (needToastFailure) {
                                mGameView.showOneToast(R.string.game_over_recover);
                            }
                            break;
                    }
                }
            });
        }
    }

    @Override
    public int currentCameraIndex() {
        return mCurrentCamera;
    }

    @Override
    public void toSwitchCamera() {
        // The control layout is rotated using the old camera index before flipping, e.g.
        // rotateCtrl(1) and then camera 2. Only the visible stream keeps playing.
        mGameView.rotateCtrl(mCurrentCamera);
        mCurrentCamera = mCurrentCamera == 1 ? 2 : 1;
        mGameView.setCameraVisible(mCurrentCamera);
        if (mCurrentCamera == 1) {
            mGameView.getPlayItem1().resumePlay();
            mGameView.getPlayItem2().pausePlay();
        } else {
            mGameView.getPlayItem2().resumePlay();
            mGameView.getPlayItem1().pausePlay();
        }
    }

    @Override
    public void onCallStateChanged(int state) {
        // A ringing or active call mutes the pulled audio and pauses the push and the music;
        // returning to idle undoes all three.
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE://通话恢复
                mGameView.getPlayerItem().setMute(false);
                mGameView.getPusherItem().resumePush();
                mBgmPlayer.resume();
                break;

            case TelephonyManager.CALL_STATE_RINGING:
            case TelephonyManager.CALL_STATE_OFFHOOK://拨打电话,打电话响铃
                mGameView.getPlayerItem().setMute(true);
                mGameView.getPusherItem().pausePush();
                mBgmPlayer.pause();
                break;

            default:
                break;
        }
    }

    @Override
    public void sendChatMessage(String message) {
        // Chat text goes through the word filter before it is wrapped and sent to the group and to
        // this client.
        message = WordFilter.get().filtString(message);
        TextMsg textMsg = TextMsg.newChatText(mUserHelper.getId(), mUserHelper.getNickname(), message);
        sendTextMessage(textMsg, true);
    }

    @Override
    public boolean onBackPress() {
        final GamePlayer gamePlayer = mGamePlayer;
        if (mIamGaming && gamePlayer != null && mMyId.equals(gamePlayer.id)) {
            mActivityView.showLeaveDialog(R.string.leave_but_gaming, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sendControlCmd(Cmd.GRAB, false);
                    ScreenRecordManager.getInstance().stopRecord(mRoomId, gamePlayer.gameId, true);
                    dialog.dismiss();
                    mActivityView.getActivity().finish();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            return true;

        } else {
            return false;
        }
    }

    @Override
    public void playSoundPool(int resId) {
        // All effects are silent when the user disabled sound.
        if (mUserHelper.isSoundEnable())
            mSoundPoolPlayer.play(mActivityView.getActivity(), resId);
    }

    @Override
    public void setupDanmakuView(IDanmakuView danmakuView) {
        // Must run before result danmaku can appear; until then addResultDanmaku and the
        // pause/resume hooks skip danmaku.
        mDanmakuMgr = new DanmakuMgr(mActivityView.getActivity());
        mDanmakuMgr.initConfig(2, R.dimen.normal_5dp, true);
        mDanmakuMgr.setDanmakuView(danmakuView);
    }

    @Nullable
    @Override
    public GamePlayer getCurrentPlayer() {
        return mGamePlayer;
    }

    @Override
    public boolean hasOtherPlayer(GamePlayer gamePlayer) {
        // True only for a non-null player whose id differs from mine.
        return gamePlayer != null && !mMyId.equals(gamePlayer.id);
    }

    @Override
    public boolean isRequestRecordOnStart() {
        return mRequestRecordOnStart;
    }

    private void updateStartButton() {
        mGameView.setStartGameButton(canPlay(), isBooked(), getWaitingNum());
    }

    private void updatePlayInfo() {
        mGameView.setPlayerInfo(mGamePlayer);
        showPlayerVideoArea(mGamePlayer);
    }

    private void updateGamePanelStatus() {
        GamePlayer gamePlayer = mGamePlayer;
        if (mIamGaming && gamePlayer != null && mMyId.equals(gamePlayer.id)) {
            mGameView.switchGameStatus(true);
        } else {
            mGameView.switchGameStatus(false);
        }
    }

    @Override
    public void setGroupActionCallback(GameContract.GroupActionCallback callback) {
        mMessageBusiness.setGroupActionCallback(callback);
    }

    @Override
    public void joinGroup() {
        mMessageBusiness.joinGroup();
    }

    @Override
    public void quitGroup() {
        mMessageBusiness.quitGroup();
    }

    @Override
    public void onReceiveTextMessage(TextMsg textMsg) {
        LogPlus.e("收到文本消息=" + textMsg);
        // Routes group messages by type; types with no case are only logged.
        switch (textMsg.type) {
            case TextMsg.TYPE_CHAT:
                ChatMessage message = new ChatMessage();
                message.setName(textMsg.name);
                message.setMe(mMyId.equals(textMsg.user_id));
                message.setMessage(textMsg.message);
                mGameView.appendMessage(message);
                break;

            case TextMsg.TYPE_PLAYER_START://玩家启动，开始游戏
                // Another client started a round: show that player, then refresh the room twice
                // (100 ms and 600 ms) so the queue and button catch up.
                mGamePlayer = GamePlayer.from(textMsg);
                updatePlayInfo();
                updateGamePanelStatus();
                fetchRoomInfo(2, 100, 500);
                break;

            case TextMsg.TYPE_ENTER_ROOM:
            case TextMsg.TYPE_LEAVE_ROOM:
                fetchAudience();
                break;

            case TextMsg.TYPE_APPOINT:
                fetchRoomInfo(2, 100, 500);
                break;

            // Type 10 ends the local round state when its user_id is not "0": music, result
            // danmaku and stopGame. The room is refreshed in every case.
            case 10:
                if (!"0".equals(textMsg.user_id)) {
                    mIamGaming = false;
                    playBGMMusic();
                    addResultDanmaku(textMsg);
                    stopGame(textMsg);
                }
                fetchRoomInfo(2, 100, 500);
                break;

            case 11:
                // Type 11 refreshes the room immediately. Only when it names me and this room does
                // it show a 5-second dialog, where starting calls tryStartPlay and cancelling
                // tells the server to cancel the game.
                fetchRoomInfo(2, 0, 500);
                if (mMyId.equals(textMsg.user_id) && mRoomId.equals(textMsg.room_id)) {
                    mActivityView.showCountDownDialog(5, new CountDownDialog.CountDownListener() {
                        @Override
                        public void onCancel(CountDownDialog dialog) {
                            GameProto.get().room_game_cancel(mRoomId, new HttpProtocol.Callback<BaseBean>() {
                                @Override
                                public void onSuccess(BaseBean data) {
                                }

                                @Override
                                public void onFailed(int code, ErrorMsgException e) {
                                }
                            });
                        }

                        @Override
                        public void onStart(CountDownDialog dialog) {
                            tryStartPlay();
                        }
                    });
                }
                break;
        }
    }

    private void addResultDanmaku(TextMsg textMsg) {
        // Skipped when the message has no nickname or danmaku was never set up; a success value of
        // "0" picks the failure text.
        if (!TextUtils.isEmpty(textMsg.getNickName()) && mDanmakuMgr != null) {
            String danmakuStr;
            if ("0".equals(textMsg.success)) {//失败
                danmakuStr = ResUtil.getString(R.string.danmaku_failure, textMsg.getNickName());
            } else {//成功
                danmakuStr = ResUtil.getString(R.string.danmaku_success, textMsg.getNickName());
            }

            mDanmakuMgr.addDanmaku(danmakuStr, R.dimen.normal_28dp, true);
        }
    }

    @Override
    public void sendTextMessage(TextMsg textMsg, boolean sendToMyself) {
        mMessageBusiness.sendTextMessage(textMsg, sendToMyself);
    }

    @Override
    public void onStart() {
        // Stream retries run only while the screen is started; onStop ends them.
        startRefreshVideos();
    }

    @Override
    public void onPause() {
        mBgmPlayer.pause();
        if (mDanmakuMgr != null)
            mDanmakuMgr.pause();
    }

    @Override
    public void onResume() {
        mBgmPlayer.resume();
        if (mDanmakuMgr != null)
            mDanmakuMgr.resume();
    }

    @Override
    public void onStop() {
        stopRefreshVideos();
    }

    @Override
    public void onDestroy() {
        // Teardown closes the command connection, stops pinging, leaves the room on the server and
        // closes messaging, then frees the audio and danmaku resources.
        mCmdSender.disconnect();
        mNetPing.stopPing();
        GameProto.get().exit_room(mRoomId);
        mMessageBusiness.onDestroy();
        mBgmPlayer.release();
        mSoundPoolPlayer.release();
        if (mDanmakuMgr != null) {
            mDanmakuMgr.destroy();
            mDanmakuMgr = null;
        }
    }

    private void stopGame(final TextMsg textMsg) {
        // Clears the current player before updatePlayInfo, so both player video areas are hidden.
        // It then cancels the countdown and resets the panel. Recording stops two seconds later
        // using the ids carried in the message.
        mCmdSender.disconnect();
        mSoundPoolPlayer.stop(R.raw.sound_count_down);
        mRecentCatchView.updateList(5 * 1000);
        mGamePlayer = null;
        updatePlayInfo();
        dismissCountDown();
        updateGamePanelStatus();
        //等待2秒后关闭录屏
        ScreenRecordManager.getInstance().delayStopRecord(2000, textMsg.room_id, textMsg.game_id, true);

        // Only the player of the finished round fetches fresh coins and sees a result dialog.
        // Other clients just reset their view.
        if (mMyId.equals(textMsg.user_id)) {
            MineNetWorkHttp.get().getInfo(mMyId, new HttpProtocol.Callback<GetInfoBean>() {
                @Override
                public void onSuccess(GetInfoBean data) {
                    mUserHelper.saveUserInfo(data);
                    long coins = Long.parseLong(data.data.coin);
                    mGameView.setBalance(coins);
                    EventBus.getDefault().post(new CoinChangeEvent());
                    // Play-again is disabled when one game costs more than the new balance, e.g.
                    // spendcoin 20 with 15 coins gives true.
                    boolean coinEmpty = mRoomInfo.spendcoin > coins;
                    if ("0".equals(textMsg.success)) {//失败
                        playSoundPool(R.raw.claw_to_failuer_music);
                        String failureTxt = ResUtil.getString(R.string.catch_fail_txt_1);
                        // When the room has a guaranteed-delivery count, the failure text shows
                        // games left, e.g. baosong_num 10 minus baosong_progress 7 gives 3.
                        if (mRoomInfo.baosong_num > 0) {
                            failureTxt = String.format("再玩%d次即可保送", mRoomInfo.baosong_num - textMsg.baosong_progress);
                        }
                        showFailureDialog(coinEmpty, failureTxt);
                    } else {//成功(抓中)
                        playSoundPool(R.raw.grab_success);
                        showSuccessDialog(textMsg.game_id, coinEmpty);
                    }
                }

                @Override
                public void onFailed(int code, ErrorMsgException e) {
                }
            });
        }

        // Audio goes back from pushing to pulling and the music resumes after a round ends,
        // whoever played.
        switchPush(false);
        mBgmPlayer.resume();
    }


    private void showFailureDialog(final boolean disablePlayAgain, String failureTxt) {
        // The dialog is shown with 4 passed as its countdown value. Play again restarts through
        // tryStartPlay, and cancel only notifies the server.
        mActivityView.showFailedDialog(disablePlayAgain, failureTxt, 4, new CatchFailureDialog.FailureDialogListener() {
            @Override
            public void onClickPlayAgain(CatchFailureDialog dialog) {
                tryStartPlay();
            }

            @Override
            public void onClickCancel() {
                GameProto.get().room_game_cancel(mRoomId, new HttpProtocol.Callback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean data) {
                    }

                    @Override
                    public void onFailed(int code, ErrorMsgException e) {
                    }
                });
            }
        });
    }

    private void showSuccessDialog(String gameId, final boolean coinEmpty) {
        final RoomInfoBean.Info roomInfo = mRoomInfo;
        String catchMsg = ResUtil.getString(R.string.zhuazhong_x_w, roomInfo.giftname);
        final String twoCode = mUserHelper.getTwoNumber();
        // Shows the caught prize with the room's gift icon and the user's code, and builds the
        // share link from that same code.
        mActivityView.showSuccessDialog(catchMsg, roomInfo.gifticon, twoCode, roomInfo.is_newbee, 4, new CatchSuccessDialog.SuccessDialogListener() {
            @Override
            public void onClickShare(CatchSuccessDialog dialog) {
                String url = new StringBuilder().append("http://share.example:26678/wawaji/share/html/qr_code.html?code=")
                        .append(twoCode).toString();
                mActivityView.showShareDialog(url);
            }

            @Override
            public void onClickPlayAgain(CatchSuccessDialog dialog) {
                // With too few coins, play again opens a failure dialog that has play-again
                // disabled and no text, instead of starting.
                if (coinEmpty) {
                    showFailureDialog(true, "");
                } else {
                    tryStartPlay();
                }
            }

            @Override
            public void onClickCancel() {
                GameProto.get().room_game_cancel(mRoomId, new HttpProtocol.Callback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean data) {
                    }

                    @Override
                    public void onFailed(int code, ErrorMsgException e) {
                    }
                });
            }
        });
    }

    private void showPlayerVideoArea(GamePlayer gamePlayer) {
        // With no player both video areas hide. Otherwise the current player sees their own push
        // area, and everyone else sees the pulled player stream.
        if (gamePlayer == null) {
            mGameView.getPlayerItem().showRoot(false);
            mGameView.getPusherItem().showRoot(false);

        } else {
            final boolean imPlaying = mMyId.equals(gamePlayer.id);
            mGameView.getPlayerItem().showRoot(!imPlaying);
            mGameView.getPusherItem().showRoot(imPlaying);
        }
    }

    private void switchPush(boolean push) {
        // Pushing my audio pauses and mutes the pulled audio; stopping the push resumes and
        // unmutes it.
        if (push) {
            mGameView.getPusherItem().tryPush(mAudioPushUrl);
            mGameView.getPlayerItem().pausePlay();
            mGameView.getPlayerItem().setMute(true);

        } else {
            mGameView.getPusherItem().tryStopPush();
            mGameView.getPlayerItem().resumePlay();
            mGameView.getPlayerItem().setMute(false);
        }
    }

    private void startRefreshVideos() {
        // Cancels any earlier loop so repeated onStart calls do not stack timers.
        stopRefreshVideos();

        // Starts 2 s after onStart and then retries every second on the main thread, reading
        // mRoomInfo at each tick so reloaded stream addresses are picked up. The loop has no
        // lifecycle binding, so only stopRefreshVideos ends it.
        Observable.interval(2 * 1000, 1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mRefreshVideoDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        mGameView.getPlayItem1().tryPlay(mRoomInfo.video1_pull);
                        mGameView.getPlayItem2().tryPlay(mRoomInfo.video2_pull);
                        mGameView.getPlayerItem().tryPlay(mRoomInfo.audio_pull);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void stopRefreshVideos() {
        // Disposes the loop only if it is still live; the field is cleared in that same branch.
        if (mRefreshVideoDisposable != null) {
            if (!mRefreshVideoDisposable.isDisposed()) {
                mRefreshVideoDisposable.dispose();
                mRefreshVideoDisposable = null;
            }
        }
    }
}
