package cn.ralvefen.cranemachine.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.mine.bean.ChargeRecordBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 充值记录: the recharge orders (Record recordList), newest first, a page at a time.
 */
public class MyBillsActivity extends BaseActivity {
    private static final int SIZE = 10;

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.tv_empty)
    TextView mEmpty;
    private final BillAdapter mAdapter = new BillAdapter();
    private int mPage = 1;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_my_bills;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                load(1);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                load(mPage + 1);
            }
        });
        load(1);
    }

    private void load(final int page) {
        MineNetWorkHttp.get().getChargerRecordList(page, SIZE, new HttpProtocol.Callback<ChargeRecordBean>() {
            @Override
            public void onSuccess(ChargeRecordBean bean) {
                mRefreshLayout.finishRefreshing();
                mRefreshLayout.finishLoadmore();
                if (page == 1) {
                    mAdapter.setNewData(bean.data);
                } else if (bean.data == null || bean.data.isEmpty()) {
                    showToast(R.string.no_more_data);
                    return;
                } else {
                    mAdapter.appendData(bean.data);
                }
                mPage = page;
                mEmpty.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                mRefreshLayout.finishRefreshing();
                mRefreshLayout.finishLoadmore();
                showToast(e.getMessage());
            }
        });
    }

    static class BillAdapter extends BaseRecyclerAdapter<ChargeRecordBean.DataBean> {
        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.item_charge_record;
        }

        @Override
        public void onBindViewHolder(CommonHolder holder, int position) {
            ChargeRecordBean.DataBean item = getItem(position);
            holder.setText(R.id.tv_coin, holder.getContext().getString(R.string.recharge_x_coin, item.coin));
            holder.setText(R.id.tv_money, holder.getContext().getString(R.string.recharge_cost, item.money));
            holder.setText(R.id.tv_time, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                    .format(new Date(Long.parseLong(item.ctime) * 1000)));
            holder.setText(R.id.tv_status, "1".equals(item.status) ? "已支付" : "未支付");
        }
    }
}
