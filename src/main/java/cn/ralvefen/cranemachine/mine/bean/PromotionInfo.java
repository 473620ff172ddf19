package cn.ralvefen.cranemachine.mine.bean;

import java.util.List;

/**
 * 特惠礼包: the promotion cards offered to a user short of coins. data is serialized whole and
 * handed to the "SpecialPackage" RN screen.
 */
public class PromotionInfo {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public List<VipCardBean> vip_card;
    }

    public static class VipCardBean {
        public int charge_id;
        /**
         * Price in cents.
         */
        public int money;
        public String coin;
        public String extra_rate;
        public int day;
        public int coin_per_day;
    }
}
