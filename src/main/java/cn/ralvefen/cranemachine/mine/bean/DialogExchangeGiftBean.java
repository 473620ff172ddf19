package cn.ralvefen.cranemachine.mine.bean;

import java.util.List;

/**
 * 可兑换/可邮寄的娃娃 (get_wawa_list): the won dolls still held, for the exchange and mail dialogs.
 */
public class DialogExchangeGiftBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * Won-doll record id (an element of w_list).
         */
        public String id;
        public String name;
        public String img;
        /**
         * Coins this doll exchanges for.
         */
        public int coin;
    }
}
