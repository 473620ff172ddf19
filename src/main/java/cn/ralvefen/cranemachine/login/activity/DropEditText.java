/*
 * Composite input made of an edit text plus a button that toggles a popup list under the whole
 * view. Picking a row copies the item's toString into the edit text, closes the popup, and passes
 * the raw item to the listener set with setAdapter. Only the two-argument constructor, the one
 * used when inflating from XML, builds the children and the popup that onFinishInflate and the
 * other methods rely on.
 */
package cn.ralvefen.cranemachine.login.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.ralvefen.cranemachine.R;

public class DropEditText extends FrameLayout implements View.OnClickListener
        , AdapterView.OnItemClickListener {
    private EditText mEt;
    private ImageButton mIb;
    private Context context;
    private PopupWindow popWindow;
    private ListView mLv;
    private DropEditTexListener mListener;

    public DropEditText(Context context) {
        super(context);
        this.context = context;
    }

    public DropEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.account_dropedittext, this);
        mEt = (EditText) findViewById(R.id.CD_Et_account);
        mIb = (ImageButton) findViewById(R.id.CD_Iv_drop_image);
        initPopWindow(mIb);

    }

    public DropEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Wires the toggle button and list clicks; depends on mIb and mLv having been created by the
     * two-argument constructor.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIb.setOnClickListener(this);
        mLv.setOnItemClickListener(this);
    }

    /**
     * Null is ignored, and each non-null watcher is added, so repeated calls stack watchers rather
     * than replace them.
     */
    public void setEditChange(TextWatcher textWatcher) {
        if (textWatcher != null) {
            mEt.addTextChangedListener(textWatcher);
        }
    }

    /**
     * Must be called before any row can be picked, since onItemClick reports the picked item to
     * mListener.
     */
    public void setAdapter(BaseAdapter adapter, DropEditTexListener listener) {
        mLv.setAdapter(adapter);
        mListener = listener;
    }

    private void initPopWindow(View v) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.drop_edit_pop_view, null, false);
        mLv = (ListView) view.findViewById(R.id.CD_pop);
        // The final true makes the popup focusable, and wrap-content sizes it to the list.
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setTouchable(true);
        popWindow.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch go on to the popup's own handling.
                return false;
            }
        });
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showPop() {
        // Anchors the popup below this view, shifted down 5 pixels.
        popWindow.showAsDropDown(this, 0, 5);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.CD_Iv_drop_image:
                if (popWindow.isShowing()) {
                    popWindow.dismiss();
                } else {
                    popWindow.showAsDropDown(this, 0, 5);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With MailAccountAdapter the item is a MailAccountInfo, whose toString yields the account
        // name shown here.
        mEt.setText(mLv.getAdapter().getItem(position).toString());
        popWindow.dismiss();
        mListener.onChange(mLv.getAdapter().getItem(position));


    }

    public String getValue() {
        return mEt.getText().toString();
    }
}
