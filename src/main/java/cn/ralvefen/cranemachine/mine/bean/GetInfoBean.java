/*
 * User profile response: id, nickname, avatar, sex, coin and score as strings, plus two_number,
 * new_promotion and an integer vip_level.
 */
package cn.ralvefen.cranemachine.mine.bean;

public class GetInfoBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String id;
        public String user_nicename;
        public String avatar;
        public String sex;
        public String coin;
        public String score;
        public String two_number;
        public String new_promotion;
        public int vip_level;
    }
}
