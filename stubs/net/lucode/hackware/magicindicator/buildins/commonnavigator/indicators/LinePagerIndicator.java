// Stand-in for MagicIndicator (library not served here): a line along the bottom of the
// navigator under the selected title. MODE_MATCH_EDGE spans the title's width, MODE_EXACTLY
// has the fixed setLineWidth centred under the title. During a swipe it slides between the two
// titles. Its colour is setColors' entry for the page (cycling when there are fewer colours).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_EXACTLY = 2;

    private int mMode = MODE_MATCH_EDGE;
    private float mLineWidth;
    private float mLineHeight;
    private List<Integer> mColors = new ArrayList<>();

    private List<PositionData> mPositionData = new ArrayList<>();
    private int mPosition;
    private float mOffset;
    private int mSelected;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    public void setMode(int mode) {
        // The library also accepts MODE_WRAP_CONTENT; this stub has no such mode and throws for
        // it.
        if (mode != MODE_MATCH_EDGE && mode != MODE_EXACTLY) {
            throw new IllegalArgumentException("mode " + mode + " not supported");
        }
        mMode = mode;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    public void setColors(Integer... colors) {
        mColors = colors == null ? new ArrayList<Integer>() : new ArrayList<>(Arrays.asList(colors));
        invalidate();
    }

    private float leftOf(PositionData data) {
        return mMode == MODE_EXACTLY ? data.horizontalCenter() - mLineWidth / 2 : data.mLeft;
    }

    private float rightOf(PositionData data) {
        return mMode == MODE_EXACTLY ? data.horizontalCenter() + mLineWidth / 2 : data.mRight;
    }

    private boolean computeLineRect() {
        if (mPositionData.isEmpty()) {
            mLineRect.setEmpty();
            return false;
        }
        int last = mPositionData.size() - 1;
        PositionData current = mPositionData.get(Math.max(0, Math.min(mPosition, last)));
        PositionData next = mPositionData.get(Math.max(0, Math.min(mPosition + 1, last)));
        float left = leftOf(current) + (leftOf(next) - leftOf(current)) * mOffset;
        float right = rightOf(current) + (rightOf(next) - rightOf(current)) * mOffset;
        float bottom = getHeight();
        mLineRect.set(left, bottom - mLineHeight, right, bottom);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!computeLineRect()) {
            return;
        }
        // The library blends the colours of the two pages by the swipe offset; this stub takes
        // only mPosition's colour, so the line changes colour at once.
        int color = mColors.isEmpty() ? Color.BLACK : mColors.get(Math.max(0, mPosition) % mColors.size());
        mPaint.setColor(color);
        // The library draws a rounded rect using its round radius and x and y offsets; this stub
        // draws a plain rect with neither.
        canvas.drawRect(mLineRect, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mSelected = position;
        if (mOffset == 0f) {
            mPosition = position;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            mPosition = mSelected;
            mOffset = 0f;
            invalidate();
        }
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionData = dataList == null ? new ArrayList<PositionData>() : dataList;
        invalidate();
    }
}
