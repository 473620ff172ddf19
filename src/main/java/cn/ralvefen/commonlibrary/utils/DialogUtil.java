package cn.ralvefen.commonlibrary.utils;

import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

/** Dialog helpers. */
public class DialogUtil {
    private DialogUtil() {
    }

    /**
     * Sizes the dialog's window: MATCH_PARENT in each direction whose flag is true, WRAP_CONTENT in
     * the others. With a full-width or full-height window the decor padding is removed too, so the
     * content really reaches the screen edges.
     */
    public static void adjustDialogLayout(Dialog dialog, boolean matchWidth, boolean matchHeight) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        if (matchWidth || matchHeight) {
            window.getDecorView().setPadding(0, 0, 0, 0);
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = matchWidth ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = matchHeight ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
}
