package cn.ralvefen.cranemachine.mine.bean;

/**
 * 礼品详情 (Record giftDetails).
 */
public class GiftDetailsBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String gift_id;
        public String name;
        public String img;
        /**
         * Dolls needed for one gift.
         */
        public String num;
        /**
         * HTML description.
         */
        public String content;
    }
}
