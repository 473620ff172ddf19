/*
 * Interfaces that split the game room screen into an activity, three fragment views and one
 * presenter, with small capability interfaces composed into them. The activity side combines
 * dialogs, screen recording and sharing, while the main fragment also exposes the live streaming
 * items. Presenter and fragments are linked by setters in both directions: each fragment view
 * receives the presenter through setGamePresenter, and the presenter receives the views through
 * setGameView, setRecentCatchView and setWawaDetailView. The presenter also inherits group chat
 * and lifecycle methods, which the activity is meant to call from its own onStart through
 * onDestroy.
 */
package cn.ralvefen.cranemachine.game;

import android.content.DialogInterface;
import android.media.projection.MediaProjection;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;
import android.support.annotation.StringRes;

import cn.ralvefen.commonlibrary.ui.mvp.BaseActivityView;
import cn.ralvefen.commonlibrary.ui.mvp.BaseRxFragmentView;
import cn.ralvefen.cranemachine.base.share.ShareDialogAction;
import cn.ralvefen.cranemachine.game.bean.RoomInfoBean;
import cn.ralvefen.cranemachine.game.dialog.CountDownDialog;
import cn.ralvefen.cranemachine.game.dialog.InputMethodDialog;
import cn.ralvefen.cranemachine.game.model.Cmd;
import cn.ralvefen.cranemachine.game.model.GamePlayer;
import cn.ralvefen.cranemachine.game.model.intfc.MessageItem;
import cn.ralvefen.cranemachine.home.bean.AudienceListBean;
import cn.ralvefen.cranemachine.home.widget.CatchFailureDialog;
import cn.ralvefen.cranemachine.home.widget.CatchSuccessDialog;
import cn.ralvefen.cranemachine.home.widget.ThrowTipDialog;
import cn.ralvefen.cranemachine.record.callback.RequestRecordCallback;
import cn.ralvefen.cranemachine.txim.msgbean.TextMsg;
import cn.ralvefen.cranemachine.txlive.TXPlayItem;
import cn.ralvefen.cranemachine.txlive.TXPushItem;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * 游戏页面相关接口
 */
public interface GameContract {
    /**
     * An activity extending BaseShareActivity already supplies the ShareDialogAction part, since
     * that class implements showShareDialog.
     */
    interface ActivityView extends BaseActivityView, DialogAction, RecordAction, ShareDialogAction {
    }

    /**
     * requestRecord accepts null, so a caller may ask for recording without registering a
     * callback; MediaProjection exists only from API level 21 on.
     */
    interface RecordAction {
        /**
         * 请求录屏
         */
        void requestRecord(@Nullable RequestRecordCallback callback);

        /**
         * 获取录屏对象，不直接依赖过高版本库，方法使用时需进行版本判断
         */
        @Nullable
        MediaProjection getMediaProjection();
    }

    /**
     * Common base of the three fragment views; setGamePresenter is how each fragment gets its
     * presenter, the reverse direction of the presenter's view setters.
     */
    interface BaseFragmentViewView extends BaseRxFragmentView {
        void setGamePresenter(GameContract.Presenter presenter);
    }

    /**
     * 游戏主界面fragment
     */
    interface GameView extends BaseFragmentViewView, LiveAction {
        /**
         * Redeclares the inherited method with the same signature, so it adds no new requirement
         * for implementers.
         */
        @Override
        void setGamePresenter(GameContract.Presenter presenter);

        /**
         * 芝麻的balance值
         *
         * @param balance
         */
        void setBalance(long balance);

        /**
         * 本局消耗
         *
         * @param spend
         */
        void setSpendCoin(int spend);

        /**
         * 开始游戏按钮的状态和文本
         *
         * @param showStartGame
         * @param isBooked
         * @param waitingNum
         */
        void setStartGameButton(boolean showStartGame, boolean isBooked, int waitingNum);

        /**
         * 设置当前摄像头的位置
         *
         * @param index
         */
        void setCameraVisible(int index);

        /**
         * 设置保送进度（已玩次数/保送所需次数）
         *
         * @param info
         */
        void setBaosong(RoomInfoBean.Info info);

        /**
         * 主页输入框,弹出系统键盘之前,必须使用此方法
         */
        InputMethodDialog getImeDialog();

