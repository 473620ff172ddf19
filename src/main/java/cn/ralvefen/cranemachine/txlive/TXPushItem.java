/*
 * Wraps a Tencent live pusher that streams either from the camera, with a preview in a
 * LiveVideoView, or as audio only. tryPush starts or switches the stream, pausePush, resumePush
 * and tryStopPush change it, and destroyPush ends it for good. In audio-only mode the view's
 * status text shows the push state: "●" and the URL while pushing, "‖" while paused, blank
 * otherwise.
 */
package cn.ralvefen.cranemachine.txlive;

import android.os.Bundle;
import android.text.TextUtils;

import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.liteavsdk.widget.LiveVideoView;

import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePusher;

public class TXPushItem {

    private final LiveVideoView mView;
    private final boolean mAudioOnly;
    private final TXLivePusher mPusher;
    private String mUrl;
    private boolean mPaused;
    private boolean mDestroyed;

    public TXPushItem(LiveVideoView view, boolean audioOnly) {
        mView = view;
        mAudioOnly = audioOnly;
        mPusher = new TXLivePusher(view.getContext());
        // Every push event refreshes the status text, not only the begin and failure events.
        mPusher.setPushListener(new ITXLivePushListener() {
            @Override
            public void onPushEvent(int event, Bundle param) {
                String desc = param == null ? null : param.getString(TXLiveConstants.EVT_DESCRIPTION);
                if (event == TXLiveConstants.PUSH_EVT_PUSH_BEGIN) {
                    LogPlus.i("推流开始,url=" + mUrl);
                } else if (event < 0) {
                    LogPlus.w("推流失败,url=" + mUrl + ",desc=" + desc);
                }
                showState();
            }
        });
    }

    public void tryPush(String url) {
        if (mDestroyed || TextUtils.isEmpty(url)) {
            return;
        }
        // The same URL already pushing is kept as it is.
        if (url.equals(mUrl) && mPusher.isPushing()) {
            return;
        }
        if (mPusher.isPushing()) {
            mPusher.stopPusher();
        }
        mUrl = url;
        // A fresh push always starts unpaused.
        mPaused = false;
        if (!mAudioOnly) {
            // The camera preview runs only for video pushes.
            mPusher.startCameraPreview(mView);
        }
        int result = mPusher.startPusher(url);
        // A failed start is only logged, and mUrl still names the failed URL.
        if (result != 0) {
            LogPlus.e("无法推流,url=" + url + ",result=" + result);
        }
        showState();
    }

    public void tryStopPush() {
        if (mPusher.isPushing()) {
            mPusher.stopPusher();
        }
        mPaused = false;
        if (!mAudioOnly) {
            mPusher.stopCameraPreview(true);
        }
        showState();
    }

    public void pausePush() {
        // Marks the push paused only when one was running, so pausing an idle pusher leaves the
        // status blank.
        mPaused = mPusher.isPushing();
        mPusher.pausePusher();
        showState();
    }

    public void resumePush() {
        mPaused = false;
        mPusher.resumePusher();
        showState();
    }

    public void destroyPush() {
        mDestroyed = true;
        mPusher.setPushListener(null);
        mPusher.stopPusher();
        mPusher.stopCameraPreview(true);
        mUrl = null;
        // Cleared directly, since showState returns early once mDestroyed is set.
        mView.setStatusText("");
    }

    public void showRoot(boolean visible) {
        TXPlayItem.showRootOf(mView, visible);
    }

    private void showState() {
        // Video pushes never touch the status text, and nothing is written after destroyPush.
        if (!mAudioOnly || mDestroyed) {
            return;
        }
        if (mPusher.isPushing()) {
            mView.setStatusText((mPaused ? "‖ " : "● ") + mUrl);
        } else {
            mView.setStatusText("");
        }
    }
}
