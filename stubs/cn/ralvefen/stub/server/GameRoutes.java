// Stand-in for the game's server (not rebuilt): the Game calls (queue, start, commands, cancel,
// replay upload) and the claw machine's rules (a claw on a small grid, one prize cell per room).
package cn.ralvefen.stub.server;

import com.tencent.imsdk.TIMHub;

import java.security.SecureRandom;
import java.util.Locale;

final class GameRoutes {
    static final int GRID = 5;
    static final int PLAY_SECONDS = 30;
    /** How long the first in line has to start once it is their turn. */
    static final long TURN_MS = 10_000;
    private static final String VIDEO = Routes.BASE + "/video/";
    private static final SecureRandom RANDOM = new SecureRandom();

    private GameRoutes() {
    }

    static void install(Routes r) {
        r.service("Room.roomWaitEdit", GameRoutes::waitEdit);
        r.service("Room.roomGameStart", GameRoutes::start);
        r.service("Room.roomGameCmd", GameRoutes::cmd);
        r.service("Room.roomGameCancel", GameRoutes::cancel);
        r.service("Room.roomVideoUpload", GameRoutes::upload);
        r.prefix(VIDEO, GameRoutes::video);
    }

    private static State.Room room(Request req, State st) {
        State.Room room = st.rooms.get(req.require("room_id"));
        if (room == null) {
            throw new ApiError(Reply.FAIL, "房间不存在");
        }
        return room;
    }

    /** Books or cancels the booking (a toggle); the message says which. */
    private static Reply waitEdit(Request req, State st) {
        State.User me = Auth.require(req, st);
        State.Room room = room(req, st);
        RoomRoutes.Live live = RoomRoutes.live(st, room.id);
        int pos = live.queue.indexOf(me.id);
        if (pos >= 0) {
            live.queue.remove(pos);
            if (pos == 0 && live.player == null) {
                nextTurn(st, room.id);
            }
            return Reply.okMsg("已取消预约");
        }
        if (live.player == me) {
            return Reply.fail("你正在游戏中");
        }
        if (live.player == null && live.queue.isEmpty()) {
            return Reply.fail("机器空闲，可以直接开始游戏");
        }
        live.queue.add(me.id);
        return Reply.okMsg("预约成功，前面还有" + (live.queue.size() - 1) + "人排队");
    }

    private static Reply start(Request req, State st) {
        State.User me = Auth.require(req, st);
        State.Room room = room(req, st);
        RoomRoutes.Live live = RoomRoutes.live(st, room.id);
        if (live.player != null || !(live.queue.isEmpty() || live.queue.get(0).equals(me.id))) {
            return Reply.fail("机器正在使用中，请预约排队");
        }
        if (!room.shown || room.wawaNum <= 0) {
            return Reply.fail("娃娃已抓完，正在补货中");
        }
        if (me.coin < room.spendcoin) {
            return Reply.fail("金币不足，请先充值");
        }
        me.coin -= room.spendcoin;
        final GameTables.Game g = new GameTables.Game();
        g.id = String.valueOf(st.nextId("game", 5001));
        g.roomId = room.id;
        g.userId = me.id;
        g.coin = room.spendcoin;
        g.ctime = st.now();
        g.token = Long.toHexString(RANDOM.nextLong());
        GameTables.of(st).games.add(g);
        live.queue.remove(me.id);
        live.player = me;
        live.gameId = g.id;
        live.gameStart = g.ctime;
        HomeRoutes.pushStatus(st, room.id);
        RoomRoutes.postStatus(st, room.id);
        // The end of the play time grabs where the claw is.
        CraneServer.schedule(PLAY_SECONDS * 1000L, new Runnable() {
            @Override
            public void run() {
                command(st, g, "grab");
            }
        });
        return Reply.ok(Reply.map("id", g.id, "tcp_host", ClawMachine.HOST, "tcp_port", ClawMachine.port(),
                "game_token", g.token, "time", PLAY_SECONDS));
    }

    /** Over HTTP when the app's TCP channel is down: -1003 no game of mine, -1002 no rotate grabs. */
    private static Reply cmd(Request req, State st) {
        State.User me = Auth.require(req, st);
        RoomRoutes.Live live = RoomRoutes.live(st, room(req, st).id);
        if (live.player != me) {
            return Reply.fail(-1003, "本局游戏已结束");
        }
        int code = command(st, GameTables.of(st).game(live.gameId), req.require("cmd"));
        return code == 0 ? Reply.ok() : Reply.fail(code, code == -1002 ? "甩抓次数不足" : "未知指令");
    }

    /** Declines my turn ("your turn" not taken): it passes to the next in line. */
    private static Reply cancel(Request req, State st) {
        State.User me = Auth.require(req, st);
        State.Room room = room(req, st);
        RoomRoutes.Live live = RoomRoutes.live(st, room.id);
        if (live.player == null && !live.queue.isEmpty() && live.queue.get(0).equals(me.id)) {
            live.queue.remove(0);
            nextTurn(st, room.id);
        }
        return Reply.ok();
    }

