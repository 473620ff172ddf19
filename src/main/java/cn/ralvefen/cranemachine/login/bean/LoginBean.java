package cn.ralvefen.cranemachine.login.bean;

/**
 * Answer of the login and registration calls (mail, phone, guest, WeChat).
 */
public class LoginBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String id;
        public String user_nicename;
        public String avatar;
        /** "1" male, "2" female, "0" unknown. */
        public String sex;
        public String coin;
        /** Session token sent with every later request. */
        public String token;
        /** IM account and password (TXLoginMgr.rxPwdLogin). */
        public String tim_uid;
        public String tim_pwd;
        /** "1" when the user has already entered an invitation code, "0" otherwise. */
        public String is_code;
        /** The user's own invitation code. */
        public String two_number;
        /** Promotion marker: "" or "0" when there is no new-user promotion. */
        public String new_promotion;
    }
}
