// Stand-in for Tencent LiteAV (its players are native code): a recorded-video player. startPlay
// opens the video URL (http/https) on a background thread and reads it to the end; events
// (PLAY_EVT_PLAY_BEGIN / PLAY_EVT_PLAY_END / PLAY_ERR_NET_DISCONNECT) reach the listener on the main
// thread, and the player view shows the state as text.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {

    private final HttpStreamPlayback mPlayback;
    private volatile ITXVodPlayListener mListener;

    public TXVodPlayer(Context context) {
        mPlayback = new HttpStreamPlayback(new HttpStreamPlayback.EventSink() {
            @Override
            public void onEvent(int event, Bundle param) {
                ITXVodPlayListener listener = mListener;
                if (listener != null) {
                    listener.onPlayEvent(TXVodPlayer.this, event, param);
                }
            }
        });
    }

    public void setPlayerView(TXCloudVideoView view) {
        mPlayback.setView(view);
    }

    public void setVodListener(ITXVodPlayListener listener) {
        mListener = listener;
    }

    public int startPlay(String playUrl) {
        return mPlayback.start(playUrl);
    }

    public int stopPlay(boolean isNeedClearLastImg) {
        mPlayback.stop(isNeedClearLastImg);
        return 0;
    }

    public void pause() {
        mPlayback.pause();
    }

    public void resume() {
        mPlayback.resume();
    }
}
