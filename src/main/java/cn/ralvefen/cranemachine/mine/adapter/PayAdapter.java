/*
 * Lists payment methods with an icon, a label and a radio image, and marks the method at the
 * selected position. setSelected stores the index and rebinds every row, so only the row at that
 * position shows radio_pro.
 */
package cn.ralvefen.cranemachine.mine.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.mine.bean.PayBean;

public class PayAdapter extends BaseRecyclerAdapter<PayBean.DataBean> {
    /**
     * -1 matches no position, so no method appears checked until setSelected is called.
     */
    private int mSelected = -1;
    private final Activity mContext;


    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.pay_adapter;
    }

    public PayAdapter(Activity activity) {
        mContext = activity;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        PayBean.DataBean item = getItem(position);
        TextView text1 = holder.getText(R.id.tv);
        ImageView image = holder.getImage(R.id.img);
        // Label and icon come from the method id, not from the row position: ids 1 and 2 use
        // string resources, and id 3 uses a fixed label.
        switch (item.id) {
            case "1":
                text1.setText(mContext.getString(R.string.weixin));
                image.setImageResource(R.mipmap.ic_wechatpay);
                break;
            case "2":
                text1.setText(mContext.getString(R.string.zhifubao));
                image.setImageResource(R.mipmap.ic_alipay);
                break;
            case "3":
                text1.setText("PayPal");
                image.setImageResource(R.mipmap.ic_paypal);
                break;
        }

        ImageView mImgCheckbox = holder.getImage(R.id.checkbox);
        // Both branches set an image because rows are recycled; a row that was checked before must
        // be reset to radio_nor.
        if (mSelected == position) {
            mImgCheckbox.setImageResource(R.mipmap.radio_pro);
        } else {
            mImgCheckbox.setImageResource(R.mipmap.radio_nor);
        }
    }

    public void setSelected(int selected) {
        mSelected = selected;
        notifyDataSetChanged();
    }
}
