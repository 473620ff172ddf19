package cn.ralvefen.cranemachine.home.bean;

import cn.ralvefen.cranemachine.home.widget.AudienceLayout;

import java.util.List;

/**
 * 房间观众列表 (game_audience)
 */
public class AudienceListBean {

    public int code;
    public String msg;
    public List<DataBean> data;
    /**
     * Number of audience in the room; may be larger than data.size().
     */
    public int total;

    public static class DataBean implements AudienceLayout.AudienceItem {
        public String user_id;
        public String user_nicename;
        public String avatar;
        /**
         * Video of the user's last catch; empty when there is none.
         */
        public String video;
        /**
         * Entry time in seconds.
         */
        public long ctime;

        @Override
        public String getAvatar() {
            return avatar;
        }
    }
}
