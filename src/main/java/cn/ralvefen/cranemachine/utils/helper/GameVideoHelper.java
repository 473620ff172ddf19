/*
 * Sets the game video container to 4/3 of the screen width tall, capped by the screen height left
 * after the status bar and the given title bar.
 */
package cn.ralvefen.cranemachine.utils.helper;

import android.content.res.Resources;
import android.support.annotation.DimenRes;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

public class GameVideoHelper {

    private static final float VIDEO_HEIGHT_PER_WIDTH = 4f / 3f;

    private GameVideoHelper() {
    }

    public static void setGameLayoutHeight(View container, @DimenRes int titleBarHeightRes) {
        Resources res = container.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        int statusBar = 0;
        // The status bar height is looked up by its platform resource name and counts as 0 when
        // the name is not found.
        int statusBarId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarId != 0) {
            statusBar = res.getDimensionPixelSize(statusBarId);
        }
        int titleBar = res.getDimensionPixelSize(titleBarHeightRes);
        int available = dm.heightPixels - statusBar - titleBar;
        // For example, a 1080x1920 screen with a 72 px status bar and a 144 px title bar gives
        // min(1704, 1440) = 1440 px; the result is never negative.
        int byAspect = Math.round(dm.widthPixels * VIDEO_HEIGHT_PER_WIDTH);
        int height = Math.max(0, Math.min(available, byAspect));

        ViewGroup.LayoutParams lp = container.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            lp.height = height;
        }
        container.setLayoutParams(lp);
    }
}
