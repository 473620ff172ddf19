/*
 * Payment response with an order id and an amount, both as strings.
 */
package cn.ralvefen.cranemachine.home.bean;

public class PaypalBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String oid;
        public String money;
    }
}
