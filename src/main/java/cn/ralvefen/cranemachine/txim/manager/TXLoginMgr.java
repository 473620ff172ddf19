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

/**
 * The IM login of the app's user. A successful {@link #rxPwdLogin} saves the IM credentials
 * (in SharedPreferences once {@link #init(Context)} was called; only in memory without it), so that
 * {@link #checkAutoLogin()} can log in again when the IM session is gone; {@link #logout()} ends
 * the session and forgets them.
 */
public class TXLoginMgr {

    private static final String PREFS = "tx_login";
    private static final String KEY_UID = "tim_uid";
    private static final String KEY_PWD = "tim_pwd";

    private SharedPreferences mPrefs;
    private String mUid;
    private String mPwd;
    private boolean mAutoLoggingIn;

    private TXLoginMgr() {
    }

    public static TXLoginMgr getInstance() {
        return InstanceHolder.sInstance;
    }

    private static class InstanceHolder {
        private static final TXLoginMgr sInstance = new TXLoginMgr();
    }

    /**
     * Gives the manager its storage (call from Application.onCreate) and loads the saved
     * credentials.
     */
    public static void init(Context context) {
        getInstance().attach(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    private synchronized void attach(Context context) {
        // The storage is the truth from now on (nothing can log in before the Application starts).
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        mUid = mPrefs.getString(KEY_UID, null);
        mPwd = mPrefs.getString(KEY_PWD, null);
        mAutoLoggingIn = false;
    }

    /**
     * Logs into IM with these credentials. Emits passThrough and completes on success (the
     * credentials are then saved), or fails with an ErrorMsgException carrying the IM error code
     * and text.
     */
    public <T> Observable<T> rxPwdLogin(final String timUid, final String timPwd, final T passThrough) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) throws Exception {
                TIMManager.getInstance().login(timUid, timPwd, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        LogPlus.e("IM登录失败,code=" + code + ",desc=" + desc);
                        emitter.tryOnError(new ErrorMsgException(code, desc));
                    }

                    @Override
                    public void onSuccess() {
                        LogPlus.i("IM登录成功,uid=" + timUid);
                        save(timUid, timPwd);
                        if (passThrough != null) {
                            emitter.onNext(passThrough);
                        }
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Logs into IM again with the saved credentials when no IM user is logged in.
     */
    public void checkAutoLogin() {
        final String uid;
        String pwd;
        synchronized (this) {
            if (mAutoLoggingIn || !TextUtils.isEmpty(TIMManager.getInstance().getLoginUser()) || TextUtils.isEmpty(mUid)) {
                return;
            }
            mAutoLoggingIn = true;
            uid = mUid;
            pwd = mPwd;
        }
        TIMManager.getInstance().login(uid, pwd, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                synchronized (TXLoginMgr.this) {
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

    /**
     * Logs out of IM and forgets the saved credentials.
     */
    public void logout() {
        synchronized (this) {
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

    private synchronized void save(String uid, String pwd) {
        mUid = uid;
        mPwd = pwd;
        if (mPrefs != null) {
            mPrefs.edit().putString(KEY_UID, uid).putString(KEY_PWD, pwd).apply();
        }
    }
}
