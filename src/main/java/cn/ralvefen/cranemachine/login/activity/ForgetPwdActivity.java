/*
 * One click handler serves both buttons and shares the mail field. getCode requests a mailed code
 * and starts a 60-second button countdown on success; regist validates mail, password and code and
 * submits the reset. On success the server message is shown and the activity finishes.
 */
package cn.ralvefen.cranemachine.login.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.home.widget.MyCountDownTimer;
import cn.ralvefen.cranemachine.login.LoginNetWorkHttp;

/**
 * Resets a forgotten mail password with a mailed code, then returns to the login screen.
 */
public class ForgetPwdActivity extends BaseActivity {
    @BindView(R.id.mail)
    EditText mMail;
    @BindView(R.id.code)
    EditText mCode;
    @BindView(R.id.password)
    EditText mPassword;
    @BindView(R.id.getCode)
    TextView mGetCode;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        setDarkTheme();
    }

    @OnClick({R.id.getCode, R.id.regist})
    public void onViewClicked(View view) {
        String mail = mMail.getText().toString();
        if (view.getId() == R.id.getCode) {
            if (mail.isEmpty()) {
                showToast(getString(R.string.toast_txt_1));
            } else if (mail.length() < 6) {
                showToast(getString(R.string.toast_txt_0));
            } else {
                showWaitingDialog(getString(R.string.toast_txt_2), true);
                // The waiting dialog covers the request and is dismissed on both outcomes. The
                // countdown starts only after success, so a failed request leaves the button
                // usable at once.
                LoginNetWorkHttp.get().getCode(mail, 2, new HttpProtocol.Callback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        dismissWaitingDialog();
                        // 60000 ms counted in 1000 ms ticks keeps the button disabled for 60
                        // seconds.
                        new MyCountDownTimer(mGetCode, 60000, 1000).start();
                    }

                    @Override
                    public void onFailed(int code, ErrorMsgException e) {
                        dismissWaitingDialog();
                        showToast(e.getMessage());
                    }
                });
            }
            // Returns so a getCode click never falls through to the reset path.
            return;
        }
        String password = mPassword.getText().toString();
        String code = mCode.getText().toString();
        // One toast for the first problem found, checked in order: mail empty, password empty,
        // code empty, then mail length.
        if (mail.isEmpty()) {
            showToast(getString(R.string.toast_txt_3));
        } else if (password.isEmpty()) {
            showToast(getString(R.string.toast_txt_4));
        } else if (code.isEmpty()) {
            showToast(getString(R.string.toast_txt_5));
        } else if (mail.length() < 6) {
            showToast(getString(R.string.toast_txt_0));
        } else {
            LoginNetWorkHttp.get().mailForgetPwd(mail, password, code, new HttpProtocol.Callback<BaseBean>() {
                @Override
                public void onSuccess(BaseBean bean) {
                    showToast(bean.msg);
                    // Closes only on success; on failure the fields stay filled so the user can
                    // correct them and resend.
                    finish();
                }

                @Override
                public void onFailed(int code, ErrorMsgException e) {
                    showToast(e.getMessage());
                }
            });
        }
    }
}
