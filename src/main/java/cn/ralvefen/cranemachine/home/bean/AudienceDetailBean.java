package cn.ralvefen.cranemachine.home.bean;

/**
 * 观众详情 (audience_detail): one user's public profile.
 */
public class AudienceDetailBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String user_id;
        public String user_nicename;
        public String avatar;
        /**
         * "1" male, "2" female.
         */
        public String sex;
        /**
         * Number of dolls caught.
         */
        public String total;
    }
}
