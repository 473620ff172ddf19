/*
 * Drives the paging of a TwinklingRefreshLayout. Pull-to-refresh requests page 1 and replaces the
 * adapter data; load-more requests the page after the last one loaded and appends it. Subclasses
 * supply the request and say how to pull the row list out of a response. mPage records the last
 * page that succeeded, so only a successful, non-empty page moves it forward.
 */
package cn.ralvefen.cranemachine.mine.adapter;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.ToastUtil;
import cn.ralvefen.cranemachine.R;

/** Refresh loads page 1 into the adapter, load-more appends the next page (B: the answer, T: a row). */
public abstract class Pager<B, T> extends RefreshListenerAdapter {
    /**
     * Page size that subclasses pass to their request; the paging logic here does not read it.
     */
    public static final int SIZE = 10;
    private final BaseRecyclerAdapter<T> mAdapter;
    /**
     * Last page loaded successfully. It starts at 1, so the first load-more asks for page 2.
     */
    private int mPage = 1;

    public Pager(BaseRecyclerAdapter<T> adapter) {
        mAdapter = adapter;
    }

    protected abstract void request(int page, HttpProtocol.Callback<B> callback);

    protected abstract List<T> items(B bean);

    @Override
    public void onRefresh(TwinklingRefreshLayout layout) {
        load(layout, 1);
    }

    @Override
    public void onLoadMore(TwinklingRefreshLayout layout) {
        load(layout, mPage + 1);
    }

    private void load(final TwinklingRefreshLayout layout, final int page) {
        request(page, new HttpProtocol.Callback<B>() {
            @Override
            public void onSuccess(B bean) {
                // Both finish calls are made whatever gesture started the load, since the callback
                // does not track which one it was.
                layout.finishRefreshing();
                layout.finishLoadmore();
                List<T> list = items(bean);
                // Page 1 always replaces the data, even with an empty or null list, so a refresh
                // can clear the list.
                if (page == 1) {
                    mAdapter.setNewData(list);
                } else if (list == null || list.isEmpty()) {
                    ToastUtil.showOne(layout.getContext(), R.string.no_more_data);
                    return;
                } else {
                    mAdapter.appendData(list);
                }
                // Reached only on a successful refresh or a non-empty later page. A failed request
                // therefore keeps the old page count.
                mPage = page;
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                layout.finishRefreshing();
                layout.finishLoadmore();
                ToastUtil.show(layout.getContext(), e.getMessage());
            }
        });
    }
}
