/*
 * Promotion response holding a list of VIP cards. VipCardBean has the same fields as the one in
 * ChargeMoneyBean but is a separate type.
 */
package cn.ralvefen.cranemachine.mine.bean;

import java.util.List;

public class PromotionInfo {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public List<VipCardBean> vip_card;
    }

    public static class VipCardBean {
        public int charge_id;
        public int money;
        public String coin;
        public String extra_rate;
        public int day;
        public int coin_per_day;
    }
}
