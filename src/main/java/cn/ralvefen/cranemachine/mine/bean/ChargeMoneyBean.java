/*
 * Recharge options response. It holds the current coin balance, VIP card offers, plain charge
 * packages, a first_pay_valid value and a default charge id.
 */
package cn.ralvefen.cranemachine.mine.bean;

import java.util.List;

public class ChargeMoneyBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String coin;
        public List<VipCardBean> vip_card;
        public List<ChargeBean> charge;
        public int first_pay_valid;
        public int default_charge_id;
    }

    /**
     * Here money, day and coin_per_day are ints, while coin and extra_rate arrive as strings.
     */
    public static class VipCardBean {
        public int charge_id;
        public int money;
        public String coin;
        public String extra_rate;
        public int day;
        public int coin_per_day;
    }

    public static class ChargeBean {
        public int charge_id;
        public int money;
        public String bodycoin;
        public int give_coin;
        public int firstgive;
    }
}
