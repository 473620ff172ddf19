/*
 * Connects one game room to an IM group. joinGroup registers a text-message observer and applies
 * to join, and incoming texts for this group id are forwarded to the receiver. Join results, leave
 * results and self-echoes are posted to the main thread, and runOnMain drops them once the object
 * is destroyed. mJoined gates re-registration in onStart and the quit request in leave. onDestroy
 * leaves the group, sets mDestroyed and drops the callback, after which joining and delivery do
 * nothing.
 */
package cn.ralvefen.cranemachine.game;

import android.os.Handler;
import android.os.Looper;

import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.cranemachine.txim.msgbean.TextMsg;
import cn.ralvefen.cranemachine.txim.observer.TextMsgObserver;
import cn.ralvefen.imsdk.event.MessageEvent;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

public class MessageBusiness implements GameContract.MessageBusiness {

    private final String mGroupId;
    /**
     * Received messages end up here; it implements the same contract, so this class acts as a
     * filter in front of it.
     */
    private final GameContract.MessageBusiness mReceiver;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final TextMsgObserver mObserver;
    private GameContract.GroupActionCallback mCallback;
    /**
     * Set only when the join succeeds, and cleared in leave before the quit request goes out, so a
     * second leave never quits twice.
     */
    private boolean mJoined;
    /**
     * Once set, it stays set; joinGroup, onStart, delivery and posted results all check it.
     */
    private boolean mDestroyed;

    public MessageBusiness(String roomId, GameContract.MessageBusiness receiver) {
        mGroupId = roomId;
        mReceiver = receiver;
        mObserver = new TextMsgObserver() {
            @Override
            public void onNewTextMsg(TIMMessage msg, TextMsg textMsg) {
                // The observer sees messages of every group, and only those whose group id equals
                // this room's are passed on; a null room id lets none through.
                if (mGroupId != null && mGroupId.equals(msg.getGroupId())) {
                    onReceiveTextMessage(textMsg);
                }
            }
        };
    }

    @Override
    public void setGroupActionCallback(GameContract.GroupActionCallback callback) {
        mCallback = callback;
    }

    @Override
    public void joinGroup() {
        if (mDestroyed) {
            return;
        }
        // Deleting first keeps a repeated join from adding the same observer twice.
        MessageEvent.getInstance().deleteObserver(mObserver);
        // The observer is registered before the join request, so messages arriving while the join
        // is in flight are still handled.
        MessageEvent.getInstance().addObserver(mObserver);
        TIMGroupManager.getInstance().applyJoinGroup(mGroupId, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LogPlus.e("加群失败,group=" + mGroupId + ",code=" + code + ",desc=" + desc);
                // On failure the observer is removed at once, before the main-thread notification
                // runs.
                MessageEvent.getInstance().deleteObserver(mObserver);
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onJoinGroupFailure();
                        }
                    }
                });
            }

            @Override
            public void onSuccess() {
                mJoined = true;
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onJoinGroupSuccess();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void quitGroup() {
        // Does the same as the first step of onDestroy but leaves the object usable, so joinGroup
        // can be called again.
        leave();
    }

    @Override
    public void sendTextMessage(final TextMsg textMsg, final boolean sendToMyself) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(textMsg.toJson());
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        TIMGroupManager.getInstance().sendGroupMessage(mGroupId, msg, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LogPlus.e("发送消息失败,group=" + mGroupId + ",code=" + code + ",desc=" + desc + ",msg=" + textMsg);
            }

            @Override
            public void onSuccess() {
                if (sendToMyself) {
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            onReceiveTextMessage(textMsg);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onReceiveTextMessage(TextMsg textMsg) {
        // Both observer deliveries and self-echoes pass through this check.
        if (!mDestroyed) {
            mReceiver.onReceiveTextMessage(textMsg);
        }
    }

    @Override
    public void onStart() {
        if (mJoined && !mDestroyed) {
            MessageEvent.getInstance().deleteObserver(mObserver);
            MessageEvent.getInstance().addObserver(mObserver);
        }
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onResume() {
        // Resume repeats the onStart registration. onStop and onPause leave the observer in place,
        // so messages keep arriving while the screen is stopped.
        onStart();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // leave runs before the callback is nulled, so beforeLeaveGroup still fires. The quit
        // result also still arrives, because leave posts to the handler directly rather than
        // through runOnMain.
        leave();
        mDestroyed = true;
        mCallback = null;
    }

    private void leave() {
        // The observer is removed even when the group was never joined.
        MessageEvent.getInstance().deleteObserver(mObserver);
        if (!mJoined) {
            return;
        }
        // The callback is captured now so the quit result reaches it even after onDestroy nulls
        // the field.
        final GameContract.GroupActionCallback callback = mCallback;
        if (callback != null) {
            // Called synchronously on the caller's thread, before the quit request is sent.
            callback.beforeLeaveGroup();
        }
        mJoined = false;
        TIMGroupManager.getInstance().quitGroup(mGroupId, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LogPlus.e("退群失败,group=" + mGroupId + ",code=" + code + ",desc=" + desc);
                if (callback != null) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLeaveGroupFailure();
                        }
                    });
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLeaveGroupSuccess();
                        }
                    });
                }
            }
        });
    }

    /**
     * Join and echo results go through here and are dropped if the object was destroyed before the
     * main thread runs them.
     */
    private void runOnMain(final Runnable runnable) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed) {
                    runnable.run();
                }
            }
        });
    }

    /**
     * Default leave handlers that only log; subclasses supply the join and beforeLeaveGroup
     * methods.
     */
    public static abstract class BaseGroupActionCallback implements GameContract.GroupActionCallback {

        @Override
        public void onLeaveGroupSuccess() {
            LogPlus.i("退群成功");
        }

        @Override
        public void onLeaveGroupFailure() {
            LogPlus.e("退群失败");
        }
    }
}
