package cn.ralvefen.cranemachine.mine.bean;

import java.util.List;

/**
 * 我的娃娃 (mywawa my): the user's won dolls with one status.
 */
public class MyChildItemBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * Won-doll record id.
         */
        public String id;
        public String name;
        public String img;
        /**
         * Catch time in seconds.
         */
        public String ctime;
        public String status;
    }
}
