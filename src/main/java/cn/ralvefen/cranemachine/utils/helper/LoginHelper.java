/*
 * Decides whether the user must log in. After a delay on the main thread, it checks the stored
 * token and, if there is one, confirms it by fetching the user's info, which is saved on success.
 * The answer reaches the callback on the main thread and is dropped if the owning activity is gone
 * or finishing. needLogin's flag says whether a token was stored, which separates a user who never
 * logged in from one whose session failed.
 */
package cn.ralvefen.cranemachine.utils.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.cranemachine.mine.bean.GetInfoBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;

import java.lang.ref.WeakReference;

public class LoginHelper {

    public interface CheckLoginCallback {
        void notNeedLogin();

        void needLogin(boolean hasToken);
    }

    /**
     * Weak so that a pending check does not keep a finished activity in memory.
     */
    private final WeakReference<Activity> mActivity;
    /**
     * Records whether an activity was given at all: with null, the answer is always delivered;
     * with an activity, a cleared reference means it was collected and the answer is dropped.
     */
    private final boolean mHasActivity;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public LoginHelper(Activity activity) {
        mActivity = new WeakReference<>(activity);
        mHasActivity = activity != null;
    }

    /**
     * Negative delays are clamped to 0. Nothing cancels the posted check, so it runs even if the
     * activity finishes first, and deliver does the filtering.
     */
    public void checkLogin(int delayMs, final CheckLoginCallback callback) {
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UserHelper user = UserHelper.get();
                if (TextUtils.isEmpty(user.getToken())) {
                    deliver(callback, false, false);
                    return;
                }
                MineNetWorkHttp.get().getInfo(user.getId(), new HttpProtocol.Callback<GetInfoBean>() {
                    @Override
                    public void onSuccess(GetInfoBean bean) {
                        // Only code 0 with data counts as a valid session; any other reply, or a
                        // failure, reports needLogin(true).
                        if (bean != null && bean.code == 0 && bean.data != null) {
                            UserHelper.get().saveUserInfo(bean);
                            deliver(callback, true, true);
                        } else {
                            deliver(callback, false, true);
                        }
                    }

                    @Override
                    public void onFailed(int code, ErrorMsgException e) {
                        LogPlus.w("session check failed: " + code + " " + e.getMessage());
                        deliver(callback, false, true);
                    }
                });
            }
        }, Math.max(0, delayMs));
    }

    private void deliver(final CheckLoginCallback callback, final boolean loggedIn, final boolean hasToken) {
        Runnable answer = new Runnable() {
            @Override
            public void run() {
                if (mHasActivity) {
                    Activity activity = mActivity.get();
                    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                }
                if (loggedIn) {
                    callback.notNeedLogin();
                } else {
                    callback.needLogin(hasToken);
                }
            }
        };
        // Runs at once when already on the main thread; a network callback on another thread is
        // posted to the main looper, so the activity check and the callback always run there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            answer.run();
        } else {
            mMainHandler.post(answer);
        }
    }
}
