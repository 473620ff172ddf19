package cn.ralvefen.cranemachine.txlive;

import cn.ralvefen.liteavsdk.widget.LiveVideoView;

/**
 * The current player's sound stream (index 0): played like a camera stream but without video, so
 * its view only serves as the area that {@link #showRoot(boolean)} shows or hides.
 */
public class TXPlayerItem extends TXPlayItem {

    public TXPlayerItem(LiveVideoView view, int index) {
        super(view, index, false);
    }
}
