/*
 * The view contract an activity presenter relies on: its host activity, single toasts, and a
 * waiting dialog.
 */
package cn.ralvefen.commonlibrary.ui.mvp;

import android.app.Activity;
import android.support.annotation.StringRes;

public interface BaseActivityView {
    Activity getActivity();

    void showOneToast(@StringRes int resId);

    void showWaitingDialog(@StringRes int resId, boolean cancelable);

    void dismissWaitingDialog();
}
