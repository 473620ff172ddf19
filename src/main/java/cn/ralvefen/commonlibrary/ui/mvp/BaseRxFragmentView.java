/*
 * The view contract a fragment presenter relies on: lifecycle binding for Rx streams, a waiting
 * dialog, and single toasts.
 */
package cn.ralvefen.commonlibrary.ui.mvp;

import android.support.annotation.StringRes;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

public interface BaseRxFragmentView {
    <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event);

    void showWaitingDialog(@StringRes int resId, boolean cancelable);

    void dismissWaitingDialog();

    void showOneToast(String msg);

    void showOneToast(@StringRes int resId);
}
