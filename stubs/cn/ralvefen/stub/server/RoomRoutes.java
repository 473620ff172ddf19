// Stand-in for the game's server (not rebuilt): the Room calls (join, exit, history), the room's
// audience and same-doll rooms, players' public profiles, and the recorded catch videos.
package cn.ralvefen.stub.server;

import com.tencent.imsdk.TIMHub;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RoomRoutes {
    private RoomRoutes() {
    }

    /** A game that ended with a catch; GameRoutes adds them (addCatch) and sets the video later. */
    static final class Catch {
        String roomId;
        String userId;
        String dollId;
        String gameId;
        String video = "";
        long ctime;
    }

    /** One room's live state: joinRoom reports it; GameRoutes keeps the queue and the game in it. */
    static final class Live {
        /** Watchers who joined over HTTP: user id -> entry time (s). */
        final Map<String, Long> audience = new LinkedHashMap<>();
        /** Booked user ids, next first. */
        final List<String> queue = new ArrayList<>();
        State.User player;
        String gameId;
        long gameStart;
        /** User id -> plays counted toward the room's guarantee. */
        final Map<String, Integer> baosong = new HashMap<>();
    }

    static final class Table {
        final Map<String, Live> rooms = new HashMap<>();
        /** Newest first. */
        final List<Catch> catches = new ArrayList<>();

        Table(State st) {
            long now = st.now();
            seed(st, "201", "10003", now - 86400, true);
            seed(st, "201", "10001", now - 7200, false);
            seed(st, "203", "10002", now - 3600, true);
        }

        private void seed(State st, String roomId, String userId, long ctime, boolean video) {
            Catch c = addCatch(st, this, roomId, userId, null);
            c.ctime = ctime;
            c.video = video ? State.MEDIA + "/record/" + roomId + "_" + userId + ".flv" : "";
        }
    }

    static Table table(State st) {
        return st.ext(Table.class, () -> new Table(st));
    }

    static Live live(State st, String roomId) {
        return table(st).rooms.computeIfAbsent(roomId, k -> new Live());
    }

    /** Records a catch in a room (newest first); its video is empty until the replay arrives. */
    static Catch addCatch(State st, String roomId, String userId, String gameId) {
        return addCatch(st, table(st), roomId, userId, gameId);
    }

    private static Catch addCatch(State st, Table t, String roomId, String userId, String gameId) {
        Catch c = new Catch();
        c.roomId = roomId;
        c.userId = userId;
        c.dollId = st.rooms.get(roomId).dollId;
        c.gameId = gameId;
        c.ctime = st.now();
        t.catches.add(0, c);
        return c;
    }

    static void install(Routes r) {
        r.service("Room.joinRoom", RoomRoutes::joinRoom);
        r.service("Room.exitRoom", (req, st) -> {
            State.User me = Auth.require(req, st);
            live(st, req.require("room_id")).audience.remove(me.id);
            return Reply.ok();
        });
        r.service("Room.roomHistory", (req, st) -> {
            Auth.require(req, st);
            String roomId = req.require("room_id");
            List<Object> list = new ArrayList<>();
            for (Catch c : table(st).catches) {
                State.User u = st.user(c.userId);
                if (c.roomId.equals(roomId) && list.size() < 20) {
                    list.add(Reply.map("user_id", u.id, "user_nicename", u.nickname, "avatar", u.avatar,
                            "video", c.video, "ctime", c.ctime));
                }
            }
            return Reply.ok(list);
        });
        r.api("mywawa", "same_wawa_room_list", (req, st) -> {
            Auth.require(req, st);
            State.Room room = room(st, req.require("room_id"));
            List<Object> list = new ArrayList<>();
            for (State.Room other : st.rooms.values()) {
                if (other.dollId.equals(room.dollId) && other != room) {
                    list.add(Reply.map("room_id", other.id, "room_name", other.name, "status", status(st, other)));
                }
            }
            return Reply.ok(list);
        });
        r.api("mywawa", "game_audience", RoomRoutes::audience);
        r.api("mywawa", "audience_detail", (req, st) -> {
            Auth.require(req, st);
            State.User u = user(st, req.require("user_id"));
            int total = 0;
            for (Catch c : table(st).catches) {
                total += c.userId.equals(u.id) ? 1 : 0;
            }
            return Reply.ok(Reply.map("user_id", u.id, "user_nicename", u.nickname, "avatar", u.avatar,
                    "sex", u.sex, "total", String.valueOf(total)));
        });
        r.api("mywawa", "audience_wawa", (req, st) -> {
            Auth.require(req, st);
            State.User u = user(st, req.require("user_id"));
            int from = (Math.max(1, req.intParam("page", 1)) - 1) * 10;
            List<Object> list = new ArrayList<>();
            int i = 0;
            for (Catch c : table(st).catches) {
                if (c.userId.equals(u.id) && i++ >= from && list.size() < 10) {
                    State.Doll d = st.dolls.get(c.dollId);
                    list.add(Reply.map("id", d.id, "name", d.name, "img", d.icon, "ctime", String.valueOf(c.ctime)));
                }
            }
            return Reply.ok(list);
        });
        // Recorded catch videos of the seeded catches: a short FLV clip.
        r.prefix(Routes.BASE + "/record/", (req, st) -> Reply.stream("video/x-flv", Media.flvHeader(true),
                Media.flvTag(true, 0, 64), Media.flvTag(true, 40, 64)));
    }

    /**
     * {@code service=Room.joinRoom wawa_id room_id token uid}: enters room_id, or else the best room
     * of doll wawa_id (a free one with dolls first); a wawa_id naming no doll but a room enters that
     * room. Answers the room's info with the caller's queue position.
     */
    private static Reply joinRoom(Request req, State st) {
        State.User me = Auth.require(req, st);
        State.Room room = st.rooms.get(req.param("room_id", ""));
        String dollId = req.param("wawa_id", "");
        for (State.Room r : st.rooms.values()) {
            if (room == null && r.dollId.equals(dollId) && "0".equals(status(st, r))) {
                room = r;
            }
        }
        for (State.Room r : st.rooms.values()) {
            if (room == null && r.dollId.equals(dollId)) {
                room = r;
            }
        }
        room = room != null ? room : room(st, dollId);
        Live live = live(st, room.id);
        if (!live.audience.containsKey(me.id) && live.audience.size() >= room.maxUser) {
            return Reply.fail("房间人数已满，换个房间试试吧");
        }
        live.audience.putIfAbsent(me.id, st.now());
        State.Doll doll = st.dolls.get(room.dollId);
        int pos = live.queue.indexOf(me.id);
        int row = pos >= 0 ? pos + (live.player != null ? 2 : 1)
                : live.player == null && live.queue.isEmpty() ? 1 : 0;
        Map<String, Object> info = Reply.map("id", room.id, "room_no", room.roomNo, "room_name", room.name,
                "wawa_num", String.valueOf(room.wawaNum), "spendcoin", room.spendcoin, "img", doll.images,
                "needcoin", doll.needcoin, "is_newbee", room.isNewbee, "giftname", doll.name, "gifticon", doll.icon,
                "status", status(st, room), "is_show", room.shown ? "1" : "0", "device_id", room.deviceId,
                "max_user", String.valueOf(room.maxUser), "count", String.valueOf(live.audience.size()),
                "bgmusic", room.bgmusic, "game_bgmusic", room.gameBgmusic,
                "video1_pull", room.video1Pull, "video2_pull", room.video2Pull,
                "audio_pull", room.audioPull, "audio_push", room.audioPush,
                "my_wait_rownum", row, "front_wait_num", pos >= 0 ? pos : live.queue.size(),
                "all_wait_num", live.queue.size(), "baosong_num", room.baosongNum,
                "baosong_progress", live.baosong.getOrDefault(me.id, 0));
        if (live.player != null) {
            State.User p = live.player;
            info.put("now_user", Reply.map("id", p.id, "user_nicename", p.nickname, "avatar", p.avatar,
                    "avatar_thumb", p.avatar));
            info.put("now_game", Reply.map("id", live.gameId, "room_id", room.id, "user_id", p.id,
                    "name", p.nickname, "ctime", live.gameStart));
        }
        return Reply.ok(info);
    }

    /**
     * {@code mywawa game_audience room_id [page size]}: the watchers (joined over HTTP or members of
     * the room's IM group), earliest first, each with their latest catch video; {@code total} at the
     * top level beside data.
     */
    private static Reply audience(Request req, State st) {
        Auth.require(req, st);
        State.Room room = room(st, req.require("room_id"));
        Map<String, Long> all = new LinkedHashMap<>(live(st, room.id).audience);
        for (String id : TIMHub.get().getGroupMembers(room.id)) {
            if (st.user(id) != null) {
                all.putIfAbsent(id, st.now());
            }
        }
        int size = Math.max(1, req.intParam("size", 20));
        int from = (Math.max(1, req.intParam("page", 1)) - 1) * size;
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Long> e : all.entrySet()) {
            if (from-- <= 0 && list.size() < size) {
                State.User u = st.user(e.getKey());
                String video = "";
                for (Catch c : table(st).catches) {
                    if (c.userId.equals(u.id) && !c.video.isEmpty() && video.isEmpty()) {
                        video = c.video;
                    }
                }
                list.add(Reply.map("user_id", u.id, "user_nicename", u.nickname, "avatar", u.avatar,
                        "video", video, "ctime", e.getValue()));
            }
        }
        String json = Reply.GSON.toJson(Reply.map("code", Reply.OK, "msg", Reply.OK_MSG, "data", list,
                "total", all.size()));
        return Reply.raw("application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Tells the rooms with the same doll (their IM groups) this room's new status (IM type 15);
     * GameRoutes calls it when a game starts or ends.
     */
    static void postStatus(State st, String roomId) {
        State.Room room = st.rooms.get(roomId);
        Im.Msg msg = Im.msg(15).put("room_ids", room.id).put("status", status(st, room));
        for (State.Room other : st.rooms.values()) {
            if (other.dollId.equals(room.dollId) && other != room) {
                Im.toGroup(other.id, msg);
            }
        }
    }

    /** "0" free, "1" in a game, "2" closed or out of dolls. */
    static String status(State st, State.Room room) {
        return live(st, room.id).player != null ? "1" : !room.shown || room.wawaNum <= 0 ? "2" : "0";
    }

    private static State.Room room(State st, String id) {
        State.Room room = st.rooms.get(id);
        if (room == null) {
            throw new ApiError(Reply.FAIL, "房间不存在");
        }
        return room;
    }

    private static State.User user(State st, String id) {
        State.User u = st.user(id);
        if (u == null) {
            throw new ApiError(Reply.FAIL, "用户不存在");
        }
        return u;
    }
}
