/*
 * Shows a room's prize details, a list of images from `img` and the coin price from `needcoin`,
 * taken from a presenter's RoomInfoBean.Info. onCreateView binds the views, and onViewCreated
 * builds the list and draws the presenter's current room info. setWawaDetail redraws with new
 * info, and onDestroyView releases the bindings.
 */
package cn.ralvefen.cranemachine.game.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.fragment.BaseFragment;
import cn.ralvefen.cranemachine.game.GameContract;
import cn.ralvefen.cranemachine.game.adapter.WawaDetailAdapter;
import cn.ralvefen.cranemachine.game.bean.RoomInfoBean;

public class WawaDetailFragment extends BaseFragment implements GameContract.WawaDetailView{
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, so it is
     * non-null only while the view exists.
     */
    Unbinder unbinder;
    private WawaDetailAdapter mAdapter;
    /**
     * setGamePresenter must be called before the view is created, because onViewCreated reads room
     * info from it right away.
     */
    private GameContract.Presenter mGamePresenter;

    public static WawaDetailFragment newInstance(){
        return new WawaDetailFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
        // Draws the info the presenter already holds; later changes arrive through setWawaDetail.
        loadRoomInfo(mGamePresenter.getRoomInfo());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wawa_detail;
    }

    private void initRecyclerView() {
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mAdapter = new WawaDetailAdapter(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setWawaDetail(RoomInfoBean.Info roomInfo) {
        loadRoomInfo(roomInfo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the fields to the root view that the base class inflated from getLayoutId.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields after the base teardown; setWawaDetail must not run after this
        // point, because mTvPrice and mAdapter then point at a discarded view.
        unbinder.unbind();
    }

    private void loadRoomInfo(RoomInfoBean.Info roomInfo) {
        // If the fragment is detached, the update is skipped. Otherwise mAdapter and mTvPrice must
        // already exist, so this must run after onViewCreated.
        if (getActivity() == null) return;

        mAdapter.setNewData(roomInfo.img);
        // The price is shown as the plain number; for example, a needcoin of 20 shows "20".
        mTvPrice.setText(String.valueOf(roomInfo.needcoin));
    }

    @Override
    public void setGamePresenter(GameContract.Presenter gamePresenter) {
        mGamePresenter = gamePresenter;
    }
}
