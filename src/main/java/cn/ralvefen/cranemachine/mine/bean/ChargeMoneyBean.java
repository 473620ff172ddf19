package cn.ralvefen.cranemachine.mine.bean;

import java.util.List;

/**
 * 充值规则 (Record.rechargeRuleList): balance, the week/month cards and the coin packages.
 */
public class ChargeMoneyBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * Current balance.
         */
        public String coin;
        /**
         * [0] week card, [1] month card.
         */
        public List<VipCardBean> vip_card;
        public List<ChargeBean> charge;
        /**
         * 1 while the first-recharge bonus is still available.
         */
        public int first_pay_valid;
        /**
         * charge_id preselected in the list.
         */
        public int default_charge_id;
    }

    public static class VipCardBean {
        public int charge_id;
        /**
         * Price in cents.
         */
        public int money;
        /**
         * Coins credited at once.
         */
        public String coin;
        /**
         * Rebate shown on the card, e.g. "50%".
         */
        public String extra_rate;
        /**
         * Days the card pays back.
         */
        public int day;
        public int coin_per_day;
    }

    public static class ChargeBean {
        public int charge_id;
        /**
         * Price in cents.
         */
        public int money;
        /**
         * Coins bought.
         */
        public String bodycoin;
        public int give_coin;
        /**
         * Extra coins on the first recharge.
         */
        public int firstgive;
    }
}
