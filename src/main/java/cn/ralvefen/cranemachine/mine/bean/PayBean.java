package cn.ralvefen.cranemachine.mine.bean;

import java.util.List;

/**
 * 支付方式 (Record get_paytype_list).
 */
public class PayBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * "1" WeChat, "2" Alipay, "3" PayPal.
         */
        public String id;
        public String name;
    }
}
