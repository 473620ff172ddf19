// Stand-in for TwinklingRefreshLayout (library not served here): the listener that
// TwinklingRefreshLayout calls when a refresh or a load-more starts. Both callbacks are
// optional; a subclass overrides the ones it handles.
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {

    /**
     * A pull-down refresh has started. Call {@link TwinklingRefreshLayout#finishRefreshing()}
     * when the data is in.
     */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
        // Not handled by default: the caller decides whether refreshing is used.
    }

    /**
     * A load-more has started. Call {@link TwinklingRefreshLayout#finishLoadmore()} when the
     * data is in.
     */
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
        // Not handled by default: the caller decides whether load-more is used.
    }
}
