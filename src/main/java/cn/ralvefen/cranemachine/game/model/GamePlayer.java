/*
 * Describes the player currently at a machine by user id, game id, name and avatar. It can be
 * built from a room-info snapshot or from a text message, and both factories return null rather
 * than a player without an id.
 */
package cn.ralvefen.cranemachine.game.model;

import android.text.TextUtils;

import cn.ralvefen.cranemachine.game.bean.RoomInfoBean;
import cn.ralvefen.cranemachine.txim.msgbean.TextMsg;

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
     * Returns null when there is no user or the user id is empty. A missing game only leaves
     * gameId null; it does not reject the player.
     */
    public static GamePlayer from(RoomInfoBean.Info.NowUser nowUser, RoomInfoBean.Info.NowGame nowGame) {
        if (nowUser == null || TextUtils.isEmpty(nowUser.id)) {
            return null;
        }
        String gameId = nowGame != null ? nowGame.id : null;
        return new GamePlayer(nowUser.id, gameId, nowUser.user_nicename, nowUser.avatar);
    }

    /**
     * Same rule for a message: a null message or an empty user_id gives null. Here the game id is
     * taken from the message itself.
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
