package cn.ralvefen.cranemachine.home.bean;

import java.util.List;

/**
 * 可赠送的娃娃 (my_donation_wawa): the current user's dolls that can be given away.
 */
public class CansendBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * Won-doll record id (an element of donation_wawa's w_list).
         */
        public String id;
        public String name;
        public String img;
    }
}
