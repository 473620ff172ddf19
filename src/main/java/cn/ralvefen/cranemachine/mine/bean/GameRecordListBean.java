/*
 * Game record list response. Each row has an id, a name, an image, a creation time, a success
 * value and a video field, all as strings.
 */
package cn.ralvefen.cranemachine.mine.bean;

import java.util.List;

public class GameRecordListBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public String id;
        public String name;
        public String img;
        public String ctime;
        public String success;
        public String video;
    }
}
