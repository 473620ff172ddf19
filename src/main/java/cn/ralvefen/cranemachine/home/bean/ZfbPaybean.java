package cn.ralvefen.cranemachine.home.bean;

/**
 * 支付宝下单 (Record recharge, type 2).
 */
public class ZfbPaybean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * The signed Alipay order string handed to PayTask.payV2.
         */
        public String paycode;
    }
}
