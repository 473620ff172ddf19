/*
 * A base activity shared by the app's screens. onCreate lets a subclass run code before the
 * layout, inflates and binds the layout it names, and then makes the status bar transparent unless
 * the subclass opts out. It also offers toast helpers that skip empty text and one reusable
 * waiting dialog, whose show and dismiss are posted to the UI thread. A static list filled by the
 * lifecycle tracker lets removeAllActivity finish every live activity. onDestroy drops the dialog
 * and all pending handler messages.
 */
package cn.ralvefen.cranemachine.base.activity;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import cn.ralvefen.commonlibrary.ui.mvp.BaseActivityView;
import cn.ralvefen.commonlibrary.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements BaseActivityView {

    /**
     * Holds activities that have been created and not yet destroyed, in creation order. It is
     * filled only through sActivityTracker, so it stays empty until that tracker is registered.
     */
    private static final List<Activity> sActivities = new ArrayList<>();

    /** Registered by App: keeps every activity of the app, the RN screens too, for removeAllActivity. */
    public static final Application.ActivityLifecycleCallbacks sActivityTracker = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            sActivities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            sActivities.remove(activity);
        }
    };

    /**
     * The handler is bound to the main looper, and everything posted to it is removed in
     * onDestroy, so delayed work never runs after the screen is gone.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The dialog is created lazily by showWaitingDialog, reused for later calls and cleared in
     * onDestroy.
     */
    private ProgressDialog mWaitingDialog;

    protected abstract int getLayoutID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This hook runs before setContentView because window features and themes must be set
        // before content is added.
        beforeSetContentView();
        int layoutId = getLayoutID();
        // A layout id of 0 skips both setContentView and ButterKnife binding; the subclass then
        // supplies its own content.
        if (layoutId != 0) {
            setContentView(layoutId);
            ButterKnife.bind(this);
        }
        if (isTranslucentStatus()) {
            applyTranslucentStatus();
        }
    }

    @Override
    protected void onDestroy() {
        // onDestroy runs on the UI thread, so runOnUiThread dismisses the dialog at once, before
        // the field is nulled.
        dismissWaitingDialog();
        mWaitingDialog = null;
        // The null token removes every callback and message on this handler, including ones that
        // subclasses posted.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    protected void beforeSetContentView() {
    }

    /**
     * Defaults to true; a subclass returns false to keep the status bar from its theme.
     */
    protected boolean isTranslucentStatus() {
        return true;
    }

    /**
     * Takes effect only from Lollipop onwards and does nothing on older versions. The translucent
     * flag is cleared so that the window draws the solid colour itself.
     */
    public void setStatusbarColor(@ColorInt int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * From Marshmallow onwards, this ORs in the light-status-bar flag so that icons draw dark
     * while earlier layout flags are kept; older versions are left unchanged.
     */
    protected void setDarkTheme() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * On Lollipop and later, the layout extends under a fully transparent status bar, and the
     * content must leave room for the bar itself. On KitKat, the translucent window flag gives a
     * semi-transparent bar instead, and below KitKat nothing changes.
     */
    private void applyTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public void startActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(this, cls));
    }

    public static void removeAllActivity() {
        // The loop works on a copy and clears the list first, because destroying activities
        // removes them from this same list, which could otherwise change while it is being
        // iterated.
        List<Activity> activities = new ArrayList<>(sActivities);
        sActivities.clear();
        for (Activity activity : activities) {
            // Activities that are already finishing are skipped, so finish is never called on them
            // twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Null or empty text shows nothing.
     */
    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(this, msg);
        }
    }

    public void showToast(@StringRes int resId) {
        showToast(getString(resId));
    }

    public void showOneToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showOne(this, msg);
        }
    }

    /**
     * This resource variant passes the id straight to ToastUtil, with no empty check.
     */
    @Override
    public void showOneToast(@StringRes int resId) {
        ToastUtil.showOne(this, resId);
    }

    /**
     * Safe to call from any thread, because the work is posted to the UI thread. A call made while
     * the dialog is showing only updates its message and cancelable flag.
     */
    public void showWaitingDialog(final String msg, final boolean cancelable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The check runs inside the posted runnable because the activity may finish
                // between posting and running, and showing a dialog for a finished activity fails.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // The spinner style, indeterminate mode and ignoring of outside taps are set once
                // per dialog object.
                if (mWaitingDialog == null) {
                    mWaitingDialog = new ProgressDialog(BaseActivity.this);
                    mWaitingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    mWaitingDialog.setIndeterminate(true);
                    mWaitingDialog.setCanceledOnTouchOutside(false);
                }
                mWaitingDialog.setMessage(msg);
                mWaitingDialog.setCancelable(cancelable);
                if (!mWaitingDialog.isShowing()) {
                    mWaitingDialog.show();
                }
            }
        });
    }

    @Override
    public void showWaitingDialog(@StringRes int resId, boolean cancelable) {
        showWaitingDialog(getString(resId), cancelable);
    }

    @Override
    public void dismissWaitingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
                    mWaitingDialog.dismiss();
                }
            }
        });
    }
}
