/*
 * Application entry point. It stores itself as a process-wide singleton and initialises shared
 * helpers, the IM login manager, the message bus, WeChat sharing config and one React Native
 * instance. All of this happens once per process, before any activity starts.
 */
package cn.ralvefen.cranemachine.home;

import android.app.Application;

import cn.ralvefen.commonlibrary.utils.ResUtil;
import cn.ralvefen.cranemachine.Infomation;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.rn.NativeModulePackage;
import cn.ralvefen.cranemachine.txim.manager.TXLoginMgr;
import cn.ralvefen.cranemachine.utils.Device;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;
import cn.ralvefen.imsdk.event.MessageEvent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.umeng.socialize.PlatformConfig;

public class App extends Application {

    public static ReactInstanceManager sReactInstanceManager;

    private static App sInstance;

    public static App getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so the init calls below, and any later getInstance caller, see the
        // application; before onCreate runs it is null.
        sInstance = this;
        // Registered here so the tracker sees every activity of the process from the very first
        // one.
        registerActivityLifecycleCallbacks(BaseActivity.sActivityTracker);

        ResUtil.init(this);
        UserHelper.init(this);
        Device.init(this);

        TXLoginMgr.init(this);
        MessageEvent.getInstance();

        PlatformConfig.setWeixin(Infomation.WeChatAppkey, "");

        ReactPackage nativeModules = new NativeModulePackage();
        // One ReactInstanceManager for the whole process, reached through the static field and
        // carrying the app's native modules.
        sReactInstanceManager = ReactInstanceManager.builder()
                .setApplication(this)
                .addPackage(nativeModules)
                .build();
    }
}
