/*
 * Shows a successful-catch dialog in one of two modes. For a newbee result it hides the prize
 * image, share, play-again and close, leaving only an OK button; otherwise it loads the prize
 * cover and starts a play-again countdown. The overridden dismiss stops the timer, reports a
 * cancel unless play-again caused it, and for a newbee result clears every activity and opens
 * HomeActivity.
 */
package cn.ralvefen.cranemachine.home.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.utils.DialogUtil;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.home.activity.HomeActivity;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class CatchSuccessDialog extends Dialog {
    /**
     * Shared image request with a placeholder and full disk caching, reused for each prize cover.
     */
    private final DrawableRequestBuilder<String> mRequestBuilder;
    @BindView(R.id.text_play_again)
    TextView mTextPlayAgain;
    private Context mContext;
    private SuccessDialogListener mSuccessDialogListener;
    private Disposable mDisposable;
    /**
     * Kept past showResult because dismiss reads it; it changes only when showResult is called
     * again.
     */
    private int mIsNewbee;
    /**
     * Set just before a play-again dismiss so dismiss skips onClickCancel; dismiss resets it to
     * false.
     */
    private boolean isClickAG=false;

    public CatchSuccessDialog(@NonNull Context context) {
        super(context, R.style.CommonDialogStyle);
        setContentView(R.layout.catch_suceess_dialog);
        this.mContext = context;
        DialogUtil.adjustDialogLayout(this, true, false);
        ButterKnife.bind(this);

        mRequestBuilder = GlideUtil.getRequestManager(context)
                .fromString()
                .placeholder(R.drawable.default_cover)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }


    @OnClick({R.id.btn_share, R.id.btn_play_again, R.id.btn_close, R.id.btn_ok, R.id.layout_parent})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Share leaves the flag unset, so the following dismiss also calls onClickCancel after
            // onClickShare.
            case R.id.btn_share:
                if (mSuccessDialogListener != null) {
                    mSuccessDialogListener.onClickShare(this);

                }
                dismiss();
                break;
            case R.id.layout_parent:
                dismiss();
                break;
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.btn_play_again:
                if (mSuccessDialogListener != null) {
                    mSuccessDialogListener.onClickPlayAgain(this);
                }
                isClickAG=true;
                dismiss();
                break;
            case R.id.btn_ok:
                dismiss();
                break;
        }
    }

    public void showResult(String catchDesc, String wawacover, String myinviteCode, int isNewbee, int countdown, SuccessDialogListener successDialogListener) {

        mSuccessDialogListener = successDialogListener;
        // The dialog is shown before its views are switched to the chosen mode.
        show();

        mIsNewbee = isNewbee;
        // Newbee mode starts no countdown, so the dialog closes only when the user taps OK or the
        // background.
        if (mIsNewbee > 0) {
            findViewById(R.id.img_wawa_bg).setVisibility(View.INVISIBLE);
            findViewById(R.id.img_wawa).setVisibility(View.INVISIBLE);

            findViewById(R.id.btn_share).setVisibility(View.INVISIBLE);
            findViewById(R.id.text_share).setVisibility(View.INVISIBLE);

            findViewById(R.id.btn_play_again).setVisibility(View.INVISIBLE);
            findViewById(R.id.text_play_again).setVisibility(View.INVISIBLE);
            findViewById(R.id.btn_close).setVisibility(View.INVISIBLE);

        } else {
            countDown(countdown);
            mRequestBuilder.load(wawacover)
                    .into((ImageView) findViewById(R.id.img_wawa));
            findViewById(R.id.text_newbee).setVisibility(View.INVISIBLE);
            findViewById(R.id.btn_ok).setVisibility(View.INVISIBLE);
            findViewById(R.id.text_ok).setVisibility(View.INVISIBLE);
        }
    }

    private void setCountDownText(int value) {
        mTextPlayAgain.setText(getContext().getString(R.string.play_yiju_again_x, value));
    }

    private void countDown(int second) {
        // Disposes any running timer so a repeated showResult never leaves two countdowns updating
        // the same text.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        setCountDownText(second);
        // Same timing as the failure dialog: second = 3 shows 3, 2, 1, 0, -1, and completes after
        // about 4 seconds.
        Observable.intervalRange(0, second + 2, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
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
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        if (!isClickAG) {
            if (mSuccessDialogListener != null) {
                mSuccessDialogListener.onClickCancel();
            }
        }else isClickAG=false;
        // Runs on every dismiss path while mIsNewbee is positive, including a background tap.
        if (mIsNewbee > 0) {
            BaseActivity.removeAllActivity();

            Intent homeIntent = new Intent(mContext, HomeActivity.class);
            mContext.startActivity(homeIntent);
        }
    }

    public interface SuccessDialogListener {
        void onClickShare(CatchSuccessDialog dialog);

        void onClickPlayAgain(CatchSuccessDialog dialog);

        void onClickCancel();
    }

}
