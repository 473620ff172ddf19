/*
 * Binds category buttons, each row holding two stacked images: icon2 for the normal state and
 * icon1 for the selected one. The static HomeTypeBean.selectId decides which of the two is
 * visible.
 */
package cn.ralvefen.cranemachine.home.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.home.bean.HomeTypeBean;

public class HomeTypeAdapter<T extends HomeTypeBean> extends BaseRecyclerAdapter<T> {

    final int[] selectIds = new int[]{R.mipmap.soye_btn_1, R.mipmap.soye_btn_2, R.mipmap.soye_btn_3, R.mipmap.soye_btn_4, R.mipmap.soye_btn_5};
    final int[] normalIds = new int[]{R.mipmap.soye_btn_1_not, R.mipmap.soye_btn_2_not, R.mipmap.soye_btn_3_not, R.mipmap.soye_btn_4_not, R.mipmap.soye_btn_5_not};

    private Activity mActivity;

    public HomeTypeAdapter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_home_type;
    }

    @Override
    public void onBindViewHolder(final CommonHolder holder, int position) {
        final T item = getItem(position);

        ImageView imgNor = holder.getImage(R.id.img_normal);
        ImageView imgSel = holder.getImage(R.id.img_select);

        // Both images load on every bind, so switching selection only toggles visibility and needs
        // no new load.
        GlideUtil.loadImg(mActivity, item.icon2, imgNor);
        GlideUtil.loadImg(mActivity, item.icon1, imgSel);

        // selectId is shared across all rows, so after changing it the adapter must be rebound
        // before the rows change.
        if (HomeTypeBean.selectId == item.id) {
            imgNor.setVisibility(View.INVISIBLE);
            imgSel.setVisibility(View.VISIBLE);
        } else {
            imgNor.setVisibility(View.VISIBLE);
            imgSel.setVisibility(View.INVISIBLE);
        }
    }

}
