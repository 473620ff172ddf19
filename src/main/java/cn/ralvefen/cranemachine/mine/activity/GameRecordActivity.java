/*
 * Shows the user's game history in a paged pull-to-refresh list. onCreate binds the adapter and a
 * row click that starts ApplyActivity with that game's img, video and id. It then attaches a Pager
 * that requests each page with SIZE rows. startRefresh at the end triggers the first load.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

import butterknife.BindView;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.mine.adapter.GameRecordAdapter;
import cn.ralvefen.cranemachine.mine.adapter.Pager;
import cn.ralvefen.cranemachine.mine.bean.GameRecordListBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;

/** My games (mywawa game_history, paged); a row opens its appeal (ApplyActivity). */
public class GameRecordActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.rv)
    RecyclerView mRv;

    @Override
    protected int getLayoutID() {
        return R.layout.layout_refresh_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
        mTitleBar.titleText.setText(R.string.dolls_game_record);
        // Declared final so the click listener can look up the tapped row in the same adapter.
        final GameRecordAdapter adapter = new GameRecordAdapter(this);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                GameRecordListBean.DataBean d = adapter.getItem(position);
                // The extras go under "img", "video" and "hid", with the record's id sent as
                // "hid", so the receiving side must use these exact key names.
                startActivity(new Intent(GameRecordActivity.this, ApplyActivity.class)
                        .putExtra("img", d.img).putExtra("video", d.video).putExtra("hid", d.id));
            }
        });
        mRefreshLayout.setOnRefreshListener(new Pager<GameRecordListBean, GameRecordListBean.DataBean>(adapter) {
            @Override
            protected void request(int page, HttpProtocol.Callback<GameRecordListBean> callback) {
                // Page and size are sent as ints here, unlike the string arguments in the
                // gift-shop calls.
                MineNetWorkHttp.get().getgamerecordlist(page, SIZE, callback);
            }

            @Override
            protected List<GameRecordListBean.DataBean> items(GameRecordListBean bean) {
                return bean.data;
            }
        });
        // Runs after the listener is set, so the first load goes through this Pager.
        mRefreshLayout.startRefresh();
    }
}
