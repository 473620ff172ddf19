// Stand-in for DanmakuFlameMaster (library not served here): a View that draws the texts added
// to it scrolling from right to left, each on a row that is free (or else the row used longest
// ago), for a fixed play time after which the text expires. Time counts only while playing, so
// pause() freezes the texts and resume() lets them go on; release() drops them for good.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.IDanmakuView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DanmakuView extends View implements IDanmakuView {

    private static final long DURATION_MS = 6000;

    private static class Item {
        final String text;
        final float textSize;
        final int color;
        final long startPlayMs;
        final int row;
        final float textWidth;

        Item(String text, float textSize, int color, long startPlayMs, int row, float textWidth) {
            this.text = text;
            this.textSize = textSize;
            this.color = color;
            this.startPlayMs = startPlayMs;
            this.row = row;
            this.textWidth = textWidth;
        }
    }

    private final List<Item> mItems = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMeasurePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mMaxLines;
    private float mLineSpacing;
    private float mRowHeight;

    private boolean mPaused;
    private boolean mReleased;
    private long mPlayedMs;
    private long mResumedAt = SystemClock.uptimeMillis();

    public DanmakuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        mRowHeight = getResources().getDisplayMetrics().density * 20;
    }

    private synchronized long playTimeMs() {
        return mPaused || mReleased ? mPlayedMs : mPlayedMs + (SystemClock.uptimeMillis() - mResumedAt);
    }

    private synchronized void dropExpired(long now) {
        Iterator<Item> it = mItems.iterator();
        while (it.hasNext()) {
            if (now - it.next().startPlayMs >= DURATION_MS) {
                it.remove();
            }
        }
    }

    private int rowCount() {
        int fit = mRowHeight > 0 ? (int) ((getHeight() - getPaddingTop() - getPaddingBottom() + mLineSpacing)
                / (mRowHeight + mLineSpacing)) : 0;
        fit = Math.max(1, fit);
        if (mMaxLines > 0) {
            return getHeight() > 0 ? Math.min(mMaxLines, fit) : mMaxLines;
        }
        return fit;
    }

    private float xOf(Item item, long now) {
        int width = getWidth();
        float distance = width + item.textWidth;
        float fraction = Math.min(1f, (now - item.startPlayMs) / (float) DURATION_MS);
        return width - distance * fraction;
    }

    private int pickRow(long now) {
        int rows = rowCount();
        long[] lastStart = new long[rows];
        Item[] last = new Item[rows];
        for (Item item : mItems) {
            if (item.row < rows && (last[item.row] == null || item.startPlayMs >= lastStart[item.row])) {
                last[item.row] = item;
                lastStart[item.row] = item.startPlayMs;
            }
        }
        int oldest = 0;
        for (int r = 0; r < rows; r++) {
            if (last[r] == null || xOf(last[r], now) + last[r].textWidth < getWidth()) {
                return r;
            }
            if (lastStart[r] < lastStart[oldest]) {
                oldest = r;
            }
        }
        return oldest;
    }

    /**
     * Unlike DanmakuFlameMaster, where nothing is drawn until the view has been prepared with a
     * parser and a DanmakuContext, a text added here starts moving at once.
     */
    @Override
    public void addDanmaku(String text, float textSizePx, int color) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        synchronized (this) {
            if (mReleased) {
                return;
            }
            long now = playTimeMs();
            dropExpired(now);
            mMeasurePaint.setTextSize(textSizePx);
            float width = mMeasurePaint.measureText(text);
            Paint.FontMetrics fm = mMeasurePaint.getFontMetrics();
            mRowHeight = Math.max(mRowHeight, fm.descent - fm.ascent);
            mItems.add(new Item(text, textSizePx, color, now, pickRow(now), width));
        }
        postInvalidate();
    }

    @Override
    public void setMaxLines(int maxLines) {
        mMaxLines = Math.max(0, maxLines);
        postInvalidate();
    }

    @Override
    public void setLineSpacing(float spacingPx) {
        mLineSpacing = Math.max(0f, spacingPx);
        postInvalidate();
    }

    @Override
    public synchronized void pause() {
        if (!mPaused && !mReleased) {
            mPlayedMs = playTimeMs();
            mPaused = true;
        }
    }

    @Override
    public synchronized void resume() {
        if (mPaused && !mReleased) {
            mPaused = false;
            mResumedAt = SystemClock.uptimeMillis();
            postInvalidate();
        }
    }

    private synchronized boolean isPaused() {
        return mPaused;
    }

    @Override
    public synchronized void release() {
        if (!mReleased) {
            mPlayedMs = playTimeMs();
            mReleased = true;
            mItems.clear();
            postInvalidate();
        }
    }

    private synchronized boolean isReleased() {
        return mReleased;
    }

    /**
     * Not part of DanmakuFlameMaster's view; it lists the texts that have not yet expired.
     */
    public synchronized List<String> getShownTexts() {
        dropExpired(playTimeMs());
        List<String> texts = new ArrayList<>(mItems.size());
        for (Item item : mItems) {
            texts.add(item.text);
        }
        return texts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<Item> items;
        long now;
        synchronized (this) {
            now = playTimeMs();
            dropExpired(now);
            items = new ArrayList<>(mItems);
        }
        for (Item item : items) {
            mPaint.setTextSize(item.textSize);
            mPaint.setColor(item.color);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            float top = getPaddingTop() + item.row * (mRowHeight + mLineSpacing);
            canvas.drawText(item.text, xOf(item, now), top - fm.ascent, mPaint);
        }
        if (!items.isEmpty() && !isPaused() && !isReleased()) {
            postInvalidateOnAnimation();
        }
    }
}
