// Stand-in for the game's server (not part of the app; the app talks to it over HTTP): the world it
// keeps in memory (users and tokens, categories, dolls, rooms, notices, banners, recharge packages,
// VIP cards, invitation codes, switches, settings), seeded small and reseeded by CraneServer.reset().
package cn.ralvefen.stub.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * The server's state. Thread safety: routes and scheduled tasks run holding this object's lock
 * ({@code synchronized (state)}), one at a time, and may read and change everything directly. Code
 * outside them (tests) takes the lock itself for anything beyond a single call of a synchronized
 * method below.
 * <p>
 * Feature route classes keep the state of their own (queues, games, addresses ...) in a table of
 * their own class obtained with {@link #ext}; {@link #seed()} drops those tables, so they start
 * fresh (and reseeded by their supplier) after a reset.
 */
public final class State {

    /** Media (streams, images, music) are served by this server under this base. */
    public static final String MEDIA = "http://media.example:26678/wawaji";

    // ---- the world's kinds ----

    public static final class User {
        public String id;
        public String nickname;
        public String avatar;
        public int sex;               // 0 unknown, 1 male, 2 female
        public long coin;
        public long score;
        public int vipLevel;
        public String email;          // user_login of the mail login (null: none)
        public String password;
        public String openid;         // WeChat openid (null: none)
        public String token;          // current session (null: logged out)
        public String timUid;         // IM account, given at login
        public String timPwd;
        public String twoNumber;      // this user's own invitation code
        public String isCode = "0";   // "1" once an invitation code was entered
        public String invitedBy;      // user id whose code was entered (null: none)
        public long createdAt;
        /** Per-user settings (bgmusic, yx, vibrate, trans ...), strings as the app sends them. */
        public final Map<String, String> prefs = new LinkedHashMap<>();

        /** The public profile and balance, with the field names the app's beans read. */
        public Map<String, Object> toMap() {
            return Reply.map("id", id, "user_id", id, "user_nicename", nickname, "avatar", avatar,
                    "avatar_thumb", avatar, "sex", sex, "coin", String.valueOf(coin),
                    "score", String.valueOf(score), "vip_level", vipLevel, "user_login", email,
                    "two_number", twoNumber, "is_code", isCode);
        }
    }

    public static final class Category {
        public String id;
        public String name;
        public String icon1;          // selected
        public String icon2;          // normal
        public int isDefault;
        public boolean all;           // lists every doll
    }

    public static final class Doll {
        public String id;
        public String name;
        public String categoryId;
        public String icon;
        public List<String> images = new ArrayList<>();
        public int needcoin;          // the doll's value in coins (exchange)
        public int isVip;
        public int isStrong;
    }

    public static final class Room {
        public String id;
        public String roomNo;
        public String dollId;
        public String name;
        public int spendcoin;         // coins per play
        public int wawaNum;           // dolls left in the machine (0: out of stock)
        public boolean shown = true;  // is_show: the machine runs
        public int isNewbee;
        public int baosongNum;        // plays that guarantee a prize (0: none)
        public int maxUser;
        public String deviceId;
        public String video1Pull;
        public String video2Pull;
        public String audioPull;
        public String audioPush;
        public String bgmusic;
        public String gameBgmusic;
    }

    public static final class Notice {
        public String id;
        public String title;
        public String content;        // HTML
        public long ctime;
    }

    /** A line of the home marquee (type "1": a catch, "3": a gift between two players). */
    public static final class Marquee {
        public String type;
        public String user;
        public String avatar;
        public String message;
        public String user2;
        public String avatar2;
        public long ctime;
    }

    public static final class Slide {
        public String id;
        public String pic;
        public String url;
        public String content;        // HTML shown when url is empty
    }

    public static final class Charge {
        public String id;
        public int bodycoin;
        public int giveCoin;
        public int firstgive;         // extra coins on a user's first purchase of it
        public int money;             // cents
    }

    public static final class VipCard {
        public String id;             // charge_id
        public String name;
        public String extraRate;
        public int coin;              // coins at once
        public int day;
        public int coinPerDay;
        public int money;             // cents
        public int vipLevel;          // level given to the buyer
    }

    /** An exchange/invitation code: a user's own code (owner set) or a promotion code. */
    public static final class InviteCode {
        public String code;
        public String ownerId;        // null for a promotion code
        public int coin;              // given to the one who enters it
        public int ownerCoin;         // given to the owner
    }

    // ---- the state ----

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Category> categories = new LinkedHashMap<>();
    public final Map<String, Doll> dolls = new LinkedHashMap<>();
    public final Map<String, Room> rooms = new LinkedHashMap<>();
    public final List<Notice> notices = new ArrayList<>();
    public final List<Marquee> marquee = new ArrayList<>();
    public final List<Slide> slides = new ArrayList<>();
    public final Map<String, Charge> charges = new LinkedHashMap<>();
    public final Map<String, VipCard> vipCards = new LinkedHashMap<>();
    public final Map<String, InviteCode> inviteCodes = new LinkedHashMap<>();
    /** Service switches ("1" on, "0" off). */
    public final Map<String, String> switches = new LinkedHashMap<>();
    /** Server settings and texts. */
    public final Map<String, String> settings = new LinkedHashMap<>();
    public final List<String> quickPhrases = new ArrayList<>();
    public final List<String> keywords = new ArrayList<>();

    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Long> counters = new HashMap<>();
    private final Map<Class<?>, Object> extensions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long seededAt;

    State() {
        seed();
    }

    /** Seconds since the epoch. */
    public long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A fresh id of a kind ("user", "game", "order" ...), counting up from {@code first}. */
    public synchronized long nextId(String kind, long first) {
        Long last = counters.get(kind);
        long next = last == null ? first : last + 1;
        counters.put(kind, next);
        return next;
    }

    /**
     * A feature's own table of state, made by {@code make} on first use after a (re)seed, e.g.
     * {@code GameTables tables = state.ext(GameTables.class, GameTables::new)}.
     */
    public synchronized <T> T ext(Class<T> type, Supplier<T> make) {
        Object o = extensions.get(type);
        if (o == null) {
            o = make.get();
            extensions.put(type, o);
        }
        return type.cast(o);
    }

    /** A URL of a generated still image served by this server (one solid colour per name). */
    public static String image(String name) {
        return MEDIA + "/static/" + name + ".png";
    }

    /** A URL of a live stream served by this server. */
    public static String live(String name) {
        return MEDIA + "/live/" + name;
    }

    // ---- users and tokens ----

    public synchronized User user(String id) {
        return id == null ? null : users.get(id);
    }

    public synchronized User userByToken(String token) {
        return token == null || token.isEmpty() ? null : users.get(tokens.get(token));
    }

    public synchronized User userByEmail(String email) {
        if (email == null) {
            return null;
        }
        for (User u : users.values()) {
            if (email.trim().equalsIgnoreCase(u.email)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userByOpenid(String openid) {
        if (openid == null || openid.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (openid.equals(u.openid)) {
                return u;
            }
        }
        return null;
    }

    /** Adds a new user: gives it an id, its own invitation code, a default avatar. */
    public synchronized User addUser(String nickname, int sex, long coin) {
        User u = new User();
        u.id = String.valueOf(nextId("user", 10001));
        u.nickname = nickname;
        u.sex = sex;
        u.coin = coin;
        u.avatar = image("avatar_" + u.id);
        u.twoNumber = String.valueOf(600000 + Long.parseLong(u.id) - 10000);
        u.createdAt = now();
        users.put(u.id, u);
        InviteCode code = new InviteCode();
        code.code = u.twoNumber;
        code.ownerId = u.id;
        code.coin = intSetting("invitee_reward_coin");
        code.ownerCoin = intSetting("invite_reward_coin");
        inviteCodes.put(code.code, code);
        return u;
    }

    /**
     * Starts a session: a new token (the user's previous one stops working) and IM credentials
     * ({@code tim_uid} is the user id, {@code tim_pwd} new), registered with the IM hub.
     */
    public synchronized String issueToken(User u) {
        if (u.token != null) {
            tokens.remove(u.token);
        }
        u.token = hex(16);
        tokens.put(u.token, u.id);
        u.timUid = u.id;
        u.timPwd = hex(8);
        Im.account(u.timUid, u.timPwd);
        return u.token;
    }

    /** Gives a user back the session (token, IM password) it had in an earlier run (the start keeps it). */
    public synchronized void restoreSession(User u, String token, String timPwd) {
        if (u.token != null) {
            tokens.remove(u.token);
        }
        u.token = token;
        tokens.put(token, u.id);
        u.timUid = u.id;
        u.timPwd = timPwd;
        Im.account(u.timUid, u.timPwd);
    }

    public synchronized int intSetting(String name) {
        String v = settings.get(name);
        return v == null ? 0 : Integer.parseInt(v);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    // ---- the seeded world ----

    /** Drops everything (sessions, feature tables, counters) and seeds the small world again. */
    public synchronized void seed() {
        users.clear();
        categories.clear();
        dolls.clear();
        rooms.clear();
        notices.clear();
        marquee.clear();
        slides.clear();
        charges.clear();
        vipCards.clear();
        inviteCodes.clear();
        switches.clear();
        settings.clear();
        quickPhrases.clear();
        keywords.clear();
        tokens.clear();
        counters.clear();
        extensions.clear();
        seededAt = now();

        settings.put("email_status", "1");
        settings.put("register_coin", "50");
        settings.put("invite_reward_coin", "50");
        settings.put("invitee_reward_coin", "50");
        settings.put("default_charge_id", "502");
        settings.put("download_url", "http://share.example:26678/wawaji/share/html/download.html");
        settings.put("code_config", "把邀请码分享给好友，好友填写后双方各得50金币。");
        settings.put("company_name", "抓娃娃网络科技有限公司");
        settings.put("company_name_en", "Crane Machine Network Technology Co., Ltd.");
        settings.put("user_agreement", "<h3>用户协议</h3><p>欢迎使用抓娃娃。使用本应用即表示同意本协议。</p>");

        switches.put("invite_switch", "1");
        switches.put("service", "1");

        quickPhrases.addAll(Arrays.asList("加油！", "好厉害", "差一点点", "再来一次", "求保送"));
        keywords.addAll(Arrays.asList("笨蛋", "骗子", "垃圾"));

        User ali = addUser("阿狸", 2, 300);
        ali.score = 80;
        ali.vipLevel = 1;
        ali.openid = "wx-openid-10001";
        ali.isCode = "1";
        User bear = addUser("小熊", 1, 30);
        bear.email = "player@crane.example";
        bear.password = "crane123";
        bear.score = 10;
        User jia = addUser("路人甲", 1, 1000);
        jia.email = "watcher@crane.example";
        jia.password = "watch123";
        jia.openid = "wx-openid-10003";
        jia.score = 320;
        jia.vipLevel = 3;
        jia.isCode = "1";

        category("1", "全部", 1, true);
        category("2", "毛绒公仔", 0, false);
        category("3", "动漫手办", 0, false);
        category("4", "生活好物", 0, false);

        doll("101", "皮卡丘", "2", 60, 0, 1);
        doll("102", "小黄鸭", "2", 30, 0, 0);
        doll("103", "初音未来手办", "3", 200, 1, 0);
        doll("104", "兔兔抱枕", "2", 80, 0, 0);

        room("201", "101", "皮卡丘 1号机", 20, 12, 10, 0);
        room("202", "101", "皮卡丘 2号机", 20, 8, 10, 0);
        room("203", "102", "小黄鸭", 10, 20, 0, 0);
        room("204", "103", "初音未来 VIP机", 50, 3, 20, 0);
        room("205", "104", "兔兔抱枕", 15, 0, 8, 0);
        room("206", "102", "新手体验机", 10, 15, 0, 1);

        notice("301", "欢迎来到抓娃娃", "<p>每天签到领金币，抓中的娃娃可以申请包邮到家。</p>", seededAt - 86400);
        notice("302", "发货说明", "<p>申请发货后 48 小时内发出，节假日顺延。</p>", seededAt - 3600);

        marquee("1", jia, "抓中了 皮卡丘", null, seededAt - 600);
        marquee("3", ali, "送给 小熊 一只 小黄鸭", bear, seededAt - 300);

        slide("401", image("banner_401"), image("banner_401_detail"), null);
        slide("402", image("banner_402"), "", "<h3>新人福利</h3><p>新用户注册即送50金币。</p>");
        slide("403", image("banner_403"), "", "");

        charge("501", 60, 0, 60, 600);
        charge("502", 300, 30, 0, 3000);
        charge("503", 680, 100, 0, 6800);
        charge("504", 1280, 300, 0, 12800);
        vipCard("601", "周卡", "1.2", 180, 7, 30, 1800, 1);
        vipCard("602", "月卡", "1.5", 680, 30, 40, 6800, 2);

        InviteCode promo = new InviteCode();
        promo.code = "CRANE100";
        promo.coin = 100;
        inviteCodes.put(promo.code, promo);
    }

    private void category(String id, String name, int isDefault, boolean all) {
        Category c = new Category();
        c.id = id;
        c.name = name;
        c.isDefault = isDefault;
        c.all = all;
        c.icon1 = image("category_" + id + "_on");
        c.icon2 = image("category_" + id);
        categories.put(id, c);
    }

    private void doll(String id, String name, String categoryId, int needcoin, int isVip, int isStrong) {
        Doll d = new Doll();
        d.id = id;
        d.name = name;
        d.categoryId = categoryId;
        d.needcoin = needcoin;
        d.isVip = isVip;
        d.isStrong = isStrong;
        d.icon = image("doll_" + id);
        d.images.add(image("doll_" + id + "_1"));
        d.images.add(image("doll_" + id + "_2"));
        dolls.put(id, d);
    }

    private void room(String id, String dollId, String name, int spendcoin, int wawaNum,
                      int baosongNum, int isNewbee) {
        Room r = new Room();
        r.id = id;
        r.roomNo = "R" + id;
        r.dollId = dollId;
        r.name = name;
        r.spendcoin = spendcoin;
        r.wawaNum = wawaNum;
        r.baosongNum = baosongNum;
        r.isNewbee = isNewbee;
        r.maxUser = 50;
        r.deviceId = "dev-" + id;
        r.video1Pull = live(id + "_1.flv");
        r.video2Pull = live(id + "_2.flv");
        r.audioPull = live(id + "_audio.flv");
        r.audioPush = live(id + "_push");
        r.bgmusic = MEDIA + "/static/bgm_room.mp3";
        r.gameBgmusic = MEDIA + "/static/bgm_game.mp3";
        rooms.put(id, r);
    }

    private void notice(String id, String title, String content, long ctime) {
        Notice n = new Notice();
        n.id = id;
        n.title = title;
        n.content = content;
        n.ctime = ctime;
        notices.add(n);
    }

    private void marquee(String type, User user, String message, User user2, long ctime) {
        Marquee m = new Marquee();
        m.type = type;
        m.user = user.nickname;
        m.avatar = user.avatar;
        m.message = message;
        m.user2 = user2 == null ? null : user2.nickname;
        m.avatar2 = user2 == null ? null : user2.avatar;
        m.ctime = ctime;
        marquee.add(m);
    }

    private void slide(String id, String pic, String url, String content) {
        Slide s = new Slide();
        s.id = id;
        s.pic = pic;
        s.url = url;
        s.content = content;
        slides.add(s);
    }

    private void charge(String id, int bodycoin, int giveCoin, int firstgive, int money) {
        Charge c = new Charge();
        c.id = id;
        c.bodycoin = bodycoin;
        c.giveCoin = giveCoin;
        c.firstgive = firstgive;
        c.money = money;
        charges.put(id, c);
    }

    private void vipCard(String id, String name, String extraRate, int coin, int day, int coinPerDay,
                         int money, int vipLevel) {
        VipCard v = new VipCard();
        v.id = id;
        v.name = name;
        v.extraRate = extraRate;
        v.coin = coin;
        v.day = day;
        v.coinPerDay = coinPerDay;
        v.money = money;
        v.vipLevel = vipLevel;
        vipCards.put(id, v);
    }
}
