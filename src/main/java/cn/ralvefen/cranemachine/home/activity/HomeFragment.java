/*
 * Home screen for the crane machine app. It shows a strip of type tabs, a two-column grid of
 * rooms, a banner carousel, a scrolling notice marquee and the user's coin balance.
 * onActivityCreated builds every adapter before onStart calls getData(true, true), which loads the
 * type list, makes the default type the selection held in static HomeTypeBean.selectId, and then
 * loads page 1 of rooms for it. Pull-down refresh also reloads notices and banner slides, while
 * load-more only fetches the next page. IM text messages can open a countdown that joins a room
 * and starts a game, and they also update room status in the grid.
 */
package cn.ralvefen.cranemachine.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.commonlibrary.utils.rv_tool.SpacesItemDecoration;
import cn.ralvefen.commonlibrary.utils.rx.SuccessFailureAction;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.CoinChangeEvent;
import cn.ralvefen.cranemachine.base.fragment.BaseFragment;
import cn.ralvefen.cranemachine.game.GameProto;
import cn.ralvefen.cranemachine.game.activity.GameActivity;
import cn.ralvefen.cranemachine.game.adapter.SameDollAdapter;
import cn.ralvefen.cranemachine.game.bean.RoomInfoBean;
import cn.ralvefen.cranemachine.game.dialog.CountDownDialog;
import cn.ralvefen.cranemachine.home.CommonProto;
import cn.ralvefen.cranemachine.home.adapter.HomeAdapter;
import cn.ralvefen.cranemachine.home.adapter.HomeTypeAdapter;
import cn.ralvefen.cranemachine.home.adapter.MarqueeAdapter;
import cn.ralvefen.cranemachine.home.bean.HomeHotBean;
import cn.ralvefen.cranemachine.home.bean.HomeTypeBean;
import cn.ralvefen.cranemachine.home.bean.HomeTypesBean;
import cn.ralvefen.cranemachine.home.bean.IndexListBean;
import cn.ralvefen.cranemachine.home.bean.NewNotice;
import cn.ralvefen.cranemachine.home.bean.NewNoticeBean;
import cn.ralvefen.cranemachine.home.bean.intfc.HomeItem;
import cn.ralvefen.cranemachine.home.service.OnlineStateService;
import cn.ralvefen.cranemachine.home.widget.MarqueeRecyclerView;
import cn.ralvefen.cranemachine.mine.activity.InvitationCodeActivity;
import cn.ralvefen.cranemachine.mine.activity.MyCoinsActivity;
import cn.ralvefen.cranemachine.mine.bean.GetInfoBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;
import cn.ralvefen.cranemachine.rn.ReactActivity;
import cn.ralvefen.cranemachine.txim.manager.TXLoginMgr;
import cn.ralvefen.cranemachine.txim.msgbean.TextMsg;
import cn.ralvefen.cranemachine.txim.observer.TextMsgObserver;
import cn.ralvefen.cranemachine.utils.FrameAniUtil;
import cn.ralvefen.cranemachine.utils.helper.ImeTagHelper;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;
import cn.ralvefen.cranemachine.utils.helper.WordFilter;
import cn.ralvefen.imsdk.event.MessageEvent;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.tencent.imsdk.TIMMessage;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.recycler_view_type)
    RecyclerView mRecyclerViewType;
    @BindView(R.id.rv_message)
    MarqueeRecyclerView mRvMessage;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.marquee_bg)
    View mMarqueeBg;
    /**
     * Set to false on every onCreateView; onDestroyView reads it to decide whether to end the
     * whole process.
     */
    private boolean mForceExit;
    private HomeAdapter<IndexListBean.DataBean> mHomeAdapter;
    private HomeTypeAdapter<HomeTypeBean> mHomeTypeAdapter;
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.text_coin)
    TextView mMyCoins;
    private MarqueeAdapter<NewNotice> mMarqueeAdapter;
    /**
     * Slides from the last successful homeHot answer; banner clicks index into this list by
     * position, so it must match what the banner shows.
     */
    private List<HomeHotBean.DataBean.SlideBean> mSlide;
    /**
     * Page last requested from indexList: 1 after a pull-down, and one higher for each load-more.
     */
    int mCurrentPage;
    /**
     * Kept so stopOnlineService stops the same service it started; nulled afterwards so a second
     * stop does nothing.
     */
    private Intent mOnLineServiceIntent;
    private CountDownDialog mCountDownDialog;
    /**
     * Read once in onActivityCreated and compared with user_id of type 11 messages, so only this
     * user's countdown is shown.
     */
    private String mMyId;
    private TextMsgObserver mTextMsgObserver;
    /**
     * Shared Glide builder for banner images: placeholder drawable, no animation, full disk
     * caching.
     */
    private DrawableRequestBuilder<String> mRequestBuilder;
    private long exittime = 0;
    /**
     * Time of the last ranking click that was accepted; rejected clicks leave it unchanged.
     */
    private long lastClickTime = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reset each time the view is created, so an exit request from an earlier view does not
        // carry over.
        mForceExit = false;
        LogPlus.e("进入");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Both coin areas lead to the same coins screen.
     */
    @OnClick({R.id.wv_rl_coin, R.id.my_money_lay})
    public void onRecharge(View view) {
        startActivity(MyCoinsActivity.class);
    }

    @OnClick(R.id.invite_lay)
    public void onInvite(View view) {
        startActivity(InvitationCodeActivity.class);
    }


    @OnClick(R.id.wv_rl_ranking)
    public void onRank(View view) {
        // Debounce example: lastClickTime starts at 0, so the first click always opens. A click at
        // 10000 ms opens and records 10000, one at 10800 (diff 800) is dropped, and one at 11200
        // (diff 1200) opens.
        long diff = System.currentTimeMillis() - lastClickTime;
        if (diff <= 1000) {
            // 一秒内的重复点击忽略
        } else {
            ReactActivity.open(getActivity(), "Rank", "");
            lastClickTime = System.currentTimeMillis();
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before the observer below is registered, because a type 19 message calls
        // mHomeAdapter, which is created here.
        initRecyclerView();
        mCountDownDialog = new CountDownDialog(getActivity());
        mMyId = UserHelper.get().getId();
        // Dispatches IM text messages by type. Type 11 shows the countdown only when the message
        // names this user, type 12 is only logged, type 19 updates a room's status in the grid,
        // and every other type is ignored.
        mTextMsgObserver = new TextMsgObserver() {
            @Override
            public void onNewTextMsg(TIMMessage timMessage, TextMsg textMsg) {
                switch (textMsg.type) {
                    case 11:
                        if (mMyId.equals(textMsg.user_id)) {
                            showMyGameDialog(textMsg.room_id);
                        }
                        // 进入游戏倒计时
                        break;
                    case 12:
                        //接收新公告
                        LogPlus.e("收到新公告");
                        break;
                    case 19:
                        // 游戏状态
                        mHomeAdapter.updateRoomStatus(textMsg);
                        break;
                }
            }
        };
        // Paired with deleteObserver in onDestroyView; the observer holds this fragment and
        // touches its adapter.
        MessageEvent.getInstance().addObserver(mTextMsgObserver);
        LogPlus.e("开始服务");
        mOnLineServiceIntent = new Intent(getActivity(), OnlineStateService.class);
        // Started once per activity creation and stopped in onDestroyView through
        // stopOnlineService.
        getActivity().startService(mOnLineServiceIntent);
        mRequestBuilder = GlideUtil.getRequestManager(getActivity())
                .fromString()
                .placeholder(R.drawable.default_banner)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // First coin fetch. The balance is fetched again on every resume and on each
        // CoinChangeEvent.
        updateCoin();
    }

    /**
     * Fetches user info for the current user id and writes its coin value into the coin TextView;
     * a failure only shows the error text as a toast.
     */
    private void updateCoin() {
        MineNetWorkHttp.get().getInfo(UserHelper.get().getId(), new HttpProtocol.Callback<GetInfoBean>() {
            @Override
            public void onSuccess(GetInfoBean getInfoBean) {
                // The fragment's view may be gone by the time an answer arrives (here and below).
                if (getView() == null) return;
                mMyCoins.setText(getInfoBean.data.coin);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }

    /**
     * Delivered on the main thread. EventBus is registered only between onStart and onStop, so
     * events while stopped are missed, but onResume refetches the balance anyway.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CoinChangeEvent event) {
        updateCoin();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Restarting triggers a full reload: the marquee restarts, helper data refreshes, and
        // getData(true, true) resets the selected type to the server default.
        TXLoginMgr.getInstance().checkAutoLogin();
        mRvMessage.start();
        ImeTagHelper.get().update();
        WordFilter.get().updateWords();
        getData(true, true);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The marquee background's frame animation runs only while the fragment is resumed.
        FrameAniUtil.switchAnime(mMarqueeBg.getBackground(), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FrameAniUtil.switchAnime(mMarqueeBg.getBackground(), true);
        updateCoin();
    }

    @Override
    public void onStop() {
        super.onStop();
        mRvMessage.stop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MessageEvent.getInstance().deleteObserver(mTextMsgObserver);
        stopOnlineService();
        // Ends the process only after the observer is removed and the service is stopped.
        if (mForceExit) {
            System.exit(0);
        }
    }

    private void stopOnlineService() {
        if (mOnLineServiceIntent != null) {
            getActivity().stopService(mOnLineServiceIntent);
            mOnLineServiceIntent = null;
        }
    }

    private void initHeader() {
        //设置轮播时间
        mBanner.setDelayTime(4000);
        //设置是否允许手动滑动 banner
        mBanner.setViewPagerIsScroll(true);
        //设置图片加载器
        mBanner.setImageLoader(new ImageLoader() {

            @Override
            public void displayImage(Context context, Object path, final ImageView imageView) {
                // The banner's items are the SlideBean objects passed to mBanner.update, so each
                // path is one of them.
                final HomeHotBean.DataBean.SlideBean item = (HomeHotBean.DataBean.SlideBean) path;

                // The bitmap is loaded first only to learn its size; the view is then sized and
                // the image is loaded into it through mRequestBuilder.
                GlideUtil.getRequestManager(getActivity())
                        .load(item.slide_pic)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                // 获取图片的实际宽度和高度
                                int width = bitmap.getWidth();
                                int height = bitmap.getHeight();
                                // 决定banner的宽度为640dp
                                int w = getResources().getDimensionPixelSize(R.dimen.normal_640dp);
                                // 根据banner宽度和比例决定banner的高度
                                ViewGroup.LayoutParams params = new ViewPager.LayoutParams();
                                // 设置图片视图的实际宽度和高度
                                params.width = w;
                                // Keeps the image's aspect ratio at width w; the 1.0 forces
                                // floating point so w / width does not truncate to 0. Example: w =
                                // 640 and a 750x300 image give 640 / 750 * 300 = 256.
                                params.height = (int) (w * 1.0 / width * height);
                                imageView.setLayoutParams(params);
                                imageView.setAdjustViewBounds(true);
                                mRequestBuilder.load(item.slide_pic).into(imageView);
                            }
                        });
            }
        });
        // Any exception in the click handler is swallowed, so a click before slides load (mSlide
        // null or too short) does nothing.
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                try {
                    HomeHotBean.DataBean.SlideBean slideBean = mSlide.get(position);
                    if (slideBean != null) {
                        // Opens the detail unless both fields are empty strings; a null field
                        // counts as non-empty because "".equals(null) is false.
                        if (!"".equals(slideBean.slide_url) || !"".equals(slideBean.slide_content)) {
                            startActivity(BannerDetailActivity.newIntent(getActivity(), slideBean));
                        }
                    }
                } catch (Exception e) {

                }
            }
        });


        // The notice marquee scrolls horizontally inside its own RecyclerView.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRvMessage.setLayoutManager(linearLayoutManager);
        mMarqueeAdapter = new MarqueeAdapter<>(getActivity(), mRvMessage);
        mRvMessage.setAdapter(mMarqueeAdapter);
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerViewType.setLayoutManager(linearLayout);
        mHomeTypeAdapter = new HomeTypeAdapter<>(getActivity());

        mHomeTypeAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                int id = mHomeTypeAdapter.getItem(position).id;
                // selectId is static on HomeTypeBean and is what requestDollList sends. Tapping the
                // current tab does nothing. Any other tab redraws the tabs and loads page 1 of
                // that type.
                if (HomeTypeBean.selectId != id) {
                    HomeTypeBean.selectId = id;
                    mHomeTypeAdapter.notifyDataSetChanged();
                    requestDollList(true);
                }
            }
        });
        mRecyclerViewType.setAdapter(mHomeTypeAdapter);
        // Two-column staggered grid with 20dp gaps both ways.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        int hSpace = getResources().getDimensionPixelSize(R.dimen.normal_20dp);
        int wSpace = getResources().getDimensionPixelSize(R.dimen.normal_20dp);
        mRecyclerView.addItemDecoration(SpacesItemDecoration.newInstance(wSpace, hSpace, 2));
        // Creates the banner loader and the marquee adapter here so both exist before onStart asks
        // for data.
        initHeader();
        mHomeAdapter = new HomeAdapter<IndexListBean.DataBean>(this);
        mHomeAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                IndexListBean.DataBean item = mHomeAdapter.getItem(position);
                // SameDollAdapter.sImg gets the tapped item's gift icon before the room is opened.
                SameDollAdapter.sImg = item.gifticon;
                if (item != null) {

                    // Rooms with STATUS_OUT show a toast and are not joined.
                    if (item.getStatus() == HomeItem.STATUS_OUT) {
                        showOneToast(R.string.buhuozhong_wanqitajiqiba);
                        return;
                    }
                    goToRoom(item.giftid, false);
                }
            }
        });
        // The AppBarLayout is looked up in the host activity, not in this fragment's view, so the
        // activity layout must contain app_bar_layout.
        AppBarLayout appBarLayout = (AppBarLayout) getActivity().findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and -max when fully
                // collapsed, so cur runs from 0 to max with 5 px slack at each end. With max =
                // 400: cur 396 allows only load-more, cur 200 allows neither, and cur 3 allows
                // only pull-down refresh.
                int max = appBarLayout.getTotalScrollRange();
                int cur = -verticalOffset;
                if (cur >= max - 5) { // 滑到顶
                    mRefreshLayout.setEnableRefresh(false);
                    mRefreshLayout.setEnableOverScroll(false);
                    mRefreshLayout.setEnableLoadmore(true);
                } else if (cur >= 5) { // 中间状态
                    mRefreshLayout.setEnableRefresh(false);
                    mRefreshLayout.setEnableOverScroll(false);
                    mRefreshLayout.setEnableLoadmore(false);
                } else {  // 滑到底
                    mRefreshLayout.setEnableRefresh(true);
                    mRefreshLayout.setEnableOverScroll(false);
                    mRefreshLayout.setEnableLoadmore(false);
                }
            }
        });
        // Pull-to-refresh follows the list: refresh reloads page 1, load-more fetches the next
        // page.
        mRecyclerView.setAdapter(mHomeAdapter);
        final ProgressLayout header = new ProgressLayout(getActivity());
        header.setColorSchemeResources(R.color.end_pink_blue, R.color.start_pink);
        mRefreshLayout.setHeaderView(header);
        mRefreshLayout.setFloatRefresh(true);
        mRefreshLayout.setEnableOverScroll(false);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // isFirst is false here, so the type tabs and selection stay as they are, while
                // notices, banner and page 1 reload.
                getData(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // The type list is still fetched first; its answer only chains into
                // requestDollList(false).
                getData(false);
            }
        });
        mRefreshLayout.setTargetView(mRecyclerView);
    }

    /**
     * Asks the server whether the room can take more people; on success the room is joined without
     * starting a game, and on failure its message is shown.
     */
    private void check(final String roomId) {
        CommonProto.get().checkRoomPeopleMax(roomId, new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                goToRoom(roomId, false);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showOneToast(e.getMessage());
            }
        });
    }

    /**
     * joinRoom runs on an io thread and its answer is observed on the main thread. bindToLifecycle
     * ties the subscription to this fragment. doFinally closes the waiting dialog after success,
     * failure or disposal.
     */
    private void goToRoom(final String dollId, final boolean startGame) {
        showWaitingDialog(R.string.enter_room, false);
        GameProto.get().joinRoom(dollId)
                .subscribeOn(Schedulers.io())
                .compose(this.<RoomInfoBean>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        dismissWaitingDialog();
                    }
                })
                .subscribe(new SuccessFailureAction<RoomInfoBean>() {
                    @Override
                    public void onSuccess(RoomInfoBean roomInfoBean) {
                        // startGame passes straight to GameActivity; it is true only when the
                        // countdown dialog starts the game.
                        Intent intent = GameActivity.newIntent(getActivity(), roomInfoBean.data, dollId, startGame);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(ErrorMsgException error) {
                        showOneToast(error.getMessage());
                    }
                });
    }

    /**
     * 显示匹配倒计时的对话框
     */
    public void showMyGameDialog(final String roomId) {
        // Starts a countdown of 5. Cancelling tells the server to cancel the game in this room,
        // ignoring the answer; starting joins the room with startGame true.
        mCountDownDialog.showCountDown(5, new CountDownDialog.CountDownListener() {
            @Override
            public void onCancel(CountDownDialog dialog) {
                GameProto.get().room_game_cancel(roomId, new HttpProtocol.Callback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {

                    }

                    @Override
                    public void onFailed(int code, ErrorMsgException e) {

                    }
                });
            }

            @Override
            public void onStart(CountDownDialog dialog) {
                goToRoom(roomId, true);
            }
        });
    }

    /**
     * Used by the refresh listener, which never reloads the type tabs.
     */
    private void getData(boolean pullDown) {
        getData(pullDown, false);
    }

    /**
     * The type list is always fetched first and the room list is requested only from its success,
     * so the grid uses the newest selectId. If the type list fails, the spinner stops and no rooms
     * load.
     */
    private void getData(final boolean pullDown, final boolean isFirst) {
        CommonProto.get().typeList(new HttpProtocol.Callback<HomeTypesBean>() {
            @Override
            public void onSuccess(HomeTypesBean homeTypesBean) {
                if (isFirst) {
                    // When several types have is_default 1, the last one wins; when none has it,
                    // the previous selectId stays.
                    for (HomeTypeBean item : homeTypesBean.data) {
                        if (item.is_default == 1) {
                            HomeTypeBean.selectId = item.id;
                        }
                    }
                    mHomeTypeAdapter.setNewData(homeTypesBean.data);
                }
                requestDollList(pullDown);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                if (getView() == null) return;
                if (pullDown) {
                    mRefreshLayout.finishRefreshing();
                } else {
                    mRefreshLayout.finishLoadmore();
                }
            }
        });
        // Only pull-down and first load refresh notices and banner; load-more skips both.
        if (pullDown) {
            CommonProto.get().get_new_notice(new HttpProtocol.Callback<NewNoticeBean>() {
                @Override
                public void onSuccess(NewNoticeBean newNoticeBean) {
                    mMarqueeAdapter.setNewData(newNoticeBean.data);
                }

                @Override
                public void onFailed(int code, ErrorMsgException e) {

                }
            });
            CommonProto.get().homeHot(new HttpProtocol.Callback<HomeHotBean>() {
                @Override
                public void onSuccess(HomeHotBean homeHotBean) {
                    if (getView() == null) return;
                    // Replaced before the banner update so click positions match the new slides.
                    mSlide = homeHotBean.data.slide;
                    mBanner.update(mSlide);
                }

                @Override
                public void onFailed(int code, ErrorMsgException e) {

                }
            });
        }


    }

    /**
     * Pages of 10 for the selected type. The page counter moves before the request is sent and
     * back when a load-more fails.
     */
    public void requestDollList(final Boolean pullDown) {
        // Page example: after a refresh the page is 1 and load-more sends 2. If that request
        // fails, onFailed sets it back to 1 so the next load-more asks for 2 again.
        mCurrentPage = pullDown ? 1 : mCurrentPage + 1;
        CommonProto.get().indexList(mCurrentPage, 10, HomeTypeBean.selectId, new HttpProtocol.Callback<IndexListBean>() {
            @Override
            public void onSuccess(IndexListBean indexListBean) {
                if (getView() == null) return;
                if (pullDown) {
                    // Pull-down replaces the grid; load-more appends and shows a toast when the
                    // page is null or empty.
                    mHomeAdapter.setNewData(indexListBean.data);
                    mRefreshLayout.finishRefreshing();
                } else {
                    mHomeAdapter.appendData(indexListBean.data);
                    mRefreshLayout.finishLoadmore();
                    if (indexListBean.data == null || indexListBean.data.size() == 0) {
                        showOneToast(R.string.no_more_data);
                    }
                }
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                if (getView() == null) return;
                if (pullDown) {
                    mRefreshLayout.finishRefreshing();
                } else {
                    mCurrentPage--;
                    mRefreshLayout.finishLoadmore();
                }
            }
        });
    }


}
