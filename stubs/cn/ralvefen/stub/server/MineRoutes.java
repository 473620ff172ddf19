// Stand-in for the game's server (not rebuilt): the Mine calls (recharge orders and their records,
// profile edits, invitation info, notices, feedback, settings, about texts, the promotion).
package cn.ralvefen.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class MineRoutes {
    private static final String UPLOAD = Routes.BASE + "/upload/";

    private MineRoutes() {
    }

    static final class Order {
        String oid;
        String userId;
        String chargeId;
        int money;         // cents
        long coin;         // credited when paid
        int vipLevel;      // given when paid (VIP cards)
        long ctime;
        boolean paid;
    }

    static final class Table {
        final List<Order> orders = new ArrayList<>();
        final List<Map<String, Object>> feedback = new ArrayList<>();
        final Map<String, byte[]> uploads = new HashMap<>();
        final String faq = "<h3>常见问题</h3><p>Q：金币怎么获得？<br>A：充值、每日签到或邀请好友。</p>"
                + "<p>Q：抓中的娃娃怎么领取？<br>A：在“我的娃娃”中申请发货，48小时内发出。</p>";
    }

    static Table table(State st) {
        return st.ext(Table.class, Table::new);
    }

    static void install(Routes r) {
        r.service("Record.rechargeRuleList", (req, st) -> {
            State.User me = Auth.require(req, st);
            List<Object> charges = new ArrayList<>();
            for (State.Charge c : st.charges.values()) {
                charges.add(Reply.map("charge_id", Integer.parseInt(c.id), "money", c.money,
                        "bodycoin", String.valueOf(c.bodycoin), "give_coin", c.giveCoin,
                        "firstgive", paidFor(st, me, c.id) ? 0 : c.firstgive));
            }
            return Reply.ok(Reply.map("coin", String.valueOf(me.coin), "vip_card", cards(st),
                    "charge", charges, "first_pay_valid", paidFor(st, me, null) ? 0 : 1,
                    "default_charge_id", st.intSetting("default_charge_id")));
        });
        r.api("record", "promotionInfo", (req, st) -> {
            State.User me = Auth.require(req, st);
            return Reply.ok(Reply.map("vip_card", paidFor(st, me, null) ? new ArrayList<>() : cards(st)));
        });
        r.api("record", "recharge", (req, st) -> {
            State.User me = Auth.require(req, st);
            String id = req.require("coin_id");
            Order o = new Order();
            State.Charge c = st.charges.get(id);
            State.VipCard v = st.vipCards.get(id);
            if (c != null) {
                o.money = c.money;
                o.coin = c.bodycoin + c.giveCoin + (paidFor(st, me, id) ? 0 : c.firstgive);
            } else if (v != null) {
                o.money = v.money;
                o.coin = v.coin;
                o.vipLevel = v.vipLevel;
            } else {
                return Reply.fail("充值项不存在");
            }
            String type = req.require("type");
            if (!"1".equals(type) && !"2".equals(type)) {
                return Reply.fail("不支持的支付方式");
            }
            o.oid = String.valueOf(st.nextId("order", 70001));
            o.userId = me.id;
            o.chargeId = id;
            o.ctime = st.now();
            table(st).orders.add(o);
            String nonce = hex(digest("MD5", o.oid + o.ctime)).substring(0, 16);
            // The appid, partnerid and signing key are fixed values, and the prepayid is made from
            // the order id instead of coming from WeChat's order API, so WeChat would not accept
            // this PayReq even though paySign follows its MD5 scheme.
            if ("1".equals(type)) {
                // WeChat PayReq fields, signed as WeChat does (MD5 of the sorted fields and the key)
                String sign = "appid=wx0000000000000000&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000109"
                        + "&prepayid=wx" + o.oid + "&timestamp=" + o.ctime + "&key=crane";
                return Reply.ok(Reply.map("appid", "wx0000000000000000", "partnerid", "1900000109",
                        "prepayid", "wx" + o.oid, "package", "Sign=WXPay", "noncestr", nonce,
                        "timestamp", String.valueOf(o.ctime), "paySign", hex(digest("MD5", sign)).toUpperCase()));
            }
            // Alipay app order string (alipay.trade.app.pay)
            String biz = "{\"out_trade_no\":\"" + o.oid + "\",\"total_amount\":\"" + String.format(Locale.ROOT, "%.2f", o.money / 100.0)
                    + "\",\"subject\":\"" + o.coin + "金币\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            String order = "app_id=2021000000000000&biz_content=" + enc(biz) + "&charset=utf-8"
                    + "&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + o.ctime + "&version=1.0";
            // Although sign_type says RSA2, the sign is only a Base64 SHA-256 digest of the order
            // string, not an RSA signature made with a merchant key, and the app_id is fixed, so
            // Alipay would reject this order string.
            String sign = Base64.getEncoder().encodeToString(digest("SHA-256", order));
            return Reply.ok(Reply.map("paycode", order + "&sign=" + enc(sign)));
        });
        r.api("record", "recordList", (req, st) -> {
            State.User me = Auth.require(req, st);
            int page = Math.max(1, req.intParam("page", 1));
            int size = Math.max(1, req.intParam("size", 10));
            List<Object> list = new ArrayList<>();
            List<Order> orders = table(st).orders;
            int skip = (page - 1) * size;
            for (int i = orders.size() - 1; i >= 0 && list.size() < size; i--) {
                Order o = orders.get(i);
                if (o.userId.equals(me.id) && skip-- <= 0) {
                    list.add(Reply.map("o_id", o.oid, "money", String.format(Locale.ROOT, "%.2f", o.money / 100.0),
                            "coin", String.valueOf(o.coin), "ctime", String.valueOf(o.ctime), "status", o.paid ? "1" : "0"));
                }
            }
            return Reply.ok(list);
        });
        r.service("user.updateFields", (req, st) -> {
            State.User me = Auth.require(req, st);
            JsonObject fields = JsonParser.parseString(req.require("fields")).getAsJsonObject();
            for (Map.Entry<String, JsonElement> f : fields.entrySet()) {
                String value = f.getValue().getAsString().trim();
                if ("user_nicename".equals(f.getKey())) {
                    if (value.isEmpty() || value.length() > 20) {
                        return Reply.fail("昵称需为1到20个字");
                    }
                    me.nickname = value;
                } else if ("sex".equals(f.getKey()) && value.matches("[012]")) {
                    me.sex = Integer.parseInt(value);
                } else if ("androidtoken".equals(f.getKey())) {
                    me.prefs.put("androidtoken", value);
                } else {
                    return Reply.fail("参数错误: " + f.getKey());
                }
            }
            return Reply.okMsg("修改成功");
        });
        r.service("user.updateAvatar", (req, st) -> {
            State.User me = Auth.require(req, st);
            Request.Upload f = req.file("file");
            if (f == null || f.bytes.length == 0) {
                return Reply.fail("请选择图片");
            }
            String name = "avatar_" + me.id + "_" + st.nextId("upload", 1);
            table(st).uploads.put(name, f.bytes);
            me.avatar = State.MEDIA + "/upload/" + name;
            return Reply.ok("头像已更新", Reply.map("avatar", me.avatar));
        });
        r.prefix(UPLOAD, (req, st) -> {
            byte[] bytes = table(st).uploads.get(req.path().substring(UPLOAD.length()));
            return bytes == null ? Reply.fail(Reply.NOT_FOUND, "文件不存在") : Reply.raw("application/octet-stream", bytes);
        });
        r.api("usercode", "get_code", (req, st) -> {
            State.User me = Auth.require(req, st);
            int invited = 0;
            for (State.User u : st.users.values()) {
                if (me.id.equals(u.invitedBy)) {
                    invited++;
                }
            }
            return Reply.ok(Reply.map("invite_cnt", invited, "download_url", st.settings.get("download_url")));
        });
        r.api("usercode", "get_code_config", (req, st) -> Reply.ok(Reply.map("str", st.settings.get("code_config"))));
        r.api("notice", "get_notice_info", (req, st) -> {
            Auth.require(req, st);
            String id = req.require("id");
            for (State.Notice n : st.notices) {
                if (n.id.equals(id)) {
                    return Reply.ok(Reply.map("id", n.id, "title", n.title, "content", n.content,
                            "ctime", String.valueOf(n.ctime)));
                }
            }
            return Reply.fail("公告不存在");
        });
        r.api("feedback", "feedback", (req, st) -> {
            State.User me = Auth.require(req, st);
            String content = req.param("content", "").trim();
            if (content.isEmpty()) {
                return Reply.fail("请输入反馈内容");
            }
            table(st).feedback.add(Reply.map("user_id", me.id, "content", content, "contact", req.param("contact", ""),
                    "version", req.param("version"), "appversion", req.param("appversion"), "model", req.param("model")));
            return Reply.okMsg("感谢您的反馈");
        });
        for (final String name : new String[]{"bgmusic", "yx", "vibrate"}) {
            r.api("set", name, (req, st) -> {
                State.User me = Auth.require(req, st);
                String type = req.require("type");
                if (!type.matches("[12]")) {
                    return Reply.fail("参数错误: type");
                }
                me.prefs.put(name, type);
                return Reply.okMsg("设置成功");
            });
        }
        r.api("set", "get_company_name", (req, st) -> {
            Auth.require(req, st);
            return Reply.ok(Reply.map("company_name", st.settings.get("company_name"),
                    "company_name_en", st.settings.get("company_name_en")));
        });
        r.api("set", "get_faq", (req, st) -> {
            Auth.require(req, st);
            return Reply.ok(Reply.map("content", table(st).faq));
        });
        r.api("set", "get_user_agreement", (req, st) -> {
            Auth.require(req, st);
            return Reply.ok(Reply.map("content", st.settings.get("user_agreement")));
        });
    }

    /**
     * For tests only (the payment platform's notice): marks the user's latest unpaid order paid and
     * credits it (coins and VIP level). Returns the new balance.
     */
    public static long payLatestOrder(String userId) {
        State st = CraneServer.state();
        Order o = null;
        synchronized (st) {
            List<Order> orders = table(st).orders;
            for (int i = orders.size() - 1; i >= 0 && o == null; i--) {
                if (orders.get(i).userId.equals(userId) && !orders.get(i).paid) {
                    o = orders.get(i);
                }
            }
            o.paid = true;
            State.User u = st.user(userId);
            u.vipLevel = Math.max(u.vipLevel, o.vipLevel);
        }
        return creditCoins(userId, o.coin);
    }

    /** For tests only: credits coins to the user and pushes the new balance (IM type 20). */
    public static long creditCoins(String userId, long coins) {
        State st = CraneServer.state();
        long coin;
        synchronized (st) {
            State.User u = st.user(userId);
            u.coin += coins;
            coin = u.coin;
        }
        Im.toUser(userId, Im.msg(20).put("coin", coin));
        return coin;
    }

    /** Whether the user has a paid order (of this charge, or of any when chargeId is null). */
    private static boolean paidFor(State st, State.User me, String chargeId) {
        for (Order o : table(st).orders) {
            if (o.paid && o.userId.equals(me.id) && (chargeId == null || chargeId.equals(o.chargeId))) {
                return true;
            }
        }
        return false;
    }

    private static List<Object> cards(State st) {
        List<Object> cards = new ArrayList<>();
        for (State.VipCard v : st.vipCards.values()) {
            cards.add(Reply.map("charge_id", Integer.parseInt(v.id), "money", v.money, "coin", String.valueOf(v.coin),
                    "extra_rate", v.extraRate, "day", v.day, "coin_per_day", v.coinPerDay));
        }
        return cards;
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
