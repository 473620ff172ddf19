// Stand-in for Tencent LiteAV (its players are native code): a live-stream player. startPlay opens
// the stream URL (http/https; the server stand-in serves the streams over http) on a background
// thread and reads it; events (PLAY_EVT_PLAY_BEGIN / PLAY_EVT_PLAY_END / PLAY_ERR_NET_DISCONNECT)
// reach the listener on the main thread, and the player view shows the state as text.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {

    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_VOD_MP4 = 4;

    private final HttpStreamPlayback mPlayback;
    private volatile ITXLivePlayListener mListener;

    public TXLivePlayer(Context context) {
        mPlayback = new HttpStreamPlayback(new HttpStreamPlayback.EventSink() {
            @Override
            public void onEvent(int event, Bundle param) {
                ITXLivePlayListener listener = mListener;
                if (listener != null) {
                    listener.onPlayEvent(event, param);
                }
            }
        });
    }

    public void setPlayerView(TXCloudVideoView view) {
        mPlayback.setView(view);
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        mListener = listener;
    }

    public int startPlay(String playUrl, int playType) {
        if (playType < PLAY_TYPE_LIVE_RTMP || playType > PLAY_TYPE_VOD_MP4) {
            return -1;
        }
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

    public void setMute(boolean mute) {
        mPlayback.setMute(mute);
    }

    public boolean isPlaying() {
        return mPlayback.isPlaying();
    }
}
