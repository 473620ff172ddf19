/*
 * Binds notices into the notice_toast rows of a MarqueeRecyclerView. Every avatar is loaded as a
 * circle through one shared Glide request builder. The adapter holds the marquee so that new data
 * can send it back to row 0, and each bind switches which name and avatar views are visible.
 */
package cn.ralvefen.cranemachine.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.commonlibrary.utils.glide.transform.CircleTransform;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.home.bean.NewNotice;
import cn.ralvefen.cranemachine.home.widget.MarqueeRecyclerView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * Rows of the home marquee, rendered as NoticeToast renders a notice: type "3" (a gift) shows
 * avatar, message, avatar2 and user2; any other type shows avatar, user and message.
 */
public class MarqueeAdapter<T extends NewNotice> extends BaseRecyclerAdapter<T> {
    private final DrawableRequestBuilder<String> mRequestBuilder;
    private final MarqueeRecyclerView mMarquee;

    public MarqueeAdapter(Context context, MarqueeRecyclerView marquee) {
        mMarquee = marquee;
        // Built once and reused for every avatar: circle-cropped, with all versions cached on
        // disk, so rows scrolled back in need not be fetched again.
        mRequestBuilder = GlideUtil.getRequestManager(context).fromString()
                .transform(new CircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.notice_toast;
    }

    /** New notices start the marquee over from the first one. */
    @Override
    public void setNewData(List<T> list) {
        super.setNewData(list);
        mMarquee.scrollToPosition(0);
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        T item = getItem(position);
        // Visibility is set for both cases on every bind because recycled holders move between
        // gift and non-gift rows.
        boolean gift = "3".equals(item.getType());
        mRequestBuilder.load(item.getAvatar()).into(holder.getImage(R.id.iv_avatar));
        holder.getText(R.id.user1).setVisibility(gift ? View.GONE : View.VISIBLE);
        holder.getText(R.id.user2).setVisibility(gift ? View.VISIBLE : View.GONE);
        holder.getView(R.id.layout_avatar2).setVisibility(gift ? View.VISIBLE : View.GONE);
        if (gift) {
            String message = item.getMessage();
            // Runs of whitespace, line breaks included, become one space so the message stays on
            // one line, e.g. "sent  a\ngift" becomes "sent a gift". Empty or null messages pass
            // through unchanged.
            holder.setText(R.id.content, TextUtils.isEmpty(message) ? message : message.replaceAll("\\s+", " "));
            mRequestBuilder.load(item.getAvatar2()).into(holder.getImage(R.id.iv_avatar2));
            // Trailing spaces leave a gap after the second name.
            holder.setText(R.id.user2, item.getUser2() + "   ");
        } else {
            holder.setText(R.id.user1, item.getUser());
            holder.setText(R.id.content, item.getMessage() + "  ");
        }
    }
}
