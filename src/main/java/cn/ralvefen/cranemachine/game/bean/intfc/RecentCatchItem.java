package cn.ralvefen.cranemachine.game.bean.intfc;

/**
 * One row of a room's recent catches, as RecentCatchAdapter shows it.
 */
public interface RecentCatchItem {

    /**
     * Avatar URL of the player who caught the doll.
     */
    String getAvatar();

    /**
     * Nickname of the player.
     */
    String getName();

    /**
     * URL of the recorded game video; empty or null when there is none.
     */
    String getVideoUrl();

    /**
     * Time of the catch in seconds (not milliseconds).
     */
    long getCatchTime();
}
