// Stand-in for Tencent LiteAV (its pusher and camera capture are native code): a live pusher.
// startPusher checks the push URL (http/https) with an HTTP POST on a background thread: a 2xx answer
// reports PUSH_EVT_PUSH_BEGIN, anything else PUSH_ERR_NET_DISCONNECT and ends the push. The state
// (pushing, paused) is kept; the camera preview view shows it as text.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class TXLivePusher {

    private static final int TIMEOUT_MS = 5000;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ITXLivePushListener mListener;
    private TXCloudVideoView mPreviewView;
    private String mUrl;
    private boolean mPushing;
    private boolean mPaused;
    private boolean mFailed;
    private int mGeneration;

    public TXLivePusher(Context context) {
    }

    public synchronized void setPushListener(ITXLivePushListener listener) {
        mListener = listener;
    }

    /**
     * LiteAV's startPusher streams camera and microphone to an RTMP URL; here only one empty HTTP
     * POST is sent, and its status code alone decides between PUSH_EVT_PUSH_BEGIN and
     * PUSH_ERR_NET_DISCONNECT, with nothing sent afterwards.
     */
    public int startPusher(String url) {
        final int generation;
        final String pushUrl;
        synchronized (this) {
            if (!HttpStreamPlayback.isPlayableUrl(url)) {
                return -1;
            }
            pushUrl = url.trim();
            mUrl = pushUrl;
            mPushing = true;
            mPaused = false;
            mFailed = false;
            generation = ++mGeneration;
            render();
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String failure = check(pushUrl);
                report(generation, failure);
            }
        }, "TXPush-" + pushUrl);
        thread.setDaemon(true);
        thread.start();
        return 0;
    }

    public synchronized void stopPusher() {
        mGeneration++;
        mPushing = false;
        mPaused = false;
        mFailed = false;
        render();
    }

    public synchronized void pausePusher() {
        if (mPushing) {
            mPaused = true;
            render();
        }
    }

    public synchronized void resumePusher() {
        if (mPushing) {
            mPaused = false;
            render();
        }
    }

    public synchronized boolean isPushing() {
        return mPushing;
    }

    public synchronized void startCameraPreview(TXCloudVideoView view) {
        if (mPreviewView != null && mPreviewView != view) {
            mPreviewView.setStatusText("");
        }
        mPreviewView = view;
        render();
    }

    /**
     * In LiteAV this stops camera capture; here there is no camera, so the call only clears the
     * text if asked and detaches the view, while the pushing state stays as it was.
     */
    public synchronized void stopCameraPreview(boolean isNeedClearLastImg) {
        if (mPreviewView != null && isNeedClearLastImg) {
            mPreviewView.setStatusText("");
        }
        mPreviewView = null;
    }

    private static String check(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(0);
            connection.getOutputStream().close();
            int code = connection.getResponseCode();
            return code >= 200 && code < 300 ? null : "HTTP " + code + " from " + url;
        } catch (IOException | RuntimeException e) {
            return String.valueOf(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void report(final int generation, final String failure) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                ITXLivePushListener listener;
                synchronized (TXLivePusher.this) {
                    if (generation != mGeneration) {
                        return;
                    }
                    if (failure != null) {
                        mPushing = false;
                        mPaused = false;
                        mFailed = true;
                    }
                    render();
                    listener = mListener;
                }
                if (listener != null) {
                    Bundle param = new Bundle();
                    param.putString(TXLiveConstants.EVT_DESCRIPTION, failure == null ? "push begin" : failure);
                    listener.onPushEvent(failure == null ? TXLiveConstants.PUSH_EVT_PUSH_BEGIN
                            : TXLiveConstants.PUSH_ERR_NET_DISCONNECT, param);
                }
            }
        });
    }

    private void render() {
        if (mPreviewView == null) {
            return;
        }
        String text;
        if (mPushing) {
            text = (mPaused ? "‖ " : "● ") + mUrl;
        } else if (mFailed) {
            text = "✕ " + mUrl;
        } else {
            text = "◎";
        }
        mPreviewView.setStatusText(text);
    }
}
