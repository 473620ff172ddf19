/*
 * Binds each saved delivery address to one item_address row. Taps on the delete button, the edit
 * button and the row itself all go to the single OnClickListener set by the host. Each call passes
 * the row's DataBean and its position, so the host must call setOnClickListener before rows can be
 * tapped.
 */
package cn.ralvefen.cranemachine.mine.adapter;

import android.view.View;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.mine.bean.AddListBean;

/** Address rows: recipient, phone and address, with edit and delete. */
public class AddressListAdapter extends BaseRecyclerAdapter<AddListBean.DataBean> {
    private OnClickListener mListener;

    public interface OnClickListener {
        /**
         * Each method receives the bound item and the adapter position it had when the row was
         * last bound.
         */
        void onDelectClick(AddListBean.DataBean item, int postion);

        void onModify(AddListBean.DataBean item, int postion);

        void onItemClick(AddListBean.DataBean item, int postion);
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_address;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, final int position) {
        final AddListBean.DataBean d = getItem(position);
        // Two spaces separate the name and the phone. addr and addr_info follow on a second line,
        // joined with no separator, so any spacing must already be in the data.
        holder.setText(R.id.text, d.username + "  " + d.mobile + "\n" + d.addr + d.addr_info);
        holder.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time; it is final so the anonymous
                // listeners can read it.
                mListener.onDelectClick(d, position);
            }
        });
        holder.getView(R.id.edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onModify(d, position);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(d, position);
            }
        });
    }
}
