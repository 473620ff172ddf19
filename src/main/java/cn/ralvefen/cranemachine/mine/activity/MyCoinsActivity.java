/*
 * Shows the user's coin balance, a week card, a month card and a two-column grid of recharge
 * packages loaded from the server, and starts a payment for whichever one is chosen, through
 * WeChat or Alipay. initChargeMoneyList fills mData, the balance, both cards and a fresh adapter;
 * card taps, grid taps and the load itself each overwrite mChargeId, which the pay buttons send to
 * the server to get order data for the matching SDK. mIsPaying stops a second payment while one is
 * running and is cleared by the Alipay handler message or the WeChat EventBus result. An
 * instant-message text of type 20 updates the balance and reloads the list, and onDestroy undoes
 * the observer, EventBus and PayPal service set up here.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.commonlibrary.utils.rv_tool.SpacesItemDecoration;
import cn.ralvefen.cranemachine.Infomation;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.home.bean.PaypalBean;
import cn.ralvefen.cranemachine.home.bean.WxPaybean;
import cn.ralvefen.cranemachine.home.bean.ZfbPaybean;
import cn.ralvefen.cranemachine.mine.adapter.ChargeMoneyAdapter;
import cn.ralvefen.cranemachine.mine.bean.ChargeMoneyBean;
import cn.ralvefen.cranemachine.mine.bean.PayBean;
import cn.ralvefen.cranemachine.mine.bean.WeiXinMessageEvent;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;
import cn.ralvefen.cranemachine.mine.widget.PayResult;
import cn.ralvefen.cranemachine.rn.ReactActivity;
import cn.ralvefen.cranemachine.txim.msgbean.TextMsg;
import cn.ralvefen.cranemachine.txim.observer.TextMsgObserver;
import cn.ralvefen.imsdk.event.MessageEvent;

import com.alipay.sdk.app.PayTask;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class MyCoinsActivity extends BaseActivity {

    private static final String CONFIG_CLIENT_ID = "YOUR_PAYPAL_CLIENT_ID";
    private static final String CONFIG_ENVIRONMENT = "live";
    /**
     * Shared by PayPalService in pay and by PaymentActivity in goPaypal, so the service and the
     * payment screen get the same environment and client id.
     */
    private static PayPalConfiguration paypalConfig = new PayPalConfiguration()
            .environment(CONFIG_ENVIRONMENT)
            .clientId(CONFIG_CLIENT_ID)
            .acceptCreditCards(true);
    @BindView(R.id.img_vip)
    ImageView        mImgVip;
    @BindView(R.id.titleBar)
    TitleBar         mTitleBar;
    @BindView(R.id.text_my_coin)
    TextView         mTextMyCoin;
    @BindView(R.id.text_reback1)
    TextView         mTextReback1;
    @BindView(R.id.text_coin1)
    TextView         mTextCoin1;
    @BindView(R.id.text_coin_ext1)
    TextView         mTextCoinExt1;
    @BindView(R.id.text_price1)
    TextView         mTextPrice1;
    @BindView(R.id.text_desc1)
    TextView         mTextDesc1;
    @BindView(R.id.text_reback2)
    TextView         mTextReback2;
    @BindView(R.id.text_coin2)
    TextView         mTextCoin2;
    @BindView(R.id.text_coin_ext2)
    TextView         mTextCoinExt2;
    @BindView(R.id.text_price2)
    TextView         mTextPrice2;
    @BindView(R.id.text_desc2)
    TextView         mTextDesc2;
    @BindView(R.id.btn_wechat)
    Button           mWechat;
    @BindView(R.id.btn_alipay)
    Button           mAlipay;
    @BindView(R.id.img_month_select)
    ImageView        mImgMonthSelect;
    @BindView(R.id.img_week_select)
    ImageView        mImgWeekSelect;
    @BindView(R.id.recycler)
    RecyclerView     mRecyclerView;
    /**
     * Set just before a payment is launched and cleared when its result arrives, or at once when
     * WeChat cannot take the request. While it is true, further server responses do not start a
     * second payment.
     */
    boolean mIsPaying = false;
    private IWXAPI                mApi;
    private ChargeMoneyAdapter    mChargeMoneyAdapter;
    /**
     * -1 means nothing is chosen, and both pay buttons do nothing while it holds. It is
     * overwritten by onWeek, onMonth, a grid tap and every successful list load.
     */
    private int                   mChargeId       = -1;
    /**
     * Last successful list response. It is null until the first load succeeds, and onWeek and
     * onMonth read the card charge ids from it.
     */
    private ChargeMoneyBean       mData;
    private TextMsgObserver       mTextMsgObserver;
    //处理支付宝
    private Handler               mHandler        = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // msg.obj is the Map that payV2 returned; payByZfb posts it with what = 1.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // Cleared before the status is checked, so the next payment can start after a
                    // success or a failure alike.
                    mIsPaying = false;
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast(getString(R.string.alipay_sucess));
                    } else {
                        showToast(getString(R.string.alipay_fail));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutID() {
        return R.layout.activity_my_coins;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Type 20 carries the new coin total in textMsg.coin. The list is then reloaded, which
        // rebuilds the cards, the adapter and the default selection from the server.
        mTextMsgObserver = new TextMsgObserver() {
            @Override
            public void onNewTextMsg(TIMMessage message, TextMsg textMsg) {
                switch (textMsg.type) {
                    // 充值成功的系统消息
                    case 20:
                        mTextMyCoin.setText(getString(R.string.recharge_mine, textMsg.coin));
                        showOneToast(R.string.coin_success);
                        initChargeMoneyList();
                        break;
                    default:
                        break;
                }
            }
        };
        // Paired with deleteObserver in onDestroy.
        MessageEvent.getInstance().addObserver(mTextMsgObserver);
        //初始化
        mApi = WXAPIFactory.createWXAPI(this, Infomation.WeChatAppkey);
        // Lets wxPayResult receive WeiXinMessageEvent; paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        mTitleBar.leftExit(this);
        mTitleBar.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MyBillsActivity.class);
            }
        });

        initChargeMoneyList();

        mWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChargeId != -1) {
                    MineNetWorkHttp.get().WXcharge(mChargeId, new HttpProtocol.Callback<WxPaybean>() {
                        @Override
                        public void onSuccess(WxPaybean Bean) {
                            // The check runs when the server response arrives, not on the tap.
                            // Repeated taps each still send a charge request, but only the first
                            // response that finds no payment running launches WeChat.
                            if (!mIsPaying) {
                                mIsPaying = true;
                                WeChatPay(Bean.data);
                            }
                        }

                        @Override
                        public void onFailed(int code, ErrorMsgException e) {
                            showToast(e.getMessage());
                        }
                    });
                }
            }
        });

        mAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mChargeId != -1) {
                    MineNetWorkHttp.get().ZFBcharge(mChargeId, new HttpProtocol.Callback<ZfbPaybean>() {
                        @Override
                        public void onSuccess(ZfbPaybean Bean) {
                            if (!mIsPaying) {
                                mIsPaying = true;
                                // paycode is handed unchanged to the Alipay SDK as its order
                                // string.
                                payByZfb(Bean.data.paycode);
                            }
                        }

                        @Override
                        public void onFailed(int code, ErrorMsgException e) {
                            showToast(e.getMessage());
                        }
                    });
                }
            }
        });

        mImgVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReactActivity.open(MyCoinsActivity.this, "VipWeal", "");
            }
        });
    }

    /**
     * Runs once from onCreate and again after each type 20 message. Success replaces mData, the
     * balance text, both cards and the grid adapter. Failure only shows a toast and keeps whatever
     * was shown before.
     */
    private void initChargeMoneyList() {
        MineNetWorkHttp.get().getChargerMoneyList(new HttpProtocol.Callback<ChargeMoneyBean>() {
            @Override
            public void onSuccess(ChargeMoneyBean chargeMoneyBean) {
                mData = chargeMoneyBean;
                mTextMyCoin.setText(getString(R.string.recharge_mine, chargeMoneyBean.data.coin));
                // vip_card must hold at least two entries: index 0 fills the week card and index 1
                // the month card. A shorter list throws here.
                initWeekCard(chargeMoneyBean.data.vip_card.get(0));
                initMonthCard(chargeMoneyBean.data.vip_card.get(1));
                initList(chargeMoneyBean);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }

    /**
     * money is in hundredths: 1800 shows as 18.0. The extra coins are day × coin_per_day, so 7
     * days at 10 a day shows 70.
     */
    private void initWeekCard(ChargeMoneyBean.VipCardBean vipCardBean) {
        mTextReback1.setText(getString(R.string.recharge_reback, vipCardBean.extra_rate));
        mTextCoin1.setText(getString(R.string.recharge_x_coin, vipCardBean.coin));
        mTextCoinExt1.setText(getString(R.string.recharge_add_coin, vipCardBean.day * vipCardBean.coin_per_day));
        mTextPrice1.setText(getString(R.string.recharge_cost, vipCardBean.money / 100.0));
        mTextDesc1.setText(getString(R.string.recharge_week_back, vipCardBean.day, vipCardBean.coin_per_day));
    }

    private void initMonthCard(ChargeMoneyBean.VipCardBean vipCardBean) {
        mTextReback2.setText(getString(R.string.recharge_reback, vipCardBean.extra_rate));
        mTextCoin2.setText(getString(R.string.recharge_x_coin, vipCardBean.coin));
        mTextCoinExt2.setText(getString(R.string.recharge_add_coin, vipCardBean.day * vipCardBean.coin_per_day));
        mTextPrice2.setText(getString(R.string.recharge_cost, vipCardBean.money / 100.0));
        mTextDesc2.setText(getString(R.string.recharge_month_back, vipCardBean.day, vipCardBean.coin_per_day));
    }

    /**
     * Marks the week card, clears the grid selection with -1 so only one choice looks selected,
     * and takes the card's charge id. Taps before the first load are ignored by the guard.
     */
    @OnClick(R.id.img_week_bg)
    public void onWeek(View view) {
        // 充值列表尚未加载
        if (mData == null || mChargeMoneyAdapter == null) {
            return;
        }
        mImgWeekSelect.setVisibility(View.VISIBLE);
        mImgMonthSelect.setVisibility(View.INVISIBLE);
        mChargeMoneyAdapter.setSelected(-1);
        mChargeId = mData.data.vip_card.get(0).charge_id;
    }

    /**
     * Mirror of onWeek for the month card at vip_card index 1.
     */
    @OnClick(R.id.img_month_bg)
    public void onMonth(View view) {
        // 充值列表尚未加载
        if (mData == null || mChargeMoneyAdapter == null) {
            return;
        }
        mImgWeekSelect.setVisibility(View.INVISIBLE);
        mImgMonthSelect.setVisibility(View.VISIBLE);
        mChargeMoneyAdapter.setSelected(-1);
        mChargeId = mData.data.vip_card.get(1).charge_id;
    }

    /**
     * A new adapter is made on every load, so a reload drops the user's choice and returns to the
     * server default.
     */
    private void initList(ChargeMoneyBean chargeMoneyBean) {
        mChargeMoneyAdapter = new ChargeMoneyAdapter(this);
        mChargeMoneyAdapter.setFirstPay(chargeMoneyBean.data.first_pay_valid);
        mChargeMoneyAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                mImgWeekSelect.setVisibility(View.INVISIBLE);
                mImgMonthSelect.setVisibility(View.INVISIBLE);
                mChargeMoneyAdapter.setSelected(position);

                ChargeMoneyBean.ChargeBean selected = mChargeMoneyAdapter.getSelected();
                mChargeId = selected.charge_id;
            }
        });

        // Two columns, matching the span count of 2 given to SpacesItemDecoration.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 2);
        final int hSpace = getResources().getDimensionPixelSize(R.dimen.normal_0dp);
        final int wSpace = getResources().getDimensionPixelSize(R.dimen.normal_20dp);
        // The RecyclerView keeps its decorations across reloads. Adding one each time would stack
        // the spacing.
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(SpacesItemDecoration.newInstance(wSpace, hSpace, 2));
        }
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mChargeMoneyAdapter);
        mChargeMoneyAdapter.setNewData(chargeMoneyBean.data.charge);

        // There is no break, so if several packages match default_charge_id the last match stays
        // selected. If none match, the adapter's own selection is kept.
        for (int i = 0; i < chargeMoneyBean.data.charge.size(); i++) {
            if (chargeMoneyBean.data.default_charge_id == chargeMoneyBean.data.charge.get(i).charge_id) {
                mChargeMoneyAdapter.setSelected(i);
            }
        }

        // Whatever the adapter reports as selected after the loop becomes the initial mChargeId,
        // so a payment can start without a tap; no card stays marked.
        mImgWeekSelect.setVisibility(View.INVISIBLE);
        mImgMonthSelect.setVisibility(View.INVISIBLE);
        ChargeMoneyBean.ChargeBean selected = mChargeMoneyAdapter.getSelected();
        mChargeId = selected.charge_id;
    }

    /**
     * Binds mSure so that item id "3" starts a PayPal payment. It starts PayPalService with the
     * shared config, asks the server for an order for charge_id, then opens the payment screen
     * through goPaypal. Any other id does nothing.
     */
    private void pay(PayBean.DataBean item, Button mSure, String charge_id) {
        assert mSure != null;
        mSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (item.id) {
                    case "3":
                        //paypal支付

                        Intent intent = new Intent(getActivity(), PayPalService.class);
                        intent.putExtra("com.paypal.android.sdk.paypalConfiguration", paypalConfig);
                        startService(intent);
                        MineNetWorkHttp.get().paypalRecharge(charge_id, new HttpProtocol.Callback<PaypalBean>() {
                            @Override
                            public void onSuccess(PaypalBean bean) {
                                //拿到服务器返回的订单信息，然后吊起paypal的界面，来完成支付功能
                                goPaypal(bean.data.oid, bean.data.money);
                            }

                            @Override
                            public void onFailed(int code, ErrorMsgException e) {
                                showToast(e.getMessage());
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Undoes what onCreate and pay set up: removes the message observer, stops PayPalService and
     * unregisters from EventBus.
     */
    @Override
    protected void onDestroy() {
        MessageEvent.getInstance().deleteObserver(mTextMsgObserver);
        stopService(new Intent(this, PayPalService.class));
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. Error code 0 is success; any other code, a cancel included,
     * shows the failure toast, and both cases clear mIsPaying.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxPayResult(WeiXinMessageEvent event) {
        mIsPaying = false;
        if (event.getErrCode() == 0) {
            showToast(getString(R.string.WeChat_Pay_sucess));
        } else {
            showToast(getString(R.string.WeChat_Pay_fail));
        }
    }

    //调取微信支付功能
    public void WeChatPay(WxPaybean.DataBean bean) {
        PayReq req = new PayReq();
        req.appId = bean.appid;
        req.partnerId = bean.partnerid;
        req.prepayId = bean.prepayid;
        req.nonceStr = bean.noncestr;
        req.timeStamp = bean.timestamp;
        req.packageValue = bean.packageX;
        req.sign = bean.paySign;
        req.extData = "app data";

        // Hands the request to the WeChat app. The outcome returns later as a WeiXinMessageEvent;
        // a request that cannot be handed over (WeChat missing) gets none, so paying ends here.
        mIsPaying = mApi.sendReq(req);
    }

    //调取支付宝支付功能
    private void payByZfb(final String Info) {
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(Info, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The server's money string is parsed as a BigDecimal, so a non-numeric value throws
     * NumberFormatException. Currency is fixed to USD, oid serves as both the item description and
     * the custom field, and the result comes back to onActivityResult.
     */
    private void goPaypal(String oid, String money) {
        PayPalPayment payment = new PayPalPayment(new BigDecimal(money), "USD", oid,
                "sale");
        payment.custom(oid);
        Intent intent = new Intent(this, PaymentActivity.class);
        intent.putExtra("com.paypal.android.sdk.paypalConfiguration", paypalConfig);
        intent.putExtra("com.paypal.android.sdk.payment", payment);
        startActivityForResult(intent, 0);
    }

    /**
     * requestCode is not checked, so any returned result is read as a PayPal outcome. A success
     * toast needs both RESULT_OK and a confirmation extra. Result code 2 is only logged, with no
     * message to the user.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            PaymentConfirmation confirm =
                    data.getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
            if (confirm != null) {
                try {
                    showToast(getString(R.string.paypal_sucess));
                    Log.i("paymentExample", confirm.toJSONObject().toString(4));

                } catch (JSONException e) {
                    Log.e("paymentExample",
                            "an extremely unlikely failure occurred: ", e);
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            showToast(getString(R.string.paypal_fail));
            Log.i("paymentExample", "The user canceled.");
        } else if (resultCode == 2) {
            Log.i("paymentExample",
                    "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
        }
    }
}
