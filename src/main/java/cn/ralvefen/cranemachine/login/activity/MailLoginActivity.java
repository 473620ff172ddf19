/*
 * Signs a user in either with mail and password or through WEIXIN authorisation via UMShareAPI. In
 * both cases the server login is chained with the IM login from LoginNetWorkHttp on an IO thread,
 * and the result is handled on the main thread. A success saves the token and user info in
 * UserHelper, sends a language choice based on the device locale, and routes to InvitationActivity
 * or HomeActivity depending on the invite setting and the returned is_code. A failure in either
 * step arrives in one onFailure, and a double back press within two seconds logs out and ends the
 * process.
 */
package cn.ralvefen.cranemachine.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.commonlibrary.utils.ToastUtil;
import cn.ralvefen.commonlibrary.utils.rx.SuccessFailureAction;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.home.activity.HomeActivity;
import cn.ralvefen.cranemachine.login.LoginNetWorkHttp;
import cn.ralvefen.cranemachine.login.bean.LoginBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * 邮箱登陆界面
 */
public class MailLoginActivity extends BaseActivity {
    @BindView(R.id.mail_number)
    EditText mMail_number;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.forget_psd)
    TextView mForgetPsd;
    @BindView(R.id.login)
    Button mLogin;
    @BindView(R.id.regist_tv)
    TextView mRegistTv;
    @BindView(R.id.weiXin_login)
    ImageView mWeiXinLogin;
    /**
     * Time of the last back press. Starting at 0 guarantees the first press only warns.
     */
    private long exitTime = 0;
    @Override
    protected int getLayoutID() {
        return R.layout.activity_mail_login;
    }
    /**
     * Set only by exit(); onDestroy ends the process when it is true.
     */
    private boolean mForceExit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mForceExit = false;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mForceExit){
            System.exit(0);
        }

    }

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        setDarkTheme();
    }

    @OnClick({R.id.login, R.id.regist_tv, R.id.forget_psd, R.id.weiXin_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login:
                login();
                break;
            case R.id.regist_tv:
                startActivity(RegistActivity.class);
                break;
            case R.id.forget_psd:
                startActivity(ForgetPwdActivity.class);
                break;
            case R.id.weiXin_login:
                // Starts a two-stage flow: authorisation first, after which umAuthListener
                // requests the profile itself.
                UMShareAPI.get(getActivity()).doOauthVerify(getActivity(), SHARE_MEDIA.WEIXIN, umAuthListener);
                break;
        }
    }

     //回调监听
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LogPlus.e("授权开始");
        }

        @Override
        public void onComplete(final SHARE_MEDIA platform, int action, Map<String, String> data) {
            // The same listener serves both stages. An ACTION_AUTHORIZE completion calls
            // getPlatformInfo with this listener again, and the ACTION_GET_PROFILE completion
            // carries the openid, avatar, nickname and gender used for the server login.
            if (action == ACTION_AUTHORIZE) {
                UMShareAPI.get(getActivity()).getPlatformInfo(getActivity(), platform, umAuthListener);
                return;
            } else if (action == ACTION_GET_PROFILE) {
                if (platform == SHARE_MEDIA.WEIXIN) {
                    WxLoging(data.get("openid"), data.get("profile_image_url"), data.get("screen_name"), data.get("gender"));
                }
            }

        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable t) {
            // A message containing 2008 gets a dedicated localised toast; any other error shows
            // the raw message.
            if (t.getMessage().contains("2008")) {
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.text82), Toast.LENGTH_SHORT).show();
            }else{
                showToast(t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            // Cancelling only shows a toast. The waiting dialog is opened later, in WxLoging, so
            // nothing else needs closing at this stage.
            Toast.makeText(getApplicationContext(), "授权关闭", Toast.LENGTH_SHORT).show();

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the authorisation screen's result to UMShareAPI, which reports the outcome through
        // umAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    //微信登陆
    private void WxLoging(String openid, String photoUrl, String user_nicename, String gender) {
        showWaitingDialog(getString(R.string.toast_txt_7), false);
        // Maps the localised gender label to the server code: the man string gives "1", the woman
        // string gives "2", and anything else stays "0". For example, a label equal to
        // R.string.woman sends "2".
        String sex = "0";
        if (gender.equals(getString(R.string.man))) {
            sex = "1";
        }
        if (gender.equals(getString(R.string.woman))) {
            sex = "2";
        }

        // The IM login runs only after the server login emits its LoginBean into flatMap. An error
        // in either call skips onSuccess and goes to onFailure.
        LoginNetWorkHttp.get()
                .rxWechatLogin(openid, photoUrl, user_nicename, sex)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<LoginBean, ObservableSource<LoginBean>>() {
                    @Override
                    public ObservableSource<LoginBean> apply(@NonNull LoginBean loginBean) throws Exception {
                        return LoginNetWorkHttp.get().rxImLogin(loginBean);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessFailureAction<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean data) {
                        dismissWaitingDialog();
                        UserHelper.get().saveUserInfo(data);
                        showToast(getString(R.string.toast_txt_8));
                        UserHelper.get().saveToken(data.data.token);
                        // A locale country of CN sends language "1", and every other country (for
                        // example US) sends "2". The request runs in the background and is not
                        // awaited before navigation.
                        String country = MailLoginActivity.this.getResources().getConfiguration().locale.getCountry();
                        switch (country) {
                            case "CN":
                                changeLanguage("1");
                                break;
                            default:
                                changeLanguage("2");
                                break;
                        }

                        //判断是否要填写邀请码
                        if (UserHelper.get().isInviteEnable()) {
                            //邀请码
                            switch (data.data.is_code){
                                // With invites enabled, is_code "0" opens the invitation screen
                                // and "1" opens the home screen. Any other value leaves the user
                                // on this screen with the dialog already closed.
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
                            //不要填写邀请码
                            startActivity(HomeActivity.class);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(ErrorMsgException e) {
                        showToast(e.getMessage());
                        dismissWaitingDialog();
                    }
                });

    }
    //普通登陆
    private void login() {
        String mail = mMail_number.getText().toString();
        String psd = mEtPassword.getText().toString();
        if (TextUtils.isEmpty(mail)) {
            ToastUtil.show(this, getString(R.string.toast_txt_3));
            return;
        }
        if (TextUtils.isEmpty(psd)) {
            ToastUtil.show(this, getString(R.string.toast_txt_4));
            return;
        }
        if (mail.length() < 6) {
            ToastUtil.show(this, getString(R.string.toast_txt_0));
        } else {
            showWaitingDialog(getString(R.string.toast_txt_7), true);
            LoginNetWorkHttp.get()
                    .rxMailLogin(mail, psd)
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Function<LoginBean, ObservableSource<LoginBean>>() {
                        @Override
                        public ObservableSource<LoginBean> apply(@NonNull LoginBean loginBean) throws Exception {
                            return LoginNetWorkHttp.get().rxImLogin(loginBean);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessFailureAction<LoginBean>() {
                        @Override
                        public void onSuccess(LoginBean data) {
                            dismissWaitingDialog();
                            // Saves the token before the user info; the WEIXIN path does these two
                            // steps in the opposite order.
                            UserHelper.get().saveToken(data.data.token);
                            UserHelper.get().saveUserInfo(data);
                            String country = MailLoginActivity.this.getResources().getConfiguration().locale.getCountry();
                            switch (country) {
                                case "CN":
                                    changeLanguage("1");
                                    break;
                                default:
                                    changeLanguage("2");
                                    break;
                            }
                            //判断是否要填写邀请码
                            if (UserHelper.get().isInviteEnable()) {
                                //邀请码
                                switch (data.data.is_code){
                                    // Same routing as the WEIXIN path: is_code "0" requires an
                                    // invitation code and "1" goes home.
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
                                //不要填写邀请码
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

    //切换语言
    public void changeLanguage(String changeLanParams) {
        // The server's success reply is ignored, and only a failure is shown to the user, as a
        // toast.
        MineNetWorkHttp.get().changeLangue(changeLanParams, new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean transBean) {
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            // The back key is always routed to exit(), and super.onKeyDown is skipped for it.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        // Two presses count as a confirmed exit when they are at most 2000 ms apart, for example
        // at 0 s and 1.5 s. The first press of a pair shows a toast and starts the window.
        if ((System.currentTimeMillis() -exitTime) > 2000) {
            showToast(getString(R.string.toast_txt_9));
            exitTime = System.currentTimeMillis();
        } else {
            // Clears the signed-in user through UserHelper before finishing; onDestroy then ends
            // the process because mForceExit is set.
            UserHelper.get().logout();
            mForceExit = true;
            finish();
        }
    }
}
