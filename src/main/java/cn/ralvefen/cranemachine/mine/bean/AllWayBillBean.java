package cn.ralvefen.cranemachine.mine.bean;

import java.util.List;

/**
 * 运单列表 (waybill_list).
 */
public class AllWayBillBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public String waybillno;
        /**
         * Recipient's name and phone.
         */
        public String uname;
        public String phone;
        public String addr;
        public String addr_info;
        /**
         * Creation time in seconds.
         */
        public String ctime;
        public String remark;
        /**
         * "1" pending, "2" shipped, "3" signed for.
         */
        public String status;
        /**
         * Courier tracking number and courier name.
         */
        public String kdno;
        public String kdname;
        /**
         * The dolls/gifts in this waybill.
         */
        public List<GoodsBean> goods;

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public static class GoodsBean {
            public String name;
            public String img;
            /**
             * How many of this item.
             */
            public String num;
        }
    }
}
