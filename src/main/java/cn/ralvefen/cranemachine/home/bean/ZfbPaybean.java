/*
 * Payment response whose data holds a single paycode string.
 */
package cn.ralvefen.cranemachine.home.bean;

public class ZfbPaybean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String paycode;
    }
}
