// Stand-in for the Tencent IM SDK (native library plus a cloud service, neither usable here): a
// message made of elements; the hub fills in sender and group (null for a one-to-one message) when
// it is sent.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {

    private final List<TIMElem> mElements = new ArrayList<>();
    private String mSender;
    private String mGroupId;

    public TIMMessage() {
    }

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

    public synchronized TIMElem getElement(int i) {
        if (i < 0 || i >= mElements.size()) {
            return null;
        }
        return mElements.get(i);
    }

    public synchronized String getSender() {
        return mSender == null ? "" : mSender;
    }

    public synchronized String getGroupId() {
        return mGroupId;
    }

    synchronized void stamp(String sender, String groupId) {
        mSender = sender;
        mGroupId = groupId;
    }

    synchronized TIMMessage copy() {
        TIMMessage copy = new TIMMessage();
        for (TIMElem elem : mElements) {
            copy.mElements.add(elem.copy());
        }
        copy.mSender = mSender;
        copy.mGroupId = mGroupId;
        return copy;
    }
}
