// Stand-in for cn.lankton FlowLayout (library not served here): a ViewGroup that lays its
// children left to right in rows, starting a new row when the next child would overflow the
// width. Children use MarginLayoutParams. After relayoutToCompress() each child goes into the
// first row that still has room for it, which packs short children into earlier rows.
package cn.lankton.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    private boolean mCompress;

    private int[] mLefts = new int[0];
    private int[] mTops = new int[0];

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void relayoutToCompress() {
        mCompress = true;
        requestLayout();
    }

    private static class Row {
        int top;
        int usedWidth;
        int height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int maxRowWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        int count = getChildCount();
        mLefts = new int[count];
        mTops = new int[count];
        Row[] rowOfChild = new Row[count];
        List<Row> rows = new ArrayList<>();
        int widest = 0;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            Row target = null;
            if (mCompress) {
                for (Row row : rows) {
                    if (row.usedWidth + w <= maxRowWidth) {
                        target = row;
                        break;
                    }
                }
            } else if (!rows.isEmpty()) {
                Row lastRow = rows.get(rows.size() - 1);
                if (lastRow.usedWidth + w <= maxRowWidth) {
                    target = lastRow;
                }
            }
            if (target == null) {
                target = new Row();
                rows.add(target);
            }
            rowOfChild[i] = target;
            mLefts[i] = getPaddingLeft() + target.usedWidth + lp.leftMargin;
            target.usedWidth += w;
            target.height = Math.max(target.height, h);
            widest = Math.max(widest, target.usedWidth);
        }

        int top = getPaddingTop();
        for (Row row : rows) {
            row.top = top;
            top += row.height;
        }
        for (int i = 0; i < count; i++) {
            if (rowOfChild[i] != null) {
                MarginLayoutParams lp = (MarginLayoutParams) getChildAt(i).getLayoutParams();
                mTops[i] = rowOfChild[i].top + lp.topMargin;
            }
        }

        int contentHeight = top + getPaddingBottom();
        int contentWidth = widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(
                resolveSize(Math.max(contentWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(contentHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = Math.min(getChildCount(), mLefts.length);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.layout(mLefts[i], mTops[i],
                    mLefts[i] + child.getMeasuredWidth(), mTops[i] + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }
}
