/*
 * Static app constants: the WeChat app id, which a system property can override, and the share
 * text.
 */
package cn.ralvefen.cranemachine;

public class Infomation {
    public static String WeChatAppkey = System.getProperty("wechat.appid", "wx0000000000000000");

    public static String shareText = "一款好玩懂你的游戏";
}
