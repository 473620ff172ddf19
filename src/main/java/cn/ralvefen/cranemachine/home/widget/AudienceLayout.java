/*
 * Shows an audience count with up to three round avatars, fed by an AudienceAdapter. Layout and
 * adapter hold references to each other: setAudienceAdapter links them, and each adapter data
 * change calls back into updateLayout, which sets slot visibility from a count and asks the
 * adapter to load an avatar into each slot. Avatar taps reach OnClickAudienceListener as positions
 * 0 to 2, the more button as a separate callback.
 */
package cn.ralvefen.cranemachine.home.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.commonlibrary.utils.glide.transform.CircleTransform;
import cn.ralvefen.cranemachine.R;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class AudienceLayout extends LinearLayout implements View.OnClickListener {
    private TextView mTvAudienceAmount;
    private ImageView mIvAvatar1;
    private ImageView mIvAvatar2;
    private ImageView mIvAvatar3;
    private ImageView mIvMore;
    private ImageView mIvEmpty;

    /**
     * Array index equals adapter position, matching the 0, 1, 2 positions onClick reports for the
     * three avatars.
     */
    private ImageView[] mIvAvatars;
    private AudienceAdapter mAudienceAdapter;
    private OnClickAudienceListener mOnClickAudienceListener;

    public AudienceLayout(Context context) {
        this(context, null);
    }

    public AudienceLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudienceLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setGravity(Gravity.CENTER_VERTICAL);
        // Inflated with attachToRoot true, so the included views become children of this
        // LinearLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.include_audience_list, this, true);
        mTvAudienceAmount = (TextView) view.findViewById(R.id.tv_audience_amount);
        mIvAvatar1 = (ImageView) view.findViewById(R.id.iv_avatar1);
        mIvAvatar1.setOnClickListener(this);
        mIvAvatar2 = (ImageView) view.findViewById(R.id.iv_avatar2);
        mIvAvatar2.setOnClickListener(this);
        mIvAvatar3 = (ImageView) view.findViewById(R.id.iv_avatar3);
        mIvAvatar3.setOnClickListener(this);
        mIvAvatars = new ImageView[]{mIvAvatar1, mIvAvatar2, mIvAvatar3};

        mIvMore = (ImageView) view.findViewById(R.id.iv_more);
        mIvMore.setOnClickListener(this);
        mIvEmpty = (ImageView) view.findViewById(R.id.iv_empty);

        // No adapter is set yet, so this shows the empty state with a count of 0.
        updateLayout();
    }

    /**
     * The adapter must be linked before notifying; without setAudienceLayout its notify methods do
     * nothing and its request builder stays null.
     */
    public void setAudienceAdapter(AudienceAdapter audienceAdapter) {
        this.mAudienceAdapter = audienceAdapter;
        mAudienceAdapter.setAudienceLayout(this);
        mAudienceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (mOnClickAudienceListener != null) {
            switch (v.getId()) {
                case R.id.iv_avatar1:
                    mOnClickAudienceListener.onClickAudience(this, 0);
                    break;
                case R.id.iv_avatar2:
                    mOnClickAudienceListener.onClickAudience(this, 1);
                    break;
                case R.id.iv_avatar3:
                    mOnClickAudienceListener.onClickAudience(this, 2);
                    break;
                case R.id.iv_more:
                    mOnClickAudienceListener.onClickMoreAudience(this);
                    break;
            }
        }
    }

    public void setOnClickAudienceListener(OnClickAudienceListener onClickAudienceListener) {
        this.mOnClickAudienceListener = onClickAudienceListener;
    }

    /**
     * Avatar i is visible only when count > i, so a count of 2 hides the third slot. The more
     * button is always hidden here, and mIvEmpty shows only when count is 0.
     */
    private void setAudienceAmount(int count) {
        mIvAvatar1.setVisibility(count > 0 ? VISIBLE : GONE);
        mIvAvatar2.setVisibility(count > 1 ? VISIBLE : GONE);
        mIvAvatar3.setVisibility(count > 2 ? VISIBLE : GONE);
        mIvMore.setVisibility(GONE);
        mIvEmpty.setVisibility(count > 0 ? GONE : VISIBLE);
        // The displayed number is the count passed in, which may be an overwriteAmount rather than
        // the list size.
        String text = getResources().getString(R.string.x_man, count);
        mTvAudienceAmount.setText(text);
    }

    /**
     * Visibility follows the adapter's list size; loadAvatar skips positions past the list end, so
     * a hidden slot keeps any image it already had.
     */
    private void updateLayout() {
        if (mAudienceAdapter == null) {
            setAudienceAmount(0);
        } else {
            setAudienceAmount(mAudienceAdapter.getCount());
            for (int i = 0; i < 3; i++) {
                mAudienceAdapter.loadAvatar(mIvAvatars[i], i);
            }
        }
    }

    /**
     * Like updateLayout(), but the caller's amount drives both text and visibility; e.g. 3 items
     * with overwriteAmount 120 shows all three avatars and 120 in the text, while 1 item with
     * overwriteAmount 5 shows three slots but loads only the first.
     */
    private void updateLayout(int overwriteAmount) {
        if (mAudienceAdapter == null) {
            setAudienceAmount(0);
        } else {
            setAudienceAmount(overwriteAmount);
            for (int i = 0; i < 3; i++) {
                mAudienceAdapter.loadAvatar(mIvAvatars[i], i);
            }
        }
    }

    /**
     * Owns the audience list; every mutator refreshes the linked layout, or does nothing to the
     * view while unlinked.
     */
    public static class AudienceAdapter<T extends AudienceItem> {
        public ArrayList<T> mList = new ArrayList<>();
        private AudienceLayout mAudienceLayout;
        /**
         * Built in setAudienceLayout with a circle transform and full disk caching; loadAvatar
         * relies on it, and only the layout calls loadAvatar after linking.
         */
        private DrawableRequestBuilder<String> mRequestBuilder;

        private void setAudienceLayout(AudienceLayout audienceLayout) {
            this.mAudienceLayout = audienceLayout;
            mRequestBuilder = GlideUtil.getRequestManager(mAudienceLayout.getContext())
                    .fromString()
                    .transform(new CircleTransform(mAudienceLayout.getContext()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

        }

        public int getCount() {
            return mList.size();
        }

        /**
         * Returns null for any out-of-range position instead of throwing, which loadAvatar uses to
         * skip empty slots.
         */
        public T getItem(int position) {
            if (position < 0 || position >= getCount()) {
                return null;
            } else {
                return mList.get(position);
            }
        }

        private void loadAvatar(ImageView ivAvatar, int position) {
            T t = getItem(position);
            if (t != null) {
                mRequestBuilder
                        .load(t.getAvatar())
                        .into(ivAvatar);
            }

        }

        /**
         * Replaces the list; a null list just empties it, and the layout is refreshed either way.
         */
        public void setNewData(List<T> list) {
            this.mList.clear();
            if (list != null) {
                this.mList.addAll(list);
            }
            this.notifyDataSetChanged();
        }

        public void setNewData(List<T> list, int overwriteAmount) {
            this.mList.clear();
            if (list != null) {
                this.mList.addAll(list);
            }
            this.notifyDataSetChanged(overwriteAmount);
        }

        /**
         * A null bean is ignored, but the layout is still refreshed.
         */
        public void appendData(T bean) {
            if (bean != null) {
                this.mList.add(bean);
            }
            this.notifyDataSetChanged();
        }

        public void appendData(T bean, int overwriteAmount) {
            if (bean != null) {
                this.mList.add(bean);
            }
            this.notifyDataSetChanged(overwriteAmount);
        }

        public void appendData(List<T> list) {
            if (list != null) {
                this.mList.addAll(list);
            }
            this.notifyDataSetChanged();
        }

        public void appendData(List<T> list, int overwriteAmount) {
            if (list != null) {
                this.mList.addAll(list);
            }
            this.notifyDataSetChanged(overwriteAmount);
        }

        /**
         * Safe to call before the adapter is linked; it then does nothing.
         */
        public void notifyDataSetChanged() {
            if (mAudienceLayout != null) {
                mAudienceLayout.updateLayout();
            }
        }

        public void notifyDataSetChanged(int overwriteAmount) {
            if (mAudienceLayout != null) {
                mAudienceLayout.updateLayout(overwriteAmount);
            }
        }

    }

    public interface AudienceItem {
        String getAvatar();
    }

    public interface OnClickAudienceListener {
        void onClickAudience(AudienceLayout audienceLayout, int position);

        void onClickMoreAudience(AudienceLayout audienceLayout);
    }
}
