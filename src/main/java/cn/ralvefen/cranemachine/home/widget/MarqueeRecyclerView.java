/*
 * A Runnable that re-posts itself drives the scroll, moving STEP_PX every TICK_MS. That is 2 px
 * per 20 ms, about 100 px per second, as long as mRunning stays true.
 */
package cn.ralvefen.cranemachine.home.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A horizontal RecyclerView that scrolls its rows by itself between start() and stop(), and
 * starts over from the first row when the last one has come in.
 */
public class MarqueeRecyclerView extends RecyclerView {
    private static final int STEP_PX = 2;
    private static final long TICK_MS = 20;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            // Scrolls while more content lies to the right and jumps back to row 0 at the right
            // end. When the rows fit and it cannot scroll either way, it just keeps ticking.
            if (canScrollHorizontally(1)) {
                scrollBy(STEP_PX, 0);
            } else if (canScrollHorizontally(-1)) {
                scrollToPosition(0);
            }
            postDelayed(this, TICK_MS);
        }
    };

    public MarqueeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Guarded so repeated start calls do not queue extra ticks, which would speed the scroll up.
     */
    public void start() {
        if (!mRunning) {
            mRunning = true;
            postDelayed(mTick, TICK_MS);
        }
    }

    public void stop() {
        // Removes the pending tick; the cleared flag also stops a tick that is already running
        // from posting again.
        mRunning = false;
        removeCallbacks(mTick);
    }

    public boolean isRunning() {
        return mRunning;
    }
}
