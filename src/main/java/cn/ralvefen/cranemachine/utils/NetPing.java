/*
 * Does the timing on a single background scheduler that startPing creates and stopPing shuts down,
 * then hands each result to the main thread through a Handler. The listener can be swapped at any
 * time and is read afresh for each result. startPing does nothing while a scheduler exists, so
 * stopPing must come before a new start.
 */
package cn.ralvefen.cranemachine.utils;

import android.os.Handler;
import android.os.Looper;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Measures the network delay to a host every 2 s by timing a TCP connect to its service port;
 * the listener gets the delay in ms on the main thread, or -1 when the host is unreachable.
 */
public class NetPing {
    private static final int PORT = 26678;
    private static final int TIMEOUT_MS = 1500;
    private static final long INTERVAL_MS = 2000;

    public interface PingListener {
        void onReturnPing(float ping);
    }

    private final String mHost;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile so a listener set from any thread is seen by the main-thread runnables.
     */
    private volatile PingListener mPingListener;
    private ScheduledExecutorService mExecutor;

    public NetPing(String host) {
        mHost = host;
    }

    public void setPingListener(PingListener pingListener) {
        mPingListener = pingListener;
    }

    /**
     * Fixed delay means each attempt waits 2 s after the previous one ends, so with the 1.5 s
     * timeout, attempts are up to 3.5 s apart.
     */
    public synchronized void startPing() {
        if (mExecutor != null) {
            return;
        }
        final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        mExecutor = executor;
        executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                final float ping = ping();
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PingListener listener = mPingListener;
                        // Checks this run's own executor rather than mExecutor, so results still
                        // queued after stopPing, or left from an older run, are dropped.
                        if (!executor.isShutdown() && listener != null) {
                            listener.onReturnPing(ping);
                        }
                    }
                });
            }
        }, 0, INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    public synchronized void stopPing() {
        if (mExecutor != null) {
            mExecutor.shutdownNow();
            mExecutor = null;
        }
    }

    private float ping() {
        long start = System.nanoTime();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(mHost, PORT), TIMEOUT_MS);
            // Nanoseconds divided by 1e6 give milliseconds; for example, 23,400,000 ns becomes
            // 23.4. The 0.01 floor keeps a success from ever reading as 0.
            return Math.max((System.nanoTime() - start) / 1e6f, 0.01f);
        } catch (Exception e) {
            // A timeout, a refused connection, an unresolved host or an interrupt from shutdownNow
            // all yield -1.
            return -1;
        }
    }
}
