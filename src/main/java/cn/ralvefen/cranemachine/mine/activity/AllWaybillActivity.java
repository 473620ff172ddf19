/*
 * Lists the user's waybills in a pull-to-refresh list and lets a row confirm receipt. onCreate
 * sets up the title bar, the adapter and a receipt listener. That listener posts the waybill
 * number and, on success, sets that row's status to "3" in place. A Pager then feeds pages into
 * the same adapter. Nothing loads until startRefresh runs at the end, after the refresh listener
 * is in place.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

import butterknife.BindView;
import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.mine.adapter.AllWayBillAdapter;
import cn.ralvefen.cranemachine.mine.adapter.Pager;
import cn.ralvefen.cranemachine.mine.bean.AllWayBillBean;
import cn.ralvefen.cranemachine.mine.interfaces.SureGetGiftLinstener;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;

/** My waybills (waybill/api waybill_list, paged); a shipped one can be confirmed as received. */
public class AllWaybillActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.rv)
    RecyclerView mRv;

    @Override
    protected int getLayoutID() {
        return R.layout.layout_refresh_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
        mTitleBar.titleText.setText(R.string.dolls_waybills);
        // Declared final so the receipt callback below can redraw the row through the same adapter
        // the list shows.
        final AllWayBillAdapter adapter = new AllWayBillAdapter(this);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(adapter);
        adapter.setListener(new SureGetGiftLinstener() {
            @Override
            public void sureGet(final AllWayBillBean.DataBean data, final int position) {
                MineNetWorkHttp.get().sureGet(data.waybillno, new HttpProtocol.Callback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        showToast(bean.msg);
                        // The row is changed locally rather than reloaded, so the rest of the list
                        // and its scroll position stay as they are and only that position is
                        // rebound.
                        data.status = "3";
                        adapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onFailed(int code, ErrorMsgException e) {
                        showToast(e.getMessage());
                    }
                });
            }
        });
        // The Pager receives the adapter and, through these two overrides, how to fetch a given
        // page and which list in the reply holds its rows. SIZE comes from Pager.
        mRefreshLayout.setOnRefreshListener(new Pager<AllWayBillBean, AllWayBillBean.DataBean>(adapter) {
            @Override
            protected void request(int page, HttpProtocol.Callback<AllWayBillBean> callback) {
                MineNetWorkHttp.get().getAllWayBillList(page, SIZE, callback);
            }

            @Override
            protected List<AllWayBillBean.DataBean> items(AllWayBillBean bean) {
                return bean.data;
            }
        });
        // Placed after setOnRefreshListener so the first load goes through the Pager just set.
        mRefreshLayout.startRefresh();
    }
}
