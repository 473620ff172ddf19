/*
 * Shows a failed-catch dialog in one of two modes: recharge/invite buttons when coins ran out, or
 * a play-again button with a seconds countdown. The countdown runs on an Rx interval and dismisses
 * the dialog when it ends. Every dismissal path goes through the overridden dismiss, which stops
 * the timer and reports a cancel to the listener unless play-again caused it.
 */
package cn.ralvefen.cranemachine.home.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.utils.DialogUtil;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.mine.activity.InvitationCodeActivity;
import cn.ralvefen.cranemachine.mine.activity.MyCoinsActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class CatchFailureDialog extends Dialog {
    Context mContext;
    @BindView(R.id.text_desc)
    TextView mTextDesc;
    @BindView(R.id.text_play_again)
    TextView mTextPlayAgain;
    private FailureDialogListener mFailureDialogListener;
    private Disposable mDisposable;
    /**
     * Set just before a play-again dismiss so dismiss skips onClickCancel; dismiss resets it to
     * false.
     */
    private boolean isClickAG=false;

    public CatchFailureDialog(@NonNull Context context) {
        super(context, R.style.CommonDialogStyle);
        setContentView(R.layout.catch_fail_dialog);
        this.mContext = context;
        DialogUtil.adjustDialogLayout(this, true, false);
        // Binding must follow setContentView so the annotated views exist.
        ButterKnife.bind(this);

    }


    @OnClick({R.id.btn_recharge, R.id.btn_play_again, R.id.btn_close, R.id.layout_parent, R.id.btn_invite})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_recharge:
                Intent rechargeIntent = new Intent(mContext, MyCoinsActivity.class);
                mContext.startActivity(rechargeIntent);
                dismiss();
                break;
            case R.id.layout_parent:
                dismiss();
                break;
            case R.id.btn_close:
                dismiss();
                break;
            // The listener runs before the flag is set and before dismiss, so it sees the dialog
            // still showing.
            case R.id.btn_play_again:
                if (mFailureDialogListener != null) {
                    mFailureDialogListener.onClickPlayAgain(this);
                }
                isClickAG=true;
                dismiss();
                break;
            case R.id.btn_invite:
                Intent intent = new Intent(mContext, InvitationCodeActivity.class);
                mContext.startActivity(intent);
                dismiss();
                break;
        }
    }

    /**
     * The listener is stored first because dismiss and the countdown both read it.
     */
    public void showFailure(boolean isRecharge, String desc, int countdown, FailureDialogListener failureDialogListener) {
        mFailureDialogListener = failureDialogListener;
        mTextDesc.setText(desc);
        if (isRecharge) {
            // In recharge mode this fixed text replaces the desc set just above.
            mTextDesc.setText("金币不足啦！");
            findViewById(R.id.btn_recharge).setVisibility(View.VISIBLE);
            findViewById(R.id.text_recharge).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_invite).setVisibility(View.VISIBLE);
            findViewById(R.id.text_invite).setVisibility(View.VISIBLE);

            findViewById(R.id.btn_play_again).setVisibility(View.INVISIBLE);
            findViewById(R.id.text_play_again).setVisibility(View.INVISIBLE);
        } else {
            // Only play-again mode starts a countdown; recharge mode stays open until tapped.
            countDown(countdown);
            findViewById(R.id.btn_recharge).setVisibility(View.INVISIBLE);
            findViewById(R.id.text_recharge).setVisibility(View.INVISIBLE);
            findViewById(R.id.btn_invite).setVisibility(View.INVISIBLE);
            findViewById(R.id.text_invite).setVisibility(View.INVISIBLE);

            findViewById(R.id.btn_play_again).setVisibility(View.VISIBLE);
            findViewById(R.id.text_play_again).setVisibility(View.VISIBLE);
        }
        show();
    }

    private void setCountDownText(int value) {
        mTextPlayAgain.setText(getContext().getString(R.string.play_yiju_again_x, value));
    }

    /**
     * intervalRange emits 0 through second+1, the first at once and then one per second; e.g.
     * second = 5 shows 5, 4, 3, 2, 1, 0, -1, and completes after about 6 seconds.
     */
    private void countDown(int second) {
        setCountDownText(second);
        Observable.intervalRange(0, second + 2, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        // Kept so dismiss can stop the timer early.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull Long aLong) {
                        setCountDownText((int) (second - aLong));
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // A countdown that runs out dismisses like a close tap, so onClickCancel
                        // fires.
                        dismiss();
                    }
                });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the countdown so it cannot tick or complete after the dialog is gone.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        if (!isClickAG) {
            if (mFailureDialogListener != null) {
                mFailureDialogListener.onClickCancel();
            }
        }else isClickAG=false;
    }

    public interface FailureDialogListener {
        void onClickPlayAgain(CatchFailureDialog dialog);

        void onClickCancel();
    }
}
