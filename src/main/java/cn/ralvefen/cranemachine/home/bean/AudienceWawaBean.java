/*
 * One page of dolls a user caught; ctime is epoch seconds kept as a string and parsed when bound.
 */
package cn.ralvefen.cranemachine.home.bean;

import java.util.List;

public class AudienceWawaBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public String name;
        public String img;
        public String ctime;
    }
}
