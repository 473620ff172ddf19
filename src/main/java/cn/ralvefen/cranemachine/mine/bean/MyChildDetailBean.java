package cn.ralvefen.cranemachine.mine.bean;

public class MyChildDetailBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String id;
        public String name;
        public String img;
        public String ctime;
        public String status;
        public String video;
    }
}
