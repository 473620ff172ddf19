// Stand-in for the game's server (not part of the app; the app talks to it over HTTP): the server on
// 127.0.0.1:26678 that answers the app's /wawaji/... calls from in-memory state, in the same JVM as
// the app, pushing its IM messages through the IM stand-in's hub.
package cn.ralvefen.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The game server's stand-in. {@link #start()} (idempotent) serves {@code http://127.0.0.1:26678};
 * the app's hosts ({@code api.crane.example}, {@code crane.example}, {@code server.example},
 * {@code share.example}, {@code api.example}, {@code media.example}) reach it through the hosts
 * file given to the JVM. {@link #stop()} closes it, {@link #reset()} reseeds the state and clears
 * the IM hub (for tests), {@link #state()} is the world it answers from.
 *
 * <h3>Adding the endpoints of a feature</h3>
 * Write a class {@code XxxRoutes} in this package with {@code static void install(Routes routes)}
 * and add its line to {@link #install(Routes)}. Inside, register one {@link Route} per call:
 * <pre>
 * routes.service("Room.joinRoom", (req, state) -&gt; { ... });          // api/public/?service=
 * routes.api("mywawa", "game_audience", (req, state) -&gt; { ... });    // api/mywawa/api api_name=
 * routes.api("record", "recordList", (req, state) -&gt; { ... });       // index.php?g=Api&amp;m=Record&amp;a=api
 * routes.add(Routes.PUBLIC, "get_service_switch", ...);              // api_name sent to api/public/
 * routes.path("/wawaji/api/mail/send", (req, state) -&gt; { ... });     // a path with no selector
 * </pre>
 * A route reads {@code req.param/require/intParam/file}, checks the session with
 * {@code State.User me = Auth.require(req, state)} (unknown token: code 700 "登录已过期"), changes
 * the state, posts IM with {@code Im.toGroup(roomId, Im.msg(10).put(...))} / {@code Im.toUser},
 * and answers {@code Reply.ok(data)}, {@code Reply.okMsg(msg)} or {@code Reply.fail(code, msg)}
 * (or throws {@link ApiError}). Routes run one at a time holding the state lock; timed work
 * (a round's end ...) goes through {@link #schedule}, which runs the same way.
 */
public final class CraneServer {
    public static final String HOST = "127.0.0.1";
    public static final int PORT = 26678;

    private static final String OWNER_THREAD = "crane-server-owner";
    private static final boolean LOG = Boolean.getBoolean("crane.server.log");
    private static final State STATE = new State();

    private static HttpServer sServer;
    private static ExecutorService sWorkers;
    private static ScheduledExecutorService sTimer;
    private static Thread sOwner;
    private static volatile Routes sRoutes;

    private CraneServer() {
    }

    /** Every route class's registration. Feature route classes add their line here. */
    private static void install(Routes routes) {
        MediaRoutes.install(routes);
        SwitchRoutes.install(routes);
        LoginRoutes.install(routes);
        HomeRoutes.install(routes);
        RoomRoutes.install(routes);
        GameRoutes.install(routes);
        MineRoutes.install(routes);
        MyDollRoutes.install(routes);
        RnRoutes.install(routes);
    }

    /**
     * Starts serving, unless already serving (so several test classes in one JVM share one server
     * and one state). If the port is held by this stand-in loaded by another class loader (another
     * Robolectric sandbox), that one is stopped first.
     */
    public static synchronized void start() {
        if (sServer != null && sOwner != null && sOwner.isAlive()) {
            return;
        }
        shutdown();
        Routes routes = new Routes();
        install(routes);
        sRoutes = routes;
        HttpServer server = bind();
        sWorkers = Executors.newCachedThreadPool(daemonThreads("crane-server-http"));
        server.setExecutor(sWorkers);
        server.createContext("/", CraneServer::handle);
        server.start();
        sServer = server;
        if (sTimer == null) {
            sTimer = Executors.newSingleThreadScheduledExecutor(daemonThreads("crane-server-timer"));
        }
        Thread owner = new Thread(CraneServer::awaitTakeover, OWNER_THREAD);
        owner.setDaemon(true);
        sOwner = owner;
        owner.start();
    }

    /** Stops serving (the state stays until the next {@link #reset()}). */
    public static synchronized void stop() {
        shutdown();
    }

    /** Reseeds the state, drops scheduled tasks and clears the IM hub (accounts, groups, clients). */
    public static void reset() {
        synchronized (CraneServer.class) {
            if (sTimer != null) {
                sTimer.shutdownNow();
                sTimer = Executors.newSingleThreadScheduledExecutor(daemonThreads("crane-server-timer"));
            }
        }
        STATE.seed();
        Im.resetHub();
    }

    /** The state the server answers from. */
    public static State state() {
        return STATE;
    }

    /**
     * Runs {@code task} after {@code delayMs}, holding the state lock, with its IM messages
     * delivered when it returns (as for a route). A {@link #reset()} drops pending tasks.
     */
    public static void schedule(long delayMs, Runnable task) {
        ScheduledExecutorService timer;
        synchronized (CraneServer.class) {
            if (sTimer == null) {
                sTimer = Executors.newSingleThreadScheduledExecutor(daemonThreads("crane-server-timer"));
            }
            timer = sTimer;
        }
        timer.schedule(() -> runTask(task), Math.max(0, delayMs), TimeUnit.MILLISECONDS);
    }

    // ---- serving ----

    private static void runTask(Runnable task) {
        boolean done = false;
        Im.hold();
        try {
            synchronized (STATE) {
                task.run();
            }
            done = true;
        } catch (RuntimeException e) {
            System.err.println("[crane-server] scheduled task failed: " + e);
            e.printStackTrace();
        } finally {
            Im.release(done);
        }
    }

    private static void handle(HttpExchange ex) {
        try {
            URI uri = ex.getRequestURI();
            Request req = new Request(ex.getRequestMethod(), uri.getRawPath(), uri.getRawQuery(),
                    ex.getRequestHeaders(), readAll(ex.getRequestBody()));
            Reply reply = dispatch(req);
            if (LOG) {
                System.err.println("[crane-server] " + req + " -> "
                        + (reply.isJson() ? reply.code() + " " + reply.msg() : "HTTP " + reply.httpStatus));
            }
            write(ex, reply);
        } catch (Throwable t) {
            System.err.println("[crane-server] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " failed: " + t);
            t.printStackTrace();
            try {
                write(ex, Reply.httpError(500, Reply.ERROR, "服务器错误"));
            } catch (IOException | RuntimeException ignored) {
                // headers already sent or the client went away
            }
        } finally {
            ex.close();
        }
    }

    private static Reply dispatch(Request req) {
        Routes routes = sRoutes;
        Route route = routes == null ? null : routes.find(req);
        if (route == null) {
            System.err.println("[crane-server] no route for " + req);
            return Reply.httpError(404, Reply.NOT_FOUND, "接口不存在: " + req.route()
                    + (req.selector() == null ? "" : " " + req.selector()));
        }
        Reply reply;
        boolean deliver = false;
        Im.hold();
        try {
            synchronized (STATE) {
                reply = route.handle(req, STATE);
            }
            if (reply == null) {
                reply = Reply.ok();
            }
            deliver = true;
        } catch (ApiError e) {
            reply = Reply.fail(e.code, e.getMessage());
        } catch (Exception e) {
            System.err.println("[crane-server] " + req + " threw " + e);
            e.printStackTrace();
            reply = Reply.httpError(500, Reply.ERROR, "服务器错误: " + e.getMessage());
        } finally {
            Im.release(deliver);
        }
        return reply;
    }

    private static void write(HttpExchange ex, Reply reply) throws IOException {
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        if (reply.isJson()) {
            byte[] bytes = reply.json().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(reply.httpStatus, head ? -1 : bytes.length);
            if (!head) {
                ex.getResponseBody().write(bytes);
            }
            return;
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        if (head) {
            ex.sendResponseHeaders(reply.httpStatus, -1);
            return;
        }
        OutputStream out = ex.getResponseBody();
        if (reply.chunked) {
            ex.sendResponseHeaders(reply.httpStatus, 0);
            for (byte[] chunk : reply.chunks) {
                out.write(chunk);
                out.flush();
            }
        } else {
            byte[] bytes = reply.chunks[0];
            ex.sendResponseHeaders(reply.httpStatus, bytes.length);
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---- lifecycle ----

    private static HttpServer bind() {
        boolean tookOver = false;
        for (int attempt = 0; ; attempt++) {
            try {
                return HttpServer.create(new InetSocketAddress(HOST, PORT), 64);
            } catch (BindException e) {
                if (!tookOver) {
                    tookOver = true;
                    if (stopForeignServer()) {
                        continue;
                    }
                }
                if (attempt >= 30) {
                    throw new IllegalStateException("port " + PORT + " is in use", e);
                }
                sleep(100);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** Interrupts the owner thread of a server this class started under another class loader. */
    private static boolean stopForeignServer() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (OWNER_THREAD.equals(t.getName()) && t != sOwner && t.isAlive()) {
                t.interrupt();
                try {
                    t.join(5000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return true;
            }
        }
        return false;
    }

    /** The owner thread: lives while the server runs; an interrupt from elsewhere stops the server. */
    private static void awaitTakeover() {
        try {
            while (true) {
                Thread.sleep(60_000);
            }
        } catch (InterruptedException e) {
            synchronized (CraneServer.class) {
                if (sOwner == Thread.currentThread()) {
                    shutdown();
                }
            }
        }
    }

    private static void shutdown() {
        Thread owner = sOwner;
        sOwner = null;
        if (owner != null && owner != Thread.currentThread()) {
            owner.interrupt();
        }
        if (sServer != null) {
            sServer.stop(0);
            sServer = null;
        }
        if (sWorkers != null) {
            sWorkers.shutdownNow();
            sWorkers = null;
        }
        if (sTimer != null) {
            sTimer.shutdownNow();
            sTimer = null;
        }
    }

    private static ThreadFactory daemonThreads(final String name) {
        final AtomicInteger n = new AtomicInteger();
        return r -> {
            Thread t = new Thread(r, name + "-" + n.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
