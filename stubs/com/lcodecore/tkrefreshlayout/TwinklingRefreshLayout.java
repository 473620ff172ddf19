// Stand-in for TwinklingRefreshLayout (library not served here): a RelativeLayout around a
// scrolling target view (its XML child, or the view given to setTargetView). startRefresh(), or
// a pull-down at the top of the target, shows the header and calls the listener's onRefresh;
// startLoadMore(), a pull-up at the end of the target, or a RecyclerView target scrolled to its
// end, shows a small footer spinner and calls onLoadMore. finishRefreshing()/finishLoadmore()
// end them. Each respects its enable flag, and only one of the two runs at a time.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

public class TwinklingRefreshLayout extends RelativeLayout {

    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = -1;

    private View mTargetView;
    private IHeaderView mHeaderView;
    private final ProgressBar mFooterView;
    private RefreshListenerAdapter mListener;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private boolean mEnableOverScroll = true;
    private boolean mFloatRefresh;

    private boolean mRefreshing;
    private boolean mLoadingMore;

    private final int mTouchSlop;
    private final int mPullThreshold;
    private float mDownY;
    private int mPullDir = PULL_NONE;

    private RecyclerView mWatchedRecycler;
    private final RecyclerView.OnScrollListener mEndWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // This stub loads more whenever a RecyclerView target scrolls to its end, whereas the
            // library does this only after setAutoLoadMore(true).
            if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullThreshold = (int) (64 * density + 0.5f);

        mFooterView = new ProgressBar(context);
        mFooterView.setIndeterminate(true);
        int footerSize = (int) (32 * density + 0.5f);
        LayoutParams footerLp = new LayoutParams(footerSize, footerSize);
        footerLp.addRule(ALIGN_PARENT_BOTTOM);
        footerLp.addRule(CENTER_HORIZONTAL);
        mFooterView.setVisibility(GONE);
        addView(mFooterView, footerLp);

