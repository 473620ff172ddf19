package cn.ralvefen.cranemachine.mine.bean;

import java.util.List;

/**
 * 游戏记录 (game_history).
 */
public class GameRecordListBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * Game id (the hid of game_detail and add_appeal).
         */
        public String id;
        /**
         * Doll name.
         */
        public String name;
        public String img;
        /**
         * Game time in seconds.
         */
        public String ctime;
        /**
         * "0" failed, "1" caught.
         */
        public String success;
        public String video;
    }
}
