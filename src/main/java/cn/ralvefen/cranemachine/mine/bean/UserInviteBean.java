/*
 * Invite response holding an integer invite count and a download URL string.
 */
package cn.ralvefen.cranemachine.mine.bean;

public class UserInviteBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public int invite_cnt;
        public String download_url;
    }
}
