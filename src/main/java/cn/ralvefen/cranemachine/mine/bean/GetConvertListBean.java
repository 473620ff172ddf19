/*
 * Conversion history response. Each row has a name, a time and an image, plus a body list of name
 * and count pairs.
 */
package cn.ralvefen.cranemachine.mine.bean;

import java.util.List;

public class GetConvertListBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public String name;
        public String ctime;
        public String img;
        public List<BodyBean> body;

        public static class BodyBean {
            public String body_name;
            public String body_num;
        }
    }
}
