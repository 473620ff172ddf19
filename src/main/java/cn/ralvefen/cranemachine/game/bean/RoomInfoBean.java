/*
 * Holds a room-information response: a status code, a message and an Info payload describing the
 * room, its current player and current game, queue counts and stream addresses. Only Info and its
 * nested NowUser and NowGame implement Serializable, so the payload can be serialized on its own
 * while the wrapper cannot. Most fields are strings even where the values look numeric, so callers
 * parse them where they need numbers.
 */
package cn.ralvefen.cranemachine.game.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 游戏房间信息
 *
 */

public class RoomInfoBean {
    public int code;
    public String msg;

    public Info data;

    /**
     * Every field type inside Info is a String, int, List of String or one of the two nested
     * Serializable classes, which lets the whole object graph serialize.
     */
    public static class Info implements Serializable {
        public String id;
        public String room_no;
        public String type_id;
        public String fac_id;
        public String room_name;
        public String wawa_num;
        public int spendcoin;
        public String ctime;
        public String user_id;
        /**
         * A list of image URLs rather than a single string.
         */
        public List<String> img;
        public String count;
        public String status;
        public String bgmusic;
        public String convert;
        public int needcoin;
        public int is_newbee;
        public String giftname;
        public String gifticon;
        public String claw_count;
        public String device_id;
        public NowUser now_user;
        public NowGame now_game;

        public String is_show;//1正常运行的房间
        public String game_bgmusic;
        /**
         * The three queue counts are ints, unlike most other counts here, which are strings.
         */
        public int my_wait_rownum;
        public int front_wait_num;
        public int all_wait_num;
        public int baosong_progress;//保送进行中的人数
        public int baosong_num;//保送总人数

        public String game_config_id;//设备绑定的游戏配置，决定游戏模式

        public String video1_pull;//游戏视频流1
        public String video2_pull;//游戏视频流2

        public String audio_push;//游戏推送流
        public String audio_pull;//游戏拉取流

        public String max_user;//最大保留人数

        public String proba_model;
        public String zhuazhong_count;


        public static class NowUser implements Serializable {
            public String id;
            public String user_nicename;
            public String avatar;
            public String avatar_thumb;
        }

        public static class NowGame implements Serializable {
            public String id;
            public String room_id;
            public String user_id;
            public String coin;
            public String gametime;
            public String usetime;
            public String success;
            public String video;
            public String img;
            public String totals;
            public String status;
            public String coin_sys_give;
            public String name;
            /**
             * The only long field in this file; all other timestamps, including Info.ctime, are
             * strings.
             */
            public long ctime;

        }


    }

}
