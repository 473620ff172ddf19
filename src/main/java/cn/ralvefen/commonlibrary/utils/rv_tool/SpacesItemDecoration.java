/*
 * An item decoration that spaces grid, staggered-grid and plain list items evenly. Each item gets
 * horizontal insets derived from its column and always a bottom gap, and only items in the first
 * row get a top gap. getItemOffsets reads the column and full-span state through GridParams. For
 * any other layout manager it falls back to the position modulo the span count.
 */
package cn.ralvefen.commonlibrary.utils.rv_tool;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int mWSpace;
    private final int mHSpace;
    private final int mSpanCount;

    private SpacesItemDecoration(int wSpace, int hSpace, int spanCount) {
        mWSpace = wSpace;
        mHSpace = hSpace;
        // The span count is clamped to at least 1, so the modulo and divisions in getItemOffsets
        // never divide by zero.
        mSpanCount = Math.max(1, spanCount);
    }

    public static SpacesItemDecoration newInstance(int wSpace, int hSpace, int spanCount) {
        return new SpacesItemDecoration(wSpace, hSpace, spanCount);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view that is being removed or not yet bound has no adapter position, so it gets no
        // offsets at all.
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int column;
        boolean fullSpan;
        GridParams params = new GridParams(view.getLayoutParams());
        // A full-span staggered item is treated as column 0 and gets the same edge gap on both
        // sides.
        if (params.staggered != null) {
            fullSpan = params.staggered.isFullSpan();
            column = fullSpan ? 0 : params.staggered.getSpanIndex();
        } else if (params.grid != null) {
            // The span size is compared with the configured span count, not the manager's own, so
            // the two must agree for full-width rows to be detected.
            fullSpan = params.grid.getSpanSize() >= mSpanCount;
            column = params.grid.getSpanIndex();
        } else {
            fullSpan = false;
            // Without grid params the column is assumed from the position; with a span count of 1
            // every item is column 0.
            column = position % mSpanCount;
        }

        if (fullSpan) {
            outRect.left = mWSpace;
            outRect.right = mWSpace;
        } else {
            // With a span count of 3 and a wSpace of 30, columns 0, 1 and 2 get left and right
            // insets of 30/10, 20/20 and 10/30. Every gap between neighbours is then 10+20 or
            // 20+10 = 30, and both outer edges are also 30.
            outRect.left = mWSpace - column * mWSpace / mSpanCount;
            outRect.right = (column + 1) * mWSpace / mSpanCount;
        }
        // Only first-row items get a top gap. In a grid that means position equals column, and for
        // a full-span item only position 0 qualifies.
        outRect.top = position < mSpanCount && (fullSpan ? position == 0 : position == column) ? mHSpace : 0;
        outRect.bottom = mHSpace;
    }

    private static final class GridParams {
        final StaggeredGridLayoutManager.LayoutParams staggered;
        final GridLayoutManager.LayoutParams grid;

        GridParams(Object lp) {
            staggered = lp instanceof StaggeredGridLayoutManager.LayoutParams
                    ? (StaggeredGridLayoutManager.LayoutParams) lp : null;
            grid = lp instanceof GridLayoutManager.LayoutParams ? (GridLayoutManager.LayoutParams) lp : null;
        }
    }
}
