/*
 * Lists recharge records page by page in a refresh layout, with a text view shown when the list is
 * empty. onCreate binds the adapter and EmptyRecyclerView before attaching the Pager and starting
 * the first refresh. BillAdapter turns each record into coins, cost, a formatted time and a paid
 * or unpaid label.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.commonlibrary.utils.rv_tool.EmptyRecyclerView;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.mine.adapter.Pager;
import cn.ralvefen.cranemachine.mine.bean.ChargeRecordBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 充值记录: the recharge orders (Record recordList), newest first, a page at a time.
 */
public class MyBillsActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.tv_empty)
    TextView mEmpty;
    /**
     * Created with the activity, so onCreate can hand it both to the list and to the Pager.
     */
    private final BillAdapter mAdapter = new BillAdapter();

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
        // Bound after the adapter is set on the list, linking the list to the empty-state text.
        EmptyRecyclerView.bind(mRecycler, mEmpty);
        mRefreshLayout.setOnRefreshListener(new Pager<ChargeRecordBean, ChargeRecordBean.DataBean>(mAdapter) {
            @Override
            protected void request(int page, HttpProtocol.Callback<ChargeRecordBean> callback) {
                MineNetWorkHttp.get().getChargerRecordList(page, SIZE, callback);
            }

            @Override
            protected List<ChargeRecordBean.DataBean> items(ChargeRecordBean bean) {
                return bean.data;
            }
        });
        mRefreshLayout.startRefresh();
    }

    /**
     * Static, so it keeps no reference to the activity; it reaches strings through the holder's
     * context.
     */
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
            // ctime is read as whole seconds and multiplied by 1000 for Date, which takes
            // milliseconds; for example, "1500000000" becomes 1500000000000 ms. A missing or
            // non-numeric ctime makes Long.parseLong throw while the row binds. The time is shown
            // in the device's time zone.
            holder.setText(R.id.tv_time, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                    .format(new Date(Long.parseLong(item.ctime) * 1000)));
            // Only the exact string "1" shows as paid; any other value, null included, shows as
            // unpaid.
            holder.setText(R.id.tv_status, "1".equals(item.status) ? "已支付" : "未支付");
        }
    }
}
