// Stand-in for TwinklingRefreshLayout (library not served here): the refresh header, a
// FrameLayout holding a centred indeterminate ProgressBar. setColorSchemeResources gives the
// colours; while the header runs it tints the spinner with them in turn.
package com.lcodecore.tkrefreshlayout.header.progresslayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lcodecore.tkrefreshlayout.IHeaderView;

public class ProgressLayout extends FrameLayout implements IHeaderView {

    private static final long COLOR_STEP_MS = 600;

    private final ProgressBar mProgressBar;
    private int[] mColors = new int[0];
    private int mColorIndex;
    private boolean mRunning;

    private final Runnable mNextColor = new Runnable() {
        @Override
        public void run() {
            if (!mRunning || mColors.length == 0) {
                return;
            }
            mColorIndex = (mColorIndex + 1) % mColors.length;
            applyColor();
            postDelayed(this, COLOR_STEP_MS);
        }
    };

    public ProgressLayout(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (40 * density + 0.5f);
        int pad = (int) (8 * density + 0.5f);
        setPadding(0, pad, 0, pad);
        mProgressBar = new ProgressBar(context);
        mProgressBar.setIndeterminate(true);
        addView(mProgressBar, new LayoutParams(size, size, Gravity.CENTER));
    }

    public void setColorSchemeResources(int... colorResIds) {
        int[] colors = new int[colorResIds == null ? 0 : colorResIds.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), colorResIds[i]);
        }
        setColorSchemeColors(colors);
    }

    public void setColorSchemeColors(int... colors) {
        mColors = colors == null ? new int[0] : colors.clone();
        mColorIndex = 0;
        applyColor();
    }

    private void applyColor() {
        if (mColors.length > 0) {
            mProgressBar.setIndeterminateTintList(ColorStateList.valueOf(mColors[mColorIndex]));
        }
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * The spinner appears only when startAnim runs, while in the library's ProgressLayout the
     * header already draws a progress arrow that grows with the pull distance before refreshing
     * starts.
     */
    @Override
    public void startAnim() {
        removeCallbacks(mNextColor);
        mRunning = true;
        mColorIndex = 0;
        applyColor();
        mProgressBar.setVisibility(VISIBLE);
        if (mColors.length > 1) {
            postDelayed(mNextColor, COLOR_STEP_MS);
        }
    }

    @Override
    public void onFinish() {
        mRunning = false;
        removeCallbacks(mNextColor);
        mProgressBar.setVisibility(INVISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning && mColors.length > 1) {
            removeCallbacks(mNextColor);
            postDelayed(mNextColor, COLOR_STEP_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mNextColor);
        super.onDetachedFromWindow();
    }
}
