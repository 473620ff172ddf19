/*
 * Login response: code, msg and the user's data, which holds id, nickname, avatar, token, tim_uid
 * and tim_pwd, plus further flags kept as strings.
 */
package cn.ralvefen.cranemachine.login.bean;

public class LoginBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String id;
        public String user_nicename;
        public String avatar;
        public String token;
        public String tim_uid;
        public String tim_pwd;
        public String is_code;
        public String two_number;
        public String new_promotion;
    }
}
