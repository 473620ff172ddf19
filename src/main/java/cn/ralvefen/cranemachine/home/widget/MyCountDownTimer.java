/*
 * Ticks are rounded up to whole seconds for the label, and the button's text captured at
 * construction is restored when the countdown finishes.
 */
package cn.ralvefen.cranemachine.home.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on a "get code" button: disabled and showing the seconds left, then enabled again
 * with its original text.
 */
public class MyCountDownTimer extends CountDownTimer {
    private final TextView mView;
    private final CharSequence mText;

    public MyCountDownTimer(TextView view, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mView = view;
        // Captured before any tick changes it, so onFinish puts back the label the button had.
        mText = view.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mView.setEnabled(false);
        // Rounds up: 59,001 ms left shows "60s" and 1 ms shows "1s", so the label never reads "0s"
        // before onFinish.
        mView.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        mView.setEnabled(true);
        mView.setText(mText);
    }
}
