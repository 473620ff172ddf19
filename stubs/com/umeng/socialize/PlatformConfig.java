// Stand-in for the Umeng share/sign-in SDK (not served here): the app keys of the platforms,
// as the app registers them at start-up. The stand-in keeps the WeChat app id, which UMShareAPI
// reports in its sign-in answers (key "appid").
package com.umeng.socialize;

public class PlatformConfig {

    private static volatile String sWeixinAppId;

    private PlatformConfig() {
    }

    /**
     * appSecret is ignored in this stub; Umeng keeps both the WeChat app id and its secret for
     * sign-in.
     */
    public static void setWeixin(String appId, String appSecret) {
        sWeixinAppId = appId;
    }

    public static String getWeixinAppId() {
        return sWeixinAppId;
    }
}
