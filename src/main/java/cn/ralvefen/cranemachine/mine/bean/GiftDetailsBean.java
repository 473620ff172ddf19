/*
 * Response whose data holds a single content string.
 */
package cn.ralvefen.cranemachine.mine.bean;

public class GiftDetailsBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String content;
    }
}
