/*
 * List response whose rows give a gift id, name, image and count, all as strings.
 */
package cn.ralvefen.cranemachine.mine.bean;

import java.util.List;

public class ConvertListBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public String gift_id;
        public String name;
        public String img;
        public String num;
    }
}
