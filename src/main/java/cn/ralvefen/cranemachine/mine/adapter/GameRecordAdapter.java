/*
 * Lists a player's catch attempts with prize name, time of the attempt, whether the catch
 * succeeded and the prize image. The formatter and the Glide request builder are created once in
 * the constructor and reused by each bind.
 */
package cn.ralvefen.cranemachine.mine.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.ResUtil;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.mine.activity.GameRecordActivity;
import cn.ralvefen.cranemachine.mine.bean.GameRecordListBean;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.SimpleDateFormat;

public class GameRecordAdapter extends BaseRecyclerAdapter<GameRecordListBean.DataBean> {

    private final GameRecordActivity mContext;
    private final SimpleDateFormat mFormat;
    /**
     * Shows default_cover until the image arrives, skips the fade animation and caches on disk.
     */
    private DrawableRequestBuilder<String> mRequestBuilder;

    public GameRecordAdapter(GameRecordActivity context) {
        mContext = context;
        mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        mRequestBuilder = GlideUtil.getRequestManager(mContext)
                .fromString()
                .placeholder(R.drawable.default_cover)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }


    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.game_record_item;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        GameRecordListBean.DataBean data = getItem(position);

        holder.setText(R.id.name, data.name);
        // Seconds in ctime are scaled by 1000 to the milliseconds the formatter expects, so
        // "1500000000" becomes 1500000000000.
        String time = mFormat.format(Long.parseLong(data.ctime) * 1000L);
        holder.setText(R.id.time, time);
        TextView textView = holder.getText(R.id.take_type);
        // Only the exact text "0" counts as a failed catch; any other value, such as "1" or "2",
        // is shown as a success in the success colour.
        if (data.success.equals("0")) {
            holder.setText(R.id.take_type, mContext.getString(R.string.catch_fail));
            textView.setTextColor(ResUtil.getResources().getColor(R.color.start_pink));
        } else {
            holder.setText(R.id.take_type, mContext.getString(R.string.catch_success));
            textView.setTextColor(ResUtil.getResources().getColor(R.color.charge_success));
        }

        ImageView imageView = (ImageView) holder.getView(R.id.img);

        // Loading into the same ImageView lets Glide replace any request a recycled holder started
        // earlier for that view.
        mRequestBuilder.load(data.img)
                .into(imageView);
    }

}
