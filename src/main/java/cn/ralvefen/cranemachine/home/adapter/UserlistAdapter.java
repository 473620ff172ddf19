/*
 * Binds audience rows: nickname, a relative time since ctime, a round avatar and a play button
 * shown only when the entry has a video. A tap on the play button passes that entry's video to the
 * listener set through setOnClickPlayListener.
 */
package cn.ralvefen.cranemachine.home.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.commonlibrary.utils.glide.transform.CircleTransform;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.home.bean.AudienceListBean;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class UserlistAdapter extends BaseRecyclerAdapter<AudienceListBean.DataBean> {

    private final DrawableRequestBuilder<String> mRequestBuilder;
    private OnClickPlayListener mOnClickPlayListener;

    public UserlistAdapter(Context context) {
        mRequestBuilder = GlideUtil.getRequestManager(context).fromString()
                .placeholder(R.drawable.default_avatar)
                .transform(new CircleTransform(context))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    public void setChildViewListener(final CommonHolder holder, int viewType) {
        super.setChildViewListener(holder, viewType);
        ImageView imgPlay = (ImageView) holder.getView(R.id.img_play);
        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION means the holder is no longer tied to an adapter row, for example
                // while it is being removed, so the tap is ignored.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mOnClickPlayListener.onClickPlay(getItem(holder.getAdapterPosition()).video);
                }
            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_user_list;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        AudienceListBean.DataBean item = getItem(position);
        ImageView imgPlay = (ImageView) holder.getView(R.id.img_play);

        holder.setText(R.id.item_title, item.user_nicename);
        // ctime is subtracted from the current epoch time in seconds, so it is read as seconds,
        // and the false flag below tells formatTime not to divide again.
        long time = System.currentTimeMillis() / 1000 - item.ctime;
        formatTime(holder, time, false);
        mRequestBuilder.load(item.avatar).into(holder.getImage(R.id.img_head));

        // An empty or null video hides the button with GONE, so it takes no space.
        if (TextUtils.isEmpty(item.video)) {
            imgPlay.setVisibility(View.GONE);
        } else {
            imgPlay.setVisibility(View.VISIBLE);
        }
    }

    public void setOnClickPlayListener(OnClickPlayListener onClickPlayListener) {
        mOnClickPlayListener = onClickPlayListener;
    }

    public interface OnClickPlayListener {
        void onClickPlay(String videoPath);
    }

    /**
     * The largest nonzero unit wins, with each unit truncated. For example, 5000 seconds gives 83
     * minutes, 1 hour and 0 days, so x_hour_ago is formatted with 1; under 60 seconds the raw
     * seconds go to x_second_ago.
     */
    private void formatTime(CommonHolder holder, long times, boolean millisToSecond) {
        int time = (int) (millisToSecond ? times / 1000 : times);
        int minute = time / 60;
        int hour = minute / 60;
        int day = hour / 24;
        Resources resource = holder.getResource();

        String format;
        if (day > 0) {
            format = resource.getString(R.string.x_day_ago, day);
        } else if (hour > 0) {
            format = resource.getString(R.string.x_hour_ago, hour);
        } else if (minute > 0) {
            format = resource.getString(R.string.x_minute_ago, minute);
        } else {
            format = resource.getString(R.string.x_second_ago, time);
        }
        holder.setText(R.id.item_time, format);
    }
}
