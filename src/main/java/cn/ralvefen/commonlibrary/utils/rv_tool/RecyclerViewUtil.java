/*
 * A static helper, which cannot be instantiated, that turns off a RecyclerView's nested scrolling
 * and both kinds of focusability in one call.
 */
package cn.ralvefen.commonlibrary.utils.rv_tool;

import android.support.v7.widget.RecyclerView;

public class RecyclerViewUtil {
    private RecyclerViewUtil() {
    }

    public static void setNestedScrolling(RecyclerView rv) {
        rv.setNestedScrollingEnabled(false);
        rv.setFocusable(false);
        rv.setFocusableInTouchMode(false);
    }
}
