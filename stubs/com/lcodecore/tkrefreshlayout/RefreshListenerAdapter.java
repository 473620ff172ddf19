// Stand-in for TwinklingRefreshLayout (library not served here): the listener that
// TwinklingRefreshLayout calls when a refresh or a load-more starts. Both callbacks are
// optional; a subclass overrides the ones it handles.
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
