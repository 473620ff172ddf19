/*
 * Defines the JSON payload carried in IM text elements as one flat class, whose type field tells
 * the kind of message and decides which other fields are filled. The factory methods build the
 * outgoing kinds, and toJson serialises through a shared Gson. fromJson turns received text back
 * into an object, or into null when the text is not such a payload.
 */
package cn.ralvefen.cranemachine.txim.msgbean;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class TextMsg {

    public static final int TYPE_CHAT = 1;
    public static final int TYPE_PLAYER_START = 2;
    public static final int TYPE_ENTER_ROOM = 3;
    public static final int TYPE_LEAVE_ROOM = 4;
    public static final int TYPE_APPOINT = 5;

    /**
     * Gson instances are thread-safe, so one static copy serves every call.
     */
    private static final Gson GSON = new Gson();

    /**
     * Field names map straight to JSON keys, so renaming one changes the wire format; with default
     * Gson settings, null fields are left out of the JSON.
     */
    public int type;
    public String user_id;
    public String name;
    public String avatar;
    public String message;
    public String room_id;
    public String game_id;
    public String success;
    public int baosong_progress;
    public String coin;
    public String gift_id;
    public String status;
    public String room_ids;

    public static TextMsg newEnterLeaveRoomText(boolean enter, String userId) {
        TextMsg msg = new TextMsg();
        // enter true gives type 3, and false gives type 4.
        msg.type = enter ? TYPE_ENTER_ROOM : TYPE_LEAVE_ROOM;
        msg.user_id = userId;
        return msg;
    }

    public static TextMsg newPlayerText(String userId, String gameId, String name, String avatar) {
        TextMsg msg = new TextMsg();
        msg.type = TYPE_PLAYER_START;
        msg.user_id = userId;
        msg.game_id = gameId;
        msg.name = name;
        msg.avatar = avatar;
        return msg;
    }

    public static TextMsg newAppointGameText(String userId, String roomId) {
        TextMsg msg = new TextMsg();
        msg.type = TYPE_APPOINT;
        msg.user_id = userId;
        msg.room_id = roomId;
        return msg;
    }

    public static TextMsg newChatText(String userId, String nickname, String message) {
        TextMsg msg = new TextMsg();
        msg.type = TYPE_CHAT;
        msg.user_id = userId;
        msg.name = nickname;
        msg.message = message;
        return msg;
    }

    public String getNickName() {
        return name;
    }

    public String toJson() {
        return GSON.toJson(this);
    }

    public static TextMsg fromJson(String json) {
        // Null, empty or whitespace-only text counts as no message.
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, TextMsg.class);
        } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        // toString returns the same JSON, so a logged message shows exactly what is sent.
        return toJson();
    }
}
