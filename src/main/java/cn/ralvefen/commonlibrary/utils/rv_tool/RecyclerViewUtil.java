package cn.ralvefen.commonlibrary.utils.rv_tool;

import android.support.v7.widget.RecyclerView;

/** RecyclerView set-up helpers. */
public class RecyclerViewUtil {
    private RecyclerViewUtil() {
    }

    /**
     * For a RecyclerView nested in a scrolling parent (e.g. inside a row): it does not take part
     * in nested scrolling, so flings go to the parent, and it does not take focus, so the parent
     * does not jump to it.
     */
    public static void setNestedScrolling(RecyclerView rv) {
        rv.setNestedScrollingEnabled(false);
        rv.setFocusable(false);
        rv.setFocusableInTouchMode(false);
    }
}
