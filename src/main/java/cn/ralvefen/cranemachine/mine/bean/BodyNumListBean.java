package cn.ralvefen.cranemachine.mine.bean;

import java.util.List;

/**
 * 兑换所需材料 (Record bodyNum): the doll kinds ("body") a gift can be exchanged with and how many are held.
 */
public class BodyNumListBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * Material id (giftConvert's body_id).
         */
        public String body_id;
        public String body_name;
        /**
         * How many the user holds.
         */
        public String body_num;
    }
}
