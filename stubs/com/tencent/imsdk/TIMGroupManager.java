// Stand-in for the Tencent IM SDK (native library plus a cloud service, neither usable here): the
// client's group operations against the in-process IM hub (TIMHub): join, quit, send to a group.
// Callbacks run synchronously on the calling thread.
package com.tencent.imsdk;

public class TIMGroupManager {

    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    private TIMGroupManager() {
    }

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /**
     * The join takes effect at once. The SDK's applyJoinGroup also takes a reason string.
     */
    public void applyJoinGroup(String groupId, TIMCallBack callBack) {
        TIMManager.report(TIMHub.get().join(groupId), callBack);
    }

    public void quitGroup(String groupId, TIMCallBack callBack) {
        TIMManager.report(TIMHub.get().quit(groupId), callBack);
    }

    public void sendGroupMessage(String groupId, TIMMessage msg, TIMCallBack callBack) {
        TIMManager.report(TIMHub.get().sendToGroup(groupId, msg), callBack);
    }
}
