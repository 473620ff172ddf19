// Stand-in for the Tencent IM SDK (native library plus a cloud service, neither usable here): a
// message made of elements; the hub fills in sender, group (null for a one-to-one message) and time
// when it is sent.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {

    private final List<TIMElem> mElements = new ArrayList<>();
    private String mSender;
    private String mGroupId;
    private long mTimestamp;

    public TIMMessage() {
    }

    /**
     * @return 0 when added, 1 for a null element
     */
    public synchronized int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        mElements.add(elem);
        return 0;
    }

    public synchronized int getElementCount() {
        return mElements.size();
    }

    /**
     * @return the element at i, or null when i is out of range
     */
    public synchronized TIMElem getElement(int i) {
        if (i < 0 || i >= mElements.size()) {
            return null;
        }
        return mElements.get(i);
    }

    /**
     * The id of the user who sent it (empty before it was sent).
     */
    public synchronized String getSender() {
        return mSender == null ? "" : mSender;
    }

    /**
     * The group it was sent to; null for a one-to-one message.
     */
    public synchronized String getGroupId() {
        return mGroupId;
    }

    /**
     * When it was sent, in seconds since the epoch (0 before).
     */
    public synchronized long timestamp() {
        return mTimestamp;
    }

    synchronized void stamp(String sender, String groupId, long timestampSeconds) {
        mSender = sender;
        mGroupId = groupId;
        mTimestamp = timestampSeconds;
    }

    synchronized TIMMessage copy() {
        TIMMessage copy = new TIMMessage();
        for (TIMElem elem : mElements) {
            copy.mElements.add(elem.copy());
        }
        copy.mSender = mSender;
        copy.mGroupId = mGroupId;
        copy.mTimestamp = mTimestamp;
        return copy;
    }

    @Override
    public synchronized String toString() {
        StringBuilder sb = new StringBuilder("TIMMessage{sender=").append(mSender)
                .append(", group=").append(mGroupId).append(", elems=[");
        for (int i = 0; i < mElements.size(); i++) {
            TIMElem elem = mElements.get(i);
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(elem instanceof TIMTextElem ? ((TIMTextElem) elem).getText() : elem.getType());
        }
        return sb.append("]}").toString();
    }
}
