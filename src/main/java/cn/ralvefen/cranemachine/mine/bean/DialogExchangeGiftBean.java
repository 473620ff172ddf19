/*
 * List response of id and name rows, each with an integer coin value.
 */
package cn.ralvefen.cranemachine.mine.bean;

import java.util.List;

public class DialogExchangeGiftBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public String id;
        public String name;
        public int coin;
    }
}
