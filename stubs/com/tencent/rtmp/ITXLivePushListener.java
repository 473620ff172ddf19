// Stand-in for Tencent LiteAV (its pusher is native code): receives the pusher's events
// (TXLiveConstants.PUSH_*), on the main thread.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePushListener {

    /**
     * LiteAV's ITXLivePushListener also declares onNetStatus; this stub has none, so pusher
     * network statistics are never reported.
     */
    void onPushEvent(int event, Bundle param);
}
