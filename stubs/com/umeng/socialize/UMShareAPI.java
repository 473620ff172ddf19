// Stand-in for the Umeng share/sign-in SDK (not served here; the real one talks to the share
// apps and their clouds). Sign-in answers with a local test account taken from system
// properties: share.test.openid (default "wx-openid-10001"), share.test.name ("测试玩家"),
// share.test.avatar ("http://share.example:26678/wawaji/static/avatar.png") and
// share.test.gender ("男"). A platform is set up when that account exists (openid not empty) and
// the platform's app is listed in share.test.platforms (comma-separated SHARE_MEDIA names,
// default "WEIXIN"; WEIXIN_CIRCLE goes through the WEIXIN app and QZONE through the QQ app).
// Answers come on the activity's main looper: onStart, then onComplete, or onError with
// "错误码：2008" (app not installed) for a platform that is not set up.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class UMShareAPI {

    public static final String PROP_OPENID = "share.test.openid";
    public static final String PROP_NAME = "share.test.name";
    public static final String PROP_AVATAR = "share.test.avatar";
    public static final String PROP_GENDER = "share.test.gender";
    public static final String PROP_PLATFORMS = "share.test.platforms";

    private static final String DEFAULT_OPENID = "wx-openid-10001";
    private static final String DEFAULT_NAME = "测试玩家";
    private static final String DEFAULT_AVATAR = "http://share.example:26678/wawaji/static/avatar.png";
    private static final String DEFAULT_GENDER = "男";
    private static final String DEFAULT_PLATFORMS = "WEIXIN";

    static final int ERROR_NOT_INSTALLED = 2008;

    private static UMShareAPI sInstance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /**
     * activity is ignored, and the answer comes from the share.test system properties; Umeng
     * instead checks whether the platform's app is installed on the device.
     */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return isSetUp(platform);
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(activity, platform, UMAuthListener.ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(activity, platform, UMAuthListener.ACTION_GET_PROFILE, listener);
    }

    /**
     * Empty in this stub; in Umeng this passes the platform app's result back to the pending
     * sign-in or share callback, which here is answered at once instead.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    static boolean isSetUp(SHARE_MEDIA platform) {
        if (platform == null || TextUtils.isEmpty(System.getProperty(PROP_OPENID, DEFAULT_OPENID))) {
            return false;
        }
        Set<String> listed = listedPlatforms();
        return listed.contains(appOf(platform).name()) || listed.contains(platform.name());
    }

    static Handler mainHandler(Activity activity) {
        return new Handler(activity != null ? activity.getMainLooper() : Looper.getMainLooper());
    }

    static Throwable notInstalled(SHARE_MEDIA platform) {
        return new Throwable("错误码：" + ERROR_NOT_INSTALLED + " 错误信息：没有安装应用 (" + platform + ")");
    }

    private static SHARE_MEDIA appOf(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN_CIRCLE:
                return SHARE_MEDIA.WEIXIN;
            case QZONE:
                return SHARE_MEDIA.QQ;
            default:
                return platform;
        }
    }

    private static Set<String> listedPlatforms() {
        String value = System.getProperty(PROP_PLATFORMS, DEFAULT_PLATFORMS);
        if (value == null) {
            return Collections.emptySet();
        }
        Set<String> names = new HashSet<>();
        for (String part : value.split(",")) {
            String name = part.trim().toUpperCase();
            if (!name.isEmpty()) {
                names.add(name);
            }
        }
        return names;
    }

    private static Map<String, String> accountData(SHARE_MEDIA platform, int action) {
        String openid = System.getProperty(PROP_OPENID, DEFAULT_OPENID);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("uid", openid);
        data.put("openid", openid);
        data.put("unionid", openid);
        data.put("access_token", UUID.randomUUID().toString().replace("-", ""));
        data.put("accessToken", data.get("access_token"));
        data.put("expires_in", "7200");
        if (appOf(platform) == SHARE_MEDIA.WEIXIN && PlatformConfig.getWeixinAppId() != null) {
            data.put("appid", PlatformConfig.getWeixinAppId());
        }
        if (action == UMAuthListener.ACTION_GET_PROFILE) {
            String name = System.getProperty(PROP_NAME, DEFAULT_NAME);
            String avatar = System.getProperty(PROP_AVATAR, DEFAULT_AVATAR);
            data.put("name", name);
            data.put("screen_name", name);
            data.put("iconurl", avatar);
            data.put("profile_image_url", avatar);
            data.put("gender", System.getProperty(PROP_GENDER, DEFAULT_GENDER));
        }
        return data;
    }

    private void answer(Activity activity, final SHARE_MEDIA platform, final int action,
                        final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        final boolean setUp = isSetUp(platform);
        final Map<String, String> data = setUp ? accountData(platform, action) : null;
        Handler handler = mainHandler(activity);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (setUp) {
                    listener.onComplete(platform, action, data);
                } else {
                    listener.onError(platform, action, notInstalled(platform));
                }
            }
        });
    }
}
