/*
 * Holds one danmaku view and its settings. The row count and spacing are pushed to the view
 * whenever both exist, whichever is set first. Other calls do nothing while no view is set, and
 * destroy releases the view and forgets it.
 */
package cn.ralvefen.cranemachine.game.danmaku;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DimenRes;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * Drives a danmaku view: row count and spacing from initConfig, texts sized from dimens.
 */
public class DanmakuMgr {
    /**
     * The text colour used for highlighted entries.
     */
    private static final int HIGHLIGHT_COLOR = 0xFFFFE14D;

    private final Context mContext;
    private IDanmakuView mDanmakuView;
    private int mMaxLines;
    private float mLineSpacing;

    public DanmakuMgr(Context context) {
        mContext = context;
    }

    /**
     * @param maxLines    rows to use when limitLines is set
     * @param lineSpacing dimen of the gap between rows
     * @param limitLines  false lets the texts use every row that fits the view
     */
    public void initConfig(int maxLines, @DimenRes int lineSpacing, boolean limitLines) {
        // Stored as 0 when rows are not limited, and the view receives that 0.
        mMaxLines = limitLines ? maxLines : 0;
        mLineSpacing = mContext.getResources().getDimension(lineSpacing);
        if (mDanmakuView != null) {
            applyConfig();
        }
    }

    public void setDanmakuView(IDanmakuView danmakuView) {
        mDanmakuView = danmakuView;
        // If this runs before initConfig, the view first gets 0 rows and 0 spacing, then the real
        // values when initConfig is called.
        applyConfig();
    }

    private void applyConfig() {
        mDanmakuView.setMaxLines(mMaxLines);
        mDanmakuView.setLineSpacing(mLineSpacing);
    }

    /**
     * @param highlight true draws the text in the highlight colour instead of white
     */
    public void addDanmaku(String text, @DimenRes int textSize, boolean highlight) {
        if (mDanmakuView != null) {
            // The size resource is converted to pixels on every call.
            mDanmakuView.addDanmaku(text, mContext.getResources().getDimension(textSize),
                    highlight ? HIGHLIGHT_COLOR : Color.WHITE);
        }
    }

    public void pause() {
        if (mDanmakuView != null) {
            mDanmakuView.pause();
        }
    }

    public void resume() {
        if (mDanmakuView != null) {
            mDanmakuView.resume();
        }
    }

    public void destroy() {
        if (mDanmakuView != null) {
            // The field is nulled after release, so later calls do nothing until a new view is
            // set, which gets the stored config again.
            mDanmakuView.release();
            mDanmakuView = null;
        }
    }
}
