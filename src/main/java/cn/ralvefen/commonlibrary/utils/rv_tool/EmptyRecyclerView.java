package cn.ralvefen.commonlibrary.utils.rv_tool;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Shows an "empty" view while a RecyclerView's adapter has no items. */
public class EmptyRecyclerView {
    private EmptyRecyclerView() {
    }

    /**
     * Watches the adapter already set on {@code rv}: {@code empty} is VISIBLE while it has no items
     * and GONE otherwise. The state is applied at once and after every data change.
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
        empty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
