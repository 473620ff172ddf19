package cn.ralvefen.cranemachine.mine.bean;

/**
 * 我的娃娃页头 (mywawa get_info).
 */
public class MyChildTopBean {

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
         * Dolls caught.
         */
        public String total;
        /**
         * Dolls given away.
         */
        public String ztotal;
        /**
         * Dolls received.
         */
        public String gtotal;
    }
}
