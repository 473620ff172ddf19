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
     * Joins the group (made on first use; joining again is fine); error 6014 when not logged in.
     */
    public void applyJoinGroup(String groupId, TIMCallBack callBack) {
        TIMManager.report(TIMHub.get().join(groupId), callBack);
    }

    /**
     * Leaves the group; error 6014 when not logged in, 10007 when not a member.
     */
    public void quitGroup(String groupId, TIMCallBack callBack) {
        TIMManager.report(TIMHub.get().quit(groupId), callBack);
    }

    /**
     * Sends msg to the group's other members; error 6014 when not logged in, 10007 when not a member.
     */
    public void sendGroupMessage(String groupId, TIMMessage msg, TIMCallBack callBack) {
        TIMManager.report(TIMHub.get().sendToGroup(groupId, msg), callBack);
    }
}
