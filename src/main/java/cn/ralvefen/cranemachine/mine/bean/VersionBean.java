package cn.ralvefen.cranemachine.mine.bean;

public class VersionBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String version_name;
        public String version_url;
        public String content;
    }
}
