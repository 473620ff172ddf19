/*
 * A base fragment built on RxFragment: onCreateView inflates the subclass layout and binds its
 * views, and onDestroyView unbinds them. Toast and waiting-dialog calls go to the hosting
 * BaseActivity when there is one, so a screen shares a single dialog. Under any other host, the
 * fragment calls ToastUtil directly and keeps its own dialog, which is dismissed and dropped along
 * with the view.
 */
package cn.ralvefen.cranemachine.base.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.ralvefen.commonlibrary.ui.mvp.BaseRxFragmentView;
import cn.ralvefen.commonlibrary.utils.ToastUtil;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;

import com.trello.rxlifecycle2.components.support.RxFragment;

public abstract class BaseFragment extends RxFragment implements BaseRxFragmentView {

    /**
     * Set in onCreateView, then released and nulled in onDestroyView.
     */
    private Unbinder mBaseUnbinder;
    /**
     * This dialog is used only when the host activity is not a BaseActivity.
     */
    private ProgressDialog mOwnWaitingDialog;

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        mBaseUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment's own dialog lives only as long as the view: it is dismissed and dropped
        // here, so a rebuilt view starts without one.
        if (mOwnWaitingDialog != null) {
            if (mOwnWaitingDialog.isShowing()) {
                mOwnWaitingDialog.dismiss();
            }
            mOwnWaitingDialog = null;
        }
        if (mBaseUnbinder != null) {
            mBaseUnbinder.unbind();
            mBaseUnbinder = null;
        }
    }

    public void startActivity(Class<? extends Activity> cls) {
        Activity activity = getActivity();
        // Returns quietly when the fragment is not attached to an activity.
        if (activity != null) {
            startActivity(new Intent(activity, cls));
        }
    }

    @Nullable
    private BaseActivity baseHost() {
        FragmentActivity activity = getActivity();
        return activity instanceof BaseActivity ? (BaseActivity) activity : null;
    }

    public void showToast(String msg) {
        BaseActivity host = baseHost();
        if (host != null) {
            host.showToast(msg);
        } else if (getActivity() != null && !TextUtils.isEmpty(msg)) {
            ToastUtil.show(getActivity(), msg);
        }
    }

    @Override
    public void showOneToast(String msg) {
        BaseActivity host = baseHost();
        if (host != null) {
            host.showOneToast(msg);
        } else if (getActivity() != null && !TextUtils.isEmpty(msg)) {
            ToastUtil.showOne(getActivity(), msg);
        }
    }

    @Override
    public void showOneToast(@StringRes int resId) {
        BaseActivity host = baseHost();
        if (host != null) {
            host.showOneToast(resId);
        } else if (getActivity() != null) {
            ToastUtil.showOne(getActivity(), resId);
        }
    }

    @Override
    public void showWaitingDialog(@StringRes int resId, boolean cancelable) {
        BaseActivity host = baseHost();
        if (host != null) {
            host.showWaitingDialog(resId, cancelable);
            return;
        }
        Activity activity = getActivity();
        // No dialog is shown for a missing or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mOwnWaitingDialog == null) {
            mOwnWaitingDialog = new ProgressDialog(activity);
            mOwnWaitingDialog.setIndeterminate(true);
            mOwnWaitingDialog.setCanceledOnTouchOutside(false);
        }
        mOwnWaitingDialog.setMessage(activity.getString(resId));
        mOwnWaitingDialog.setCancelable(cancelable);
        if (!mOwnWaitingDialog.isShowing()) {
            mOwnWaitingDialog.show();
        }
    }

    @Override
    public void dismissWaitingDialog() {
        // Both the host's dialog and the fragment's own dialog are checked, so whichever one was
        // shown gets dismissed.
        BaseActivity host = baseHost();
        if (host != null) {
            host.dismissWaitingDialog();
        }
        if (mOwnWaitingDialog != null && mOwnWaitingDialog.isShowing()) {
            mOwnWaitingDialog.dismiss();
        }
    }
}
