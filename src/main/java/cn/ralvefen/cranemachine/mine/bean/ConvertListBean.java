package cn.ralvefen.cranemachine.mine.bean;

import java.util.List;

/**
 * 可兑换礼品 (Record giftList).
 */
public class ConvertListBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public String gift_id;
        public String name;
        public String img;
        /**
         * Dolls needed for one gift.
         */
        public String num;
    }
}
