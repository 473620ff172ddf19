package cn.ralvefen.cranemachine.base.activity;

import android.app.Activity;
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

/**
 * Base of the app's activities.
 * <p>
 * {@link #onCreate(Bundle)} calls {@link #beforeSetContentView()}, sets the content view from
 * {@link #getLayoutID()} (0 = no content view) and binds ButterKnife, so subclasses can use their
 * {@code @BindView} fields right after {@code super.onCreate}. It then applies the status bar
 * style ({@link #isTranslucentStatus()}) and registers the activity in a static list that
 * {@link #removeAllActivity()} finishes.
 * <p>
 * Also provides toasts, one waiting dialog per activity and a main-thread {@link #mHandler}.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseActivityView {

    /** Live activities, oldest first. Touched on the main thread only. */
    private static final List<BaseActivity> sActivities = new ArrayList<>();

    /** A Handler on the main looper. Its pending messages are dropped in onDestroy. */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    private ProgressDialog mWaitingDialog;

    /**
     * @return the layout resource of this screen, or 0 for none
     */
    protected abstract int getLayoutID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforeSetContentView();
        int layoutId = getLayoutID();
        if (layoutId != 0) {
            setContentView(layoutId);
            ButterKnife.bind(this);
        }
        if (isTranslucentStatus()) {
            applyTranslucentStatus();
        }
        sActivities.add(this);
    }

    @Override
    protected void onDestroy() {
        sActivities.remove(this);
        dismissWaitingDialog();
        mWaitingDialog = null;
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Hook that runs before the content view is set (window flags, status bar icon style).
     * Overrides call super.
     */
    protected void beforeSetContentView() {
    }

    /**
     * @return true (default) to lay the content out under a transparent status bar
     */
    protected boolean isTranslucentStatus() {
        return true;
    }

    /**
     * Colours the status bar (Lollipop and later; no effect before).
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
     * Dark status bar icons, for screens with a light background (Marshmallow and later).
     * Called from {@link #beforeSetContentView()}.
     */
    protected void setDarkTheme() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Lays the content out under the status bar and makes the bar transparent. The flags are
     * added to those already set (e.g. the light status bar of {@link #setDarkTheme()}).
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

    /**
     * Starts the given activity of this app.
     */
    public void startActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Finishes every live activity of the app (e.g. to restart from the launcher screen).
     */
    public static void removeAllActivity() {
        List<BaseActivity> activities = new ArrayList<>(sActivities);
        sActivities.clear();
        for (BaseActivity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    // ---- toasts ----

    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(this, msg);
        }
    }

    public void showToast(@StringRes int resId) {
        showToast(getString(resId));
    }

    /**
     * Shows a toast that replaces the previous one of this kind instead of queueing behind it.
     */
    public void showOneToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showOne(this, msg);
        }
    }

    @Override
    public void showOneToast(@StringRes int resId) {
        ToastUtil.showOne(this, resId);
    }

    // ---- waiting dialog ----

    /**
     * Shows the activity's single waiting dialog with the given text (updating it when already
     * showing). Does nothing once the activity is finishing.
     */
    public void showWaitingDialog(final String msg, final boolean cancelable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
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

    /**
     * Hides the waiting dialog; safe when none is showing.
     */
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
