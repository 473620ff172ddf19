/*
 * Won-doll list response read by ChildListFragment. ctime holds epoch seconds and status indexes
 * myChild_status.
 */
package cn.ralvefen.cranemachine.mine.bean;

import java.util.List;

public class MyChildItemBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public String name;
        public String img;
        public String ctime;
        public String status;
    }
}
