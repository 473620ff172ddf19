// Stand-in for Tencent LiteAV (its players are native code): the playback engine shared by the
// stand-in TXLivePlayer and TXVodPlayer. "Playing" a URL means opening it (http/https only) on a
// background thread and reading its bytes: a 2xx answer reports PLAY_EVT_PLAY_BEGIN, the end of the
// data PLAY_EVT_PLAY_END, an unreachable URL or a broken connection PLAY_ERR_NET_DISCONNECT. Events
// reach the sink on the main thread; the bound view shows the state as text.
package com.tencent.rtmp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class HttpStreamPlayback {

    interface EventSink {
        void onEvent(int event, Bundle param);
    }

    private enum State { IDLE, CONNECTING, PLAYING, PAUSED, STOPPED, ENDED, FAILED }

    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final int READ_TIMEOUT_MS = 15000;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final EventSink mSink;
    private TXCloudVideoView mView;
    private Session mSession;
    private State mState = State.IDLE;
    private String mUrl;
    private boolean mMute;

    HttpStreamPlayback(EventSink sink) {
        mSink = sink;
    }

    static boolean isPlayableUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    synchronized void setView(TXCloudVideoView view) {
        if (mView != null && mView != view) {
            mView.setStatusText("");
        }
        mView = view;
        render();
    }

    synchronized int start(String url) {
        if (!isPlayableUrl(url)) {
            return -1;
        }
        stopSession();
        mUrl = url.trim();
        mState = State.CONNECTING;
        mSession = new Session(mUrl);
        render();
        Thread thread = new Thread(mSession, "TXPlay-" + mUrl);
        thread.setDaemon(true);
        thread.start();
        return 0;
    }

    synchronized void pause() {
        if (mSession != null && (mState == State.PLAYING || mState == State.CONNECTING)) {
            mSession.setPaused(true);
            mState = State.PAUSED;
            render();
        }
    }

    synchronized void resume() {
        if (mSession != null && mState == State.PAUSED) {
            mSession.setPaused(false);
            mState = mSession.begun ? State.PLAYING : State.CONNECTING;
            render();
        }
    }

    synchronized void stop(boolean clearLastFrame) {
        stopSession();
        if (mState != State.IDLE) {
            mState = State.STOPPED;
        }
        if (clearLastFrame) {
            mUrl = null;
        }
        render();
    }

    /**
     * Muting only marks the status text: nothing is played, so unlike the LiteAV players there is
     * no audio to silence.
     */
    synchronized void setMute(boolean mute) {
        mMute = mute;
        render();
    }

    synchronized boolean isPlaying() {
        return mSession != null;
    }

    private void stopSession() {
        if (mSession != null) {
            mSession.stop();
            mSession = null;
        }
    }

    private void render() {
        if (mView == null) {
            return;
        }
        String text;
        switch (mState) {
            case CONNECTING:
                text = "… " + mUrl;
                break;
            case PLAYING:
                text = "▶ " + mUrl;
                break;
            case PAUSED:
                text = "‖ " + mUrl;
                break;
            case STOPPED:
                text = mUrl == null ? "■" : "■ " + mUrl;
                break;
            case ENDED:
                text = "■ " + mUrl + " (end)";
                break;
            case FAILED:
                text = "✕ " + mUrl;
                break;
            default:
                text = "";
                break;
        }
        if (mMute && mState != State.IDLE) {
            text = text + " (muted)";
        }
        mView.setStatusText(text);
    }

    private void emit(final Session session, final int event, final String desc) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (HttpStreamPlayback.this) {
                    if (session != mSession) {
                        return;
                    }
                    if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                        if (mState == State.CONNECTING) {
                            mState = State.PLAYING;
                        }
                    } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                        mState = State.ENDED;
                        mSession = null;
                    } else {
                        mState = State.FAILED;
                        mSession = null;
                    }
                    render();
                }
                Bundle param = new Bundle();
                param.putString(TXLiveConstants.EVT_DESCRIPTION, desc);
                mSink.onEvent(event, param);
            }
        });
    }

    private final class Session implements Runnable {
        private final String mSessionUrl;
        private final Object mLock = new Object();
        private boolean mStopped;
        private boolean mPaused;
        private HttpURLConnection mConnection;
        volatile boolean begun;

        Session(String url) {
            mSessionUrl = url;
        }

        void setPaused(boolean paused) {
            synchronized (mLock) {
                mPaused = paused;
                mLock.notifyAll();
            }
        }

        void stop() {
            HttpURLConnection connection;
            synchronized (mLock) {
                mStopped = true;
                connection = mConnection;
                mLock.notifyAll();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        private boolean awaitRunning() {
            synchronized (mLock) {
                while (mPaused && !mStopped) {
                    try {
                        mLock.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return false;
                    }
                }
                return !mStopped;
            }
        }

        private boolean isStopped() {
            synchronized (mLock) {
                return mStopped;
            }
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(mSessionUrl).openConnection();
                synchronized (mLock) {
                    if (mStopped) {
                        return;
                    }
                    mConnection = connection;
                }
                connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
                connection.setReadTimeout(READ_TIMEOUT_MS);
                int code = connection.getResponseCode();
                if (code < 200 || code >= 300) {
                    if (!isStopped()) {
                        emit(this, TXLiveConstants.PLAY_ERR_NET_DISCONNECT, "HTTP " + code + " from " + mSessionUrl);
                    }
                    return;
                }
                begun = true;
                emit(this, TXLiveConstants.PLAY_EVT_PLAY_BEGIN, "play begin");
                InputStream in = connection.getInputStream();
                byte[] buffer = new byte[8192];
                while (awaitRunning()) {
                    if (in.read(buffer) < 0) {
                        emit(this, TXLiveConstants.PLAY_EVT_PLAY_END, "play end");
                        return;
                    }
                }
            } catch (IOException | RuntimeException e) {
                if (!isStopped()) {
                    emit(this, TXLiveConstants.PLAY_ERR_NET_DISCONNECT, String.valueOf(e));
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
