// Stand-in for TwinklingRefreshLayout (library not served here): the header shown by
// TwinklingRefreshLayout while a refresh runs. The layout shows getView() when a refresh
// starts, calls startAnim(), and calls onFinish() and hides the view when the refresh ends.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {

    /**
     * The view placed at the top of the refresh layout.
     */
    View getView();

    /**
     * A refresh has started; the header should show its running state.
     */
    void startAnim();

    /**
     * The refresh has finished; the header should stop its running state.
     */
    void onFinish();
}
