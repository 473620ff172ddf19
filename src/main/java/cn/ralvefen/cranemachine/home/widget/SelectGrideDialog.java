/*
 * A Dialog that builds its grid from dialog_select_gride in onCreate, pinned to the bottom at full
 * screen width. The list given to the constructor backs the grid adapter directly. A tap closes
 * the dialog and then forwards the GridView's own parent, view, position and id to the listener,
 * which maps position back to its list. The cancel button and a touch outside only close it.
 */
package cn.ralvefen.cranemachine.home.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.ralvefen.cranemachine.R;

import java.util.List;

/**
 * Bottom sheet with a grid of choices (share targets); a tap reports the cell and closes it.
 */
public class SelectGrideDialog extends Dialog {

    /**
     * Receives the tapped cell with the same arguments the GridView passed.
     */
    public interface SelectDialogListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    private final SelectDialogListener mListener;
    /**
     * Kept by reference, so changes to the caller's list before the grid is built show in the
     * grid.
     */
    private final List<DialogGridData> mDatas;

    public SelectGrideDialog(Activity activity, int theme, SelectDialogListener listener, List<DialogGridData> datas) {
        super(activity, theme);
        mListener = listener;
        mDatas = datas;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_gride);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full width, with height following the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        GridView grid = findViewById(R.id.grid_select);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mDatas.size();
            }

            @Override
            public Object getItem(int position) {
                return mDatas.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled cell when the grid offers one, otherwise inflates
                // item_select_gride. The cast means that layout's root must be a TextView.
                TextView cell = (TextView) (convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.item_select_gride, parent, false));
                cell.setText(mDatas.get(position).getName());
                // Icon goes above the text; 0 for the other three sides means no drawable there.
                cell.setCompoundDrawablesWithIntrinsicBounds(0, mDatas.get(position).getImg(), 0, 0);
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closed before notifying, so the sheet goes away whatever the listener does; with
                // a null listener a tap only closes it.
                dismiss();
                if (mListener != null) {
                    mListener.onItemClick(parent, view, position, id);
                }
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel just closes; the listener is not called.
                dismiss();
            }
        });
    }
}
