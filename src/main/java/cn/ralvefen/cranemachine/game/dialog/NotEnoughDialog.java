/*
 * Offers two actions, recharge and earn coins, plus a close icon. showNoEnough stores the listener
 * and shows the dialog. The two action buttons only forward to the listener with the dialog and do
 * not close it, while the close icon dismisses it. Every dismiss drops the listener, so each
 * showing must supply it again.
 */
package cn.ralvefen.cranemachine.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.utils.DialogUtil;
import cn.ralvefen.cranemachine.R;

public class NotEnoughDialog extends Dialog {
    @BindView(R.id.btn_recharge)
    Button mBtnRecharge;
    @BindView(R.id.btn_earn)
    Button mBtnEarn;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    private NotEnoughListener mNotEnoughListener;

    @OnClick({R.id.btn_recharge, R.id.btn_earn, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_recharge:
                // The dialog stays open; the listener gets the dialog so it can dismiss it.
                if (mNotEnoughListener != null) {
                    mNotEnoughListener.onGoRecharge(this);
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_earn:
                if (mNotEnoughListener != null) {
                    mNotEnoughListener.onGoEarnCoin(this);
                }
                break;
        }
    }

    public NotEnoughDialog(@NonNull Context context) {
        super(context, R.style.CommonDialogStyle);
        setContentView(R.layout.dialog_no_enough);
        DialogUtil.adjustDialogLayout(this, true, false);
        ButterKnife.bind(this);
    }

    public void showNoEnough(NotEnoughListener listener) {
        mNotEnoughListener = listener;
        show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared on every dismiss, including one made by the listener itself, so button clicks
        // after closing reach no one until showNoEnough is called again.
        mNotEnoughListener = null;
    }

    public interface NotEnoughListener {
        //赚取
        public void onGoEarnCoin(NotEnoughDialog dialog);

        //充值
        public void onGoRecharge(NotEnoughDialog dialog);
    }
}
