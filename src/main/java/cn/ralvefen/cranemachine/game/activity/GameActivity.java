/*
 * Runs one claw-machine room screen. It reads the room, doll and start flag from its launch
 * intent, builds a GamePresenter and gives it the game fragment and the two paged tab fragments as
 * its views. The presenter drives play. This activity implements GameContract.ActivityView so the
 * presenter can show dialogs and ask for screen-capture permission. Lifecycle callbacks, back
 * presses and phone call-state changes are passed on to the presenter. A horizontal list of rooms
 * with the same doll is loaded over HTTP and updated from incoming IM text messages of type 15.
 */
package cn.ralvefen.cranemachine.game.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.ui.adapter.CommonPagerAdapter;
import cn.ralvefen.commonlibrary.utils.rx.SuccessFailureAction;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseShareActivity;
import cn.ralvefen.cranemachine.game.GameContract;
import cn.ralvefen.cranemachine.game.GamePresenter;
import cn.ralvefen.cranemachine.game.GameProto;
import cn.ralvefen.cranemachine.game.adapter.SameDollAdapter;
import cn.ralvefen.cranemachine.game.bean.RoomInfoBean;
import cn.ralvefen.cranemachine.game.bean.SameDollBean;
import cn.ralvefen.cranemachine.game.dialog.CountDownDialog;
import cn.ralvefen.cranemachine.game.fragment.GameFragment;
import cn.ralvefen.cranemachine.game.fragment.RecentCatchFragment;
import cn.ralvefen.cranemachine.game.fragment.WawaDetailFragment;
import cn.ralvefen.cranemachine.home.CommonProto;
import cn.ralvefen.cranemachine.home.bean.ServiceSwitchBean;
import cn.ralvefen.cranemachine.home.widget.CatchFailureDialog;
import cn.ralvefen.cranemachine.home.widget.CatchSuccessDialog;
import cn.ralvefen.cranemachine.home.widget.ThrowTipDialog;
import cn.ralvefen.cranemachine.record.callback.RequestRecordCallback;
import cn.ralvefen.cranemachine.rn.ReactActivity;
import cn.ralvefen.cranemachine.txim.manager.TXLoginMgr;
import cn.ralvefen.cranemachine.txim.msgbean.TextMsg;
import cn.ralvefen.cranemachine.txim.observer.TextMsgObserver;
import cn.ralvefen.cranemachine.utils.helper.GameVideoHelper;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;
import cn.ralvefen.imsdk.event.MessageEvent;

import com.tencent.imsdk.TIMMessage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.json.JSONException;
import org.json.JSONObject;

// 游戏界面
public class GameActivity extends BaseShareActivity implements GameContract.ActivityView {
    /**
     * Intent extra keys written by newIntent and read back in parseIntent. Both sides must use the
     * same constant, or the value arrives as null or false.
     */
    private static final String ROOM_ID = "room_id";
    private static final String DOLL_ID = "doll_id";
    private static final String START_GAME = "start_game";
    private static final String ROOM_INFO = "room_info";

    /**
     * The room id is stored twice: as its own string extra and inside the serialized roomInfo.
     * parseIntent reads the string into mRoomId, which the same-doll request, the recent-catch
     * fragment and the bug report use, while mInfo goes to the presenter.
     */
    public static Intent newIntent(Context context, RoomInfoBean.Info roomInfo, String dollId, boolean startGame) {
        Intent intent = new Intent(context, GameActivity.class);
        intent.putExtra(DOLL_ID, dollId);
        intent.putExtra(ROOM_ID, roomInfo.id);
        intent.putExtra(ROOM_INFO, roomInfo);
        intent.putExtra(START_GAME, startGame);
        return intent;
    }

