// Stand-in for the game's server (not rebuilt): the MyDoll calls: won dolls (mywawa), their exchange
// for coins or gifts (Record gift calls), delivery to an address (addr) and the waybills (waybill),
// the game records and their appeals.
package cn.ralvefen.stub.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MyDollRoutes {
    /** A waybill waits this long for the warehouse to ship it. */
    static final long SHIP_MS = 30000;

    /** A won doll; status "1" held, "2" to ship, "3" shipped, "4" given, "6" coins, "7" gift. */
    static final class Won {
        String id, userId, dollId, fromUser, status = "1";
        long ctime;
    }

    static final class Game {
        String id, userId, dollId, video, appeal;
        boolean won;
        long ctime;
    }

    static final class Address {
        String id, userId, username, mobile, addr, addrInfo;
    }

    /** status "1" pending review, "2" shipped, "3" signed for. */
    static final class Waybill {
        String no, userId, remark, status = "1", kdno, kdname;
        Address to;
        List<Won> dolls;
        long ctime;
    }

    static final class Gift {
        String id, name, content;
        int num;
    }

    static final class Convert {
        String userId;
        Gift gift;
        List<Won> dolls;
        long ctime;
    }

    /** This feature's tables, seeded with a few won dolls, games, an address and a shipped waybill. */
    static final class Table {
        final List<Won> wons = new ArrayList<>();
        final List<Game> games = new ArrayList<>();
        final List<Address> addrs = new ArrayList<>();
        final List<Waybill> bills = new ArrayList<>();
        final Map<String, Gift> gifts = new LinkedHashMap<>();
        final List<Convert> converts = new ArrayList<>();

        Table(State st) {
            long t = st.now() - 86400;
            for (String d : new String[]{"101", "102", "104", "101"}) {
                book(st, this, "10001", d, String.valueOf(st.nextId("game", 5001)), true, "", t += 600);
            }
            book(st, this, "10001", "103", String.valueOf(st.nextId("game", 5001)), false, "", t += 600);
            book(st, this, "10002", "102", String.valueOf(st.nextId("game", 5001)), true, "", t += 600);
            Address a = new Address();
            a.id = String.valueOf(st.nextId("addr", 801));
            a.userId = "10001";
            a.username = "阿狸";
            a.mobile = "13800138000";
            a.addr = "广东省深圳市南山区";
            a.addrInfo = "科技园1号";
            addrs.add(a);
            Waybill w = mail(st, this, a, new ArrayList<>(wons.subList(3, 4)), "");
            ship(w);
            gift("701", "蓝牙音箱", 2, "<h3>蓝牙音箱</h3><p>小巧便携，续航10小时。</p>");
            gift("702", "充电宝", 3, "<h3>充电宝</h3><p>10000毫安，双口快充。</p>");
        }

        private void gift(String id, String name, int num, String content) {
            Gift g = new Gift();
            g.id = id;
            g.name = name;
            g.num = num;
            g.content = content;
            gifts.put(id, g);
        }
    }

    private MyDollRoutes() {
    }

    static Table table(State st) {
        return st.ext(Table.class, () -> new Table(st));
    }

    /** For the game routes (state lock held): books a finished game, and its prize when won. */
    public static void bookGame(String userId, String dollId, String gameId, boolean won, String video) {
        State st = CraneServer.state();
        book(st, table(st), userId, dollId, gameId, won, video, st.now());
    }

    private static void book(State st, Table t, String userId, String dollId, String gameId, boolean won,
                             String video, long ctime) {
        Game g = new Game();
        g.id = gameId;
        g.userId = userId;
        g.dollId = dollId;
        g.won = won;
        g.video = video;
        g.ctime = ctime;
        t.games.add(g);
        if (won) {
            Won w = new Won();
            w.id = String.valueOf(st.nextId("wawa", 9001));
            w.userId = userId;
            w.dollId = dollId;
            w.ctime = ctime;
            t.wons.add(w);
        }
    }

    private static Waybill mail(State st, Table t, Address a, List<Won> dolls, String remark) {
        Waybill w = new Waybill();
        w.no = "WB" + st.nextId("waybill", 100001);
        w.userId = a.userId;
        w.to = a;
        w.dolls = dolls;
        w.remark = remark;
        w.ctime = st.now();
        for (Won d : dolls) {
            d.status = "2";
        }
        t.bills.add(0, w);
        return w;
    }

    /** The warehouse ships a waybill still pending. */
    private static void ship(Waybill w) {
        if ("1".equals(w.status)) {
            w.status = "2";
            w.kdno = "SF" + (1000000000L + Long.parseLong(w.no.substring(2)));
            w.kdname = "顺丰速运";
            for (Won d : w.dolls) {
                d.status = "3";
            }
        }
    }

    static void install(Routes r) {
        r.api("mywawa", "get_info", (req, st) -> {
            State.User me = Auth.require(req, st);
            int total = 0, given = 0, got = 0;
            for (Won w : table(st).wons) {
                if (me.id.equals(w.userId)) {
                    total += w.fromUser == null ? 1 : 0;
                    got += w.fromUser == null ? 0 : 1;
                    given += "4".equals(w.status) ? 1 : 0;
                }
            }
            return Reply.ok(Reply.map("user_id", me.id, "user_nicename", me.nickname, "avatar", me.avatar,
                    "sex", String.valueOf(me.sex), "total", String.valueOf(total), "ztotal", String.valueOf(given),
                    "gtotal", String.valueOf(got)));
        });
        // status: 0 all, 1-4 that status, 5 received from another player
        r.api("mywawa", "my", (req, st) -> {
            State.User me = Auth.require(req, st);
            String status = req.param("status", "0");
            List<Object> out = new ArrayList<>();
            for (Won w : newest(table(st).wons)) {
                if (me.id.equals(w.userId) && ("0".equals(status) || status.equals(w.status)
                        || "5".equals(status) && w.fromUser != null)) {
                    State.Doll d = st.dolls.get(w.dollId);
                    out.add(Reply.map("id", w.id, "name", d.name, "img", d.icon, "ctime", String.valueOf(w.ctime),
                            "status", w.status));
                }
            }
            return Reply.ok(page(out, req, "size"));
        });
        r.api("mywawa", "get_wawa_list", (req, st) -> {
            State.User me = Auth.require(req, st);
            List<Object> out = new ArrayList<>();
            for (Won w : newest(table(st).wons)) {
                if (me.id.equals(w.userId) && "1".equals(w.status)) {
                    State.Doll d = st.dolls.get(w.dollId);
                    out.add(Reply.map("id", w.id, "name", d.name, "img", d.icon, "coin", d.needcoin));
                }
            }
            return Reply.ok(out);
        });
        r.api("mywawa", "set_coin", (req, st) -> {
            State.User me = Auth.require(req, st);
            int coin = 0;
            for (Won w : held(st, me, req)) {
                w.status = "6";
                coin += st.dolls.get(w.dollId).needcoin;
            }
            me.coin += coin;
            return Reply.ok("兑换成功，获得" + coin + "金币", Reply.map("coin", String.valueOf(me.coin)));
        });
        r.api("mywawa", "mail", (req, st) -> {
            List<Object> out = new ArrayList<>();
            for (Won w : held(st, Auth.require(req, st), req)) {
                State.Doll d = st.dolls.get(w.dollId);
                out.add(Reply.map("id", w.id, "name", d.name, "img", d.icon));
            }
            return Reply.ok(out);
        });
        r.api("mywawa", "set_mail", (req, st) -> {
            State.User me = Auth.require(req, st);
            List<Won> dolls = held(st, me, req);
            Address a = address(st, me, req);
            Table t = table(st);
            Waybill w = mail(st, t, a, dolls, req.param("remark", ""));
            CraneServer.schedule(SHIP_MS, () -> ship(w));
            return Reply.ok("申请发货成功", Reply.map("waybillno", w.no));
        });
        r.api("mywawa", "game_history", (req, st) -> {
            State.User me = Auth.require(req, st);
            List<Object> out = new ArrayList<>();
            for (Game g : newest(table(st).games)) {
                if (me.id.equals(g.userId)) {
                    State.Doll d = st.dolls.get(g.dollId);
                    out.add(Reply.map("id", g.id, "name", d.name, "img", d.icon, "ctime", String.valueOf(g.ctime),
                            "success", g.won ? "1" : "0", "video", g.video));
                }
            }
            return Reply.ok(page(out, req, "size"));
        });
        r.api("mywawa", "add_appeal", (req, st) -> {
            State.User me = Auth.require(req, st);
            String hid = req.require("hid");
            String types = req.require("appeal_type");
            for (Game g : table(st).games) {
                if (g.id.equals(hid) && me.id.equals(g.userId)) {
                    if (!types.matches("[123](,[123])*")) {
                        return Reply.fail("请选择申诉原因");
                    }
                    if (g.appeal != null) {
                        return Reply.fail("该局已申诉，请等待处理");
                    }
                    g.appeal = types;
                    return Reply.okMsg("申诉已提交，我们会尽快处理");
                }
            }
            return Reply.fail("游戏记录不存在");
        });

        r.api("addr", "addr_list", (req, st) -> {
            State.User me = Auth.require(req, st);
            List<Object> out = new ArrayList<>();
            for (Address a : table(st).addrs) {
                if (me.id.equals(a.userId)) {
                    out.add(Reply.map("addr_id", a.id, "username", a.username, "mobile", a.mobile, "addr", a.addr,
                            "addr_info", a.addrInfo));
                }
            }
            return Reply.ok(out);
        });
        r.api("addr", "addr_add", (req, st) -> {
            State.User me = Auth.require(req, st);
            Address a = new Address();
            a.id = String.valueOf(st.nextId("addr", 801));
            a.userId = me.id;
            fill(a, req);
            table(st).addrs.add(a);
            return Reply.ok("添加成功", a.id);
        });
        r.api("addr", "addr_update", (req, st) -> {
            Address a = address(st, Auth.require(req, st), req);
            fill(a, req);
            return Reply.ok("修改成功", a.id);
        });
        r.api("addr", "addr_del", (req, st) -> {
            Address a = address(st, Auth.require(req, st), req);
            table(st).addrs.remove(a);
            return Reply.ok("删除成功", a.id);
        });

        r.api("waybill", "waybill_list", (req, st) -> {
            State.User me = Auth.require(req, st);
            List<Object> out = new ArrayList<>();
            for (Waybill w : table(st).bills) {
                if (me.id.equals(w.userId)) {
                    Map<String, Integer> counts = new LinkedHashMap<>();
                    for (Won d : w.dolls) {
                        counts.merge(d.dollId, 1, Integer::sum);
                    }
                    List<Object> goods = new ArrayList<>();
                    for (Map.Entry<String, Integer> e : counts.entrySet()) {
                        State.Doll d = st.dolls.get(e.getKey());
                        goods.add(Reply.map("name", d.name, "img", d.icon, "num", String.valueOf(e.getValue())));
                    }
                    out.add(Reply.map("waybillno", w.no, "uname", w.to.username, "phone", w.to.mobile,
                            "addr", w.to.addr, "addr_info", w.to.addrInfo, "ctime", String.valueOf(w.ctime),
                            "remark", w.remark, "status", w.status, "kdno", w.kdno, "kdname", w.kdname,
                            "goods", goods));
                }
            }
            return Reply.ok(page(out, req, "pagesize"));
        });
        r.api("waybill", "confirm", (req, st) -> {
            State.User me = Auth.require(req, st);
            String no = req.require("waybillno");
            for (Waybill w : table(st).bills) {
                if (w.no.equals(no) && me.id.equals(w.userId)) {
                    if (!"2".equals(w.status)) {
                        return Reply.fail("1".equals(w.status) ? "运单尚未发货" : "运单已签收");
                    }
                    w.status = "3";
                    return Reply.okMsg("确认收货成功");
                }
            }
            return Reply.fail("运单不存在");
        });

        r.api("record", "giftList", (req, st) -> {
            Auth.require(req, st);
            List<Object> out = new ArrayList<>();
            for (Gift g : table(st).gifts.values()) {
                out.add(Reply.map("gift_id", g.id, "name", g.name, "img", State.image("gift_" + g.id),
                        "num", String.valueOf(g.num)));
            }
            return Reply.ok(page(out, req, "size"));
        });
        r.api("record", "giftDetails", (req, st) -> {
            Auth.require(req, st);
            Gift g = gift(st, req);
            return Reply.ok(Reply.map("gift_id", g.id, "name", g.name, "img", State.image("gift_" + g.id),
                    "num", String.valueOf(g.num), "content", g.content));
        });
        r.api("record", "giftConvert", (req, st) -> {
            State.User me = Auth.require(req, st);
            Gift g = gift(st, req);
            List<Won> dolls = held(st, me, req);
            if (dolls.size() != g.num) {
                return Reply.fail("兑换" + g.name + "需要" + g.num + "个娃娃");
            }
            Convert c = new Convert();
            c.userId = me.id;
            c.gift = g;
            c.dolls = dolls;
            c.ctime = st.now();
            for (Won w : dolls) {
                w.status = "7";
            }
            table(st).converts.add(0, c);
            return Reply.ok("兑换成功", Reply.map("id", String.valueOf(st.nextId("convert", 1)), "gift_id", g.id,
                    "name", g.name));
        });
        r.api("record", "convertList", (req, st) -> {
            State.User me = Auth.require(req, st);
            List<Object> out = new ArrayList<>();
            for (Convert c : table(st).converts) {
                if (me.id.equals(c.userId)) {
                    Map<String, Integer> counts = new LinkedHashMap<>();
                    for (Won w : c.dolls) {
                        counts.merge(st.dolls.get(w.dollId).name, 1, Integer::sum);
                    }
                    List<Object> body = new ArrayList<>();
                    for (Map.Entry<String, Integer> e : counts.entrySet()) {
                        body.add(Reply.map("body_name", e.getKey(), "body_num", String.valueOf(e.getValue())));
                    }
                    out.add(Reply.map("name", c.gift.name, "ctime", String.valueOf(c.ctime),
                            "img", State.image("gift_" + c.gift.id), "body", body));
                }
            }
            return Reply.ok(page(out, req, "size"));
        });
    }

    /** The held dolls named by w_list (all mine, held, no repeats), else code 1. */
    private static List<Won> held(State st, State.User me, Request req) {
        List<String> ids = Arrays.asList(req.require("w_list").split(","));
        List<Won> out = new ArrayList<>();
        for (Won w : table(st).wons) {
            if (ids.contains(w.id) && me.id.equals(w.userId) && "1".equals(w.status)) {
                out.add(w);
            }
        }
        if (out.size() != ids.size()) {
            throw new ApiError("娃娃不存在或已处理");
        }
        return out;
    }

    private static Address address(State st, State.User me, Request req) {
        String id = req.require("addr_id");
        for (Address a : table(st).addrs) {
            if (a.id.equals(id) && me.id.equals(a.userId)) {
                return a;
            }
        }
        throw new ApiError("地址不存在");
    }

    private static void fill(Address a, Request req) {
        String mobile = req.require("mobile");
        if (!mobile.matches("\\d{8}|\\d{11}")) {
            throw new ApiError("请输入正确的手机号");
        }
        a.username = req.require("username");
        a.mobile = mobile;
        a.addr = req.require("addr");
        a.addrInfo = req.require("addr_info");
    }

    private static Gift gift(State st, Request req) {
        Gift g = table(st).gifts.get(req.require("gift_id"));
        if (g == null) {
            throw new ApiError("礼品不存在");
        }
        return g;
    }

    private static <T> List<T> newest(List<T> list) {
        List<T> out = new ArrayList<>(list);
        Collections.reverse(out);
        return out;
    }

    /** The page ({@code page} from 1) of {@code sizeName} rows (default 10). */
    private static <T> List<T> page(List<T> all, Request req, String sizeName) {
        int size = Math.max(1, req.intParam(sizeName, 10));
        int from = Math.max(0, req.intParam("page", 1) - 1) * size;
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
    }
}
