/*
 * Shows chat messages in a RecyclerView, one row per item, as HTML text built from a string
 * resource that includes the sender's name only when the item has one. Items added through addData
 * go to the end of the list, and the held RecyclerView then scrolls so the newest message is
 * visible.
 */
package cn.ralvefen.cranemachine.game.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.game.model.intfc.MessageItem;

/**
 * 聊天消息适配器
 *
 */

public class MessageAdapter<T extends MessageItem> extends BaseRecyclerAdapter<T> {
    private static final int MAX_COUNT = 20;
    private final RecyclerView mRecyclerView;

    public MessageAdapter(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_message;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        T item = getItem(position);
        TextView tvMessage = holder.getText(R.id.tv_message);
        //根据是否有昵称，显示不同的名字
        if (item.getName() == null) {
            String html = holder.getResource().getString(R.string.message, TextUtils.htmlEncode(item.getMessage()));
            tvMessage.setText(Html.fromHtml(html));
        } else {
            String html = holder.getResource().getString(R.string.name_message, TextUtils.htmlEncode(item.getName()), TextUtils.htmlEncode(item.getMessage()));
            tvMessage.setText(Html.fromHtml(html));
        }
    }

    @Override
    public void addData(T data) {
        // A null item is ignored; otherwise the new row is announced at index size - 1 before
        // scrolling, so the scroll target already exists.
        if (data != null) {
            mData.add(data);
            notifyItemInserted(mData.size() - 1);
            mRecyclerView.scrollToPosition(getItemCount() - 1);
        }
    }

}
