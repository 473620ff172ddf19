// Stand-in for the game's server (not rebuilt): the Home calls (categories, machine list, banner
// slides, marquee notices, balance, online heartbeat, quick phrases and keywords).
package cn.ralvefen.stub.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HomeRoutes {
    private HomeRoutes() {
    }

    /** When each user last reported being online (seconds), by user id. */
    public static final class Online {
        public final Map<String, Long> lastSeen = new HashMap<>();
    }

    /** A Home card's badge: 0 out of stock (or not running), 1 free, 2 someone playing. */
    static int status(State st, State.Room room) {
        return !room.shown || room.wawaNum <= 0 ? 0 : RoomRoutes.live(st, room.id).player != null ? 2 : 1;
    }

    /** Tells every user with a session a machine's new badge (IM type 19); the app joins no lobby group. */
    public static void pushStatus(State st, String roomId) {
        Im.Msg msg = Im.msg(19).put("gift_id", roomId).put("status", String.valueOf(status(st, st.rooms.get(roomId))));
        for (State.User u : st.users.values()) {
            if (u.token != null) {
                Im.toUser(u.id, msg);
            }
        }
    }

    static void install(Routes r) {
        r.service("Home.wawaCategory", (req, st) -> {
            Auth.require(req, st);
            List<Object> list = new ArrayList<>();
            for (State.Category c : st.categories.values()) {
                list.add(Reply.map("id", Integer.parseInt(c.id), "name", c.name, "is_default", c.isDefault,
                        "icon1", c.icon1, "icon2", c.icon2));
            }
            return Reply.ok(list);
        });
        // The running machines of a category (all of them for an "all" category), a page at a time.
        r.service("Home.wawaList", (req, st) -> {
            Auth.require(req, st);
            State.Category cat = st.categories.get(req.param("category", ""));
            List<Object> list = new ArrayList<>();
            for (State.Room room : st.rooms.values()) {
                State.Doll d = st.dolls.get(room.dollId);
                if (room.shown && cat != null && (cat.all || cat.id.equals(d.categoryId))) {
                    list.add(Reply.map("giftid", room.id, "giftname", room.name, "gifticon", d.icon,
                            "spendcoin", room.spendcoin, "status", status(st, room), "is_vip", d.isVip,
                            "is_newbee", room.isNewbee, "is_baosong", room.baosongNum > 0 ? 1 : 0,
                            "is_strong", d.isStrong));
                }
            }
            int size = Math.max(1, req.intParam("size", 10));
            int from = Math.max(0, req.intParam("page", 1) - 1) * size;
            return Reply.ok(new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(list.size(), from + size))));
        });
        r.service("Home.getHot", (req, st) -> {
            List<Object> slides = new ArrayList<>();
            for (State.Slide s : st.slides) {
                slides.add(Reply.map("slide_pic", s.pic, "slide_url", s.url, "slide_content", s.content));
            }
            return Reply.ok(Reply.map("slide", slides));
        });
        // The marquee lines, newest first.
        r.api("notice", "get_new_notice", (req, st) -> {
            Auth.require(req, st);
            List<State.Marquee> lines = new ArrayList<>(st.marquee);
            lines.sort((a, b) -> Long.compare(b.ctime, a.ctime));
            List<Object> list = new ArrayList<>();
            for (State.Marquee m : lines) {
                list.add(Reply.map("type", m.type, "user", m.user, "avatar", m.avatar, "message", m.message,
                        "avatar2", m.avatar2, "user2", m.user2));
            }
            return Reply.ok(list);
        });
        r.service("User.getBaseInfo", (req, st) -> Reply.ok(Auth.require(req, st).toMap()));
        r.api("usercode", "online", (req, st) -> {
            State.User me = Auth.require(req, st);
            st.ext(Online.class, Online::new).lastSeen.put(me.id, st.now());
            return Reply.ok();
        });
        r.api("set", "get_quick", (req, st) -> {
            Auth.require(req, st);
            return Reply.ok(Reply.map("positive", st.quickPhrases, "negative", new ArrayList<>()));
        });
        r.api("set", "get_keyword", (req, st) -> {
            Auth.require(req, st);
            return Reply.ok(st.keywords);
        });
    }
}
