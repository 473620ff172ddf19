/*
 * A RecyclerView adapter base that keeps its items in an internal list. Subclasses supply the item
 * layout per view type, and may add child-view listeners through a hook. onCreateViewHolder
 * attaches one click listener per holder; that listener reads the holder's current position when
 * clicked and forwards it to the registered OnItemClickListener. The data mutators edit mData and
 * then send the matching change notification. CommonHolder caches child views found by id.
 */
package cn.ralvefen.commonlibrary.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.CommonHolder> {

    public interface OnItemClickListener {
        void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position);
    }

    /**
     * Owned by the adapter: setNewData and appendData copy elements in, so later changes to the
     * caller's list are not seen.
     */
    protected List<T> mData = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public BaseRecyclerAdapter() {
    }

    @LayoutRes
    protected abstract int getItemLayoutId(int viewType);

    @Override
    public CommonHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final CommonHolder holder = createCommonHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(parent, holder, position);
                }
            }
        });
        // Hook called after the item click listener is set, once per created holder. The default
        // does nothing.
        setChildViewListener(holder, viewType);
        return holder;
    }

    protected CommonHolder createCommonHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself, while parent
        // still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false);
        return new CommonHolder(view);
    }

    protected void setChildViewListener(CommonHolder holder, int viewType) {
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * A null list clears the data. The full notifyDataSetChanged redraws every row.
     */
    public void setNewData(List<T> list) {
        mData.clear();
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void appendData(List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // For example, with 5 existing items and 3 appended, start is 5 and positions 5 to 7 are
        // reported as inserted.
        int start = mData.size();
        mData.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void addData(T item) {
        mData.add(item);
        notifyItemInserted(mData.size() - 1);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    /**
     * Child views are cached per id after the first lookup. An id that is not found is not cached,
     * so it is searched again on every call.
     */
    public static class CommonHolder extends RecyclerView.ViewHolder {
        private final SparseArray<View> mViews = new SparseArray<>();

        public CommonHolder(View itemView) {
            super(itemView);
        }

        public View getView(@IdRes int id) {
            View view = mViews.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                if (view != null) {
                    mViews.put(id, view);
                }
            }
            return view;
        }

        /**
         * Throws ClassCastException if the id names a view that is not a TextView, and returns
         * null if the id is absent.
         */
        public TextView getText(@IdRes int id) {
            return (TextView) getView(id);
        }

        public ImageView getImage(@IdRes int id) {
            return (ImageView) getView(id);
        }

        /**
         * Throws NullPointerException when the id is not in the item view.
         */
        public void setText(@IdRes int id, CharSequence text) {
            getText(id).setText(text);
        }

        public Resources getResource() {
            return itemView.getResources();
        }

        public Context getContext() {
            return itemView.getContext();
        }
    }
}
