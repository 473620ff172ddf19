/*
 * Waybill list response. Each DataBean is one shipment with its recipient, address, creation time,
 * remark, status, courier number and courier name, plus the goods it carries.
 */
package cn.ralvefen.cranemachine.mine.bean;

import java.util.List;

public class AllWayBillBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public String waybillno;
        public String uname;
        public String phone;
        public String addr;
        public String addr_info;
        public String ctime;
        public String remark;
        public String status;
        public String kdno;
        public String kdname;
        public List<GoodsBean> goods;

        /**
         * Getter for the goods list, whose GoodsBean rows GiftListAdapter displays.
         */
        public List<GoodsBean> getGoods() {
            return goods;
        }

        public static class GoodsBean {
            public String name;
            public String img;
            /**
             * num is text; GiftListAdapter passes it into a format string.
             */
            public String num;
        }
    }
}
