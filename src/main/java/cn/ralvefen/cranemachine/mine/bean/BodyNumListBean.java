package cn.ralvefen.cranemachine.mine.bean;

import java.util.List;

public class BodyNumListBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public String body_id;
        public String body_name;
        public String body_num;
    }
}
