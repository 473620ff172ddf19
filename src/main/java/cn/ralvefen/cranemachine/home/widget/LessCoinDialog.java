/*
 * Dialog offering recharge, invitation or close. The recharge path checks the user's new-promotion
 * flag. When the flag is set, it requests promotion info and picks the React screen from the
 * result. It falls back to the plain recharge screen when the flag is empty or "0", when the card
 * list is empty, or when the request fails. The dialog dismisses itself right after any button
 * acts, without waiting for the request.
 */
package cn.ralvefen.cranemachine.home.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.utils.DialogUtil;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.mine.activity.InvitationCodeActivity;
import cn.ralvefen.cranemachine.mine.bean.PromotionInfo;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;
import cn.ralvefen.cranemachine.rn.ReactActivity;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.disposables.Disposable;

import javax.annotation.Nullable;

public class LessCoinDialog extends Dialog {
    /**
     * Must be an Activity, since the recharge paths cast it to one when opening React screens.
     */
    Context mContext;
    private Disposable mDisposable;

    public LessCoinDialog(@Nullable Context context) {
        super(context, R.style.CommonDialogStyle);
        setContentView(R.layout.less_coin_dialog);
        mContext = context;
        DialogUtil.adjustDialogLayout(this, true, false);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_recharge, R.id.btn_close, R.id.btn_invite})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_recharge:
                // An empty or "0" promotion flag skips the network call and opens the recharge
                // screen directly.
                if (UserHelper.get().getNewPromotion().equals("")||UserHelper.get().getNewPromotion().equals("0")) {
                    ReactActivity.open((Activity) mContext, "MyCoinsRecharge", "");
                } else {
                    MineNetWorkHttp.get().getPromotionInfo(new HttpProtocol.Callback<PromotionInfo>() {
                        @Override
                        public void onSuccess(PromotionInfo promotionInfo) {
                            if (promotionInfo.data.vip_card.size() == 0) {
                                ReactActivity.open((Activity) mContext, "MyCoinsRecharge", "");
                            } else {
                                // serializeNulls writes null fields as explicit JSON nulls, so the
                                // SpecialPackage screen receives every key of the promotion data.
                                Gson gson = new GsonBuilder().serializeNulls().create();
                                String promotionStr = gson.toJson(promotionInfo.data);
                                ReactActivity.open((Activity) mContext, "SpecialPackage", promotionStr);
                            }
                        }

                        @Override
                        public void onFailed(int code, ErrorMsgException errorMsg) {
                            // Any request failure lands on the ordinary recharge screen, whatever
                            // the code.
                            ReactActivity.open((Activity) mContext, "MyCoinsRecharge", "");
                        }
                    });

                }
                // Runs before the request's callback arrives; the callback still opens its screen
                // through the stored mContext.
                dismiss();
                break;
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.btn_invite:
                Intent intent = new Intent(mContext, InvitationCodeActivity.class);
                mContext.startActivity(intent);
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
