/*
 * Manages login to the Tencent IM SDK through one lazily created singleton. init() must run first:
 * it binds the SharedPreferences and loads the last saved uid and password. rxPwdLogin wraps a
 * manual login in an RxJava Observable and saves the credentials on success. checkAutoLogin reuses
 * the saved credentials when the SDK has no logged-in user, and logout wipes them before asking
 * the SDK to log out. Fields are guarded by the instance lock, while SDK calls run outside it.
 */
package cn.ralvefen.cranemachine.txim.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.utils.LogPlus;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class TXLoginMgr {

    private static final String PREFS = "tx_login";
    private static final String KEY_UID = "tim_uid";
    private static final String KEY_PWD = "tim_pwd";

    /**
     * Null until init(); while it is null, save and logout keep or clear credentials in memory
     * only.
     */
    private SharedPreferences mPrefs;
    private String mUid;
    private String mPwd;
    /**
     * Set while an automatic login is in flight, so overlapping checkAutoLogin calls start only
     * one.
     */
    private boolean mAutoLoggingIn;

    private TXLoginMgr() {
    }

    public static TXLoginMgr getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * The holder class is initialised on the first getInstance call, which gives lazy, thread-safe
     * creation without explicit locking.
     */
    private static class InstanceHolder {
        private static final TXLoginMgr sInstance = new TXLoginMgr();
    }

    public static void init(Context context) {
        // Uses the application context when there is one, so the preferences lookup holds no
        // Activity.
        getInstance().attach(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    private synchronized void attach(Context context) {
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        mUid = mPrefs.getString(KEY_UID, null);
        mPwd = mPrefs.getString(KEY_PWD, null);
        // Running init() again reloads the saved credentials and also clears the in-flight flag.
        mAutoLoggingIn = false;
    }

    /**
     * Cold Observable: nothing happens until subscription, and each subscriber triggers its own
     * login. On success it saves the credentials, emits passThrough and completes; failures arrive
     * as ErrorMsgException carrying the SDK code and description.
     */
    public <T> Observable<T> rxPwdLogin(final String timUid, final String timPwd, final T passThrough) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) throws Exception {
                TIMManager.getInstance().login(timUid, timPwd, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        LogPlus.e("IM登录失败,code=" + code + ",desc=" + desc);
                        // tryOnError does not pass the error to RxJava's global handler when the
                        // subscriber has already disposed.
                        emitter.tryOnError(new ErrorMsgException(code, desc));
                    }

                    @Override
                    public void onSuccess() {
                        LogPlus.i("IM登录成功,uid=" + timUid);
                        save(timUid, timPwd);
                        // A null passThrough gives a stream that only completes, since RxJava does
                        // not allow null items.
                        if (passThrough != null) {
                            emitter.onNext(passThrough);
                        }
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    public void checkAutoLogin() {
        final String uid;
        String pwd;
        synchronized (this) {
            // Skips when a login is already running, when the SDK already reports a user, or when
            // nothing is saved, for example right after logout.
            if (mAutoLoggingIn || !TextUtils.isEmpty(TIMManager.getInstance().getLoginUser()) || TextUtils.isEmpty(mUid)) {
                return;
            }
            mAutoLoggingIn = true;
            // The pair is copied under the lock, so the login below uses consistent values even if
            // logout clears the fields meanwhile.
            uid = mUid;
            pwd = mPwd;
        }
        TIMManager.getInstance().login(uid, pwd, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                synchronized (TXLoginMgr.this) {
                    // Cleared on both outcomes, so a later call can try again.
                    mAutoLoggingIn = false;
                }
                LogPlus.e("IM自动登录失败,code=" + code + ",desc=" + desc);
            }

            @Override
            public void onSuccess() {
                synchronized (TXLoginMgr.this) {
                    mAutoLoggingIn = false;
                }
                LogPlus.i("IM自动登录成功,uid=" + uid);
            }
        });
    }

    public void logout() {
        synchronized (this) {
            // Both the fields and the stored values are wiped before the SDK logout, whatever its
            // result, so checkAutoLogin will not log back in.
            mUid = null;
            mPwd = null;
            if (mPrefs != null) {
                mPrefs.edit().remove(KEY_UID).remove(KEY_PWD).apply();
            }
        }
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LogPlus.e("IM登出失败,code=" + code + ",desc=" + desc);
            }

            @Override
            public void onSuccess() {
                LogPlus.i("IM已登出");
            }
        });
    }

    /**
     * Called from the SDK success callback; apply writes to disk asynchronously.
     */
    private synchronized void save(String uid, String pwd) {
        mUid = uid;
        mPwd = pwd;
        if (mPrefs != null) {
            mPrefs.edit().putString(KEY_UID, uid).putString(KEY_PWD, pwd).apply();
        }
    }
}
