/*
 * A PickDollDialog that sends the picked dolls to exchangecoins. On success it dismisses and
 * notifies the listener set through setExchangeSucessListener. On failure it toasts the server
 * message and stays open, so the user can pick again.
 */
package cn.ralvefen.cranemachine.mine.widget;

import android.content.Context;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.utils.ToastUtil;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.mine.interfaces.ExchangeCoinSucessListener;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;

/** Picks held dolls and exchanges them for coins (mywawa set_coin). */
public class ExchangeCoinDialog extends PickDollDialog {
    private ExchangeCoinSucessListener mListener;

    public ExchangeCoinDialog(Context context) {
        super(context, context.getString(R.string.dolls_pick_coin));
    }

    public void setExchangeSucessListener(ExchangeCoinSucessListener listener) {
        mListener = listener;
    }

    @Override
    protected void onPicked(String wList, int count) {
        // Only wList, the picked-doll string from PickDollDialog, goes into the request.
        MineNetWorkHttp.get().exchangecoins(wList, new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                dismiss();
                // The listener is optional; without one a success only closes the dialog.
                if (mListener != null) {
                    mListener.exchangeCoinSucess();
                }
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                ToastUtil.show(getContext(), e.getMessage());
            }
        });
    }
}
