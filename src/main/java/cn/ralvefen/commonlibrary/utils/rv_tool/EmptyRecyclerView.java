/*
 * Shows or hides an empty-state view to follow whether a RecyclerView's adapter has any items.
 */
package cn.ralvefen.commonlibrary.utils.rv_tool;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class EmptyRecyclerView {
    private EmptyRecyclerView() {
    }

    /**
     * The adapter must be set before binding, and a later setAdapter is not followed. The observer
     * reacts to full changes, insertions and removals. The visibility is also set once at once, so
     * an adapter that is already empty shows the empty view.
     */
    public static void bind(RecyclerView rv, final View empty) {
        final RecyclerView.Adapter<?> adapter = rv.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("Set the adapter before binding the empty view");
        }
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                update(adapter, empty);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                update(adapter, empty);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                update(adapter, empty);
            }
        });
        update(adapter, empty);
    }

    private static void update(RecyclerView.Adapter<?> adapter, View empty) {
        // VISIBLE exactly when the adapter reports zero items, otherwise GONE.
        empty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
