/*
 * Single-user summary response: id, nickname, avatar and sex, plus three totals named total,
 * ztotal and gtotal.
 */
package cn.ralvefen.cranemachine.mine.bean;

public class MyChildTopBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String user_id;
        public String user_nicename;
        public String avatar;
        public String sex;
        public String total;
        public String ztotal;
        public String gtotal;
    }
}
