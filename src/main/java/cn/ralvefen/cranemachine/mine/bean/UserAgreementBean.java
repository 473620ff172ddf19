package cn.ralvefen.cranemachine.mine.bean;

/**
 * 用户协议 (get_user_agreement).
 */
public class UserAgreementBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * HTML body.
         */
        public String content;
    }
}
