package cn.ralvefen.cranemachine.home;

import android.app.Application;

import cn.ralvefen.commonlibrary.utils.ResUtil;
import cn.ralvefen.cranemachine.Infomation;
import cn.ralvefen.cranemachine.rn.NativeModulePackage;
import cn.ralvefen.cranemachine.txim.manager.TXLoginMgr;
import cn.ralvefen.cranemachine.utils.Device;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;
import cn.ralvefen.imsdk.event.MessageEvent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.umeng.socialize.PlatformConfig;

/**
 * The application: sets up the helpers that need the application context, the IM client, the
 * share platforms and the React Native instance shared by all RN screens.
 */
public class App extends Application {

    /** The React Native instance of the RN screens (ReactActivity, RNFragment). */
    public static ReactInstanceManager sReactInstanceManager;

    private static App sInstance;

    /**
     * @return the application, or null before it has been created
     */
    public static App getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;

        ResUtil.init(this);
        UserHelper.init(this);
        Device.init(this);

        // IM: saved credentials for the auto-login, and the app's message listener (it registers
        // itself with the IM client when first created).
        TXLoginMgr.init(this);
        MessageEvent.getInstance();

        PlatformConfig.setWeixin(Infomation.WeChatAppkey, "");

        ReactPackage nativeModules = new NativeModulePackage();
        sReactInstanceManager = ReactInstanceManager.builder()
                .setApplication(this)
                .addPackage(nativeModules)
                .build();
    }
}
