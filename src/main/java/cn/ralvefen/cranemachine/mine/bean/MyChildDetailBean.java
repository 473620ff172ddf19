package cn.ralvefen.cranemachine.mine.bean;

/**
 * 娃娃详情 (wawa_detail).
 */
public class MyChildDetailBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * Won-doll record id.
         */
        public String id;
        public String name;
        public String img;
        /**
         * Catch time in seconds.
         */
        public String ctime;
        public String status;
        /**
         * Recorded video URL; empty when none.
         */
        public String video;
    }
}
