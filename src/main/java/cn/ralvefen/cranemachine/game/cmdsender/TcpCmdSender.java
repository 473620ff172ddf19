/*
 * All socket work runs on one single-thread executor, so connects, sends and closes happen in call
 * order and never overlap. configFactors closes any current socket and stores new game data.
 * connect opens and authenticates a socket in the background and publishes it only if that data is
 * still current. sendCmd writes on the published socket and drops it on any write error, after
 * which checkConnect can reconnect. The volatile fields are written from both the caller's thread
 * and the executor thread.
 */
package cn.ralvefen.cranemachine.game.cmdsender;

import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.cranemachine.game.bean.StartGameBean;
import cn.ralvefen.cranemachine.game.model.Cmd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * TCP command channel: one line per message. The first line is the game token, the machine
 * answers "ok"; then each command is its lower-case name ({@link Cmd#getCmd()}).
 */
public class TcpCmdSender implements CmdSender {
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Holds the game data for the next connect; replacing it makes any connection still in
     * progress discard its socket.
     */
    private volatile StartGameBean.DataBean mData;
    private volatile Socket mSocket;
    private volatile boolean mConnected;
    /**
     * Set on the caller's thread and cleared in the task's finally block; while it is true,
     * further connect calls return at once.
     */
    private volatile boolean mConnecting;

    @Override
    public void configFactors(StartGameBean.DataBean data) {
        disconnect();
        mData = data;
    }

    @Override
    public void connect() {
        // The data is read once into a local, so the task works on one consistent object.
        final StartGameBean.DataBean data = mData;
        if (data == null || mConnecting) {
            return;
        }
        mConnecting = true;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Socket socket = new Socket();
                try {
                    // A five-second connect timeout; a failure lands in the catch block, which
                    // closes the socket.
                    socket.connect(new InetSocketAddress(data.tcp_host, data.tcp_port), 5000);
                    socket.setTcpNoDelay(true);
                    socket.getOutputStream().write((data.game_token + "\n").getBytes(StandardCharsets.UTF_8));
                    // Exactly one line is read; anything other than the exact text ok, including
                    // null from a closed stream, is treated as a refusal.
                    String answer = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
                    if (!"ok".equals(answer)) {
                        throw new IOException("refused: " + answer);
                    }
                    // configFactors may have swapped the data while this task was blocked; the
                    // socket is then discarded rather than published for the old game.
                    if (data != mData) {
                        throw new IOException("game changed");
                    }
                    mSocket = socket;
                    mConnected = true;
                    LogPlus.e("指令通道已连接,game_id=" + data.id);
                } catch (IOException e) {
                    // mConnected stays false here, so a later checkConnect tries again.
                    LogPlus.e("指令通道连接失败", e);
                    close(socket);
                } finally {
                    mConnecting = false;
                }
            }
        });
    }

    @Override
    public boolean isConnected() {
        // True only between a successful handshake and a failed send or disconnect; it does not
        // probe the socket.
        return mConnected;
    }

    @Override
    public void checkConnect() {
        if (!mConnected) {
            connect();
        }
    }

    @Override
    public void sendCmd(final Cmd cmd, final CmdListener listener) {
        // The task is queued behind any pending connect, so a command sent right after connect is
        // written once the handshake ends, if that handshake succeeded. With no socket, the
        // command is dropped silently and the listener is not called.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Socket socket = mSocket;
                if (socket == null) {
                    return;
                }
                try {
                    OutputStream out = socket.getOutputStream();
                    out.write((cmd.getCmd() + "\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                    if (listener != null) {
                        // The listener runs on the executor thread, not on the caller's thread.
                        listener.onSendSuccess(cmd);
                    }
                } catch (IOException e) {
                    LogPlus.e("指令发送失败,cmd=" + cmd.getCmd(), e);
                    // Any write error marks the channel as down and closes the socket; the command
                    // is not retried.
                    mConnected = false;
                    mSocket = null;
                    close(socket);
                }
            }
        });
    }

    @Override
    public void disconnect() {
        // State is cleared immediately on the caller's thread, while the close itself is queued
        // and runs after tasks already waiting.
        mConnected = false;
        final Socket socket = mSocket;
        mSocket = null;
        if (socket != null) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    close(socket);
                }
            });
        }
    }

    /**
     * Close errors are ignored because the socket is being discarded anyway.
     */
    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