    /**
     * Convenience overload that opens the room without starting a game, the same as passing
     * startGame = false.
     */
    public static Intent newIntent(Context context, RoomInfoBean.Info roomInfo, String dollId) {
        return newIntent(context, roomInfo, dollId, false);
    }

    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.text_same_num)
    TextView mTextSameNum;
    @BindView(R.id.recycler_same_doll)
    RecyclerView mRecyclerSameDoll;


    @BindView(R.id.container_game)
    FrameLayout mContainerGame;
    /**
     * The two tab fragments are recreated on every onCreate, but the game fragment is looked up by
     * tag on restore (see initFragments).
     */
    private WawaDetailFragment mWawaDetailFragment;
    private RecentCatchFragment mRecentCatchFragment;
    private GameFragment mGameFragment;

    private RoomInfoBean.Info mInfo;
    private String mRoomId;
    private String mDollId;

    private GamePresenter mGamePresenter;

    /**
     * When true, onCreate asks the presenter to start play one second after the screen is set up.
     */
    private boolean mStartGame;

    private CountDownDialog mCountDownDialog;
    private CatchSuccessDialog mCatchSuccessDialog;
    private CatchFailureDialog mCatchFailureDialog;
    private ThrowTipDialog mThrowTipDialog;

    /**
     * Stays null until the same-doll request succeeds, so the IM observer and the click handler
     * must tolerate a missing adapter.
     */
    private SameDollAdapter<SameDollBean.RoomInfo> mSameAdapter;
    private AlertDialog mLeaveDialog;

    private MediaProjectionManager mMediaProjectionManager;
    private TelephonyManager mTelephonyManager;

    /**
     * Registered with the TelephonyManager in onCreate and unregistered with LISTEN_NONE in
     * onDestroy.
     */
    private TXPhoneStateListener mPhoneListener;
    /**
     * Set from the permission result in onActivityResult. It is stopped in onDestroy and handed
     * out through getMediaProjection, where it is null until a capture request succeeds.
     */
    private MediaProjection mMediaProjection;

    /**
     * Single-use callback for the pending capture request. onActivityResult clears it after
     * calling it once.
     */
    private RequestRecordCallback mRecordCallback;
    private TextMsgObserver mTextMsgObserver;

    /**
     * Request code that onActivityResult matches to recognise the screen-capture permission
     * result.
     */
    public static final int REQUEST_RECORD = 233;

    @Override
    protected boolean isTranslucentStatus() {
        return false;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_game;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent();
        setStatusbarColor(getResources().getColor(R.color.common_pink));
        mGamePresenter = new GamePresenter(mInfo, this);
        TXLoginMgr.getInstance().checkAutoLogin();
        initFragments(savedInstanceState);
        initPager();
        initDialogs();
        initService();
        initSameDoll();
        mPhoneListener = new TXPhoneStateListener(mGamePresenter);
        mTelephonyManager = (TelephonyManager) getApplicationContext().getSystemService(TELEPHONY_SERVICE);
        mTelephonyManager.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mMediaProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        }
        mGamePresenter.joinGroup();

        if (mGamePresenter.isRequestRecordOnStart()) {
            // Posted rather than called directly, so the capture request runs from the handler's
            // queue after onCreate returns, not during it. It passes no callback, so the result
            // only ends up stored in mMediaProjection.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    requestRecord(null);
                }
            });
        }

        if (mStartGame) {
            // Delays tryStartPlay by 1000 ms after creation.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mGamePresenter.tryStartPlay();
                }
            }, 1000);
        }

        // Only messages whose type is 15 are handled; they update room status rows in the
        // same-doll list. The null check covers messages that arrive before the list request has
        // returned.
        mTextMsgObserver = new TextMsgObserver() {
            @Override
            public void onNewTextMsg(TIMMessage timMessage, TextMsg textMsg) {
                switch (textMsg.type) {
                    case 15:
                        if (mSameAdapter != null) {
                            mSameAdapter.updateRoomStatus(textMsg);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        MessageEvent.getInstance().addObserver(mTextMsgObserver);
    }

    private void initService() {
        // Fetches service switches and stores them through UserHelper. A failed request is ignored
        // and nothing is saved.
        CommonProto.get().get_service_switch(new HttpProtocol.Callback<ServiceSwitchBean>() {
            @Override
            public void onSuccess(ServiceSwitchBean baseBean) {
                UserHelper.get().saveSwitchService(baseBean.data);
            }

            @Override
            public void onFailed(int code, ErrorMsgException err) {

            }
        });
    }

    @Override
    protected void beforeSetContentView() {
        // Window flags are added before the base class sets the content view, so the screen turns
        // on and stays on for this window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.beforeSetContentView();
    }

    private void initDialogs() {
        mCountDownDialog = new CountDownDialog(this);
        mCatchSuccessDialog = new CatchSuccessDialog(this);
        mCatchFailureDialog = new CatchFailureDialog(this);
        mThrowTipDialog = new ThrowTipDialog(this);
    }

    /**
     * Null- and state-checked so onDestroy can call it for every dialog, including mLeaveDialog,
     * which may never have been created.
     */
    private void dismissIfShowing(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void initSameDoll() {
        // The adapter, item clicks and layout manager are all set up inside the success callback.
        // On failure the list stays empty and mSameAdapter remains null.
        GameProto.get().room_same_doll(mDollId, mRoomId, new HttpProtocol.Callback<SameDollBean>() {
            @Override
            public void onSuccess(SameDollBean baseBean) {
                mTextSameNum.setText(getString(R.string.same_num, baseBean.data.size()));
                mSameAdapter = new SameDollAdapter<>(GameActivity.this);
                mSameAdapter.setNewData(baseBean.data);
                mRecyclerSameDoll.setAdapter(mSameAdapter);
                mSameAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                        SameDollBean.RoomInfo item = mSameAdapter.getItem(position);
                        // Only rooms whose status string is "0" or "3" react to a tap. Other
                        // statuses do nothing.
                        if (item.status.equals("0") || item.status.equals("3")) {
                            // This screen finishes first. The join request then runs on the io
                            // scheduler, and its result is handled on the main thread. On success
                            // a new GameActivity opens for the chosen room with startGame false.
                            // The waiting dialog is dismissed in doFinally whether the join
                            // succeeds or fails.
                            finish();
                            showWaitingDialog(R.string.enter_room, false);
                            GameProto.get().joinRoom(mDollId, item.room_id)
                                    .subscribeOn(Schedulers.io())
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
                                            Intent intent = GameActivity.newIntent(getActivity(), roomInfoBean.data, mDollId, false);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onFailure(ErrorMsgException errorMsgException) {
                                            showOneToast(errorMsgException.getMessage());
                                        }
                                    });
                        }
                    }
                });
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(GameActivity.this, LinearLayoutManager.HORIZONTAL, false);
                mRecyclerSameDoll.setLayoutManager(linearLayoutManager);
            }

            @Override
            public void onFailed(int code, ErrorMsgException err) {

            }
        });
    }

    /**
     * The four lifecycle overrides below call the base class first, then pass the same event to
     * the presenter.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mGamePresenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGamePresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGamePresenter.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mGamePresenter.onStop();
    }

    @Override
    protected void onDestroy() {
        // The IM observer is removed so later messages no longer reach the adapter. Call-state
        // listening is switched off so the system stops calling the listener. Any dialog still on
        // screen is dismissed.
        super.onDestroy();
        MessageEvent.getInstance().deleteObserver(mTextMsgObserver);
        mTelephonyManager.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
        mGamePresenter.onDestroy();
        dismissIfShowing(mCountDownDialog);
        dismissIfShowing(mCatchSuccessDialog);
        dismissIfShowing(mCatchFailureDialog);
        dismissIfShowing(mThrowTipDialog);
        dismissIfShowing(mLeaveDialog);

        // Stops a capture session granted in onActivityResult, if there is one.
        if (mMediaProjection != null) {
            mMediaProjection.stop();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // getMediaProjection returns null when the user declined the capture prompt. The null
        // check therefore decides the success flag: a refusal gives afterRequestRecord(false,
        // null).
        if (requestCode == REQUEST_RECORD) {
            // mMediaProjectionManager is assigned only on Lollipop and later. This path is reached
            // only through the capture intent that requestRecord starts on those versions.
            mMediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);

            if (mRecordCallback != null) {
                mRecordCallback.afterRequestRecord(mMediaProjection != null, mMediaProjection);
            }
            mRecordCallback = null;
        }
    }

    private void parseIntent() {
        Intent intent = getIntent();
        mRoomId = intent.getStringExtra(ROOM_ID);
        mDollId = intent.getStringExtra(DOLL_ID);
        mInfo = (RoomInfoBean.Info) intent.getSerializableExtra(ROOM_INFO);
        mStartGame = intent.getBooleanExtra(START_GAME, false);
    }

    private void initFragments(Bundle savedInstanceState) {
        // Sizes the game container using the title bar height dimension before the fragment is
        // added.
        GameVideoHelper.setGameLayoutHeight(mContainerGame, R.dimen.title_bar_height);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        mGameFragment = null;
        // After recreation the fragment manager restores the old GameFragment under its class
        // simple-name tag. Reusing it avoids adding a second copy to container_game. In both
        // branches the presenter gets the fragment as its game view.
        if (savedInstanceState != null) {
            mGameFragment = (GameFragment) fragmentManager.findFragmentByTag(GameFragment.class.getSimpleName());
        }

        if (mGameFragment == null) {
            mGameFragment = new GameFragment();
            mGamePresenter.setGameView(mGameFragment);
            transaction.add(R.id.container_game, mGameFragment, GameFragment.class.getSimpleName());
        } else {
            mGamePresenter.setGameView(mGameFragment);
            transaction.show(mGameFragment);
        }

        transaction.commit();
    }

    private void initPager() {
        mWawaDetailFragment = WawaDetailFragment.newInstance();
        mRecentCatchFragment = RecentCatchFragment.newInstance(mRoomId);
        mGamePresenter.setWawaDetailView(mWawaDetailFragment);
        mGamePresenter.setRecentCatchView(mRecentCatchFragment);

        // Page 0 is the doll detail fragment and page 1 is recent catches. The tab titles come
        // from R.array.GameTabs in index order, so that array's order must match the fragments.
        CommonPagerAdapter pagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), mWawaDetailFragment, mRecentCatchFragment);
        mViewPager.setAdapter(pagerAdapter);

        // 未选中 颜色
        final int normalColor = ResourcesCompat.getColor(getResources(), R.color.llight_gray, null);
        // 选中后颜色
        final int selectedColor = ResourcesCompat.getColor(getResources(), R.color.ldark_gray, null);
        // getDimension returns pixels. That is why setTextSize below uses COMPLEX_UNIT_PX, so the
        // size is not scaled a second time.
        final float textSize = getResources().getDimension(R.dimen.normal_32dp);
        final String[] tabs = getResources().getStringArray(R.array.GameTabs);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode spreads the titles across the navigator's width instead of laying them out
        // in a scrolling strip.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                // 未选中的颜色
                simplePagerTitleView.setNormalColor(normalColor);
                // 选中后的颜色
                simplePagerTitleView.setSelectedColor(selectedColor);
                // 标题文本
                simplePagerTitleView.setText(tabs[index]);
                // 字体大小
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                simplePagerTitleView.setTypeface(null, Typeface.BOLD);

                // A tap on a title jumps the pager to that page. ViewPagerHelper.bind keeps the
                // selected title in step with swipes.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is drawn under the titles; only the title colours mark the selected
                // tab.
                return null;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onBackPressed() {
        // The presenter returns true when it has handled the back press itself, for example by
        // showing a leave dialog. Only when it returns false does the activity close normally.
        if (!mGamePresenter.onBackPress()) {
            super.onBackPressed();
        }
    }

    /**
     * Opens the React Native "BugReport" page with a JSON argument like {"roomId":"<mRoomId>"}. A
     * JSONException from building it is only printed, and the page is not opened.
     */
    public void gotoService() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("roomId", mRoomId);
            ReactActivity.open(this, "BugReport", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showSuccessDialog(String title,
                                  String bitmapUrl,
                                  String myCode,
                                  int isNewbee,
                                  int countdown,
                                  CatchSuccessDialog.SuccessDialogListener listener) {
        // The doll id is written to the shared static field in BaseShareActivity before the
        // success dialog appears, so code reading sDollId sees this room's doll.
        BaseShareActivity.sDollId = mDollId;
        mCatchSuccessDialog.showResult(title, bitmapUrl, myCode, isNewbee, countdown, listener);
    }

    @Override
    public void showFailedDialog(boolean coinEmpty, String msg, int countdown, CatchFailureDialog.FailureDialogListener listener) {
        mCatchFailureDialog.showFailure(coinEmpty, msg, countdown, listener);
    }

    @Override
    public void showThrowDialog(int coin, ThrowTipDialog.ThrowTipDialogListener listener) {
        mThrowTipDialog.showTip(coin, listener);
    }

    @Override
    public void showCountDownDialog(int time, CountDownDialog.CountDownListener listener) {
        mCountDownDialog.showCountDown(time, listener);
    }

    @Override
    public void showLeaveDialog(String message, @Nullable DialogInterface.OnClickListener positive, @Nullable DialogInterface.OnClickListener negative) {
        // Any earlier leave dialog is dismissed and dropped, so at most one is held and shown at a
        // time.
        if (mLeaveDialog != null) {
            mLeaveDialog.dismiss();
            mLeaveDialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        if (positive != null) {
            builder.setPositiveButton(R.string.confirm, positive);
        }
        if (negative != null) {
            builder.setNegativeButton(R.string.cancel, negative);
        }
        // The dialog can be cancelled with back or an outside tap only when it has no buttons.
        // With a positive listener only, for example, the user must press confirm to close it.
        builder.setCancelable(positive == null && negative == null);
        mLeaveDialog = builder.create();
        mLeaveDialog.show();
    }

    @Override
    public void showLeaveDialog(@StringRes int resId, @Nullable DialogInterface.OnClickListener positive, @Nullable DialogInterface.OnClickListener negative) {
        // Resolves the string resource through getStrings and reuses the String overload.
        showLeaveDialog(getStrings(resId), positive, negative);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Nullable
    @Override
    public MediaProjection getMediaProjection() {
        return mMediaProjection;
    }

    /**
     * Stores the callback for onActivityResult, then starts the system capture prompt. Before
     * Lollipop there is no capture API, so the callback is told no right away with (false, null).
     * With a null callback, nothing is reported.
     */
    @Override
    public void requestRecord(@Nullable RequestRecordCallback callback) {
        mRecordCallback = callback;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent captureIntent = mMediaProjectionManager.createScreenCaptureIntent();
            startActivityForResult(captureIntent, REQUEST_RECORD);

        } else {
            if (callback != null) {
                callback.afterRequestRecord(false, null);
            }
        }
    }


    /**
     * A static nested class with a weak reference, so the listener held by TelephonyManager does
     * not keep the presenter reachable. Once the presenter has been collected, call-state changes
     * are dropped.
     */
    static class TXPhoneStateListener extends PhoneStateListener {
        // 该容器作为 Presenter 的弱引用容器存在
        WeakReference<GamePresenter> mPresenter;

        public TXPhoneStateListener(GamePresenter presenter) {
            mPresenter = new WeakReference<GamePresenter>(presenter);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Only the state is passed to the presenter; the incoming number is not passed on.
            super.onCallStateChanged(state, incomingNumber);
            GamePresenter presenter = mPresenter.get();
            if (presenter != null) {
                presenter.onCallStateChanged(state);
            }
        }
    }
}
