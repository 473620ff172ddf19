/*
 * Shows a list of image URLs, one per row, each loaded by a shared Glide request builder that
 * caches on disk.
 */
package cn.ralvefen.cranemachine.game.adapter;

import android.support.v4.app.Fragment;
import android.widget.ImageView;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.cranemachine.R;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class WawaDetailAdapter extends BaseRecyclerAdapter<String> {
    final private DrawableRequestBuilder<String> mRequestBuilder;

    public WawaDetailAdapter(Fragment ui) {
        mRequestBuilder = GlideUtil.getRequestManager(ui).fromString()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_game_wawa_detail;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        // The cast requires the root view of item_game_wawa_detail to be an ImageView.
        ImageView imageView = (ImageView) holder.itemView;
        mRequestBuilder.load(getItem(position)).into(imageView);
    }
}
