/*
 * A FrameLayout that shows one centred grey TextView, used as an empty-state placeholder. The text
 * comes from android:text in XML, or from DEFAULT_TEXT when that attribute is absent.
 */
package cn.ralvefen.commonlibrary.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class EmptyView extends FrameLayout {
    private static final String DEFAULT_TEXT = "暂无数据";
    /**
     * A single attribute, so its value is read at index 0.
     */
    private static final int[] ATTRS = {android.R.attr.text};

    private final TextView mTextView;

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CharSequence text = null;
        if (attrs != null) {
            // The TypedArray is recycled in finally, so it goes back to the pool even if reading
            // throws.
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS, defStyleAttr, 0);
            try {
                text = a.getText(0);
            } finally {
                a.recycle();
            }
        }
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTextView.setTextColor(0xFF999999);
        mTextView.setText(text == null ? DEFAULT_TEXT : text);
        // The text view wraps its content and is centred inside this frame.
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
