package cn.ralvefen.cranemachine.mine.bean;

import java.util.List;

/**
 * 娃娃账单 (Record body_bill).
 */
public class MyBillBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public String id;
        public String name;
        /**
         * Change in count, e.g. "+1" or "-2".
         */
        public String num;
        /**
         * Time in seconds.
         */
        public String ctime;
    }
}
