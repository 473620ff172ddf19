// Stand-in for the game's server (not part of the app; the app talks to it over HTTP): its IM
// pushes, TextMsg JSON posted to a room's group or to one user through the IM stand-in's hub.
package cn.ralvefen.stub.server;

import com.tencent.imsdk.TIMHub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Posts the server's IM messages. The app reads them as its {@code TextMsg} (Gson JSON inside one
 * text element), so a message is a map of TextMsg fields, built with {@link #msg(int)}.
 * <p>
 * Posted from a route or a scheduled task, a message is held until the route returns and then
 * delivered (outside the state lock, before the HTTP answer is written); if the route throws, its
 * messages are dropped. Posted from anywhere else, it is delivered at once. The hub delivers
 * synchronously to the listeners of a logged-in member of the group (or to the target user).
 */
public final class Im {
    /** The sender id of the server's messages (the IM cloud's admin account). */
    public static final String SERVER_ID = "admin";

    private static final ThreadLocal<List<Runnable>> PENDING = new ThreadLocal<>();

    private Im() {
    }

    /** A TextMsg: {@code Im.msg(10).put("user_id", id).put("success", "1")}. */
    public static Msg msg(int type) {
        return new Msg(type);
    }

    /** A TextMsg as an ordered map of its fields. */
    public static final class Msg {
        private final Map<String, Object> fields = new LinkedHashMap<>();

        Msg(int type) {
            fields.put("type", type);
        }

        public Msg put(String name, Object value) {
            fields.put(name, value);
            return this;
        }

        public String json() {
            return Reply.GSON.toJson(fields);
        }
    }

    /** Posts a TextMsg to a room's group (the group id is the room id). */
    public static void toGroup(String groupId, Msg msg) {
        final String text = msg.json();
        post(new Runnable() {
            @Override
            public void run() {
                TIMHub.get().postToGroup(groupId, SERVER_ID, text);
            }
        });
    }

    /** Posts a TextMsg to one user (by IM id, which is the user id). */
    public static void toUser(String userId, Msg msg) {
        final String text = msg.json();
        post(new Runnable() {
            @Override
            public void run() {
                TIMHub.get().postToUser(userId, SERVER_ID, text);
            }
        });
    }

    /** Registers IM credentials with the hub (done by {@link State#issueToken}). */
    static void account(String id, String pwd) {
        TIMHub.get().setAccount(id, pwd);
    }

    /** Clears the hub (accounts, groups, logged-in clients) for a reset. */
    static void resetHub() {
        TIMHub.get().reset();
    }

    private static void post(Runnable delivery) {
        List<Runnable> pending = PENDING.get();
        if (pending != null) {
            pending.add(delivery);
        } else {
            deliver(delivery);
        }
    }

    /** Starts holding this thread's messages (the server calls it before running a route). */
    static void hold() {
        PENDING.set(new ArrayList<Runnable>());
    }

    /** Delivers the held messages (or drops them) and stops holding. */
    static void release(boolean deliver) {
        List<Runnable> pending = PENDING.get();
        PENDING.remove();
        if (pending == null || !deliver) {
            return;
        }
        for (Runnable r : pending) {
            deliver(r);
        }
    }

    private static void deliver(Runnable delivery) {
        try {
            delivery.run();
        } catch (RuntimeException e) {
            System.err.println("[crane-server] IM delivery failed: " + e);
            e.printStackTrace();
        }
    }
}
