// Stand-in for DanmakuFlameMaster (library not served here): a surface that shows short texts
// ("danmaku") scrolling from right to left across rows. Each text stays for a fixed time, then
// expires. Playback can be paused (texts stop moving and do not expire), resumed and released.
package master.flame.danmaku.controller;

import android.view.View;

import java.util.List;

public interface IDanmakuView {

    /**
     * Shows {@code text} entering from the right edge, drawn at {@code textSizePx} pixels in
     * {@code color} (ARGB). Ignored after {@link #release()} or for an empty text.
     */
    void addDanmaku(String text, float textSizePx, int color);

    /**
     * Number of rows used for texts; 0 (the default) means as many as fit the height.
     */
    void setMaxLines(int maxLines);

    /**
     * Extra gap between rows, in pixels.
     */
    void setLineSpacing(float spacingPx);

    /**
     * How long each text stays on screen while playing, in ms.
     */
    void setDuration(long durationMs);

    /**
     * Stops the texts where they are; their remaining time does not run down.
     */
    void pause();

    /**
     * Lets paused texts move on.
     */
    void resume();

    boolean isPaused();

    /**
     * Drops every text and stops for good; later adds are ignored.
     */
    void release();

    boolean isReleased();

    /**
     * Texts on screen now (added and not yet expired), oldest first.
     */
    List<String> getShownTexts();

    /**
     * The view itself.
     */
    View getView();
}
