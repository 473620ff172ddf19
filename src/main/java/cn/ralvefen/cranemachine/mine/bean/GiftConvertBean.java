package cn.ralvefen.cranemachine.mine.bean;

public class GiftConvertBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String id;
        public String gift_id;
        public String name;
    }
}
