/*
 * Singleton that takes each batch of new IM messages from TIMManager and republishes every message
 * to java.util.Observer instances on the main thread, one notification per message. Observers
 * register through the inherited addObserver and receive the TIMMessage as the notify argument.
 */
package cn.ralvefen.imsdk.event;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;

import java.util.List;
import java.util.Observable;

public class MessageEvent extends Observable implements TIMMessageListener {

    private MessageEvent() {
        TIMManager.getInstance().addMessageListener(this);
    }

    public static MessageEvent getInstance() {
        return InstanceHolder.sInstance;
    }

    private static class InstanceHolder {
        /**
         * Built on the first getInstance call, and only then registered with TIMManager, because
         * the holder class is loaded lazily.
         */
        private static final MessageEvent sInstance = new MessageEvent();
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (final TIMMessage msg : msgs) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                publish(msg);
            } else {
                // Each message is posted on its own, and the main queue runs posts in order, so
                // observers still see the batch order.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        publish(msg);
                    }
                });
            }
        }
        return false;
    }

    private void publish(TIMMessage msg) {
        // notifyObservers does nothing unless the changed flag is set, and it clears the flag
        // again.
        setChanged();
        notifyObservers(msg);
    }
}
