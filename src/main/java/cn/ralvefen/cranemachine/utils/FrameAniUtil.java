package cn.ralvefen.cranemachine.utils;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * Starts and stops frame animations (AnimationDrawable and other animatable drawables).
 */
public class FrameAniUtil {

    private FrameAniUtil() {
    }

    /**
     * Starts (when not already running) or stops the animation of {@code drawable}. A drawable
     * that is not animatable, or null, is left alone.
     */
    public static void switchAnime(Drawable drawable, boolean start) {
        if (!(drawable instanceof Animatable)) {
            return;
        }
        Animatable animatable = (Animatable) drawable;
        if (start) {
            if (!animatable.isRunning()) {
                animatable.start();
            }
        } else if (animatable.isRunning()) {
            animatable.stop();
        }
    }
}
