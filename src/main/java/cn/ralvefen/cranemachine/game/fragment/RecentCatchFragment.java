/*
 * Shows a room's recent-catch history in a list, loading it from GameProto by the room id passed
 * in the fragment arguments. onCreate reads the id, and onViewCreated sets up the adapter and then
 * starts the first load. Item taps either open a share dialog in the host activity or play the
 * catch video. updateList refreshes the history at once and again after a delay, and every
 * subscription ends when the view is destroyed.
 */
package cn.ralvefen.cranemachine.game.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.utils.rx.SuccessFailureAction;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.fragment.BaseFragment;
import cn.ralvefen.cranemachine.base.share.ShareDialogAction;
import cn.ralvefen.cranemachine.game.GameContract;
import cn.ralvefen.cranemachine.game.GameProto;
import cn.ralvefen.cranemachine.game.adapter.RecentCatchAdapter;
import cn.ralvefen.cranemachine.game.bean.RoomHistoryBean;
import cn.ralvefen.cranemachine.utils.vod.PlayVodActivity;

import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RecentCatchFragment extends BaseFragment implements GameContract.RecentCatchView {

    /**
     * Filled by ButterKnife from R.id.rv_caught, so it is usable only while the fragment's view
     * exists.
     */
    @BindView(R.id.rv_caught)
    RecyclerView mRvCaught;
    private RecentCatchAdapter<RoomHistoryBean.DataBean> mAdapter;
    /**
     * Read once in onCreate and used by every history request, both the first load and the later
     * updates.
     */
    private String mRoomId;

    /**
     * The "room_id" key must match the one read in onCreate.
     */
    public static Bundle makeArguments(String roomId) {
        Bundle args = new Bundle();
        args.putString("room_id", roomId);
        return args;
    }

    public static RecentCatchFragment newInstance(String roomId) {
        RecentCatchFragment fragment = new RecentCatchFragment();
        fragment.setArguments(makeArguments(roomId));
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recent_catch;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created through newInstance or given makeArguments(...); otherwise
        // getArguments() is null and this line throws. A Bundle without the key leaves mRoomId
        // null.
        mRoomId = getArguments().getString("room_id");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before loadHistory, because the success callback writes straight
        // into mAdapter.
        initRecyclerView();

        loadHistory();
    }

    private void initRecyclerView() {
        // Nested scrolling is enabled so that scrolling the list can be handed on to a scrolling
        // parent.
        ViewCompat.setNestedScrollingEnabled(mRvCaught, true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mAdapter = new RecentCatchAdapter<>(this);
        mAdapter.setOnClickItemShareListener(new RecentCatchAdapter.OnClickItemShareListener<RoomHistoryBean.DataBean>() {
            // The host activity must implement ShareDialogAction, or this cast throws
            // ClassCastException when the user shares.
            @Override
            public void onClickItemShare(RoomHistoryBean.DataBean dataBean, int position) {
                // The video URL is encoded into the share page's query string.
                String sharePath = "http://share.example:26678/wawaji/share/html/share.html?video=" + Uri.encode(dataBean.getVideoUrl());
                ((ShareDialogAction) getActivity()).showShareDialog(sharePath);
            }

            @Override
            public void onClickItemPlay(RoomHistoryBean.DataBean dataBean, int position) {
                // A null or empty video URL shows the text48 toast instead of opening the player.
                if (TextUtils.isEmpty(dataBean.getVideoUrl())) {
                    showOneToast(getString(R.string.text48));
                } else {
                    startActivity(PlayVodActivity.newIntent(getActivity(),dataBean.getVideoUrl()));
                }
            }
        });
        mRvCaught.setLayoutManager(linearLayoutManager);
        mRvCaught.setAdapter(mAdapter);
    }

    /**
     * The request runs on the IO scheduler, and its result is handled on the main thread, where
     * the adapter can be touched. Binding until DESTROY_VIEW disposes the request when the view
     * goes, so no callback writes into a dead list. A success replaces the whole list.
     */
    private void loadHistory() {
        GameProto.get()
                .rxRoomHistory(mRoomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new SuccessFailureAction<RoomHistoryBean>() {
                    @Override
                    public void onSuccess(RoomHistoryBean roomHistoryBean) {
                        mAdapter.setNewData(roomHistoryBean.data);
                    }

                    // A failure is ignored, and the list keeps whatever it showed before.
                    @Override
                    public void onFailure(ErrorMsgException e) {

                    }
                });
    }

    /**
     * This view does not use the presenter, so the call does nothing.
     */
    @Override
    public void setGamePresenter(GameContract.Presenter gamePresenter) {

    }

    @Override
    public void updateList(long delay) {
        // Observable.timer waits `delay` milliseconds and then flatMap starts a fresh history
        // request; for example, updateList(3000) fetches again three seconds after the call. Both
        // the wait and the request are disposed if the view is destroyed first.
        Observable.timer(delay, TimeUnit.MILLISECONDS)
                .flatMap(new Function<Long, ObservableSource<RoomHistoryBean>>() {
                    @Override
                    public ObservableSource<RoomHistoryBean> apply(@NonNull Long aLong) throws Exception {
                        return GameProto.get()
                                .rxRoomHistory(mRoomId);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new SuccessFailureAction<RoomHistoryBean>() {
                    @Override
                    public void onSuccess(RoomHistoryBean roomHistoryBean) {
                        mAdapter.setNewData(roomHistoryBean.data);
                    }

                    @Override
                    public void onFailure(ErrorMsgException e) {

                    }
                });
        // A separate immediate load also runs, so each call issues two requests, one now and one
        // after the delay, and whichever result arrives last sets the list.
        loadHistory();
    }
}
