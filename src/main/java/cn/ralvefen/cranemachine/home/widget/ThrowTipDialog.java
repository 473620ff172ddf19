/*
 * Shows how many coins an action needs and offers recharge or acknowledge buttons, reporting
 * either choice to a listener passed with each showTip call.
 */
package cn.ralvefen.cranemachine.home.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.utils.DialogUtil;
import cn.ralvefen.cranemachine.R;

public class ThrowTipDialog extends Dialog {
    private ThrowTipDialogListener mThrowTipDialogListener;
    @BindView(R.id.tv_text)
    TextView mTvText;
    @BindView(R.id.btn_recharge)
    Button mBtnRecharge;
    @BindView(R.id.btn_i_know)
    Button mBtnIKnow;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.layout_parent)
    LinearLayout mLayoutParent;

    public ThrowTipDialog(@NonNull Context context) {
        super(context, R.style.CommonDialogStyle);
        setContentView(R.layout.throw_tip_dialog);
        DialogUtil.adjustDialogLayout(this, true, false);
        ButterKnife.bind(this);
    }


    /**
     * The coin value is formatted into the message string before the dialog is shown.
     */
    public void showTip(int coin, ThrowTipDialogListener throwTipDialogListener) {

        mTvText.setText(this.getContext().getString(R.string.shuazhua_xuyao_x_wawabi, coin));
        mThrowTipDialogListener = throwTipDialogListener;
        show();
    }

    @OnClick({2131755430, 2131755634, 2131755635, 2131755228, 2131755380})
    public void onViewClicked(View view) {
        // Dispatch is by view id; an id that matches no case does nothing and leaves the dialog
        // open.
        switch (view.getId()) {
            case R.id.btn_recharge:
                // The listener is called before dismiss because dismiss sets it to null.
                if (mThrowTipDialogListener != null) {
                    mThrowTipDialogListener.onClickRecharge(this);
                }
                dismiss();
                break;
            case R.id.layout_parent:
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_i_know:
                if (mThrowTipDialogListener != null) {
                    mThrowTipDialogListener.onClickIKnow(this);
                }
                dismiss();
                break;
        }
    }


    /**
     * Clearing the listener means later taps report nothing until showTip supplies a new one.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        mThrowTipDialogListener = null;
    }

    public interface ThrowTipDialogListener {
        void onClickRecharge(ThrowTipDialog dialog);

        void onClickIKnow(ThrowTipDialog dialog);
    }
}
