/*
 * Shows another player's profile and the dolls they caught. onCreate reads the user id from the
 * intent, fires the profile request, and loads page 1 of the doll list. Pulling up past the end
 * loads mPage + 1. mPage only advances when a page is accepted, so a failed or empty load-more
 * leaves the next pull asking for the same page again.
 */
package cn.ralvefen.cranemachine.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.home.CommonProto;
import cn.ralvefen.cranemachine.home.bean.AudienceDetailBean;
import cn.ralvefen.cranemachine.home.bean.AudienceWawaBean;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Another player's profile and the dolls they caught (paged).
 */
public class UserInformationActivity extends BaseActivity {
    /**
     * Intent extra key; newIntent writes it and onCreate reads it back.
     */
    private static final String USER_ID = "user_id";

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.iv_sex)
    ImageView mIvSex;
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.tv_total)
    TextView mTvTotal;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private String mUserId;
    /**
     * Last page appended to the list; 0 until the first page arrives.
     */
    private int mPage;
    /**
     * One formatter shared by every bound row: year/month/day hour:minute in the device's default
     * locale.
     */
    private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());

    private final BaseRecyclerAdapter<AudienceWawaBean.DataBean> mAdapter = new BaseRecyclerAdapter<AudienceWawaBean.DataBean>() {
        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.game_record_item;
        }

        @Override
        public void onBindViewHolder(CommonHolder holder, int position) {
            AudienceWawaBean.DataBean item = getItem(position);
            holder.setText(R.id.name, item.name);
            // ctime is epoch seconds held as a string; times 1000 gives the milliseconds Date
            // expects, e.g. "1500000000" becomes 1500000000000 ms.
            holder.setText(R.id.time, mFormat.format(new Date(Long.parseLong(item.ctime) * 1000)));
            GlideUtil.loadImg(holder.getContext(), item.img, holder.getImage(R.id.img));
        }
    };

    public static Intent newIntent(Context context, String userId) {
        return new Intent(context, UserInformationActivity.class).putExtra(USER_ID, userId);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_user_information;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
        mUserId = getIntent().getStringExtra(USER_ID);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // Pull-down refresh is off and only load-more is used, so the list only ever grows by
        // appending.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                loadDolls(mPage + 1);
            }
        });
        // Profile and doll list are requested independently and may complete in either order; each
        // fills its own views.
        CommonProto.get().audience_detail(mUserId, new HttpProtocol.Callback<AudienceDetailBean>() {
            @Override
            public void onSuccess(AudienceDetailBean bean) {
                mTvNickname.setText(bean.data.user_nicename);
                // total is passed as the format argument of the user_catch_total string.
                mTvTotal.setText(getString(R.string.user_catch_total, bean.data.total));
                // Only "1" (ic_man) and "2" (ic_lady) set an icon; any other value leaves the
                // image the layout already has.
                if ("1".equals(bean.data.sex) || "2".equals(bean.data.sex)) {
                    mIvSex.setImageResource("1".equals(bean.data.sex) ? R.mipmap.ic_man : R.mipmap.ic_lady);
                }
                GlideUtil.loadCircleImg(UserInformationActivity.this, bean.data.avatar, mIvAvatar);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showOneToast(e.getMessage());
            }
        });
        // First page; its onSuccess sets mPage to 1, so the first load-more asks for page 2.
        loadDolls(1);
    }

    /**
     * Requests one page and appends it. Page 1 is appended even when empty. Later pages that come
     * back null or empty only show the no-more-data toast and do not move mPage.
     */
    private void loadDolls(final int page) {
        CommonProto.get().audience_wawa(mUserId, page, new HttpProtocol.Callback<AudienceWawaBean>() {
            @Override
            public void onSuccess(AudienceWawaBean bean) {
                // The load-more indicator is stopped on both success and failure so the layout can
                // be pulled again.
                mRefreshLayout.finishLoadmore();
                if (page > 1 && (bean.data == null || bean.data.isEmpty())) {
                    showOneToast(R.string.no_more_data);
                    return;
                }
                mAdapter.appendData(bean.data);
                // Recorded only after the rows are appended, so the next load-more asks for the
                // page after this one.
                mPage = page;
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                mRefreshLayout.finishLoadmore();
                showOneToast(e.getMessage());
            }
        });
    }
}
