/*
 * A response model for a room's catch history: a code, a message and a list of entries. Each entry
 * maps its server fields onto RecentCatchItem, so lists can show it without knowing the field
 * names. ctime is returned unchanged as the catch time.
 */
package cn.ralvefen.cranemachine.game.bean;

import cn.ralvefen.cranemachine.game.bean.intfc.RecentCatchItem;

import java.util.List;

public class RoomHistoryBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean implements RecentCatchItem {
        public String user_nicename;
        public String avatar;
        public String video;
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
