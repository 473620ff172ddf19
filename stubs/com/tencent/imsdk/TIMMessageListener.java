// Stand-in for the Tencent IM SDK (native library plus a cloud service, neither usable here):
// receives the messages that arrive for the logged-in user. Returning true ends the listener chain
// for those messages.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {

    boolean onNewMessages(List<TIMMessage> msgs);
}
