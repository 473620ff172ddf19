// Stand-in for Tencent LiteAV (its players are native code): receives a recorded-video player's
// events (TXLiveConstants.PLAY_*), on the main thread.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {

    /**
     * LiteAV's ITXVodPlayListener also has onNetStatus(TXVodPlayer, Bundle); this stub leaves it
     * out, so no network statistics are delivered.
     */
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);
}
