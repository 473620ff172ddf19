// Stand-in for the Tencent IM SDK (native library plus a cloud service, neither usable here): the
// client's session with the in-process IM hub (TIMHub): log in and out, register message listeners,
// send one-to-one messages. Callbacks run synchronously on the calling thread.
package com.tencent.imsdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {

    private static final TIMManager INSTANCE = new TIMManager();

    private final List<TIMMessageListener> mListeners = new CopyOnWriteArrayList<>();

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /**
     * Logs in with an account the hub knows; error 6208 for an unknown account or a wrong password.
     * A different user logged in before is logged out.
     */
    public void login(String identifier, String password, TIMCallBack callBack) {
        TIMHub.Result result = TIMHub.get().login(identifier, password);
        report(result, callBack);
    }

    public void logout(TIMCallBack callBack) {
        TIMHub.get().logout();
        report(TIMHub.Result.OK, callBack);
    }

    /**
     * The logged-in user's id, or "" when nobody is logged in.
     */
    public String getLoginUser() {
        String user = TIMHub.get().getLoginUser();
        return user == null ? "" : user;
    }

    /**
     * Adds a listener for new messages (adding the same listener twice keeps one registration).
     */
    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Sends msg to one user; error 6014 when not logged in.
     */
    public void sendC2CMessage(String userId, TIMMessage msg, TIMCallBack callBack) {
        report(TIMHub.get().sendToUser(userId, msg), callBack);
    }

    void dispatch(List<TIMMessage> msgs) {
        for (TIMMessageListener listener : mListeners) {
            if (listener.onNewMessages(msgs)) {
                break;
            }
        }
    }

    static void report(TIMHub.Result result, TIMCallBack callBack) {
        if (callBack == null) {
            return;
        }
        if (result.code == 0) {
            callBack.onSuccess();
        } else {
            callBack.onError(result.code, result.desc);
        }
    }
}
