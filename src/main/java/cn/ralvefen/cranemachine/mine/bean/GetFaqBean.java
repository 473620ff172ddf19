package cn.ralvefen.cranemachine.mine.bean;

/**
 * 常见问题 (get_faq).
 */
public class GetFaqBean {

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
