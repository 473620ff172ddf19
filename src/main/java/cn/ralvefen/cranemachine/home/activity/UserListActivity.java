package cn.ralvefen.cranemachine.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.home.CommonProto;
import cn.ralvefen.cranemachine.home.adapter.UserlistAdapter;
import cn.ralvefen.cranemachine.home.bean.AudienceListBean;
import cn.ralvefen.cranemachine.utils.vod.PlayVodActivity;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * The whole audience of a room, page by page; a row opens the user, its play icon the video.
 */
public class UserListActivity extends BaseActivity {
    private static final String ROOM_ID = "room_id";
    private static final int PAGE_SIZE = 20;

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private UserlistAdapter mAdapter;
    private int mPage;

    public static Intent newIntent(Context context, String roomId) {
        return new Intent(context, UserListActivity.class).putExtra(ROOM_ID, roomId);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_user_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
        mAdapter = new UserlistAdapter(this);
        mAdapter.setOnClickPlayListener(new UserlistAdapter.OnClickPlayListener() {
            @Override
            public void onClickPlay(String videoPath) {
                startActivity(PlayVodActivity.newIntent(UserListActivity.this, videoPath));
            }
        });
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                startActivity(UserInformationActivity.newIntent(UserListActivity.this, mAdapter.getItem(position).user_id));
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                load(1);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                load(mPage + 1);
            }
        });
        load(1);
    }

    private void load(final int page) {
        CommonProto.get().game_audience(page, PAGE_SIZE, getIntent().getStringExtra(ROOM_ID), new HttpProtocol.Callback<AudienceListBean>() {
            @Override
            public void onSuccess(AudienceListBean bean) {
                finishLoading();
                if (page == 1) {
                    mAdapter.setNewData(bean.data);
                } else if (bean.data == null || bean.data.isEmpty()) {
                    showOneToast(R.string.no_more_data);
                    return;
                } else {
                    mAdapter.appendData(bean.data);
                }
                mPage = page;
                mTitleBar.titleText.setText(getString(R.string.audience_title, bean.total));
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                finishLoading();
                showOneToast(e.getMessage());
            }
        });
    }

    private void finishLoading() {
        mRefreshLayout.finishRefreshing();
        mRefreshLayout.finishLoadmore();
    }
}
