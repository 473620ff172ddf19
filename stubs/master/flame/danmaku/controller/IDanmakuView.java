// Stand-in for DanmakuFlameMaster (library not served here): a surface that shows short texts
// ("danmaku") scrolling from right to left across rows. Each text stays for a fixed time, then
// expires. Playback can be paused (texts stop moving and do not expire), resumed and released.
package master.flame.danmaku.controller;

public interface IDanmakuView {

    /**
     * DanmakuFlameMaster's IDanmakuView takes a BaseDanmaku built through a DanmakuContext, which
     * also holds max lines and spacing; this stub takes plain text, size and color and puts those
     * settings on the view.
     */
    void addDanmaku(String text, float textSizePx, int color);

    void setMaxLines(int maxLines);

    void setLineSpacing(float spacingPx);

    void pause();

    void resume();

    void release();
}
