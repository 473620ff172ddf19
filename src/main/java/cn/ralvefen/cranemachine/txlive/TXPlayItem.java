/*
 * Wraps one Tencent live player bound to a LiveVideoView and tracks the wanted URL, pause and
 * mute, so a restarted stream keeps the current settings. tryPlay does nothing for a URL that is
 * already playing, switches streams otherwise and picks RTMP or FLV by scheme. destroyPlay is
 * final, after which tryPlay returns at once. Player events are only logged, tagged with the index
 * so that several players can be told apart.
 */
package cn.ralvefen.cranemachine.txlive;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.liteavsdk.widget.LiveVideoView;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;

public class TXPlayItem {

    private final LiveVideoView mView;
    private final int mIndex;
    private final TXLivePlayer mPlayer;
    private String mUrl;
    private boolean mPaused;
    private boolean mMute;
    private boolean mDestroyed;

    public TXPlayItem(LiveVideoView view, int index) {
        this(view, index, true);
    }

    /**
     * With showVideo false, the player is never attached to the view, so nothing is drawn into it.
     */
    protected TXPlayItem(LiveVideoView view, int index, boolean showVideo) {
        mView = view;
        mIndex = index;
        mPlayer = new TXLivePlayer(view.getContext());
        if (showVideo) {
            mPlayer.setPlayerView(view);
        }
        mPlayer.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                String desc = param == null ? null : param.getString(TXLiveConstants.EVT_DESCRIPTION);
                if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                    LogPlus.i("播放开始,index=" + mIndex + ",url=" + mUrl);
                } else if (event < 0 || event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                    LogPlus.w("播放中断,index=" + mIndex + ",event=" + event + ",desc=" + desc);
                }
            }
        });
    }

    public void tryPlay(String url) {
        if (mDestroyed || TextUtils.isEmpty(url)) {
            return;
        }
        // The same URL already playing is left alone, so repeated calls do not restart the stream.
        if (url.equals(mUrl) && mPlayer.isPlaying()) {
            return;
        }
        if (mPlayer.isPlaying()) {
            mPlayer.stopPlay(false);
        }
        mUrl = url;
        int result = mPlayer.startPlay(url, playTypeOf(url));
        // A failed start still leaves mUrl set, so a later call with the same URL tries again
        // because isPlaying is false.
        if (result != 0) {
            LogPlus.e("无法播放,index=" + mIndex + ",url=" + url + ",result=" + result);
            return;
        }
        // Mute and pause settings made earlier, even while nothing was playing, are applied again
        // to the new stream.
        mPlayer.setMute(mMute);
        if (mPaused) {
            mPlayer.pause();
        }
    }

    public void pausePlay() {
        mPaused = true;
        mPlayer.pause();
    }

    public void resumePlay() {
        mPaused = false;
        mPlayer.resume();
    }

    public void setMute(boolean mute) {
        mMute = mute;
        mPlayer.setMute(mute);
    }

    public void destroyPlay() {
        mDestroyed = true;
        mPlayer.setPlayListener(null);
        // The true argument asks the player to clear the last frame from the view.
        mPlayer.stopPlay(true);
        mUrl = null;
    }

    public void showRoot(boolean visible) {
        showRootOf(mView, visible);
    }

    /**
     * Hides or shows the view's parent when it is a View, otherwise the view itself; GONE also
     * frees its space in the layout.
     */
    static void showRootOf(View view, boolean visible) {
        ViewParent parent = view.getParent();
        View root = parent instanceof View ? (View) parent : view;
        root.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private static int playTypeOf(String url) {
        return url.startsWith("rtmp://") ? TXLivePlayer.PLAY_TYPE_LIVE_RTMP : TXLivePlayer.PLAY_TYPE_LIVE_FLV;
    }
}
