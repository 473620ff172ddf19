package cn.ralvefen.cranemachine.home.bean;

import java.util.List;

/**
 * 玩家公仔 (audience_wawa): the dolls one user has caught, page by page.
 */
public class AudienceWawaBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public String id;
        public String name;
        public String img;
        /**
         * Catch time in seconds.
         */
        public String ctime;
    }
}
