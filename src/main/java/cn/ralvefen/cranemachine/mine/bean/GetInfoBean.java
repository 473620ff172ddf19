package cn.ralvefen.cranemachine.mine.bean;

/**
 * Answer of {@code User.getBaseInfo}: the user's profile and balance.
 */
public class GetInfoBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String id;
        public String user_nicename;
        public String avatar;
        /** "1" male, "2" female, anything else unknown. */
        public String sex;
        /** Coin balance as a decimal string (parsed with Long.parseLong). */
        public String coin;
        /** Points, shown as text. */
        public String score;
        /** The user's own invitation code. */
        public String two_number;
        /** Promotion marker: "" or "0" when there is no new-user promotion. */
        public String new_promotion;
        /** VIP level, 0 = none. */
        public int vip_level;
    }
}
