package cn.ralvefen.commonlibrary.ui.mvp;

import android.app.Activity;
import android.support.annotation.StringRes;

/** What a presenter may ask of any activity view. */
public interface BaseActivityView {
    Activity getActivity();

    /** Shows a toast, replacing the one shown before. */
    void showOneToast(@StringRes int resId);

    /** Shows a modal waiting dialog with the given text. */
    void showWaitingDialog(@StringRes int resId, boolean cancelable);

    void dismissWaitingDialog();
}
