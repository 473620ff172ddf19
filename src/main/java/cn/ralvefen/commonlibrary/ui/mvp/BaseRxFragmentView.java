package cn.ralvefen.commonlibrary.ui.mvp;

import android.support.annotation.StringRes;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

/**
 * What a presenter may ask of any fragment view. {@link #bindUntilEvent} is the RxLifecycle
 * binding that RxFragment already provides.
 */
public interface BaseRxFragmentView {
    <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event);

    /** Shows a modal waiting dialog with the given text. */
    void showWaitingDialog(@StringRes int resId, boolean cancelable);

    void dismissWaitingDialog();

    /** Shows a toast, replacing the one shown before. */
    void showOneToast(String msg);

    /** Shows a toast, replacing the one shown before. */
    void showOneToast(@StringRes int resId);
}
