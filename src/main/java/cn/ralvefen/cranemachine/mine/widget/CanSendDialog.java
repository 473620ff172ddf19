/*
 * A PickDollDialog whose pick opens DeliveryAddressActivity for the chosen dolls. onPicked closes
 * the dialog first, then starts the activity with wList, the string that identifies the picked
 * dolls.
 */
package cn.ralvefen.cranemachine.mine.widget;

import android.content.Context;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.mine.activity.DeliveryAddressActivity;

/** Picks held dolls to have them delivered (DeliveryAddressActivity). */
public class CanSendDialog extends PickDollDialog {
    public CanSendDialog(Context context) {
        super(context, context.getString(R.string.dolls_pick_send));
    }

    @Override
    protected void onPicked(String wList, int count) {
        dismiss();
        getContext().startActivity(DeliveryAddressActivity.newIntent(getContext(), wList));
    }
}
