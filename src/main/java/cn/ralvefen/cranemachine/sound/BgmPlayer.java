/*
 * Plays one looping background track at a time through a single MediaPlayer that is prepared
 * asynchronously. play, pause and resume record the wish to be playing in mWantPlaying. The
 * prepared callback starts playback only if that wish still holds, so a pause during preparation
 * is honoured. Both listeners check that they belong to the current player, so callbacks from a
 * released or replaced player are ignored.
 */
package cn.ralvefen.cranemachine.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import cn.ralvefen.commonlibrary.utils.LogPlus;

import java.io.IOException;

public class BgmPlayer {

    private final Context mContext;
    private MediaPlayer mPlayer;
    private String mUrl;
    private boolean mPrepared;
    private boolean mWantPlaying;

    public BgmPlayer(Context context) {
        // Keeps the application context when there is one, so the player holds no Activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void play(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The same URL with a live player only resumes, so repeated play calls do not restart the
        // track.
        if (mPlayer != null && url.equals(mUrl)) {
            resume();
            return;
        }
        release();
        mUrl = url;
        mWantPlaying = true;
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setLooping(true);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // A late callback from a player that release() or a newer play() has replaced is
                // ignored.
                if (mp != mPlayer) {
                    return;
                }
                mPrepared = true;
                if (mWantPlaying) {
                    mp.start();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogPlus.w("bgm error " + what + "/" + extra + " for " + mUrl);
                if (mp == mPlayer) {
                    release();
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call an
                // OnCompletionListener.
                return true;
            }
        });
        try {
            player.setDataSource(mContext, Uri.parse(url));
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            LogPlus.w("bgm cannot play " + url + ": " + e);
            release();
        }
    }

    public void pause() {
        mWantPlaying = false;
        // Before preparation finishes there is nothing to pause; clearing mWantPlaying makes
        // onPrepared skip start() instead.
        if (mPlayer != null && mPrepared) {
            try {
                // isPlaying and pause throw IllegalStateException in some player states; the catch
                // logs the error and carries on.
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                }
            } catch (IllegalStateException e) {
                LogPlus.w("bgm pause: " + e);
            }
        }
    }

    public void resume() {
        // With no player (never played, released, or after an error), resume does nothing, and
        // only play() can start the track again.
        if (mPlayer == null) {
            return;
        }
        mWantPlaying = true;
        if (mPrepared) {
            try {
                if (!mPlayer.isPlaying()) {
                    mPlayer.start();
                }
            } catch (IllegalStateException e) {
                LogPlus.w("bgm resume: " + e);
            }
        }
    }

    public void release() {
        // Fields are cleared before the player goes, so any callback still arriving sees mp !=
        // mPlayer and returns.
        MediaPlayer player = mPlayer;
        mPlayer = null;
        mUrl = null;
        mPrepared = false;
        mWantPlaying = false;
        if (player != null) {
            try {
                player.setOnPreparedListener(null);
                player.setOnErrorListener(null);
                player.release();
            } catch (RuntimeException e) {
                LogPlus.w("bgm release: " + e);
            }
        }
    }
}
