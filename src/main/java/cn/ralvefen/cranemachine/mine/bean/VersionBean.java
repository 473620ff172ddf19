package cn.ralvefen.cranemachine.mine.bean;

/**
 * 版本信息 (get_version).
 */
public class VersionBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String version_name;
        /**
         * APK download URL.
         */
        public String version_url;
        /**
         * What is new.
         */
        public String content;
    }
}
