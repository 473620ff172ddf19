package cn.ralvefen.cranemachine.mine.bean;

/**
 * 兑换礼品 (Record giftConvert).
 */
public class GiftConvertBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * Id of the exchanged-gift record.
         */
        public String id;
        public String gift_id;
        public String name;
    }
}
