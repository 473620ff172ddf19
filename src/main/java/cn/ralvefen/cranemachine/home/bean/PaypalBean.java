package cn.ralvefen.cranemachine.home.bean;

/**
 * PayPal下单 (Record recharge, type 3).
 */
public class PaypalBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * Order id.
         */
        public String oid;
        /**
         * Amount to pay, as a decimal string (e.g. "6.00").
         */
        public String money;
    }
}
