/*
 * A TXPlayItem whose player never draws into its view.
 */
package cn.ralvefen.cranemachine.txlive;

import cn.ralvefen.liteavsdk.widget.LiveVideoView;

public class TXPlayerItem extends TXPlayItem {

    public TXPlayerItem(LiveVideoView view, int index) {
        super(view, index, false);
    }
}
