package cn.ralvefen.cranemachine.mine.bean;

import java.util.List;

/**
 * 充值记录 (Record recordList).
 */
public class ChargeRecordBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * Order id (recordDetails' o_id).
         */
        public String o_id;
        /**
         * Amount paid, in yuan.
         */
        public String money;
        /**
         * Coins credited.
         */
        public String coin;
        /**
         * Time in seconds.
         */
        public String ctime;
        /**
         * "0" unpaid, "1" paid.
         */
        public String status;
    }
}
