package cn.ralvefen.cranemachine.mine.bean;

public class ChargeDetailsBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String o_id;
        public String money;
        public String coin;
        public String ctime;
        public String status;
        public String pay_type;
    }
}
