/*
 * Shows each good of a waybill in a game_record_item row: its name, its count formatted through
 * the dolls_gift_num string, and its image loaded by GlideUtil.
 */
package cn.ralvefen.cranemachine.mine.adapter;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.mine.bean.AllWayBillBean;

/** The goods of one waybill: image, name and count. */
public class GiftListAdapter extends BaseRecyclerAdapter<AllWayBillBean.DataBean.GoodsBean> {
    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.game_record_item;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        AllWayBillBean.DataBean.GoodsBean g = getItem(position);
        holder.setText(R.id.name, g.name);
        holder.setText(R.id.time, holder.getContext().getString(R.string.dolls_gift_num, g.num));
        // The shared row layout has a take_type text that this list does not use. Clearing it
        // keeps a recycled row from showing old text.
        holder.setText(R.id.take_type, "");
        GlideUtil.loadImg(holder.getContext(), g.img, holder.getImage(R.id.img));
    }
}