    private static Reply upload(Request req, State st) {
        State.User me = Auth.require(req, st);
        GameTables t = GameTables.of(st);
        GameTables.Game g = t.game(req.require("game_id"));
        Request.Upload file = req.file("video");
        if (g == null || !g.userId.equals(me.id) || !g.roomId.equals(req.require("room_id"))) {
            return Reply.fail("对局不存在");
        }
        if (file == null || file.bytes.length == 0) {
            return Reply.fail("缺少参数: video");
        }
        t.videos.put(g.id, file.bytes);
        g.video = State.MEDIA + "/video/" + g.id + ".mp4";
        for (RoomRoutes.Catch c : RoomRoutes.table(st).catches) {
            if (g.id.equals(c.gameId)) {
                c.video = g.video;
            }
        }
        for (MyDollRoutes.Game record : MyDollRoutes.table(st).games) {
            if (g.id.equals(record.id)) {
                record.video = g.video;
            }
        }
        return Reply.ok();
    }

    /** GET /wawaji/video/<game>.mp4: an uploaded replay. */
    private static Reply video(Request req, State st) {
        String name = req.path().substring(VIDEO.length());
        byte[] bytes = GameTables.of(st).videos.get(name.replace(".mp4", ""));
        return bytes == null ? Reply.httpError(404, Reply.NOT_FOUND, "no such video: " + name)
                : Reply.raw("video/mp4", bytes);
    }

    /** Runs one command of a game (state lock held): 0 done, -1001 unknown, -1002 rotate, -1003 over. */
    static int command(State st, GameTables.Game g, String cmd) {
        if (g.ended) {
            return -1003;
        }
        switch (cmd.toLowerCase(Locale.ROOT)) {
            case "up":
                g.y = Math.min(GRID - 1, g.y + 1);
                return 0;
            case "down":
                g.y = Math.max(0, g.y - 1);
                return 0;
            case "left":
                g.x = Math.max(0, g.x - 1);
                return 0;
            case "right":
                g.x = Math.min(GRID - 1, g.x + 1);
                return 0;
            case "grab":
                end(st, g);
                return 0;
            case "rotate":
                return -1002;
            default:
                return -1001;
        }
    }

    /** The prize cell of a room's machine (fixed, from its id); the claw starts at 0,0. */
    static int[] prize(String roomId) {
        int id = Integer.parseInt(roomId);
        return new int[]{id % GRID, id / GRID % GRID};
    }

    private static void end(State st, GameTables.Game g) {
        State.Room room = st.rooms.get(g.roomId);
        State.User u = st.user(g.userId);
        RoomRoutes.Live live = RoomRoutes.live(st, g.roomId);
        int[] p = prize(g.roomId);
        boolean success = g.x == p[0] && g.y == p[1];
        int progress = live.baosong.getOrDefault(u.id, 0);
        if (!success && room.baosongNum > 0 && ++progress >= room.baosongNum) {
            success = true;   // the guarantee: enough plays without a catch
        }
        if (success) {
            progress = 0;
            room.wawaNum--;
            RoomRoutes.addCatch(st, g.roomId, u.id, g.id);
        }
        live.baosong.put(u.id, progress);
        g.success = success;
        g.ended = true;
        live.player = null;
        live.gameId = null;
        MyDollRoutes.bookGame(u.id, room.dollId, g.id, success, "");
        HomeRoutes.pushStatus(st, room.id);
        RoomRoutes.postStatus(st, room.id);
        Im.toGroup(g.roomId, Im.msg(10).put("user_id", u.id).put("game_id", g.id).put("room_id", g.roomId)
                .put("success", success ? "1" : "0").put("baosong_progress", progress)
                .put("name", u.nickname).put("avatar", u.avatar));
        if (!live.queue.isEmpty()) {
            nextTurn(st, g.roomId);
        }
    }

    /** Tells the first in line it is their turn (IM type 11); unclaimed, the turn passes on. */
    private static void nextTurn(final State st, final String roomId) {
        final RoomRoutes.Live live = RoomRoutes.live(st, roomId);
        if (live.queue.isEmpty()) {
            Im.toGroup(roomId, Im.msg(5).put("room_id", roomId));   // the machine is free: refresh
            return;
        }
        final String next = live.queue.get(0);
        // In the room the app reads it from the room's group; elsewhere (Home) as a message to the user.
        Im.Msg turn = Im.msg(11).put("user_id", next).put("room_id", roomId);
        if (TIMHub.get().isMember(roomId, next)) {
            Im.toGroup(roomId, turn);
        } else {
            Im.toUser(next, turn);
        }
        final int played = GameTables.of(st).games.size();
        CraneServer.schedule(TURN_MS, new Runnable() {
            @Override
            public void run() {
                if (GameTables.of(st).games.size() == played && !live.queue.isEmpty()
                        && live.queue.get(0).equals(next)) {
                    live.queue.remove(0);
                    nextTurn(st, roomId);
                }
            }
        });
    }
}
