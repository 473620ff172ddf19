/*
 * Shows a doll list as a multiple-choice list in a dialog built from dialog_pick_doll, and turns
 * the ticked rows into a comma-joined id string when the sure button is pressed. updateView must
 * run before any pick means something, because it sets both the adapter and mData. The click
 * handler then reads list positions as indexes into mData, so the two must always describe the
 * same rows.
 */
package cn.ralvefen.cranemachine.mine.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.ralvefen.commonlibrary.utils.ToastUtil;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.mine.bean.DialogExchangeGiftBean;

/** A list of the held dolls to tick; the sure button hands the ticked ones (w_list) to onPicked. */
public abstract class PickDollDialog extends Dialog {
    protected final ListView mList;
    /**
     * Starts empty, so a press on sure before updateView finds nothing ticked and shows the
     * none-picked toast instead of calling onPicked.
     */
    protected List<DialogExchangeGiftBean.DataBean> mData = new ArrayList<>();

    public PickDollDialog(Context context, CharSequence title) {
        super(context);
        setContentView(R.layout.dialog_pick_doll);
        ((TextView) findViewById(R.id.title)).setText(title);
        mList = (ListView) findViewById(R.id.list);
        mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder w = new StringBuilder();
                int n = 0;
                SparseBooleanArray checked = mList.getCheckedItemPositions();
                // Walks mData, so position i maps straight to mData.get(i); with ids 7, 9 and 12
                // and rows 0 and 2 ticked, w becomes "7,12" and n ends at 2.
                for (int i = 0; i < mData.size(); i++) {
                    if (checked.get(i)) {
                        // The separator depends on n rather than i, so no leading comma appears
                        // when the first rows are left unticked.
                        w.append(n++ == 0 ? "" : ",").append(mData.get(i).id);
                    }
                }
                if (n == 0) {
                    ToastUtil.show(getContext(), R.string.dolls_pick_none);
                } else {
                    onPicked(w.toString(), n);
                }
            }
        });
    }

    public void updateView(DialogExchangeGiftBean bean) {
        mData = bean.data;
        List<String> rows = new ArrayList<>();
        for (DialogExchangeGiftBean.DataBean d : mData) {
            rows.add(getContext().getString(R.string.dolls_pick_row, d.name, d.coin));
        }
        // Drops the ticks of the previous list before the new rows go in, so fresh data starts
        // with nothing picked.
        mList.clearChoices();
        mList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_multiple_choice, rows));
    }

    /** wList: the ticked won-doll ids joined with ",". */
    protected abstract void onPicked(String wList, int count);
}
