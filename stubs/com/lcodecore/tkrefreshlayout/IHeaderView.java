// Stand-in for TwinklingRefreshLayout (library not served here): the header shown by
// TwinklingRefreshLayout while a refresh runs. The layout shows getView() when a refresh
// starts, calls startAnim(), and calls onFinish() and hides the view when the refresh ends.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {

    View getView();

    void startAnim();

    void onFinish();
}
