/*
 * Takes a code from a text field and posts it; an empty or blank entry is stopped before any
 * request. On success it shows a fixed toast, returns RESULT_OK and closes. On failure it stays
 * open and shows the server's message, so the code can be corrected.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;

/**
 * 输入邀请码 from Mine: sends a friend's code (usercode convert_code), then goes back to Mine.
 * Shares InvitationActivity's layout, without its "skip".
 */
public class InputInvitationCodeActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.num)
    EditText mNum;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_invitation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
        // Hides the right title text that comes with the shared layout.
        mTitleBar.rightText.setVisibility(View.GONE);
    }

    @OnClick(R.id.exchange)
    public void onExchange(View view) {
        // Trimming means a code of only spaces counts as empty and never reaches the server.
        String code = mNum.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast(R.string.text50);
            return;
        }
        MineNetWorkHttp.get().exchangeTwoNumber(code, new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                // The success toast is a fixed string; bean.msg is not shown.
                showToast(R.string.toast_txt_11);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }
}
