package cn.ralvefen.cranemachine.mine.bean;

/**
 * 我的邀请 (usercode get_code).
 */
public class UserInviteBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * Number of friends invited.
         */
        public int invite_cnt;
        /**
         * Download link encoded in the invitation QR code.
         */
        public String download_url;
    }
}
