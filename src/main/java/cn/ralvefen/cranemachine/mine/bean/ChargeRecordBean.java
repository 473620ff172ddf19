/*
 * Recharge history response; each row carries money, coin, creation time and status, all as
 * strings.
 */
package cn.ralvefen.cranemachine.mine.bean;

import java.util.List;

public class ChargeRecordBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public String money;
        public String coin;
        public String ctime;
        public String status;
    }
}
