/*
 * Binds each waybill record into a card showing recipient, address, creation time, remark and a
 * status section whose label, colour, tracking text and action row depend on the status code. Each
 * card also holds an inner list of goods, filled by a fresh GiftListAdapter on every bind. Taps on
 * the card's sure button go to the SureGetGiftLinstener registered through setListener, together
 * with the record and its position.
 */
package cn.ralvefen.cranemachine.mine.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.rv_tool.RecyclerViewUtil;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.mine.activity.AllWaybillActivity;
import cn.ralvefen.cranemachine.mine.bean.AllWayBillBean;
import cn.ralvefen.cranemachine.mine.interfaces.SureGetGiftLinstener;

import java.text.SimpleDateFormat;

public class AllWayBillAdapter extends BaseRecyclerAdapter<AllWayBillBean.DataBean> {
    /**
     * Activity used for string and colour resources and as the context of each nested list's
     * layout manager.
     */
    private final AllWaybillActivity mContext;
    /**
     * One formatter per adapter; the newline in the pattern puts the date and the time on separate
     * lines of the time view.
     */
    private final SimpleDateFormat mFormat;
    private SureGetGiftLinstener listener;

    public AllWayBillAdapter(AllWaybillActivity mContext) {
        this.mContext = mContext;
        mFormat = new SimpleDateFormat("yyyy.MM.dd\nHH:mm:ss");
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_all_waybill;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, final int position) {
        final AllWayBillBean.DataBean data = getItem(position);
        TextView mTvRemark = (TextView) holder.getView(R.id.item_bill_remark);
        TextView mTvBillNum = (TextView) holder.getView(R.id.item_bill_num);
        holder.setText(R.id.item_numble, data.waybillno);
        holder.setText(R.id.item_name, data.uname + " " + data.phone);
        holder.setText(R.id.item_address, data.addr + data.addr_info);
        // ctime holds seconds as text, and multiplying by 1000 gives the milliseconds the
        // formatter expects, so "1500000000" becomes 1500000000000; Long.parseLong throws
        // NumberFormatException on text that is not a whole number.
        String time = mFormat.format(Long.parseLong(data.ctime) * 1000L);
        holder.setText(R.id.item_time1, time);
        RelativeLayout btnLy = (RelativeLayout) holder.getView(R.id.btn_ly);
        TextView tvStatus = holder.getText(R.id.item_status);

        // Both branches set visibility because holders are recycled; without the else branch a
        // card would keep the remark of the record it showed before.
        if (!TextUtils.isEmpty(data.remark)) {
            mTvRemark.setVisibility(View.VISIBLE);
            mTvRemark.setText(data.remark);
        } else {
            mTvRemark.setVisibility(View.GONE);
        }

        // Status codes are compared as strings: 1 shows a fixed text instead of tracking data and
        // hides the action row, 2 shows courier number and name and is the only case that reveals
        // the action row, 3 shows tracking data with the row hidden.
        switch (data.status) {
            case "1":
                tvStatus.setText(mContext.getResources().getString(R.string.tv_my_gift_4));//待审核
                mTvBillNum.setText(mContext.getResources().getString(R.string.text16));
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.btn_pink));//待审核
                btnLy.setVisibility(View.GONE);
                break;
            case "2":
                tvStatus.setText(mContext.getResources().getString(R.string.tv_my_gift_5)); //已发货
                mTvBillNum.setText(data.kdno + " " + data.kdname);
                btnLy.setVisibility(View.VISIBLE);
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.sended));//已发货
                break;
            case "3":
                tvStatus.setText(mContext.getResources().getString(R.string.alsure));//已签收
                mTvBillNum.setText(data.kdno + " " + data.kdname);
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.color_999));//已签收
                btnLy.setVisibility(View.GONE);
                break;
        }

        // A new adapter and layout manager are created on every bind, so the goods list always
        // shows this record's goods rather than those of the record the holder showed before.
        RecyclerView  recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
        GiftListAdapter adapter = new GiftListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.setNewData(data.getGoods());
        recyclerView.setAdapter(adapter);
        RecyclerViewUtil.setNestedScrolling(recyclerView);

        // The listener field is read only when the tap happens, so setListener must have run
        // before any sure button is pressed; data and position are the final values captured at
        // bind time.
        holder.getText(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.sureGet(data, position);
            }
        });
    }

    public void setListener(SureGetGiftLinstener listener){
        this.listener = listener;
    }
}
