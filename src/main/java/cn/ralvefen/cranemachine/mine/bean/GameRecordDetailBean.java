package cn.ralvefen.cranemachine.mine.bean;

/**
 * 游戏详情 (game_detail).
 */
public class GameRecordDetailBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * Game id (hid).
         */
        public String id;
        /**
         * Doll name.
         */
        public String name;
        public String img;
        /**
         * Recorded video URL; empty when none.
         */
        public String video;
        /**
         * Time in seconds.
         */
        public String ctime;
        /**
         * "0" failed, "1" caught.
         */
        public String success;
        /**
         * Coins spent.
         */
        public String coin;
    }
}
