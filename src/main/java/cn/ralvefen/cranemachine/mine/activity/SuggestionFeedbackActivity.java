/*
 * Collects feedback text and an optional contact, and posts them with the app's version name and
 * code and a device string. Blank text is refused before any request. The screen closes only when
 * the server accepts, so a failed send keeps what was typed.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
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
 * 意见反馈: sends the text and a contact with the app's version and the device (feedback/api).
 */
public class SuggestionFeedbackActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.et_content)
    EditText mContent;
    @BindView(R.id.et_contact)
    EditText mContact;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_suggestion_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
    }

    @OnClick(R.id.btn_submit)
    public void onSubmit(View view) {
        String content = mContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.content_no_empty);
            return;
        }
        PackageInfo info;
        try {
            // Looks up this app's own package, so NameNotFoundException is not expected; if it
            // happens, it is rethrown unchecked rather than sending without a version.
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // The contact is trimmed and may be empty. The device string joins maker, model and
        // release; for example, MANUFACTURER "X", MODEL "Y" and RELEASE "9" give "X Y Android 9".
        MineNetWorkHttp.get().commentIdea(content, mContact.getText().toString().trim(), info.versionName,
                info.versionCode, Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE,
                new HttpProtocol.Callback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        showToast(bean.msg);
                        finish();
                    }

                    @Override
                    public void onFailed(int code, ErrorMsgException e) {
                        showToast(e.getMessage());
                    }
                });
    }
}
