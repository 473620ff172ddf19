/*
 * Static access to string resources through one stored context. init must be called before any
 * getter.
 */
package cn.ralvefen.commonlibrary.utils;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.StringRes;

public class ResUtil {
    private static Context sContext;

    private ResUtil() {
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        // The application context is kept when one exists, so the static field holds no activity.
        // Calling init again replaces the stored context.
        sContext = app != null ? app : context;
    }

    public static Resources getResources() {
        if (sContext == null) {
            // Fails fast with a clear message instead of a NullPointerException.
            throw new IllegalStateException("ResUtil.init(Context) has not been called");
        }
        return sContext.getResources();
    }

    public static String getString(@StringRes int id) {
        return getResources().getString(id);
    }

    public static String getString(@StringRes int id, Object... args) {
        return getResources().getString(id, args);
    }
}
