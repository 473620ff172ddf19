/*
 * Shows one list that switches between paged gifts and paged exchange records, chosen by
 * mShowNotes. show(boolean) swaps the titles, the adapter and the refresh listener together. It
 * then stops any refresh or load-more still running and starts a fresh load, so every switch
 * reloads its list. Tapping a gift fetches its details and opens ExchangeDetailActivity with the
 * content. The row's exchange button fetches the held dolls and opens a PickDollDialog; once dolls
 * are picked, it posts the gift id with the picked w_list.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

import butterknife.BindView;
import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.mine.adapter.ExchangeGitNotesAdapter;
import cn.ralvefen.cranemachine.mine.adapter.Pager;
import cn.ralvefen.cranemachine.mine.bean.ConvertListBean;
import cn.ralvefen.cranemachine.mine.bean.DialogExchangeGiftBean;
import cn.ralvefen.cranemachine.mine.bean.GetConvertListBean;
import cn.ralvefen.cranemachine.mine.bean.GiftDetailsBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;
import cn.ralvefen.cranemachine.mine.widget.PickDollDialog;

/**
 * Gift shop: the gifts (Record giftList), a row opens its detail, "兑换" trades held dolls for it
 * (giftConvert with w_list). The title's right text switches to the exchange records (convertList).
 */
public class ExchangeGitActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.rv)
    RecyclerView mRv;
    /**
     * Created with the activity, so onCreate can attach its click listener before the first show.
     */
    private final GiftAdapter mGifts = new GiftAdapter();
    /**
     * Needs a Context, so it is built in onCreate rather than as a field initializer.
     */
    private ExchangeGitNotesAdapter mNotes;
    /**
     * Which list is on screen; tapping the title's right text flips it through show.
     */
    private boolean mShowNotes;

    @Override
    protected int getLayoutID() {
        return R.layout.layout_refresh_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
        mNotes = new ExchangeGitNotesAdapter(this);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        // Set only once here; show reuses these same two adapters, so the listener holds across
        // every switch.
        mGifts.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                showDetail(mGifts.getItem(position));
            }
        });
        mTitleBar.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(!mShowNotes);
            }
        });
        // Passing false starts on the gift list and triggers its first load.
        show(false);
    }

    private void show(boolean notes) {
        mShowNotes = notes;
        // The title names the current list and the right text names the other one, so the right
        // text always leads to the list it shows.
        mTitleBar.titleText.setText(notes ? R.string.dolls_gift_notes : R.string.dolls_gifts);
        mTitleBar.rightText.setText(notes ? R.string.dolls_gifts : R.string.dolls_gift_notes);
        mRv.setAdapter(notes ? mNotes : mGifts);
        // A new Pager is made on each switch and bound to the adapter now shown, so each list
        // requests its own pages.
        mRefreshLayout.setOnRefreshListener(notes
                ? new Pager<GetConvertListBean, GetConvertListBean.DataBean>(mNotes) {
                    @Override
                    protected void request(int page, HttpProtocol.Callback<GetConvertListBean> callback) {
                        // Page and size are sent as strings here, through the two-argument
                        // getConvertList.
                        MineNetWorkHttp.get().getConvertList(String.valueOf(page), String.valueOf(SIZE), callback);
                    }

                    @Override
                    protected List<GetConvertListBean.DataBean> items(GetConvertListBean bean) {
                        return bean.data;
                    }
                }
                : new Pager<ConvertListBean, ConvertListBean.DataBean>(mGifts) {
                    @Override
                    protected void request(int page, HttpProtocol.Callback<ConvertListBean> callback) {
                        // The gift list uses a getConvertList overload with an extra leading "0"
                        // before page and size.
                        MineNetWorkHttp.get().getConvertList("0", String.valueOf(page), String.valueOf(SIZE), callback);
                    }

                    @Override
                    protected List<ConvertListBean.DataBean> items(ConvertListBean bean) {
                        return bean.data;
                    }
                });
        // Ends any refresh or load-more left running by the previous list before the new list's
        // load starts.
        mRefreshLayout.finishRefreshing();
        mRefreshLayout.finishLoadmore();
        mRefreshLayout.startRefresh();
    }

    /**
     * Only the gift_id from the row is sent; only bean.data.content from the reply is passed on to
     * the detail screen.
     */
    private void showDetail(ConvertListBean.DataBean gift) {
        MineNetWorkHttp.get().getGiftDetails(gift.gift_id, new HttpProtocol.Callback<GiftDetailsBean>() {
            @Override
            public void onSuccess(GiftDetailsBean bean) {
                startActivity(ExchangeDetailActivity.newIntent(ExchangeGitActivity.this, bean.data.content));
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }

    /** Lets the user pick the gift's number of held dolls, then exchanges them. */
    private void exchange(final ConvertListBean.DataBean gift) {
        // The held dolls are fetched again every time the exchange button is pressed.
        MineNetWorkHttp.get().getWawaList(new HttpProtocol.Callback<DialogExchangeGiftBean>() {
            @Override
            public void onSuccess(DialogExchangeGiftBean bean) {
                // With no dolls held, a toast is shown and no dialog opens.
                if (bean.data.isEmpty()) {
                    showToast(R.string.toast_txt_13);
                    return;
                }
                // gift.num, the count the row shows as needed, is put into the dialog's prompt;
                // the dialog hands the picked w_list to onPicked.
                PickDollDialog dialog = new PickDollDialog(ExchangeGitActivity.this, getString(R.string.dolls_pick_gift, gift.num)) {
                    @Override
                    protected void onPicked(String wList, int count) {
                        MineNetWorkHttp.get().exchangeGift(gift.gift_id, wList, new HttpProtocol.Callback<BaseBean>() {
                            @Override
                            public void onSuccess(BaseBean result) {
                                // The dialog closes only on success, so after a failure the user
                                // can pick again without reopening it.
                                dismiss();
                                showToast(result.msg);
                            }

                            @Override
                            public void onFailed(int code, ErrorMsgException e) {
                                showToast(e.getMessage());
                            }
                        });
                    }
                };
                // The dialog is shown first and then filled with the fetched dolls through
                // updateView.
                dialog.show();
                dialog.updateView(bean);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }

    /** Gift rows: image, name, dolls needed, and "兑换" to exchange. */
    private class GiftAdapter extends BaseRecyclerAdapter<ConvertListBean.DataBean> {
        @Override
        protected int getItemLayoutId(int viewType) {
            // Reuses the game record row layout: the time view carries the needed count and
            // take_type becomes the exchange button.
            return R.layout.game_record_item;
        }

        @Override
        public void onBindViewHolder(CommonHolder holder, int position) {
            final ConvertListBean.DataBean g = getItem(position);
            holder.setText(R.id.name, g.name);
            holder.setText(R.id.time, getString(R.string.dolls_gift_need, g.num));
            holder.setText(R.id.take_type, getString(R.string.dolls_exchange));
            // A new listener per bind captures this row's gift, so a recycled view always
            // exchanges the gift now bound to it.
            holder.getView(R.id.take_type).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exchange(g);
                }
            });
            GlideUtil.loadImg(ExchangeGitActivity.this, g.img, holder.getImage(R.id.img));
        }
    }
}
