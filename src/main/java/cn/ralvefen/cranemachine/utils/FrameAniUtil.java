/*
 * Starts or stops a drawable's animation only if it implements Animatable, checking isRunning
 * first so repeated calls neither restart nor re-stop it; other drawables and null are ignored.
 */
package cn.ralvefen.cranemachine.utils;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public class FrameAniUtil {

    private FrameAniUtil() {
    }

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
