package cn.ralvefen.cranemachine.mine.bean;

public class GameRecordDetailBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String id;
        public String name;
        public String img;
        public String video;
        public String ctime;
        public String success;
        public String coin;
    }
}
