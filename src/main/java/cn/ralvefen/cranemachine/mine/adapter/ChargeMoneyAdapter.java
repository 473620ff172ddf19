/*
 * Shows recharge packages as tiles, each with a coin image, coin amount, optional bonus, price and
 * a first-purchase badge. One tile is highlighted as selected: setSelected stores an index and
 * rebinds every row, and onBindViewHolder compares each position with it to choose text colours
 * and background. getSelected returns the package at the stored index for the caller to act on.
 */
package cn.ralvefen.cranemachine.mine.adapter;

import android.view.View;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.mine.activity.MyCoinsActivity;
import cn.ralvefen.cranemachine.mine.bean.ChargeMoneyBean;

public class ChargeMoneyAdapter extends BaseRecyclerAdapter<ChargeMoneyBean.ChargeBean> {

    /**
     * Coin images for the first six positions; onBindViewHolder reuses the last one for any later
     * position.
     */
    private static int[] sIdImgCoins = {R.mipmap.recharge_coin1, R.mipmap.recharge_coin2, R.mipmap.recharge_coin3,
            R.mipmap.recharge_coin4, R.mipmap.recharge_coin5, R.mipmap.recharge_coin6};

    private final MyCoinsActivity mContext;

    private int mSelected;
    private int mFirstPay;


    public ChargeMoneyAdapter(MyCoinsActivity context) {

        mContext = context;
        // Starts with the second package selected, so until setSelected is called that tile is
        // highlighted and getSelected returns it.
        mSelected = 1;
        mFirstPay = 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.charge_money_adapter;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        ChargeMoneyBean.ChargeBean itemBean = getItem(position);

        // Positions 0 to 4 index the array directly; 5 and above all get recharge_coin6, so
        // position 8 never reads past the six entries.
        if (position >= 5) {
            holder.getImage(R.id.img_coin).setImageResource(R.mipmap.recharge_coin6);
        } else {
            holder.getImage(R.id.img_coin).setImageResource(sIdImgCoins[position]);
        }
        holder.setText(R.id.text_coin, mContext.getString(R.string.recharge_x_coin, itemBean.bodycoin));

        // The bonus shown is the sum of the regular and first-purchase bonuses: give_coin 10 and
        // firstgive 5 display 15, and with both at zero the view is hidden.
        if (itemBean.give_coin > 0 || itemBean.firstgive > 0) {
            holder.getView(R.id.text_coin_give).setVisibility(View.VISIBLE);
            holder.setText(R.id.text_coin_give, mContext.getString(R.string.recharge_give_x, itemBean.give_coin + itemBean.firstgive));
        } else {
            holder.getView(R.id.text_coin_give).setVisibility(View.GONE);
        }

        // money is divided by 100 as a double before formatting, so a money value of 600 is passed
        // to the price string as 6.0.
        holder.setText(R.id.text_price, mContext.getString(R.string.recharge_pay, itemBean.money / 100d));

        if (position == mSelected) {
            holder.getText(R.id.text_coin).setTextColor(mContext.getResources().getColor(R.color.white));
            holder.getText(R.id.text_price).setTextColor(mContext.getResources().getColor(R.color.white));
            holder.itemView.setBackgroundResource(R.mipmap.bg);
        } else {
            holder.getText(R.id.text_coin).setTextColor(mContext.getResources().getColor(R.color.coins_color));
            holder.getText(R.id.text_price).setTextColor(mContext.getResources().getColor(R.color.coins_color));
            holder.itemView.setBackgroundResource(R.mipmap.bg_no);
        }

        // The badge needs firstgive greater than 1, a stricter test than the bonus text above;
        // INVISIBLE rather than GONE keeps its space so the tile layout does not shift.
        if (itemBean.firstgive > 1) {
            holder.getView(R.id.img_first_flag).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.img_first_flag).setVisibility(View.INVISIBLE);
        }


    }

    public ChargeMoneyBean.ChargeBean getSelected() {
        ChargeMoneyBean.ChargeBean itemBean;
        // Any exception thrown by getItem turns into a null result, so callers must check for null
        // before using the package.
        try {
            itemBean = getItem(mSelected);
        } catch (Exception e) {
            itemBean = null;
        }

        return itemBean;
    }

    /**
     * Rebinds all rows so the previously highlighted tile loses its highlight and the new one
     * gains it.
     */
    public void setSelected(int selected) {
        mSelected = selected;
        notifyDataSetChanged();
    }

    public void setFirstPay(int firstPay) {
        mFirstPay = firstPay;
        notifyDataSetChanged();
    }
}
