package cn.ralvefen.cranemachine.mine.bean;

/**
 * 邮寄礼品 (Record mailGift).
 */
public class MailGiftBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * Number of the waybill created.
         */
        public String waybillno;
    }
}
