/*
 * Shows the won dolls of one status in a paged, pull-to-refresh list. onViewCreated hides the
 * layout's title bar and attaches a ChildAdapter to the RecyclerView. It then installs a Pager
 * whose request calls getChildList with the subclass's status and whose items returns the
 * response's data list. startRefresh triggers the first page load; later pulls and load-more go
 * through the same Pager.
 */
package cn.ralvefen.cranemachine.mine.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.List;

import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.fragment.BaseFragment;
import cn.ralvefen.cranemachine.mine.adapter.Pager;
import cn.ralvefen.cranemachine.mine.bean.MyChildItemBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;

/** One tab of MyChildActivity: the won dolls of one status (mywawa my), paged by the refresh layout. */
public abstract class ChildListFragment extends BaseFragment {
    /**
     * Public and set in onViewCreated, so it is null until the view exists.
     */
    public TwinklingRefreshLayout refreshLayout;

    /** The status sent to mywawa my: the tab's index in R.array.myChild_status (0 all). */
    protected abstract int status();

    @Override
    protected int getLayoutId() {
        return R.layout.layout_refresh_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The shared layout includes a titleBar view; hiding it leaves the tab showing only the
        // list.
        view.findViewById(R.id.titleBar).setVisibility(View.GONE);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        ChildAdapter adapter = new ChildAdapter();
        rv.setAdapter(adapter);
        refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new Pager<MyChildItemBean, MyChildItemBean.DataBean>(adapter) {
            @Override
            protected void request(int page, HttpProtocol.Callback<MyChildItemBean> callback) {
                // status is sent as text and SIZE as the page size. page comes from the Pager: 1
                // on refresh, or the last loaded page plus one on load-more.
                MineNetWorkHttp.get().getChildList(String.valueOf(status()), page, SIZE, callback);
            }

            @Override
            protected List<MyChildItemBean.DataBean> items(MyChildItemBean bean) {
                return bean.data;
            }
        });
        // Runs onRefresh right away, so the first page loads as soon as the view is shown rather
        // than waiting for a pull.
        refreshLayout.startRefresh();
    }

    /** Rows: image, name, catch time and the status's tab title. */
    static class ChildAdapter extends BaseRecyclerAdapter<MyChildItemBean.DataBean> {
        /**
         * One formatter per adapter, reused for every row. SimpleDateFormat formats in the
         * device's default time zone.
         */
        private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.game_record_item;
        }

        @Override
        public void onBindViewHolder(CommonHolder holder, int position) {
            MyChildItemBean.DataBean d = getItem(position);
            holder.setText(R.id.name, d.name);
            // ctime is in epoch seconds; times 1000 gives the milliseconds that format expects.
            // For example, 1000 seconds becomes 1000000 ms.
            holder.setText(R.id.time, mFormat.format(Long.parseLong(d.ctime) * 1000L));
            String[] titles = holder.getResource().getStringArray(R.array.myChild_status);
            int s = Integer.parseInt(d.status);
            // A status inside the array picks its title, so 3 gives the fourth entry. Any larger
            // status falls back to dolls_exchanged.
            holder.setText(R.id.take_type, s < titles.length ? titles[s] : holder.getContext().getString(R.string.dolls_exchanged));
            GlideUtil.loadImg(holder.getContext(), d.img, holder.getImage(R.id.img));
        }
    }
}
