/*
 * Lists a room's audience through a Pager set as the refresh listener. The request override
 * fetches one page of PAGE_SIZE rows for the room in the intent, and items pulls the rows out of a
 * response and refreshes the title. Tapping a row opens that user's profile; tapping its play icon
 * opens the video. startRefresh at the end of onCreate triggers the first load.
 */
package cn.ralvefen.cranemachine.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

import butterknife.BindView;

import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.home.CommonProto;
import cn.ralvefen.cranemachine.home.adapter.UserlistAdapter;
import cn.ralvefen.cranemachine.home.bean.AudienceListBean;
import cn.ralvefen.cranemachine.mine.adapter.Pager;
import cn.ralvefen.cranemachine.utils.vod.PlayVodActivity;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * The whole audience of a room, page by page; a row opens the user, its play icon the video.
 */
public class UserListActivity extends BaseActivity {
    private static final String ROOM_ID = "room_id";
    /**
     * Rows per request, sent with every page.
     */
    private static final int PAGE_SIZE = 20;

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private UserlistAdapter mAdapter;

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
                // The row's user_id becomes the user id extra of UserInformationActivity.
                startActivity(UserInformationActivity.newIntent(UserListActivity.this, mAdapter.getItem(position).user_id));
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(new Pager<AudienceListBean, AudienceListBean.DataBean>(mAdapter) {
            @Override
            protected void request(int page, HttpProtocol.Callback<AudienceListBean> callback) {
                // The room id is read from the intent on each request rather than kept in a field.
                CommonProto.get().game_audience(page, PAGE_SIZE, getIntent().getStringExtra(ROOM_ID), callback);
            }

            @Override
            protected List<AudienceListBean.DataBean> items(AudienceListBean bean) {
                // Every response rewrites the title with the audience total, so the title follows
                // the latest page received.
                mTitleBar.titleText.setText(getString(R.string.audience_title, bean.total));
                return bean.data;
            }
        });
        // Called last, once adapter and listener are in place, so the first load has somewhere to
        // go.
        mRefreshLayout.startRefresh();
    }
}
