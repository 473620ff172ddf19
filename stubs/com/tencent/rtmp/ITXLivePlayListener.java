// Stand-in for Tencent LiteAV (its players are native code): receives a live player's events
// (TXLiveConstants.PLAY_*), on the main thread.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {

    /**
     * This stub's listener has only onPlayEvent; LiteAV's ITXLivePlayListener also has
     * onNetStatus, so no network statistics ever arrive here.
     */
    void onPlayEvent(int event, Bundle param);
}
