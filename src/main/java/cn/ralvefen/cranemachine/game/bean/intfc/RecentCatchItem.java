/*
 * A read-only view of one catch record: avatar, name, video URL and time.
 */
package cn.ralvefen.cranemachine.game.bean.intfc;

public interface RecentCatchItem {

    String getAvatar();

    String getName();

    String getVideoUrl();

    long getCatchTime();
}
