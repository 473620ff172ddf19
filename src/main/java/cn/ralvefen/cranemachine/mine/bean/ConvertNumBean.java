package cn.ralvefen.cranemachine.mine.bean;

/**
 * 可兑换数量 (Record convertNum).
 */
public class ConvertNumBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * Number of dolls the user can put towards an exchange.
         */
        public String num;
    }
}
