package cn.ralvefen.cranemachine.mine.bean;

/**
 * 须知 (get_know).
 */
public class KnowBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * HTML body.
         */
        public String content;
    }
}
