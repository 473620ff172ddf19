/*
 * A TXCloudVideoView that layout XML can inflate, passing context and attributes straight through.
 */
package cn.ralvefen.liteavsdk.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class LiveVideoView extends TXCloudVideoView {

    public LiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
