package cn.ralvefen.cranemachine.mine.bean;

import java.util.List;

/**
 * 消息中心 (get_notice_list).
 */
public class MessageCenterBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * Notice id (get_notice_info's id).
         */
        public String id;
        public String title;
        /**
         * Time in seconds.
         */
        public String ctime;
    }
}
