/*
 * Direction button driven by raw touch events. The same Runnable serves as the immediate call on
 * down and as every repeat, so holding for about one second gives roughly five calls. Up or cancel
 * stops the repeats and then reports the release.
 */
package cn.ralvefen.cranemachine.home.widget.longclick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 方向键：按下时触发一次，按住期间每 200ms 重复触发，松开时触发 up
 */
public class DirectionView extends ImageView {
    private static final long PULSE_MS = 200;
    private OnDirectClickListener mListener;

    private final Runnable mPulse = new Runnable() {
        @Override
        public void run() {
            if (mListener != null) {
                mListener.onDirectActionDownOrPulse(DirectionView.this);
            }
            // Re-posts even with no listener, so pulses continue until up, cancel or detach
            // removes them.
            postDelayed(this, PULSE_MS);
        }
    };

    public DirectionView(Context context) {
        super(context);
    }

    public DirectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DirectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnDirectClickListener(OnDirectClickListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled: the event is not consumed and no callback runs.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                // Clears any pending pulse first, so a second down never starts a chain running
                // beside the first.
                removeCallbacks(mPulse);
                mPulse.run();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                removeCallbacks(mPulse);
                if (mListener != null) {
                    mListener.onDirectActionUp(this);
                }
                break;
        }
        // Consumes every event, moves included, so this view keeps receiving the gesture until it
        // ends.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the pulses if the view is removed while still held, since no up event would arrive
        // then.
        removeCallbacks(mPulse);
        super.onDetachedFromWindow();
    }

    public interface OnDirectClickListener {
        void onDirectActionDownOrPulse(DirectionView btn);

        void onDirectActionUp(DirectionView btn);
    }
}
