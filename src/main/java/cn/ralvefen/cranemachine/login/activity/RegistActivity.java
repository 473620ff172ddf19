/*
 * Registers an account with a mail address, a mailed verification code and a password, then logs
 * straight in with the same fields. The get-code button calls getCode and, only on success, starts
 * a 60-second countdown on itself. The register button calls mailRegist, and on success login()
 * runs a second chain: mail login, then IM login. That chain stores the token and user info in
 * UserHelper, sends the server a language type taken from the device country, and opens the next
 * screen. isopen holds the password-visibility state, and the login link returns to mail login
 * with a cleared task.
 */
package cn.ralvefen.cranemachine.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.utils.ToastUtil;
import cn.ralvefen.commonlibrary.utils.rx.SuccessFailureAction;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.home.activity.HomeActivity;
import cn.ralvefen.cranemachine.home.widget.MyCountDownTimer;
import cn.ralvefen.cranemachine.login.LoginNetWorkHttp;
import cn.ralvefen.cranemachine.login.bean.LoginBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RegistActivity extends BaseActivity {
    @BindView(R.id.profile_image)
    CircleImageView mProfileImage;
    @BindView(R.id.mail)
    EditText mMail;
    @BindView(R.id.code)
    EditText mCode;
    @BindView(R.id.password)
    EditText mPassword;
    @BindView(R.id.islook)
    ImageView mIslook;
    @BindView(R.id.getCode)
    TextView mGetCode;
    @BindView(R.id.regist)
    Button mRegist;
    @BindView(R.id.login)
    TextView mLogin;
    /**
     * True while the password is shown as plain text. It starts false, so the field starts masked.
     * Only the islook branch flips it, and that branch keeps it in step with mIslook's selected
     * state.
     */
    private boolean isopen = false;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_regist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        setDarkTheme();
    }

    @OnClick({R.id.getCode, R.id.islook, R.id.login, R.id.regist})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.getCode:
                if (mMail.getText().toString().length() == 0) {
                    showToast(getString(R.string.toast_txt_1));
                } else if (mMail.getText().toString().length() < 6) {
                    showToast(getString(R.string.toast_txt_0));
                } else {
                    String mail = mMail.getText().toString();
                    showWaitingDialog(getString(R.string.toast_txt_2), true);
                    // The countdown on mGetCode starts only after the server reports success, so a
                    // failed request leaves the button as it was and shows the server's message.
                    LoginNetWorkHttp.get().getCode(mail, 1, new HttpProtocol.Callback<BaseBean>() {
                        @Override
                        public void onSuccess(BaseBean baseBean) {
                            // Counts down 60000 ms in 1000 ms ticks on the get-code text view, so
                            // there are 60 ticks before it finishes.
                            new MyCountDownTimer(mGetCode, 60000, 1000).start();
                            dismissWaitingDialog();
                        }

                        @Override
                        public void onFailed(int code, ErrorMsgException e) {
                            dismissWaitingDialog();
                            showToast(e.getMessage());
                        }
                    });
                }
                break;
            case R.id.islook:
                if (!isopen) {
                    // HideReturnsTransformationMethod shows the typed characters. Setting mIslook
                    // selected lets its drawable reflect the visible state; the else branch
                    // restores masking and the unselected state.
                    mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mIslook.setSelected(true);
                    isopen = true;
                } else {
                    mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mIslook.setSelected(false);
                    isopen = false;
                }
                break;
            case R.id.login:
                Intent intent = new Intent(this, MailLoginActivity.class);
                // CLEAR_TASK together with NEW_TASK drops every activity in the current task, so
                // back from the mail login screen does not return here. finish() also closes this
                // screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.regist:
                // These values are read once at click time. login() later reads mail and password
                // from the views again rather than reusing these strings.
                String mail = mMail.getText().toString();
                String password = mPassword.getText().toString();
                String code = mCode.getText().toString();
                // Only the first failing check shows its message, in this order: empty mail, empty
                // password, empty code, then mail shorter than 6 characters. Password and code
                // have no length check here.
                if (mail.isEmpty()) {
                    showToast(getString(R.string.toast_txt_3));
                } else if (password.isEmpty()) {
                    showToast(getString(R.string.toast_txt_4));
                } else if (code.isEmpty()) {
                    showToast(getString(R.string.toast_txt_5));
                } else if (mail.length() < 6) {
                    showToast(getString(R.string.toast_txt_0));
                } else {
                    showWaitingDialog(getString(R.string.toast_txt_6), false);
                    // The LoginBean returned by registration is not used. On success, login() does
                    // a separate mail login with whatever the fields hold at that moment.
                    LoginNetWorkHttp.get().mailRegist(mail, password, code, new HttpProtocol.Callback<LoginBean>() {
                        @Override
                        public void onSuccess(LoginBean registBean) {
                            dismissWaitingDialog();
                            login();

                        }

                        @Override
                        public void onFailed(int code, ErrorMsgException e) {
                            dismissWaitingDialog();
                            showToast(e.getMessage());
                        }
                    });

                }

                break;
        }
    }


    /**
     * Repeats the registration checks, minus the code check, on the current field contents, then
     * logs in and picks the next screen.
     */
    private void login() {
        String mail = mMail.getText().toString();
        String password = mPassword.getText().toString();
        if (TextUtils.isEmpty(mail)) {
            ToastUtil.show(this, getString(R.string.toast_txt_3));
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.show(this, getString(R.string.toast_txt_4));
        } else if (mail.length() < 6) {
            ToastUtil.show(this, getString(R.string.toast_txt_0));
        } else {
            showWaitingDialog(getString(R.string.toast_txt_7), true);

            // rxMailLogin runs on the io scheduler. flatMap hands its LoginBean to rxImLogin, so
            // the IM login starts only after the mail login emits. An error from either step
            // reaches onFailure on the main thread.
            LoginNetWorkHttp.get() .rxMailLogin(mail, password)//登录
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Function<LoginBean, ObservableSource<LoginBean>>() {//登录im
                        @Override
                        public ObservableSource<LoginBean> apply(@NonNull LoginBean loginBean) throws Exception {
                            return LoginNetWorkHttp.get().rxImLogin(loginBean);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessFailureAction<LoginBean>() {
                        @Override
                        public void onSuccess(LoginBean loginBean) {
                            dismissWaitingDialog();
                            // The token and user info are stored before changeLanguage and before
                            // the screen switch, so both of those run after the session data is
                            // saved.
                            UserHelper.get().saveToken(loginBean.data.token);
                            UserHelper.get().saveUserInfo(loginBean);
                            // Device country "CN" sends language type "1". Any other country,
                            // including an empty one, sends "2".
                            switch (getResources().getConfiguration().locale.getCountry()) {
                                case "CN":
                                    changeLanguage("1");
                                    break;
                                default:
                                    changeLanguage("2");
                                    break;
                            }



                            // When invitations are disabled, HomeActivity always opens. When they
                            // are enabled, is_code decides: "0" opens InvitationActivity, "1"
                            // opens HomeActivity, and any other value starts nothing and leaves
                            // this screen open.
                            if (UserHelper.get().isInviteEnable()) {
                                switch (loginBean.data.is_code) {
                                    case "0":
                                        startActivity(InvitationActivity.class);
                                        finish();
                                        break;
                                    case "1":
                                        startActivity(HomeActivity.class);
                                        finish();
                                        break;
                                }
                            } else {
                                startActivity(HomeActivity.class);
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(ErrorMsgException e) {
                            dismissWaitingDialog();
                            showToast(e.getMessage());
                        }
                    });
        }
    }
    /**
     * Posts the language type to the server. Success does nothing and failure only shows a toast.
     * The callers start the next activity right after calling this, without waiting for the reply.
     */
    public void changeLanguage(String type){
        MineNetWorkHttp.get().changeLangue(type,new HttpProtocol.Callback<BaseBean>() {


            @Override
            public void onSuccess(BaseBean transBean) {

            }
            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });

    }

}
