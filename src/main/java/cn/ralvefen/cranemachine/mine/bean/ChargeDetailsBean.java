package cn.ralvefen.cranemachine.mine.bean;

/**
 * 充值详情 (Record recordDetails).
 */
public class ChargeDetailsBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * Order id.
         */
        public String o_id;
        /**
         * Amount paid, in yuan.
         */
        public String money;
        /**
         * Coins credited.
         */
        public String coin;
        /**
         * Time in seconds.
         */
        public String ctime;
        /**
         * "0" unpaid, "1" paid.
         */
        public String status;
        /**
         * "1" WeChat, "2" Alipay, "3" PayPal.
         */
        public String pay_type;
    }
}
