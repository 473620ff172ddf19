/*
 * Shows a user summary and a six-page tabbed list of fragments, with buttons that open exchange
 * and send dialogs. onCreate sets up a shared circular-avatar Glide request and asks
 * MineNetWorkHttp for the summary. The summary fills the avatar, sex icon, name, ID and three
 * counts. Pages come from InnerFragmentAdapter, and tab titles come from the myChild_status string
 * array through a MagicIndicator bound to the pager. The first flag starts true and turns false
 * whenever the user leaves for another screen or opens a dialog. After that, each onResume, and
 * each successful coin exchange, makes all six pages start a refresh.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.commonlibrary.utils.ToastUtil;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.commonlibrary.utils.glide.transform.CircleTransform;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.mine.bean.DialogExchangeGiftBean;
import cn.ralvefen.cranemachine.mine.bean.MyChildTopBean;
import cn.ralvefen.cranemachine.mine.fragment.AllChildFragment;
import cn.ralvefen.cranemachine.mine.fragment.FinishGiveFragment;
import cn.ralvefen.cranemachine.mine.fragment.FinishSendFragment;
import cn.ralvefen.cranemachine.mine.fragment.GetChildFragment;
import cn.ralvefen.cranemachine.mine.fragment.SendFragment;
import cn.ralvefen.cranemachine.mine.fragment.WaitSendFragment;
import cn.ralvefen.cranemachine.mine.interfaces.ExchangeCoinSucessListener;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;
import cn.ralvefen.cranemachine.mine.widget.CanSendDialog;
import cn.ralvefen.cranemachine.mine.widget.ExchangeCoinDialog;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class MyChildActivity extends BaseActivity {

    public static final int SELECT_SUCESS = 10;
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.img_show)
    ImageView mImgShow;
    @BindView(R.id.img_sex)
    ImageView mImgSex;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.ID)
    TextView mID;
    @BindView(R.id.catch_number)
    TextView mCatchNumber;
    @BindView(R.id.give_number)
    TextView mGiveNumber;
    @BindView(R.id.get_number)
    TextView mGetNumber;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.fragment)
    FrameLayout mFragment;
    @BindView(R.id.exchange_coin)
    TextView mHuanMoney;
    @BindView(R.id.send)
    TextView mSend;
    @BindView(R.id.huan_gift)
    TextView mHuanGift;
    /**
     * Built once in initViewPager over the six fragment fields below, in page order.
     */
    private InnerFragmentAdapter mAdapter;
    /**
     * The six pages are held as fields so refresh can reach each one's refreshLayout directly.
     * They are assigned in initViewPager during onCreate, before any onResume.
     */
    private AllChildFragment mFragment1;
    private SendFragment mFragment2;
    private WaitSendFragment mFragment3;
    private FinishSendFragment mFragment4;
    private FinishGiveFragment mFragment5;
    private GetChildFragment mFragment6;
    /**
     * Configured in onCreate before the summary request is started. showTopData can therefore load
     * the avatar through it whenever the response arrives.
     */
    private DrawableRequestBuilder<String> mRequestBuilder;
    /**
     * True only until the user first triggers navigation or a dialog. It stops the onResume right
     * after creation from refreshing pages that are loading for the first time.
     */
    private boolean first = true;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_my_child;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound views are used right after super.onCreate, so they must already be bound by
        // the time it returns.
        mTitleBar.leftExit(this);
        mTitleBar.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before leaving so that coming back through onResume refreshes every page.
                first = false;
                startActivity(GameRecordActivity.class);
            }
        });
        mRequestBuilder = GlideUtil.getRequestManager(getActivity()).fromString()
                .placeholder(R.drawable.default_avatar)// 图片等待加载时
                .dontAnimate()
                .transform(new CircleTransform(getActivity()))
                .diskCacheStrategy(DiskCacheStrategy.ALL); // 磁盘缓存原图和转换后的图
        // initViewPager must finish in onCreate so that all six fragment fields are set before
        // refresh can reach them.
        initChildTop();
        initViewPager();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, where the first flag makes
        // it do nothing.
        refresh();
    }

    /**
     * Asks each of the six pages to start reloading. It depends on every page's refreshLayout
     * being set, which requires each fragment's view to exist.
     */
    private void refresh() {
        if (!first) {
            mFragment1.refreshLayout.startRefresh();
            mFragment2.refreshLayout.startRefresh();
            mFragment3.refreshLayout.startRefresh();
            mFragment4.refreshLayout.startRefresh();
            mFragment5.refreshLayout.startRefresh();
            mFragment6.refreshLayout.startRefresh();
        }
    }

    ///二级页面的顶部数据
    private void initChildTop() {
        // On failure the summary views keep their layout defaults and only the error message is
        // shown.
        MineNetWorkHttp.get().getChildTop(new HttpProtocol.Callback<MyChildTopBean>() {
            @Override
            public void onSuccess(MyChildTopBean myChildTopBean) {
                showTopData(myChildTopBean);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }

    private void showTopData(MyChildTopBean myChildTopBean) {
        mRequestBuilder.load(myChildTopBean.data.avatar)
                .into(mImgShow);
        GlideUtil.loadCircleImg(this, myChildTopBean.data.avatar, mImgShow);
        // The sex value is compared as a string: "1" shows the man icon and "2" the lady icon. Any
        // other value leaves the current icon, and a null value throws NullPointerException from
        // the string switch.
        switch (myChildTopBean.data.sex) {
            case "1":
                mImgSex.setImageResource(R.mipmap.ic_man);
                break;
            case "2":
                mImgSex.setImageResource(R.mipmap.ic_lady);
                break;
        }
        mName.setText(myChildTopBean.data.user_nicename);
        // Wraps the id in a label, for example user_id 1024 is shown as "(ID:1024)".
        mID.setText("(ID:" + myChildTopBean.data.user_id + ")");
        mCatchNumber.setText(myChildTopBean.data.total);
        mGiveNumber.setText(myChildTopBean.data.ztotal);
        mGetNumber.setText(myChildTopBean.data.gtotal);
    }

    /**
     * Handles the three action buttons. Each case sets first to false so the next resume refreshes
     * the pages.
     */
    @OnClick({R.id.exchange_coin, R.id.send, R.id.huan_gift})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.exchange_coin:
                first = false;
                // The dialog is created at once but shown only after the list arrives and has at
                // least one entry. An empty list shows toast_txt_13 instead, and the dialog is
                // never shown.
                final ExchangeCoinDialog exchangeCoinDialog = new ExchangeCoinDialog(this);
                MineNetWorkHttp.get().getWawaList(new HttpProtocol.Callback<DialogExchangeGiftBean>() {
                    @Override
                    public void onSuccess(DialogExchangeGiftBean dialogExchangeGiftBean) {
                        if (dialogExchangeGiftBean.data.size() != 0) {
                            // show runs before updateView, so the dialog is on screen before its
                            // contents are filled from the list.
                            exchangeCoinDialog.show();
                            exchangeCoinDialog.updateView(dialogExchangeGiftBean);
                        } else {
                            showToast(R.string.toast_txt_13);
                        }
                    }

                    @Override
                    public void onFailed(int code, ErrorMsgException e) {
                        showToast(e.getMessage());
                    }
                });

                // The listener is attached right away, before the list request returns, so it is
                // in place whenever the dialog is shown. On success it toasts and then refreshes
                // all six pages.
                exchangeCoinDialog.setExchangeSucessListener(new ExchangeCoinSucessListener() {
                    @Override
                    public void exchangeCoinSucess() {
                        ToastUtil.show(MyChildActivity.this, "兑换成功");
                        refresh();
                    }
                });
                break;
            case R.id.send:
                first = false;
                // Uses the same list request as the exchange dialog, but an empty list shows
                // toast_txt_12. No success listener is set here, so the pages only refresh on the
                // next resume.
                final CanSendDialog canSendDialog = new CanSendDialog(this);
                MineNetWorkHttp.get().getWawaList(new HttpProtocol.Callback<DialogExchangeGiftBean>() {
                    @Override
                    public void onSuccess(DialogExchangeGiftBean dialogExchangeGiftBean) {
                        if (dialogExchangeGiftBean.data.size() != 0) {
                            canSendDialog.show();
                            canSendDialog.updateView(dialogExchangeGiftBean);
                        } else {
                            showToast(R.string.toast_txt_12);
                        }
                    }

                    @Override
                    public void onFailed(int code, ErrorMsgException e) {
                        showToast(e.getMessage());
                    }


                });

                break;
            case R.id.huan_gift:
                first = false;
                startActivity(ExchangeGitActivity.class);
                break;
        }
    }


    /**
     * The order of the fragments here fixes the page index 0 to 5. The indicator titles are
     * matched to these indices by position in myChild_status.
     */
    private void initViewPager() {
        mFragment1 = new AllChildFragment();
        mFragment2 = new SendFragment();
        mFragment3 = new WaitSendFragment();
        mFragment4 = new FinishSendFragment();
        mFragment5 = new FinishGiveFragment();
        mFragment6 = new GetChildFragment();
        mAdapter = new InnerFragmentAdapter(getSupportFragmentManager(),
                mFragment1, mFragment2,
                mFragment3, mFragment4,
                mFragment5, mFragment6);
        mViewPager.setAdapter(mAdapter);

        initPeriodIndicator();// 初始化第一排指示器
    }

    // 初始化第一排的指示器
    private void initPeriodIndicator() {
        // The tab count comes from this array while the page count comes from the adapter. The
        // array needs six entries for every title to line up with a page.
        final String[] periods = getResources().getStringArray(R.array.myChild_status);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdjustMode(true);// 每个tab等分
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return periods.length;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                // A weight of 1 for every title, together with adjust mode, gives each tab the
                // same width.
                return 1;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // This title view blends its text colour between the normal and selected colours
                // as the pager scrolls.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(periods[index]);
                simplePagerTitleView.setNormalColor(Color.parseColor("#666666"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#54c3f1"));
                // The dimension is read as pixels and set with the pixel unit, so it is not scaled
                // a second time.
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.normal_24dp));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Tapping a title moves the pager to the page at the same index.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 40dp width below, whatever the title's
                // own width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 40));// 宽度
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setColors(Color.parseColor("#54c3f1"));// 指示器颜色
                return indicator;
            }
        });

        mMagicIndicator.setNavigator(commonNavigator);
        // With six pages, a limit of 5 keeps every other page alive around whichever page is
        // current. This is why refresh can reach all six refreshLayouts once they have been
        // created.
        mViewPager.setOffscreenPageLimit(5);
        // Keeps the indicator in step with the pager's swipes.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    /**
     * Serves a fixed array of fragment instances, and the page count is the array length.
     */
    private static class InnerFragmentAdapter extends FragmentPagerAdapter {

        private Fragment[] mFragments;

        public InnerFragmentAdapter(FragmentManager fm, Fragment... fragments) {
            super(fm);
            this.mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the preset instance for the position, so each page keeps one fragment
            // object. A position outside the array throws ArrayIndexOutOfBoundsException.
            return mFragments[position];
        }

        @Override
        public int getCount() {
            return mFragments.length;
        }
    }
}
