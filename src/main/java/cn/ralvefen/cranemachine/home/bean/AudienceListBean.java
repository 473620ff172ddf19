/*
 * Page of a room's audience: rows in data, and in total the count of the whole audience, which is
 * used for the title. Each row serves AudienceLayout as an avatar item.
 */
package cn.ralvefen.cranemachine.home.bean;

import cn.ralvefen.cranemachine.home.widget.AudienceLayout;

import java.util.List;

public class AudienceListBean {

    public int code;
    public String msg;
    public List<DataBean> data;
    public int total;

    public static class DataBean implements AudienceLayout.AudienceItem {
        public String user_id;
        public String user_nicename;
        public String avatar;
        public String video;
        /**
         * Creation time as a number, unlike the string ctime of other beans.
         */
        public long ctime;

        @Override
        public String getAvatar() {
            return avatar;
        }
    }
}
