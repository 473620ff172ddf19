// Stand-in for Tencent LiteAV (its players and pusher are native code): the view a player or the
// camera preview renders into. With no video decoding, it shows the state of what is bound to it
// as a line of text ("▶ url", "‖ url", "■" ...).
package com.tencent.rtmp.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TXCloudVideoView extends FrameLayout {

    private final TextView mStatusView;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        mStatusView = new TextView(context);
        mStatusView.setTextColor(Color.WHITE);
        mStatusView.setGravity(Gravity.CENTER);
        mStatusView.setSingleLine(false);
        addView(mStatusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setStatusText(final CharSequence text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mStatusView.setText(text);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mStatusView.setText(text);
                }
            });
        }
    }

    public CharSequence getStatusText() {
        return mStatusView.getText();
    }
}