        /**
         * 追加一条消息到列表
         *
         * @param item
         */
        void appendMessage(MessageItem item);

        /**
         * 通知fragment观众列表的变化情况
         *
         * @param bean
         */
        void setAudience(AudienceListBean bean);

        /**
         * 设置选手信息，名字头像
         *
         * @param gamePlayer
         */
        void setPlayerInfo(GamePlayer gamePlayer);

        /**
         * 设置网络状态视图
         *
         * @param netStatus 网络状况值
         */
        void setNetSignal(float netStatus);

        /**
         * 显示或隐藏声音图标
         *
         * @param visible 是否显示
         */
        void showSoundIcon(boolean visible);

        /**
         * 切换游戏的开始结束界面状态
         *
         * @param isStart 是否处于游戏中的状态
         */
        void switchGameStatus(boolean isStart);

        /**
         * 手机拍摄模式切换时调用，让控制盘做出适配
         *
         * @param cameraIndex 切换前的摄像头序号(1或2)
         */
        void rotateCtrl(int cameraIndex);

        /**
         * 设置倒计时文本
         */
        void setCountDownText(boolean visible, int seconds);
    }

    /**
     * Receives only a delay, not list data; whatever the list shows has to come from elsewhere.
     */
    interface RecentCatchView extends BaseFragmentViewView {
        /**
         * 获取到娃娃信息后，再更新列表
         */
        void updateList(long delay);
    }


    /**
     * Takes the same RoomInfoBean.Info type that Presenter.getRoomInfo returns and
     * GameView.setBaosong receives.
     */
    interface WawaDetailView extends BaseFragmentViewView {
        /**
         * 获取到娃娃信息后，再更新视图
         */
        void setWawaDetail(RoomInfoBean.Info info);
    }

    /**
     * 游戏相关视图管理，开始/结束/录屏操作等由fragment管理
     */
    interface Presenter extends MessageBusiness {
        /**
         * 初始化所需的推拉流操作
         *
         * @param first  这4个入参不能少
         * @param second
         * @param third
         * @param push
         */
        void configLiveItems(TXPlayItem first, TXPlayItem second, TXPlayItem third, TXPushItem push);

        /**
         * @return 指定当前摄像头的位置
         */
        int currentCameraIndex();

        /**
         * 拉取观众列表
         */
        void fetchAudience();

        /**
         * 拉取自己的信息
         */
        void fetchMyInfo();

        /**
         * 点击开始游戏按钮
         */
        void onClickStartPlay();

        /**
         * @return 当前玩家，可能为空
         */
        @Nullable
        GamePlayer getCurrentPlayer();

        /**
         * 是否是预约状态
         *
         * @return true 预约状态
         */
        boolean isBooked();

        /**
         * @return 预约状态的等待人
         */
        int getWaitingNum();

        /**
         * 切换预约
         */
        void switchBook();

        /**
         * 设置弹幕视图
         */
        void setupDanmakuView(IDanmakuView danmakuView);

        /**
         * 获取到娃娃信息后,要通知fragment改变显示
         */
        void setGameView(GameView gameView);

        /**
         * Together with setGameView and setWawaDetailView, this gives the presenter one reference
         * per fragment view.
         */
        void setRecentCatchView(RecentCatchView recentCatchView);

        /**
         * Pairs with WawaDetailView.setWawaDetail, the call through which that view receives room
         * info.
         */
        void setWawaDetailView(WawaDetailView wawaDetailView);

        /**
         * 房间信息更新
         *
         * @param fetchTimes 请求次数
         * @param delayStart 首次请求延时(ms)
         * @param interval   之后每次间隔(ms)
         */
        void fetchRoomInfo(long fetchTimes, long delayStart, int interval);

        /**
         * 是否存在其他玩家
         *
         * @param player
         * @return
         */
        boolean hasOtherPlayer(GamePlayer player);

        /**
         * 预约或者退出预约条件不足，就需要手动起播
         */
        void tryStartPlay();

        /**
         * 发送某个游戏动作
         *
         * @param cmd              {@link Cmd}
         * @param needToastFailure 失败时是否toast提示
         */
        void sendControlCmd(Cmd cmd, boolean needToastFailure);

        /**
         * @return 当前参与者是否能够开始游戏,例如可以直接开始,还是要先进行预约
         */
        boolean canPlay();

