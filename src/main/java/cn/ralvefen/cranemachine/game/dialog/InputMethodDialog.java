/*
 * A dialog for typing a chat message: an EditText with a send button and an optional row of tag
 * chips in a flow layout. Sending, by button or by tapping a tag, hands the text to
 * OnTextSendListener, hides the keyboard and dismisses 50 ms later. While the dialog is shown,
 * ImeSizeListener watches the bottom of the visible window frame. The window resizes with the
 * keyboard, so a large jump in that bottom means the keyboard was closed, and the dialog dismisses
 * itself. Every dismiss clears the typed text.
 */
package cn.ralvefen.cranemachine.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvefen.commonlibrary.utils.DialogUtil;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.commonlibrary.utils.ToastUtil;
import cn.ralvefen.cranemachine.R;
import cn.lankton.flowlayout.FlowLayout;

import java.util.List;

/**
 * 弹出键盘
 */

public class InputMethodDialog extends Dialog {
    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.btn_send)
    Button mBtnSend;
    @BindView(R.id.input_layout)
    RelativeLayout mInputLayout;
    @BindView(R.id.flow_layout)
    FlowLayout mFlowLayout;

    private OnTextSendListener mOnTextSendListener;

    /**
     * Created on the thread that constructs the dialog and bound to its Looper, so the delayed
     * keyboard and dismiss actions run on that thread.
     */
    private final Handler mHandler = new Handler();
    private final InputMethodManager mImm;

    private ImeSizeListener mImeSizeListener;

    public InputMethodDialog(@NonNull Context context) {
        super(context, R.style.InputDialogStyle);
        mImm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        setSoftInputModeAdjustResize(true);
        setContentView(R.layout.dialog_input_method);
        DialogUtil.adjustDialogLayout(this, true, true);
        ButterKnife.bind(this);
        mFlowLayout.relayoutToCompress();

        //设置键盘高度监听
        mImeSizeListener = new ImeSizeListener();

        // Clicks that reach the root input layout close the dialog; child views that handle their
        // own clicks do not pass them here.
        mInputLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed, so input made only of whitespace shows a toast and keeps
                // the dialog open.
                String msg = mEtContent.getText().toString().trim();
                if (!TextUtils.isEmpty(msg)) {
                    if (mOnTextSendListener != null) {
                        mOnTextSendListener.onTextSend(msg);
                    }
                    delayDismiss();
                } else {
                    ToastUtil.showOne(getContext(), R.string.content_no_empty);
                }
            }
        });

        // The tag area starts hidden until setTags gets a non-empty list.
        setTags(null);
    }


    public void setOnTextSendListener(OnTextSendListener onTextSendListener) {
        mOnTextSendListener = onTextSendListener;
    }

    @Override
    public void show() {
        // A zero previous bottom makes the first layout after showing only record a baseline, so a
        // value left over from the last showing cannot trigger an immediate dismiss.
        mImeSizeListener.mPrevBottom = 0;
        //监听布局变化
        mInputLayout.getViewTreeObserver().addOnGlobalLayoutListener(mImeSizeListener);
        super.show();
        // The keyboard request is posted 50 ms later rather than made during show(), once the
        // dialog window has been shown.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mImm.showSoftInput(mEtContent, 0);
            }
        }, 50);
    }

    @Override
    public void dismiss() {
        // Runs on every close path, including a close detected by ImeSizeListener, so each showing
        // starts with an empty field.
        mEtContent.setText(null);
        super.dismiss();
    }

    /**
     * 延迟关闭dialog
     */
    public void delayDismiss() {
        // The keyboard is hidden at once and the dialog closes 50 ms later, on the handler's
        // thread.
        hideInputMethod();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 50);
    }


    /**
     * 隐藏输入法
     */
    private void hideInputMethod() {
        mImm.hideSoftInputFromWindow(mEtContent.getWindowToken(), 0);
    }

    /**
     * 设置标签
     */
    public void setTags(List tags) {
        // Old chips are removed only when a non-empty list arrives; null or empty just hides the
        // layout and leaves any earlier chips in it.
        if (tags != null && tags.size() != 0) {
            mFlowLayout.removeAllViews();
            for (int i = 0; i < tags.size(); i++) {
                // Each element is turned into text with toString, so elements must be non-null;
                // elements that give an empty string are skipped.
                final String tag = tags.get(i).toString();
                if (!TextUtils.isEmpty(tag)) {
                    //写入数据
                    TextView textView = (TextView) LayoutInflater.from(mFlowLayout.getContext()).inflate(R.layout.item_tags, mFlowLayout, false);
                    textView.setText(tag);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (mOnTextSendListener != null) {
                                // Sends the tag's own text, not whatever is in the EditText.
                                mOnTextSendListener.onTextSend(tag);
                            }
                            delayDismiss();
                        }
                    });
                    mFlowLayout.addView(textView);
                }
            }
            mFlowLayout.setVisibility(View.VISIBLE);
        } else {
            mFlowLayout.setVisibility(View.GONE);
        }
    }

    private void setSoftInputModeAdjustResize(boolean adjust) {
        //设置软键盘的模式：SOFT_INPUT_ADJUST_RESIZE  这个属性表示Activity的主窗口总是会被调整大小，从而保证软键盘显示空间。
        //从而方便我们计算软件键盘的高度
        if (adjust) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
    }

    private class ImeSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * The largest visible bottom seen so far; it is never reset in show, so it carries over
         * between showings.
         */
        int maxSize;
        int mPrevBottom = 0;

        public ImeSizeListener() {
        }

        @Override
        public void onGlobalLayout() {
            //获取当前界面可视部分
            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

            //可视区域的底部
            int bottom = r.bottom;
            maxSize = bottom > maxSize ? bottom : maxSize;
            LogPlus.e("maxsize=" + maxSize + ",bottom=" + bottom + ",prev=" + mPrevBottom);
            //键盘收起时可视区域会变大
            if (mPrevBottom != 0 && bottom > mPrevBottom) {
                int heightChange = Math.abs(mPrevBottom - bottom);
                //变化超过最大高度的25%时关闭
                if (heightChange > maxSize * 0.25f) {
                    dismiss();
                }
            }

            // Stored after the comparison so the next layout is measured against this one.
            mPrevBottom = bottom;
        }
    }

    public interface OnTextSendListener {
        void onTextSend(String msg);
    }
}
