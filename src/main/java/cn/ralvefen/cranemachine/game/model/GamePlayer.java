package cn.ralvefen.cranemachine.game.model;

import android.text.TextUtils;

import cn.ralvefen.cranemachine.game.bean.RoomInfoBean;
import cn.ralvefen.cranemachine.txim.msgbean.TextMsg;

/**
 * The player currently at the claw machine of a room.
 */
public class GamePlayer {

    public String id;
    public String gameId;
    public String name;
    public String avatar;

    public GamePlayer(String id, String gameId, String name, String avatar) {
        this.id = id;
        this.gameId = gameId;
        this.name = name;
        this.avatar = avatar;
    }

    /**
     * The current player from the room info; null when nobody is playing (no now_user or no id).
     * The game id comes from now_game when present.
     */
    public static GamePlayer from(RoomInfoBean.Info.NowUser nowUser, RoomInfoBean.Info.NowGame nowGame) {
        if (nowUser == null || TextUtils.isEmpty(nowUser.id)) {
            return null;
        }
        String gameId = nowGame != null ? nowGame.id : null;
        return new GamePlayer(nowUser.id, gameId, nowUser.user_nicename, nowUser.avatar);
    }

    /**
     * The player announced by a "player started" room message (type 2); null for no message or
     * no user id.
     */
    public static GamePlayer from(TextMsg textMsg) {
        if (textMsg == null || TextUtils.isEmpty(textMsg.user_id)) {
            return null;
        }
        return new GamePlayer(textMsg.user_id, textMsg.game_id, textMsg.name, textMsg.avatar);
    }

    @Override
    public String toString() {
        return "GamePlayer{id='" + id + "', gameId='" + gameId + "', name='" + name + "', avatar='" + avatar + "'}";
    }
}
