/*
 * A java.util.Observer that takes every text element of an IM message, parses it as a TextMsg and
 * delivers it to onNewTextMsg on the main thread. Updates that are not messages, elements that are
 * not text and text that does not parse are skipped. One message can trigger several callbacks,
 * one per parsed element.
 */
package cn.ralvefen.cranemachine.txim.observer;

import android.os.Handler;
import android.os.Looper;

import cn.ralvefen.cranemachine.txim.msgbean.TextMsg;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.util.Observable;
import java.util.Observer;

public abstract class TextMsgObserver implements Observer {

    public abstract void onNewTextMsg(TIMMessage msg, TextMsg textMsg);

    @Override
    public void update(Observable observable, Object data) {
        if (!(data instanceof TIMMessage)) {
            return;
        }
        final TIMMessage msg = (TIMMessage) data;
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            if (elem == null || elem.getType() != TIMElemType.Text) {
                continue;
            }
            final TextMsg textMsg = TextMsg.fromJson(((TIMTextElem) elem).getText());
            if (textMsg == null) {
                continue;
            }
            // On the main thread the callback runs at once; from any other thread it is posted and
            // runs after update has returned.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                onNewTextMsg(msg, textMsg);
            } else {
                // Each element gets its own post to the main looper, so callbacks keep the order
                // of the elements.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onNewTextMsg(msg, textMsg);
                    }
                });
            }
        }
    }
}
