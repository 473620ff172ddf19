/*
 * Shows a list of successful catches: a circular avatar loaded through Glide, the name, the catch
 * time as a date, and a play icon that appears only when the record has a video URL. Taps on the
 * share and play icons go to one OnClickItemShareListener. setChildViewListener only wires those
 * clicks if the listener is already set when it runs, so setOnClickItemShareListener has to be
 * called before rows are created.
 */
package cn.ralvefen.cranemachine.game.adapter;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.commonlibrary.utils.glide.transform.CircleTransform;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.game.bean.intfc.RecentCatchItem;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 最近抓中记录适配器
 */

public class RecentCatchAdapter<T extends RecentCatchItem> extends BaseRecyclerAdapter<T> {
    /**
     * Built once in the constructor and reused for every row, so the placeholder, circle crop, no
     * animation and full disk caching apply to each avatar.
     */
    private final DrawableRequestBuilder<String> mRequestBuilder;
    private OnClickItemShareListener<T> mOnClickItemShareListener;

    public interface OnClickItemShareListener<T> {
        void onClickItemShare(T item, int position);

        void onClickItemPlay(T item, int position);
    }

    public RecentCatchAdapter(Fragment ui) {

        mRequestBuilder = GlideUtil.getRequestManager(ui).fromString()
                .placeholder(R.drawable.default_avatar)
                .transform(new CircleTransform(ui.getActivity()))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_recent_catch_record;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        T item = getItem(position);
        mRequestBuilder.load(item.getAvatar()).into(holder.getImage(R.id.iv_avatar));
        holder.setText(R.id.tv_name, item.getName());

        View ivPlay = holder.getView(R.id.iv_play);
        // INVISIBLE rather than GONE keeps the icon's space, so rows with and without video line
        // up the same way.
        ivPlay.setVisibility(TextUtils.isEmpty(item.getVideoUrl()) ? View.INVISIBLE : View.VISIBLE);

        // getCatchTime() is in seconds and Date takes milliseconds.
        Date date = new Date(item.getCatchTime() * 1000L);// 注意单位是毫秒
        // A new formatter is made on every bind; the pattern puts two spaces between the date and
        // the time, e.g. a catch time of 1 second formats as the instant 1000 ms after the epoch,
        // in the device time zone.
        SimpleDateFormat ft = new SimpleDateFormat("yyyy/MM/dd  HH:mm:ss");
        holder.setText(R.id.tv_time, ft.format(date));
    }

    @Override
    public void setChildViewListener(final CommonHolder holder, int viewType) {
        if (mOnClickItemShareListener != null) {
            View view = holder.getView(R.id.iv_share);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not when the listener was
                    // attached, so it follows later inserts and removals; the same item and
                    // position go to the callback.
                    int pos = holder.getAdapterPosition();
                    mOnClickItemShareListener.onClickItemShare(getItem(pos), pos);
                }
            });

            view = holder.getView(R.id.iv_play);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    mOnClickItemShareListener.onClickItemPlay(getItem(pos), pos);
                }
            });
        }

    }

    public void setOnClickItemShareListener(OnClickItemShareListener<T> onClickItemShareListener) {
        mOnClickItemShareListener = onClickItemShareListener;
    }

    private void formatTime(CommonHolder holder, long time, boolean isMillisSecond) {
        String text;
        //毫秒转秒
        int seconds = (int) (isMillisSecond ? time / 1000 : time);
        int minutes = seconds / 60;
        int hours = minutes / 60;
        int day = hours / 24;
        Resources resource = holder.getResource();
        if (day > 0) {
            text = resource.getString(R.string.x_day_ago, day);
        } else if (hours > 0) {
            text = resource.getString(R.string.x_hour_ago, hours);
        } else if (minutes > 0) {
            text = resource.getString(R.string.x_minute_ago, minutes);
        } else {
            text = resource.getString(R.string.x_second_ago, seconds);
        }

        holder.setText(R.id.tv_time, text);
    }
}
