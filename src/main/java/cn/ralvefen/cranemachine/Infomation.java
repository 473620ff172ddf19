package cn.ralvefen.cranemachine;

/**
 * App-wide constants.
 */
public class Infomation {
    /**
     * The WeChat open-platform app id. It is a setting: the system property {@code wechat.appid}
     * when given, otherwise a placeholder id.
     */
    public static String WeChatAppkey = System.getProperty("wechat.appid", "wx0000000000000000");

    /**
     * The text that goes with shared images (same text as InvitationCodeActivity's share text).
     */
    public static String stringStr = "一款好玩懂你的游戏";
}
