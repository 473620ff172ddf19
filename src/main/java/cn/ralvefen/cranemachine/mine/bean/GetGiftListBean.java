package cn.ralvefen.cranemachine.mine.bean;

import java.util.List;

/**
 * 已兑换礼品 (Record giftConverList).
 */
public class GetGiftListBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public String id;
        public String gift_id;
        public String name;
        public String img;
        /**
         * Time in seconds.
         */
        public String ctime;
        /**
         * "0" held, "1" mailed.
         */
        public String status;
    }
}
