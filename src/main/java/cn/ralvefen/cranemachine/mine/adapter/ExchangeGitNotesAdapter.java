/*
 * Lists exchanged-gift records; each row shows a name, a formatted creation time, an image loaded
 * through Glide and a multi-line summary of the items in the record. The Glide request builder is
 * configured once in the constructor and reused for each row's load.
 */
package cn.ralvefen.cranemachine.mine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.mine.bean.GetConvertListBean;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.SimpleDateFormat;

public class ExchangeGitNotesAdapter extends BaseRecyclerAdapter<GetConvertListBean.DataBean> {
    /**
     * Built once with full disk caching; each bind only supplies a new image address through load.
     */
    private final DrawableRequestBuilder<String> mRequestBuilder;

    /**
     * ui is passed to GlideUtil to obtain the request manager; which object types it accepts is
     * decided there.
     */
    public ExchangeGitNotesAdapter(Object ui) {
        mRequestBuilder = GlideUtil.getRequestManager(ui)
                .fromString()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_exchange_gift_note;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        GetConvertListBean.DataBean item = getItem(position);
        holder.setText(R.id.item_name, item.name);

        // ctime holds seconds as text and is scaled to milliseconds before formatting; text that
        // is not a whole number makes Long.parseLong throw.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = simpleDateFormat.format(Long.parseLong(item.ctime) * 1000L);
        holder.setText(R.id.item_time, time);

        mRequestBuilder.load(item.img)
                .into(holder.getImage(R.id.img_show));

        TextView textView = (TextView) holder.getView(R.id.add_ly);
        // Each body entry becomes one line of name, an asterisk and count, so entries (A, 2) and
        // (B, 1) produce "A*2\nB*1\n".
        if (item.body != null && item.body.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (GetConvertListBean.DataBean.BodyBean s : item.body) {
                builder.append(s.body_name).append("*").append(s.body_num).append("\n");
            }
            textView.setText(builder.toString());
        } else {
            // recycled views must not keep the previous item's list
            textView.setText("");
        }

    }

    public View addView(String text, CommonHolder holder) {
        View inflate = LayoutInflater.from(holder.getContext()).inflate(R.layout.layout_add_view, null);
        TextView textView = (TextView) inflate.findViewById(R.id.text);
        textView.setText(text);
        return inflate;
    }

}
