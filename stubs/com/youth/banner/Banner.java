// Stand-in for youth banner 1.x (library not served here): a FrameLayout holding a support
// ViewPager with one page per item of update(List). Each page's ImageView comes from the
// ImageLoader, which is handed the item to display. While attached to a window and holding more
// than one item, it moves to the next page every setDelayTime ms (wrapping to the first), pausing
// while touched. A tap on a page reports that page's position to the OnBannerListener.
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private static final int DEFAULT_DELAY_MS = 2000;

    private final BannerViewPager mViewPager;
    private final BannerAdapter mAdapter = new BannerAdapter();
    private final List<Object> mItems = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private ImageLoader mImageLoader;
    private OnBannerListener mListener;
    private int mDelayTime = DEFAULT_DELAY_MS;
    private boolean mAttached;
    private boolean mTouching;

    private final Runnable mAutoPlay = new Runnable() {
        @Override
        public void run() {
            int count = mItems.size();
            if (count > 1 && mAttached && !mTouching) {
                int next = (mViewPager.getCurrentItem() + 1) % count;
                // On wrapping, this stub jumps back to page 0 without animation; youth banner 1.x
                // adds extra looping pages so that autoplay keeps scrolling forward smoothly.
                mViewPager.setCurrentItem(next, next != 0);
                mHandler.postDelayed(this, mDelayTime);
            }
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new BannerViewPager(context);
        mViewPager.setAdapter(mAdapter);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setDelayTime(int delayTime) {
        mDelayTime = Math.max(1, delayTime);
        restartAutoPlay();
        return this;
    }

    public Banner setViewPagerIsScroll(boolean isScroll) {
        mViewPager.mScrollable = isScroll;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        mAdapter.notifyDataSetChanged();
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    public void update(List<?> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        mAdapter.notifyDataSetChanged();
        if (!mItems.isEmpty()) {
            mViewPager.setCurrentItem(0, false);
        }
        restartAutoPlay();
    }

    private void restartAutoPlay() {
        mHandler.removeCallbacks(mAutoPlay);
        if (mAttached && !mTouching && mItems.size() > 1) {
            mHandler.postDelayed(mAutoPlay, mDelayTime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        restartAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        mAttached = false;
        mHandler.removeCallbacks(mAutoPlay);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mTouching = true;
            mHandler.removeCallbacks(mAutoPlay);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTouching = false;
            restartAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    private static class BannerViewPager extends ViewPager {

        boolean mScrollable = true;

        BannerViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return mScrollable && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return mScrollable && super.onTouchEvent(ev);
        }
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            Context context = container.getContext();
            ImageView imageView = mImageLoader != null
                    ? mImageLoader.createImageView(context) : new ImageView(context);
            container.addView(imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnBannerClick(position);
                    }
                }
            });
            if (mImageLoader != null && position < mItems.size()) {
                mImageLoader.displayImage(context, mItems.get(position), imageView);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
