// Stand-in for the Tencent IM cloud (the real SDK talks to Tencent's servers through a native
// library): an in-process hub holding accounts, the one client session (TIMManager) and group
// membership. Messages sent by the client or posted by the server stand-in are delivered
// synchronously, on the calling thread, to the client's listeners when the logged-in user is a
// member of the group (or is the addressed user), and never back to the sender.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TIMHub {

    public static final int ERR_NOT_LOGGED_IN = 6014;
    public static final int ERR_LOGIN_FAILED = 6208;
    public static final int ERR_NOT_GROUP_MEMBER = 10007;
    public static final int ERR_INVALID_PARAMETERS = 6017;

    private static final int HISTORY_LIMIT = 500;

    private static final TIMHub INSTANCE = new TIMHub();

    private final Map<String, String> mAccounts = new HashMap<>();
    private final Map<String, Set<String>> mGroups = new HashMap<>();
    private final List<TIMMessage> mHistory = new ArrayList<>();
    private String mLoginUser;

    private TIMHub() {
    }

    public static TIMHub get() {
        return INSTANCE;
    }

    public synchronized void setAccount(String id, String pwd) {
        if (id == null || id.isEmpty()) {
            throw new IllegalArgumentException("empty IM account id");
        }
        mAccounts.put(id, pwd == null ? "" : pwd);
    }

    public boolean postToGroup(String groupId, String fromId, String text) {
        return post(groupId, null, fromId, text);
    }

    public boolean postToUser(String userId, String fromId, String text) {
        return post(null, userId, fromId, text);
    }

    public synchronized void reset() {
        mAccounts.clear();
        mGroups.clear();
        mHistory.clear();
        mLoginUser = null;
    }

    public synchronized String getLoginUser() {
        return mLoginUser;
    }

    public synchronized boolean isMember(String groupId, String userId) {
        Set<String> members = mGroups.get(groupId);
        return members != null && members.contains(userId);
    }

    public synchronized Set<String> getGroupMembers(String groupId) {
        Set<String> members = mGroups.get(groupId);
        return members == null ? Collections.<String>emptySet() : new LinkedHashSet<>(members);
    }

    public synchronized List<TIMMessage> getHistory() {
        List<TIMMessage> copies = new ArrayList<>(mHistory.size());
        for (TIMMessage msg : mHistory) {
            copies.add(msg.copy());
        }
        return copies;
    }

    static final class Result {
        static final Result OK = new Result(0, "");

        final int code;
        final String desc;

        Result(int code, String desc) {
            this.code = code;
            this.desc = desc;
        }
    }

    synchronized Result login(String id, String pwd) {
        if (id == null || !mAccounts.containsKey(id) || !mAccounts.get(id).equals(pwd == null ? "" : pwd)) {
            return new Result(ERR_LOGIN_FAILED, "账号或密码错误");
        }
        mLoginUser = id;
        return Result.OK;
    }

    synchronized void logout() {
        mLoginUser = null;
    }

    /**
     * Any logged-in user joins any non-empty group ID at once, and the group comes into being on
     * its first join. In the IM service, by contrast, a group must be created before it can be
     * joined.
     */
    synchronized Result join(String groupId) {
        if (mLoginUser == null) {
            return notLoggedIn();
        }
        if (groupId == null || groupId.isEmpty()) {
            return new Result(ERR_INVALID_PARAMETERS, "群组ID为空");
        }
        Set<String> members = mGroups.get(groupId);
        if (members == null) {
            members = new LinkedHashSet<>();
            mGroups.put(groupId, members);
        }
        members.add(mLoginUser);
        return Result.OK;
    }

    synchronized Result quit(String groupId) {
        if (mLoginUser == null) {
            return notLoggedIn();
        }
        Set<String> members = mGroups.get(groupId);
        if (members == null || !members.remove(mLoginUser)) {
            return new Result(ERR_NOT_GROUP_MEMBER, "不是群成员");
        }
        return Result.OK;
    }

    Result sendToGroup(String groupId, TIMMessage msg) {
        String sender;
        synchronized (this) {
            if (mLoginUser == null) {
                return notLoggedIn();
            }
            if (msg == null) {
                return new Result(ERR_INVALID_PARAMETERS, "消息为空");
            }
            if (!isMember(groupId, mLoginUser)) {
                return new Result(ERR_NOT_GROUP_MEMBER, "不是群成员");
            }
            sender = mLoginUser;
        }
        msg.stamp(sender, groupId);
        deliver(msg.copy(), groupId, null);
        return Result.OK;
    }

    private boolean post(String groupId, String userId, String fromId, String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        msg.stamp(fromId, groupId);
        return deliver(msg, groupId, userId);
    }

    private boolean deliver(TIMMessage msg, String groupId, String userId) {
        boolean toClient;
        synchronized (this) {
            mHistory.add(msg.copy());
            if (mHistory.size() > HISTORY_LIMIT) {
                mHistory.remove(0);
            }
            String receiver = mLoginUser;
            if (receiver == null || receiver.equals(msg.getSender())) {
                toClient = false;
            } else if (groupId != null) {
                toClient = isMember(groupId, receiver);
            } else {
                toClient = receiver.equals(userId);
            }
        }
        if (toClient) {
            List<TIMMessage> msgs = new ArrayList<>(1);
            msgs.add(msg);
            TIMManager.getInstance().dispatch(Collections.unmodifiableList(msgs));
        }
        return toClient;
    }

    private static Result notLoggedIn() {
        return new Result(ERR_NOT_LOGGED_IN, "未登录");
    }
}
