package cn.ralvefen.cranemachine.mine.bean;

/**
 * 消息详情 (get_notice_info).
 */
public class MessageCentreDetailsBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String id;
        public String title;
        /**
         * HTML body.
         */
        public String content;
        /**
         * Time in seconds.
         */
        public String ctime;
    }
}
