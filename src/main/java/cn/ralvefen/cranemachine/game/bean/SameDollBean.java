/*
 * Response envelope with a code, a message and a list of room entries whose status SameDollAdapter
 * changes in place.
 */
package cn.ralvefen.cranemachine.game.bean;

import java.util.List;

public class SameDollBean {

    public int code;
    public String msg;
    public List<RoomInfo> data;

    public class RoomInfo {

        public String room_id;
        public String room_name;

        public String status;//更新状态通过聊天得到

    }
}
