// Stand-in for the game's server (not rebuilt): the Login calls (mail, guest and WeChat login, mail
// registration and password reset with mailed codes, e-mail status, language, invitation codes).
package cn.ralvefen.stub.server;

import java.util.HashMap;
import java.util.Map;

public final class LoginRoutes {
    private static final long CODE_TTL_MS = 10 * 60 * 1000;

    /** Codes "mailed" by api/mail/send: email|action -> code and its expiry; guests by device. */
    private static final class Table {
        final Map<String, String> codes = new HashMap<>();
        final Map<String, Long> expiry = new HashMap<>();
        final Map<String, String> guests = new HashMap<>();
        final Map<String, Boolean> usedPromo = new HashMap<>();
    }

    private LoginRoutes() {
    }

    /** The last code mailed to this address for this action (what the user reads in the mail), or null. */
    public static String sentCode(String email, String action) {
        State st = CraneServer.state();
        synchronized (st) {
            return table(st).codes.get(key(email, action));
        }
    }

    static void install(Routes r) {
        r.service("Login.userLogin", (req, st) -> {
            State.User u = st.userByEmail(req.require("user_login"));
            if (u == null || !req.require("user_pass").equals(u.password)) {
                return Reply.fail("账号或密码错误");
            }
            return session(st, u);
        });
        r.service("Login.touristLogin", (req, st) -> {
            String device = req.require("device");
            State.User u = st.user(table(st).guests.get(device));
            if (u == null) {
                u = st.addUser("游客" + device.substring(Math.max(0, device.length() - 4)), 0, st.intSetting("register_coin"));
                table(st).guests.put(device, u.id);
            }
            return session(st, u);
        });
        r.service("Login.userLoginByThird", (req, st) -> {
            String openid = req.require("openid");
            State.User u = st.userByOpenid(openid);
            if (u == null) {
                u = st.addUser(req.param("nicename", "微信用户"), req.intParam("sex", 0), st.intSetting("register_coin"));
                u.openid = openid;
                if (req.has("avatar")) {
                    u.avatar = req.param("avatar");
                }
            }
            return session(st, u);
        });
        r.path(Routes.BASE + "/api/mail/send", (req, st) -> {
            String email = email(req);
            String action = req.require("action");
            boolean known = st.userByEmail(email) != null;
            if ("register".equals(action) && known) {
                return Reply.fail("该邮箱已注册");
            }
            if ("forget_password".equals(action) && !known) {
                return Reply.fail("该邮箱未注册");
            }
            if (!"register".equals(action) && !"forget_password".equals(action)) {
                return Reply.fail("参数错误: action");
            }
            // No mail is sent here: the six-digit code is only stored in the table, and tests read
            // it back through sentCode.
            String code = String.valueOf(100000 + (int) (Math.random() * 900000));
            table(st).codes.put(key(email, action), code);
            table(st).expiry.put(key(email, action), System.currentTimeMillis() + CODE_TTL_MS);
            return Reply.okMsg("验证码已发送");
        });
        r.service("Login.userReg", (req, st) -> {
            String email = email(req);
            String pass = password(req);
            if (st.userByEmail(email) != null) {
                return Reply.fail("该邮箱已注册");
            }
            useCode(st, email, "register", req.require("code"));
            State.User u = st.addUser(email.substring(0, email.indexOf('@')), 0, st.intSetting("register_coin"));
            u.email = email;
            u.password = pass;
            return Reply.ok("注册成功", u.toMap());
        });
        r.service("Login.userFindPass", (req, st) -> {
            String email = email(req);
            String pass = password(req);
            State.User u = st.userByEmail(email);
            if (u == null) {
                return Reply.fail("该邮箱未注册");
            }
            useCode(st, email, "forget_password", req.require("code"));
            u.password = pass;
            return Reply.okMsg("密码已重置，请重新登录");
        });
        r.api("set", "email_status", (req, st) -> Reply.ok(st.settings.get("email_status")));
        r.api("set", "trans", (req, st) -> {
            State.User me = Auth.require(req, st);
            String type = req.require("type");
            if (!"1".equals(type) && !"2".equals(type)) {
                return Reply.fail("参数错误: type");
            }
            me.prefs.put("trans", type);
            return Reply.ok();
        });
        r.api("usercode", "convert_code", (req, st) -> {
            State.User me = Auth.require(req, st);
            State.InviteCode code = st.inviteCodes.get(req.require("code"));
            if (code == null) {
                return Reply.fail("邀请码不存在");
            }
            if (code.ownerId == null) {
                if (table(st).usedPromo.put(me.id + "|" + code.code, true) != null) {
                    return Reply.fail("该兑换码已使用");
                }
            } else if (code.ownerId.equals(me.id)) {
                return Reply.fail("不能填写自己的邀请码");
            } else if ("1".equals(me.isCode)) {
                return Reply.fail("已填写过邀请码");
            } else {
                me.isCode = "1";
                me.invitedBy = code.ownerId;
                State.User owner = st.user(code.ownerId);
                if (owner != null) {
                    owner.coin += code.ownerCoin;
                }
            }
            me.coin += code.coin;
            return Reply.ok("兑换成功，获得" + code.coin + "金币", Reply.map("coin", String.valueOf(me.coin)));
        });
    }

    private static Reply session(State st, State.User u) {
        st.issueToken(u);
        Map<String, Object> data = u.toMap();
        data.put("token", u.token);
        data.put("tim_uid", u.timUid);
        data.put("tim_pwd", u.timPwd);
        return Reply.ok("登录成功", data);
    }

    private static String email(Request req) {
        String email = req.param("email", req.param("user_login", "")).trim();
        if (email.isEmpty()) {
            throw new ApiError(Reply.FAIL, "请输入邮箱");
        }
        int at = email.indexOf('@');
        if (at < 1 || email.indexOf('.', at) < at + 2 || email.endsWith(".")) {
            throw new ApiError(Reply.FAIL, "邮箱格式不正确");
        }
        return email.toLowerCase();
    }

    private static String password(Request req) {
        String pass = req.require("user_pass");
        if (pass.length() < 6) {
            throw new ApiError(Reply.FAIL, "密码长度不能少于6位");
        }
        return pass;
    }

    /** Checks and spends the mailed code. */
    private static void useCode(State st, String email, String action, String code) {
        Table t = table(st);
        String k = key(email, action);
        String sent = t.codes.get(k);
        if (sent == null || t.expiry.get(k) < System.currentTimeMillis()) {
            throw new ApiError(Reply.FAIL, "请先获取验证码");
        }
        if (!sent.equals(code.trim())) {
            throw new ApiError(Reply.FAIL, "验证码错误");
        }
        t.codes.remove(k);
        t.expiry.remove(k);
    }

    private static String key(String email, String action) {
        return email.trim().toLowerCase() + "|" + action;
    }

    private static Table table(State st) {
        return st.ext(Table.class, Table::new);
    }
}
