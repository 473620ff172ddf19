package cn.ralvefen.cranemachine.game.bean;

import cn.ralvefen.cranemachine.game.bean.intfc.RecentCatchItem;

import java.util.List;

/**
 * 房间最近抓中记录 (Room.roomHistory)
 */
public class RoomHistoryBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean implements RecentCatchItem {
        public String user_id;
        public String user_nicename;
        public String avatar;
        /**
         * Video of the winning game; empty when none was uploaded.
         */
        public String video;
        /**
         * Time of the catch in seconds.
         */
        public long ctime;

        @Override
        public String getAvatar() {
            return avatar;
        }

        @Override
        public String getName() {
            return user_nicename;
        }

        @Override
        public String getVideoUrl() {
            return video;
        }

        @Override
        public long getCatchTime() {
            return ctime;
        }
    }
}
