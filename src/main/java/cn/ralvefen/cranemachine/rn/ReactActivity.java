/*
 * Full-screen React Native host. open() starts it with a router, the component name, and an info
 * string as intent extras. onCreate starts that component on the shared App.sReactInstanceManager
 * with props for base URL, info, token and uid. The activity implements
 * DefaultHardwareBackBtnHandler, so back presses go to React first and come back through
 * invokeDefaultOnBackPressed when JavaScript does not handle them. Its lifecycle overrides forward
 * pause, resume and destroy to the manager.
 */
package cn.ralvefen.cranemachine.rn;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import cn.ralvefen.cranemachine.home.App;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

public class ReactActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler {

    public ReactRootView mReactRootView;

    private static final int OVERLAY_PERMISSION_REQ_CODE = 4369;

    /**
     * Launches from the given activity's task with no extra flags; the router and info extras are
     * read back by getRouter() and getInfo().
     */
    public static void open(Activity activity, String router, String info) {
        Intent intent = new Intent(activity, ReactActivity.class);
        intent.putExtra("router", router);
        intent.putExtra("info", info);
        activity.startActivity(intent);
    }

    /**
     * Closes only this activity.
     */
    public void exitApp() {
        finish();
    }

    public String getRouter() {
        return getIntent().getStringExtra("router");
    }

    public String getInfo() { return getIntent().getStringExtra("info"); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The overlay permission is only requested in the "dev" flavor
        if ("0105".equals("dev") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent overlayIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(overlayIntent, OVERLAY_PERMISSION_REQ_CODE);
            }
        }

        // The root view is created and the app started before setContentView, so the first frame
        // shows the React content.
        mReactRootView = new ReactRootView(this);
        Bundle bundle = new Bundle();
        bundle.putString("BASE_URL", "http://api.example:26678/wawaji/");
        bundle.putString("info", getInfo());
        bundle.putString("token", UserHelper.get().getToken());
        bundle.putString("uid", UserHelper.get().getId());

        mReactRootView.startReactApplication(App.sReactInstanceManager, getRouter(), bundle);
        setContentView(mReactRootView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                }
            }
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // React calls this when JavaScript leaves a back press unhandled. It goes to super
        // directly because onBackPressed below would hand the press straight back to React.
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (App.sReactInstanceManager != null) {
            App.sReactInstanceManager.onHostPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (App.sReactInstanceManager != null) {
            // Passing this as the back handler is what lets React call invokeDefaultOnBackPressed
            // on this activity.
            App.sReactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReactRootView != null) {
            // Unmounts before dropping the reference, and then reports the host destroy to the
            // shared manager.
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
        if (App.sReactInstanceManager != null) {
            App.sReactInstanceManager.onHostDestroy(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the platform's default back behaviour only when no instance manager exists.
        if (App.sReactInstanceManager != null) {
            App.sReactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // When a manager exists, the menu key opens React Native's developer options dialog and
        // the event is consumed.
        if (keyCode == KeyEvent.KEYCODE_MENU && App.sReactInstanceManager != null) {
            App.sReactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

}