        /**
         * @return 房间号
         */
        String getRoomId();

        /**
         * @return live实时聊天的id
         */
        String getMyId();

        /**
         * @return 房间页面所需绘制的所有信息
         */
        RoomInfoBean.Info getRoomInfo();

        /**
         * 获取最细的房间详情
         */
        void loadRoomInfo();

        void playSoundPool(@RawRes int audioRes);

        /**
         * 切换视频源，原声or调整or关闭
         */
        void toSwitchCamera();

        /**
         * @param state call state : {@link TelephonyManager#CALL_STATE_IDLE}等
         */
        void onCallStateChanged(int state);

        /**
         * 处理返回按键
         *
         * @return true:返回事件已经被处理了
         */
        boolean onBackPress();

        /**
         * 表明用户要开启共享屏幕，如果申请了，顺带启动远程的共享屏幕操作
         *
         * @return true :申请成功，可以进一步发送相关动作
         */
        boolean isRequestRecordOnStart();

        /**
         * Takes a bare string, unlike the inherited sendTextMessage, which takes a TextMsg and a
         * sendToMyself flag.
         */
        void sendChatMessage(String msg);
    }


    /**
     * 弹窗统一管理
     */
    interface DialogAction {
        /**
         * Two overloads that differ only in how the text is given: a string resource id here, a
         * literal string in the next one; either button listener may be null.
         */
        void showLeaveDialog(@StringRes int resId, @Nullable DialogInterface.OnClickListener positive, @Nullable DialogInterface.OnClickListener negative);

        void showLeaveDialog(String content, @Nullable DialogInterface.OnClickListener positive, @Nullable DialogInterface.OnClickListener negative);

        /**
         * Countdown is a plain int here and in the success and failure dialogs, and each dialog
         * reports back through its own listener type.
         */
        void showCountDownDialog(int countdown, CountDownDialog.CountDownListener listener);

        void showSuccessDialog(String title, String coverUrl, String inviteCode, int isNewbee, int countdown, CatchSuccessDialog.SuccessDialogListener listener);

        void showFailedDialog(boolean coinEmpty, String desc, int countdown, CatchFailureDialog.FailureDialogListener listener);

        void showThrowDialog(int coin, ThrowTipDialog.ThrowTipDialogListener listener);
    }

    /**
     * Separate success and failure calls for joining and for leaving a group, plus
     * beforeLeaveGroup, which carries no result; an implementation is handed over through
     * setGroupActionCallback.
     */
    interface GroupActionCallback {
        void onJoinGroupSuccess();

        void onJoinGroupFailure();

        void onLeaveGroupSuccess();

        void onLeaveGroupFailure();

        void beforeLeaveGroup();
    }

    /**
     * 消息相关操作
     */
    interface MessageBusiness {
        /**
         * One callback object is registered by setter, not passed per call, so it receives every
         * join and leave result.
         */
        void setGroupActionCallback(GroupActionCallback callback);

        /**
         * 应该在初始化时就提前加入房间
         */
        void joinGroup();

        /**
         * 退出群聊
         */
        void quitGroup();

        /**
         * @param msg          消息内容
         * @param sendToMyself 发送成功后是否也在本地回调{@link #onReceiveTextMessage(TextMsg)}（在主线程）
         */
        void sendTextMessage(TextMsg msg, boolean sendToMyself);

        /**
         * 留言到来，可以根据{@link TextMsg#user_id}等来判断消息属于谁
         *
         * @param textMsg 消息对象
         */
        void onReceiveTextMessage(TextMsg textMsg);

        /**
         * 关联Activity的onStart
         */
        void onStart();

        /**
         * 关联Activity的onStop
         */
        void onStop();

        /**
         * 关联Activity的onResume
         */
        void onResume();

        /**
         * 关联Activity的onPause
         */
        void onPause();

        /**
         * 关联Activity的onDestroy
         */
        void onDestroy();
    }

    /**
     * 所有的直播相关的操作
     */
    interface LiveAction {
        /**
         * One push item and three play items, the same counts that Presenter.configLiveItems takes
         * as parameters.
         */
        TXPushItem getPusherItem();

        TXPlayItem getPlayerItem();

        TXPlayItem getPlayItem1();

        TXPlayItem getPlayItem2();
    }

}
