// Stand-in for the claw machines' command channel (no real machine here): a TCP server on
// 127.0.0.1 (ephemeral port). A client sends its game token as the first line ("ok"/"fail" back),
// then one command per line (up, down, left, right, grab, rotate), run by GameRoutes.command.
package cn.ralvefen.stub.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

final class ClawMachine {
    static final String HOST = "127.0.0.1";
    private static ServerSocket sServer;

    private ClawMachine() {
    }

    /** The channel's port, opening the channel on first use. */
    static synchronized int port() {
        if (sServer == null || sServer.isClosed()) {
            try {
                final ServerSocket server = new ServerSocket(0, 16, InetAddress.getByName(HOST));
                sServer = server;
                daemon(new Runnable() {
                    @Override
                    public void run() {
                        accept(server);
                    }
                }, "claw-machine");
            } catch (IOException e) {
                throw new IllegalStateException("claw machine channel", e);
            }
        }
        return sServer.getLocalPort();
    }

    private static void accept(ServerSocket server) {
        while (!server.isClosed()) {
            try {
                final Socket s = server.accept();
                daemon(new Runnable() {
                    @Override
                    public void run() {
                        session(s);
                    }
                }, "claw-machine-session");
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void session(Socket s) {
        try (Socket socket = s) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = socket.getOutputStream();
            String token = in.readLine();
            final State st = CraneServer.state();
            GameTables.Game game = null;
            synchronized (st) {
                for (GameTables.Game g : GameTables.of(st).games) {
                    if (!g.ended && g.token.equals(token)) {
                        game = g;
                    }
                }
            }
            out.write((game == null ? "fail\n" : "ok\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            if (game == null) {
                return;
            }
            final GameTables.Game g = game;
            String line;
            while ((line = in.readLine()) != null) {
                final String cmd = line.trim();
                // Runs in order on the server's timer, holding the state lock (IM pushes as for a route).
                CraneServer.schedule(0, new Runnable() {
                    @Override
                    public void run() {
                        GameRoutes.command(st, g, cmd);
                    }
                });
            }
        } catch (IOException ignored) {
            // the client went away
        }
    }

    private static void daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }
}
