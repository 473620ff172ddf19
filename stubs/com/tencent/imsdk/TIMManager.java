// Stand-in for the Tencent IM SDK (native library plus a cloud service, neither usable here): the
// client's session with the in-process IM hub (TIMHub): log in and out, register message listeners.
// Callbacks run synchronously on the calling thread.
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
     * The second argument is compared with the string stored by TIMHub.setAccount. In the SDK,
     * this argument is a UserSig that Tencent's servers verify.
     */
    public void login(String identifier, String password, TIMCallBack callBack) {
        TIMHub.Result result = TIMHub.get().login(identifier, password);
        report(result, callBack);
    }

    public void logout(TIMCallBack callBack) {
        TIMHub.get().logout();
        report(TIMHub.Result.OK, callBack);
    }

    public String getLoginUser() {
        String user = TIMHub.get().getLoginUser();
        return user == null ? "" : user;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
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
