package cn.ralvefen.cranemachine.mine.bean;

import java.util.List;

/**
 * 房间人工服务 (room_service_text): the service requests a player can send.
 */
public class PersonServiceBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * service_text_id of room_game_service.
         */
        public String id;
        public String text;
    }
}
