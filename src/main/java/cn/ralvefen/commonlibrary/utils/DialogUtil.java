/*
 * Sets a dialog's window to match the parent or wrap its content in each direction. It does
 * nothing when the dialog has no window.
 */
package cn.ralvefen.commonlibrary.utils;

import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

public class DialogUtil {
    private DialogUtil() {
    }

    public static void adjustDialogLayout(Dialog dialog, boolean matchWidth, boolean matchHeight) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        if (matchWidth || matchHeight) {
            // The decor view's default padding would otherwise leave a gap around a MATCH_PARENT
            // window. Padding is left as it is when both directions wrap.
            window.getDecorView().setPadding(0, 0, 0, 0);
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = matchWidth ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = matchHeight ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
        // The edited attributes take effect only after they are written back here.
        window.setAttributes(lp);
    }
}
