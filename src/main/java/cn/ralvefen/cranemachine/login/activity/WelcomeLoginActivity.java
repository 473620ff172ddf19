/*
 * Login entry screen. On create it sets the app locale and a saved language type from the device
 * country, and asks the server whether to show the mail login link. WeChat login needs the
 * agreement checkbox ticked, then goes through UMShareAPI authorization and a profile fetch into
 * WxLoging. WxLoging chains the server WeChat login with the IM login, stores the session, sends
 * the language type, and opens HomeActivity. Back needs two presses within 2 seconds; the second
 * sets mForceExit so onDestroy ends the process.
 */
package cn.ralvefen.cranemachine.login.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.commonlibrary.utils.rx.SuccessFailureAction;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.home.activity.HomeActivity;
import cn.ralvefen.cranemachine.login.LoginNetWorkHttp;
import cn.ralvefen.cranemachine.login.bean.LoginBean;
import cn.ralvefen.cranemachine.login.bean.WelcomeLoginBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;
import cn.ralvefen.cranemachine.rn.ReactActivity;
import cn.ralvefen.cranemachine.utils.Device;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class WelcomeLoginActivity extends BaseActivity {
    @BindView(R.id.weChat_login)
    ImageView mWeChatLogin;
    @BindView(R.id.mail_login)
    TextView mMailLogin;
    @BindView(R.id.userAgreement)
    TextView mUserAgreement;
    @BindView(R.id.checkBox)
    CheckBox mCheckBox;
    /**
     * Time in ms of the last back press that showed the exit hint. It starts at 0, so the first
     * press always shows the hint.
     */
    private long exittime = 0;

    /**
     * Set only by a second back press within 2000 ms; onDestroy then calls System.exit(0).
     */
    private boolean mForceExit;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_welcome_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CN gives the simplified Chinese locale and saved type "1"; any other country gives
        // traditional Chinese and "2". The configuration now reports country "CN" or "TW", so the
        // later country switch on login success sends the same "1" or "2".
        if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
            Resources resources = this.getResources();//获得res资源对象
            Configuration config = resources.getConfiguration();//获得设置对象
            DisplayMetrics dm = resources.getDisplayMetrics();//获得屏幕参数：主要是分辨率，像素等。
            config.locale = Locale.SIMPLIFIED_CHINESE;
            resources.updateConfiguration(config, dm);
            UserHelper.get().saveLanguage("1");
        } else {
            Resources resources = this.getResources();//获得res资源对象
            Configuration config = resources.getConfiguration();//获得设置对象
            DisplayMetrics dm = resources.getDisplayMetrics();//获得屏幕参数：主要是分辨率，像素等。
            config.locale = Locale.TRADITIONAL_CHINESE;
            resources.updateConfiguration(config, dm);
            UserHelper.get().saveLanguage("2");
        }

        mForceExit = false;
        // Until this reply arrives, the mail link keeps its layout visibility. Data "1" shows it
        // and any other value hides it. A failure only shows a toast and leaves the link
        // unchanged.
        LoginNetWorkHttp.get().getEmailStatus(new HttpProtocol.Callback<WelcomeLoginBean>() {
            @Override
            public void onSuccess(WelcomeLoginBean bean) {
                if (bean.data.equals("1")) {
                    mMailLogin.setVisibility(View.VISIBLE);
                } else {
                    mMailLogin.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
        if ("0105".equals("guest")) {
            onGuestLogin(null);
        }
        // INVISIBLE hides the guest button but keeps its layout space.
        findViewById(R.id.guest_login).setVisibility(View.INVISIBLE);

        mUserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ReactActivity.open(WelcomeLoginActivity.this, "UserAgreement", "");
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The process exits only when the double back press set the flag, and only after the
        // normal destroy has run. A destroy from opening another screen keeps the process.
        if (mForceExit) {
            System.exit(0);
        }
    }

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        setDarkTheme();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to UMShareAPI so the WeChat authorization from onWechatLogin can
        // report to umAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Works in two steps. A finished authorization calls getPlatformInfo with this same listener.
     * The finished profile request calls onComplete again with ACTION_GET_PROFILE, and the profile
     * map goes into WxLoging.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {//微信授权监听
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogPlus.e("授权开始");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (action == ACTION_AUTHORIZE)//授权成功
            {
                UMShareAPI.get(getActivity()).getPlatformInfo(getActivity(), platform, umAuthListener);
            } else if (action == ACTION_GET_PROFILE)//请求数据成功
            {
                // Logs only the keys of the profile map, not the values.
                Iterator<Map.Entry<String, String>> entries = data.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, String> entry = entries.next();
                    LogPlus.e("第三方数据 = " + "Key = " + entry.getKey());
                }
                // Only a WEIXIN profile leads to a login; profiles from other platforms are logged
                // and dropped.
                if (platform == SHARE_MEDIA.WEIXIN) {
                    WxLoging(data.get("openid"), data.get("profile_image_url"), data.get("screen_name"), data.get("gender"));
                }
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // An error whose message contains "2008" shows the text82 string; any other error
            // shows its own message.
            if (t.getMessage().contains("2008")) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.text82), Toast.LENGTH_SHORT).show();
            } else {
                showToast(t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "Authorize cancel", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 微信登录
     */
    private void WxLoging(String openid, String profile_image_url, String name, String gender) {
       // sex starts as "0". gender equal to the localized man string gives "1", and equal to the
       // woman string gives "2"; anything else stays "0". The strings come from the locale set in
       // onCreate.
       String sex = "0";
        showWaitingDialog(getString(R.string.toast_txt_7), false);

        if (gender.equals(getString(R.string.man)))
            sex = "1";
        if (gender.equals(getString(R.string.woman)))
            sex = "2";
        showWaitingDialog(getString(R.string.toast_txt_7), true);
        Device.init(this);
        // Runs the WeChat server login on the io scheduler, then passes its LoginBean to
        // rxImLogin. The result is handled on the main thread, and an error in either step goes to
        // onFailure.
        LoginNetWorkHttp.get().rxWechatLogin(openid, profile_image_url, name, sex).subscribeOn(Schedulers.io())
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
                        // User info is saved and a success toast shown before the token is stored;
                        // the guest path stores the token first and shows no toast.
                        UserHelper.get().saveUserInfo(loginBean);
                        showToast(getString(R.string.toast_txt_8));
                        UserHelper.get().saveToken(loginBean.data.token);
                        switch (getResources().getConfiguration().locale.getCountry()) {
                            case "CN":
                                changeLanguage("1");
                                break;
                            default:
                                changeLanguage("2");
                                break;
                        }

                        // With invitations enabled, is_code "0" and "1" both open HomeActivity,
                        // and any other value starts nothing and leaves this screen open. With
                        // invitations disabled, HomeActivity always opens.
                        if (UserHelper.get().isInviteEnable()) {
                            switch (loginBean.data.is_code) {
                                case "0":
                                    startActivity(HomeActivity.class);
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
                        showToast(e.getMessage());
                        dismissWaitingDialog();
                    }
                });

    }

    /**
     * Posts the language type without blocking navigation; success is ignored and failure shows a
     * toast.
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
    /**
     * 邮箱登录
     *
     * @param view
     */
    @OnClick(R.id.mail_login)
    public void onMailLogin(View view) {
        // This screen is finished as mail login opens.
        startActivity(MailLoginActivity.class);
        finish();
    }

    /**
     * 微信登录
     *
     * @param view
     */
    @OnClick(R.id.weChat_login)
    public void onWechatLogin(View view) {
        // The agreement checkbox must be ticked before any WeChat authorization starts; guest
        // login checks the same box.
        if (!mCheckBox.isChecked()) {
            showToast(getString(R.string.toast_txt_17));
        } else {
            // The authorization result comes back through onActivityResult into umAuthListener.
            UMShareAPI.get(getActivity()).doOauthVerify(this, SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform, umAuthListener);
        }


    }

    /**
     * 游客登录
     */
    @OnClick(R.id.guest_login)
    public void onGuestLogin(View view) {
        if (!mCheckBox.isChecked()) {
            showToast(getString(R.string.toast_txt_17));
        } else {
            Device.init(this);
            showWaitingDialog(getString(R.string.toast_txt_7), true);

            // Guest login sends no user input. It then follows the same IM chain, session storing,
            // language call and navigation as WxLoging.
            LoginNetWorkHttp.get().rxGuestLogin()//登录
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
                            UserHelper.get().saveToken(loginBean.data.token);
                            UserHelper.get().saveUserInfo(loginBean);
                            switch (getResources().getConfiguration().locale.getCountry()) {
                                case "CN":
                                    changeLanguage("1");
                                    break;
                                default:
                                    changeLanguage("2");
                                    break;
                            }
                            if (UserHelper.get().isInviteEnable()) {
                                switch (loginBean.data.is_code) {
                                    case "0":
                                        startActivity(HomeActivity.class);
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For back, super is not called and false is returned, so exit() takes over the default
        // back handling. Every other key goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void exit() {
        // For example, with a hint at t=10000, a press at t=11500 (1500 ≤ 2000) finishes and
        // exits. A press at t=12500 (2500 > 2000) instead shows the hint again and restarts the
        // window.
        if ((System.currentTimeMillis() - exittime) > 2000) {
            showToast(getString(R.string.toast_txt_9));
            exittime = System.currentTimeMillis();
        } else {
            mForceExit = true;
            finish();
        }
    }
}
