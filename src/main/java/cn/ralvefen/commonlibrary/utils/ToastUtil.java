/*
 * Shows short toasts from any thread, always through the application context. show() can stack
 * toasts. showOne() cancels the previous toast shown through showOne before showing a new one. A
 * null message is shown as an empty string.
 */
package cn.ralvefen.commonlibrary.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

public class ToastUtil {
    /**
     * Read and written only inside runnables that run on the main thread, so access needs no
     * locking.
     */
    private static Toast sToast;

    private ToastUtil() {
    }

    public static void show(Context context, String msg) {
        final Context app = appContext(context);
        final String text = msg == null ? "" : msg;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void show(Context context, @StringRes int resId) {
        // The string is resolved on the calling thread, and only the resulting text is handed to
        // the main thread.
        show(context, context.getString(resId));
    }

    public static void showOne(Context context, @StringRes int resId) {
        showOne(context, context.getString(resId));
    }

    public static void showOne(Context context, String msg) {
        final Context app = appContext(context);
        final String text = msg == null ? "" : msg;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Cancelling the previous toast stops rapid calls from building a queue of toasts.
                if (sToast != null) {
                    sToast.cancel();
                }
                sToast = Toast.makeText(app, text, Toast.LENGTH_SHORT);
                sToast.show();
            }
        });
    }

    private static Context appContext(Context context) {
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }

    private static void runOnMain(Runnable r) {
        // Runs at once when already on the main thread, so toasts keep their call order there.
        // From other threads the runnable is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
