/*
 * Exposes native functions to JavaScript under the name "NativeModule": user info getters,
 * activity navigation, channel and version, APK download, and Alipay and WeChat payments. The
 * WeChat flow is split in two. weChatPay() stores its Promise in a static field and sends the
 * request, and the result arrives later as a WeiXinMessageEvent on EventBus, which wxPayResult()
 * resolves with errCode. The module registers itself with EventBus in its constructor so that
 * event can reach it. Alipay runs on its own thread and resolves its promise there.
 */
package cn.ralvefen.cranemachine.rn;

import android.content.Intent;
import android.util.Log;

import cn.ralvefen.commonlibrary.utils.SystemUtil;
import cn.ralvefen.cranemachine.Infomation;
import cn.ralvefen.cranemachine.base.CoinChangeEvent;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.login.activity.WelcomeActivity;
import cn.ralvefen.cranemachine.mine.activity.InvitationCodeActivity;
import cn.ralvefen.cranemachine.mine.bean.WeiXinMessageEvent;
import cn.ralvefen.cranemachine.utils.Device;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReactNativeModule extends ReactContextBaseJavaModule {

    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;
    /**
     * Written by registerApp(); nothing shown here reads it.
     */
    static String APP_ID = "";
    /**
     * Holds one pending WeChat payment. A later weChatPay call overwrites it before the earlier
     * result arrives.
     */
    static Promise promise= null;


    public ReactNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        api = WXAPIFactory.createWXAPI(reactContext, Infomation.WeChatAppkey);
        EventBus.getDefault().register(this);
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this name.
        return "NativeModule";
    }

    @Override
    public Map<String, Object> getConstants() {
        return new HashMap<>();
    }


    /**
     * Like the other getters, it invokes the callback once with UserHelper's current value.
     */
    @ReactMethod
    public void getToken(Callback callback) {
        callback.invoke(UserHelper.get().getToken());
    }

    @ReactMethod
    public void getUid(Callback callback) {
        callback.invoke(UserHelper.get().getId());
    }

    @ReactMethod
    public void getAvatar(Callback callback) {
        callback.invoke(UserHelper.get().getAvatar());
    }

    @ReactMethod
    public void getNickname(Callback callback) {
        callback.invoke(UserHelper.get().getNickname());
    }

    @ReactMethod
    public void getIsCode(Callback callback) {
        callback.invoke(UserHelper.get().getIsCode());
    }

    @ReactMethod
    public void closeActivity() {
        // Finishes whatever activity React reports as current, either a ReactActivity or the one
        // hosting an RNFragment.
        getCurrentActivity().finish();
    }

    @ReactMethod
    public void closeWholeActivity() {
        BaseActivity.removeAllActivity();
    }

    @ReactMethod
    public void openActivity(String router, String info) {
        // Opens a new ReactActivity stacked on the current activity.
        ReactActivity.open(getCurrentActivity(), router, info);
    }

    @ReactMethod
    public void openInviteCode() {
        Intent intent = new Intent(getCurrentActivity(), InvitationCodeActivity.class);
        getCurrentActivity().startActivity(intent);
    }

    @ReactMethod
    public void getChannel(Callback callback) {
        callback.invoke(Device.getChannel());
    }

    @ReactMethod
    public void getVersion(Callback callback) {
        callback.invoke(SystemUtil.getVersionName(getReactApplicationContext()));
    }

    @ReactMethod
    public void getFetchUrl(Callback callback) {
        callback.invoke("http://api.example:26678/wawaji/");
    }

    @ReactMethod
    public void downloadAPK(final String versionUrl, final String versionName) {
        RNDownloadManager.updateApp(getCurrentActivity(), versionUrl, versionName);
    }

    @ReactMethod
    public void isBgmEnable(Callback callback) {
        callback.invoke(UserHelper.get().isBgmEnable());
    }

    @ReactMethod
    public void isSoundEnable(Callback callback) {
        callback.invoke(UserHelper.get().isSoundEnable());
    }

    @ReactMethod
    private void checkLogin() {
        WelcomeActivity.checkLogin();
    }

    @ReactMethod
    public void pay(final String orderInfo, final Promise promise) {
        // payV2 returns its result synchronously, so it runs on a new thread rather than the
        // bridge thread. Each entry of the result map is copied as a string into a WritableMap,
        // and the promise is resolved with it from that thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                WritableMap map = Arguments.createMap();

                PayTask alipay = new PayTask(getCurrentActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Iterator<Map.Entry<String, String>> iterator = result.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> next = iterator.next();
                    map.putString(next.getKey(), next.getValue());
                }
                promise.resolve(map);

            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @ReactMethod
    public void registerApp(String APP_ID) {
        ReactNativeModule.APP_ID = APP_ID;
        api.registerApp(APP_ID);
    }


    @ReactMethod
    public void weChatPay(final ReadableMap order, final Promise promise) {
        Log.e("umengsocial",order.getString("appid"));
        // Stored before sendReq so the later EventBus result can resolve it.
        ReactNativeModule.promise= promise;
        //新建支付req对象，用请求里的对应值对req的字段进行赋值
        PayReq req = new PayReq();
        //你的微信appid
        req.appId = order.getString("appid");
        //商户号
        req.partnerId = order.getString("partnerid");
        //预支付Id
        req.prepayId = order.getString("prepayid");
        req.packageValue = order.getString("package");
        //调用接口提供的随机字符串
        req.nonceStr = order.getString("noncestr");
        //粗略的时间戳
        req.timeStamp = order.getString("timestamp");
        //签名
        req.sign = order.getString("paySign");
        //调用微信支付（partnerId，prepayId，nonceStr，timeStamp，packageValue，sign）
        api.sendReq(req);

    }

    @ReactMethod
    public void isSupported(final Promise promise) {
        boolean isSupported = api.isWXAppInstalled();
        // Resolves with a plain boolean.
        promise.resolve(isSupported);
    }

    //接受消息事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxPayResult(WeiXinMessageEvent event) {
        WritableMap map = Arguments.createMap();
        map.putInt("errCode", event.errCode);
        promise.resolve(map);
    }

    @ReactMethod
   public void  notifiCoinChange(){
        // Posts a CoinChangeEvent on the default EventBus for other subscribers; nothing is
        // returned to JavaScript.
        EventBus.getDefault().post(new CoinChangeEvent());

    }


}