        setHeaderView(new ProgressLayout(context));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (mTargetView == null) {
            View header = mHeaderView == null ? null : mHeaderView.getView();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != header && child != mFooterView) {
                    setTargetView(child);
                    break;
                }
            }
        }
        bringOverlaysToFront();
    }

    public void setEnableRefresh(boolean enableRefresh) {
        mEnableRefresh = enableRefresh;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        mEnableLoadmore = enableLoadmore;
    }

    public void setEnableOverScroll(boolean enableOverScroll) {
        mEnableOverScroll = enableOverScroll;
    }

    public void setFloatRefresh(boolean floatRefresh) {
        mFloatRefresh = floatRefresh;
        if (mRefreshing) {
            placeTargetForHeader();
        }
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        mListener = listener;
    }

    public void setHeaderView(IHeaderView headerView) {
        if (headerView == null || headerView.getView() == null) {
            return;
        }
        if (mHeaderView != null) {
            if (mRefreshing) {
                mHeaderView.onFinish();
            }
            removeView(mHeaderView.getView());
        }
        mHeaderView = headerView;
        View view = headerView.getView();
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_TOP);
        addView(view, lp);
        if (mRefreshing) {
            view.setVisibility(VISIBLE);
            headerView.startAnim();
            placeTargetForHeader();
        } else {
            view.setVisibility(GONE);
        }
    }

    public void setTargetView(View targetView) {
        if (targetView == null) {
            return;
        }
        if (mTargetView != null && mTargetView != targetView) {
            mTargetView.setTranslationY(0);
        }
        if (targetView.getParent() == null) {
            addView(targetView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mTargetView = targetView;
        if (mWatchedRecycler != null) {
            mWatchedRecycler.removeOnScrollListener(mEndWatcher);
            mWatchedRecycler = null;
        }
        if (targetView instanceof RecyclerView) {
            mWatchedRecycler = (RecyclerView) targetView;
            mWatchedRecycler.addOnScrollListener(mEndWatcher);
        }
        bringOverlaysToFront();
    }

    public void startRefresh() {
        if (!mEnableRefresh || mRefreshing || mLoadingMore) {
            return;
        }
        mRefreshing = true;
        if (mHeaderView != null) {
            View header = mHeaderView.getView();
            header.setVisibility(VISIBLE);
            header.bringToFront();
            mHeaderView.startAnim();
        }
        placeTargetForHeader();
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    public void finishRefreshing() {
        if (!mRefreshing) {
            return;
        }
        // The refresh ends at once in this stub, whereas the library first plays the header's
        // finish animation and then animates the header back.
        mRefreshing = false;
        if (mHeaderView != null) {
            mHeaderView.onFinish();
            mHeaderView.getView().setVisibility(GONE);
        }
        if (mTargetView != null) {
            mTargetView.setTranslationY(0);
        }
    }

    public void startLoadMore() {
        if (!mEnableLoadmore || mLoadingMore || mRefreshing) {
            return;
        }
        mLoadingMore = true;
        mFooterView.setVisibility(VISIBLE);
        mFooterView.bringToFront();
        if (mListener != null) {
            mListener.onLoadMore(this);
        }
    }

    public void finishLoadmore() {
        if (!mLoadingMore) {
            return;
        }
        // The footer is hidden at once in this stub, whereas the library animates it back.
        mLoadingMore = false;
        mFooterView.setVisibility(GONE);
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    private void placeTargetForHeader() {
        if (mTargetView == null || mTargetView.getParent() != this) {
            return;
        }
        if (mFloatRefresh || !mRefreshing || mHeaderView == null) {
            mTargetView.setTranslationY(0);
            return;
        }
        View header = mHeaderView.getView();
        int height = header.getHeight();
        if (height == 0) {
            int widthSpec = getWidth() > 0
                    ? MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            header.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = header.getMeasuredHeight();
        }
        mTargetView.setTranslationY(height);
    }

    private void bringOverlaysToFront() {
        if (mHeaderView != null) {
            mHeaderView.getView().bringToFront();
        }
        mFooterView.bringToFront();
    }

    private boolean canTargetScrollUp() {
        return mTargetView != null && mTargetView.canScrollVertically(-1);
    }

    private boolean canTargetScrollDown() {
        return mTargetView != null && mTargetView.canScrollVertically(1);
    }

    private int pullDirectionFor(float dy) {
        if (mRefreshing || mLoadingMore) {
            return PULL_NONE;
        }
        if (dy > mTouchSlop && (mEnableRefresh || mEnableOverScroll) && !canTargetScrollUp()) {
            return PULL_DOWN;
        }
        if (dy < -mTouchSlop && (mEnableLoadmore || mEnableOverScroll) && !canTargetScrollDown()) {
            return PULL_UP;
        }
        return PULL_NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPullDir = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPullDir == PULL_NONE) {
                    mPullDir = pullDirectionFor(ev.getY() - mDownY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPullDir = PULL_NONE;
                break;
        }
        return mPullDir != PULL_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPullDir = PULL_NONE;
                return mEnableRefresh || mEnableLoadmore || mEnableOverScroll;
            case MotionEvent.ACTION_MOVE:
                dy = ev.getY() - mDownY;
                if (mPullDir == PULL_NONE) {
                    mPullDir = pullDirectionFor(dy);
                }
                if (mPullDir != PULL_NONE && mEnableOverScroll && mTargetView != null
                        && mTargetView.getParent() == this) {
                    float limit = mPullThreshold * 1.5f;
                    mTargetView.setTranslationY(Math.max(-limit, Math.min(limit, dy / 2)));
                }
                return mPullDir != PULL_NONE;
            case MotionEvent.ACTION_UP:
                dy = ev.getY() - mDownY;
                int dir = mPullDir;
                mPullDir = PULL_NONE;
                if (mTargetView != null && !mRefreshing) {
                    mTargetView.setTranslationY(0);
                }
                if (dir == PULL_DOWN && dy >= mPullThreshold) {
                    startRefresh();
                } else if (dir == PULL_UP && -dy >= mPullThreshold) {
                    startLoadMore();
                }
                return dir != PULL_NONE;
            case MotionEvent.ACTION_CANCEL:
                mPullDir = PULL_NONE;
                if (mTargetView != null && !mRefreshing) {
                    mTargetView.setTranslationY(0);
                }
                return false;
        }
        return super.onTouchEvent(ev);
    }
}
