/*
 * Connects MyCoinsActivity's annotated fields to the views in its layout, looked up by id, and
 * routes clicks on the week and month card backgrounds to onWeek and onMonth. unbind reverses this
 * by nulling every field and removing both click listeners.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;

public class MyCoinsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind then throws.
     */
    private MyCoinsActivity target;

    /**
     * Both clickable views are kept so that unbind can detach their listeners.
     */
    private View view7f09004d;
    private View view7f090048;

    @UiThread
    public MyCoinsActivity_ViewBinding(MyCoinsActivity target) {
        // Uses the window's decor view as the root, so every id is searched in the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyCoinsActivity_ViewBinding(final MyCoinsActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has the wrong type. The quoted text
        // names the field in that error.
        target.mImgMonthSelect = Utils.findRequiredViewAsType(source, R.id.img_month_select, "field 'mImgMonthSelect'", ImageView.class);
        target.mImgWeekSelect = Utils.findRequiredViewAsType(source, R.id.img_week_select, "field 'mImgWeekSelect'", ImageView.class);
        target.mImgVip = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'mImgVip'", ImageView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        target.mTextMyCoin = Utils.findRequiredViewAsType(source, R.id.text_my_coin, "field 'mTextMyCoin'", TextView.class);
        target.mTextReback1 = Utils.findRequiredViewAsType(source, R.id.text_reback1, "field 'mTextReback1'", TextView.class);
        target.mTextCoin1 = Utils.findRequiredViewAsType(source, R.id.text_coin1, "field 'mTextCoin1'", TextView.class);
        target.mTextCoinExt1 = Utils.findRequiredViewAsType(source, R.id.text_coin_ext1, "field 'mTextCoinExt1'", TextView.class);
        target.mTextPrice1 = Utils.findRequiredViewAsType(source, R.id.text_price1, "field 'mTextPrice1'", TextView.class);
        target.mTextDesc1 = Utils.findRequiredViewAsType(source, R.id.text_desc1, "field 'mTextDesc1'", TextView.class);
        target.mTextReback2 = Utils.findRequiredViewAsType(source, R.id.text_reback2, "field 'mTextReback2'", TextView.class);
        target.mTextCoin2 = Utils.findRequiredViewAsType(source, R.id.text_coin2, "field 'mTextCoin2'", TextView.class);
        target.mTextCoinExt2 = Utils.findRequiredViewAsType(source, R.id.text_coin_ext2, "field 'mTextCoinExt2'", TextView.class);
        target.mTextPrice2 = Utils.findRequiredViewAsType(source, R.id.text_price2, "field 'mTextPrice2'", TextView.class);
        target.mTextDesc2 = Utils.findRequiredViewAsType(source, R.id.text_desc2, "field 'mTextDesc2'", TextView.class);
        target.mWechat = Utils.findRequiredViewAsType(source, R.id.btn_wechat, "field 'mWechat'", Button.class);
        target.mAlipay = Utils.findRequiredViewAsType(source, R.id.btn_alipay, "field 'mAlipay'", Button.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.img_week_bg, "method 'onWeek'");
        view7f09004d = view;
        // The debouncing listener drops a click that arrives while an earlier one is still
        // pending, so a quick double tap calls onWeek once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWeek(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_month_bg, "method 'onMonth'");
        view7f090048 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMonth(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCoinsActivity target = this.target;
        // Fails loudly on a repeated unbind instead of silently nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgMonthSelect = null;
        target.mImgWeekSelect = null;
        target.mImgVip = null;
        target.mTitleBar = null;
        target.mTextMyCoin = null;
        target.mTextReback1 = null;
        target.mTextCoin1 = null;
        target.mTextCoinExt1 = null;
        target.mTextPrice1 = null;
        target.mTextDesc1 = null;
        target.mTextReback2 = null;
        target.mTextCoin2 = null;
        target.mTextCoinExt2 = null;
        target.mTextPrice2 = null;
        target.mTextDesc2 = null;
        target.mWechat = null;
        target.mAlipay = null;
        target.mRecyclerView = null;

        // Detaching the listeners stops later clicks from calling onWeek or onMonth after the
        // fields have been cleared.
        view7f09004d.setOnClickListener(null);
        view7f09004d = null;
        view7f090048.setOnClickListener(null);
        view7f090048 = null;
    }
}
