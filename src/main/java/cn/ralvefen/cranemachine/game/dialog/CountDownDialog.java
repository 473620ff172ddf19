/*
 * Shows a countdown dialog: showCountDown stores the listener, shows the dialog and starts an
 * RxJava interval that updates the number once per second on the main thread. Every way of closing
 * it, the cancel button, the timer completing or the start button, goes through dismiss, which
 * stops the timer, calls onCancel unless start was pressed, and then drops the listener. So each
 * showCountDown reports at most one of onStart or onCancel.
 */
package cn.ralvefen.cranemachine.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.utils.DialogUtil;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.cranemachine.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class CountDownDialog extends Dialog {
    @BindView(R.id.btn_cancel)
    Button mBtnCancel;
    @BindView(R.id.btn_start_now)
    Button mBtnStartNow;
    @BindView(R.id.tv_count_down)
    TextView mTvCountDown;
    CountDownListener mCountDownListener;
    private Disposable mDisposable;
    /**
     * Set only by the start button and cleared again inside dismiss, so it lets dismiss tell a
     * start apart from every other way of closing.
     */
    private boolean isClickStart = false;

    public CountDownDialog(@NonNull Context context) {
        super(context, R.style.CommonDialogStyle);
        setContentView(R.layout.dialog_count_down);
        DialogUtil.adjustDialogLayout(this, true, false);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_cancel, R.id.btn_start_now})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_start_now:
                if (mCountDownListener != null) {
                    mCountDownListener.onStart(this);
                }
                // Set after onStart and before dismiss so the dismiss that follows skips onCancel.
                isClickStart = true;
                dismiss();
                break;
        }
    }

    public void showCountDown(int second, CountDownListener listener) {
        mCountDownListener = listener;
        show();
        //开始倒计时
        countDown(second);
    }

    /**
     * 倒计时
     *
     * @param second 秒
     */
    private void countDown(final int second) {
        // Sets the starting number before subscribing, so the text is right before the first tick
        // is delivered to the main thread.
        mTvCountDown.setText(String.valueOf(second));
        // Emits the values 0 to second + 1, the first at once and then one per second. With second
        // = 3 the values 0 to 4 arrive, the text reads 3, 2, 1, 0, -1, and completion right after
        // the last value dismisses the dialog about four seconds after it was shown.
        Observable.intervalRange(0, second + 2, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        mTvCountDown.setText(String.valueOf(second - aLong.intValue()));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        //关闭dialog
                        dismiss();
                    }
                });
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Stopping the interval here keeps a pending tick or onComplete from touching a dialog
        // that is already closed.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }

        //判断是否是被取消的
        if (!isClickStart) {
            if (mCountDownListener != null) {
                LogPlus.e("onCancel run");
                mCountDownListener.onCancel(this);
            }
        } else {
            // Reset so the next showing treats any close as a cancel unless start is pressed
            // again.
            isClickStart = false;
        }
        // With the listener gone, any later dismiss on this dialog notifies nobody until
        // showCountDown supplies a new listener.
        mCountDownListener = null;
    }

    public interface CountDownListener {
        /**
         * 开始
         */
        public void onStart(CountDownDialog dialog);

        /**
         * 取消
         */
        public void onCancel(CountDownDialog dialog);
    }
}
