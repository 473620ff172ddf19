/*
 * Builds the form parameters for every login-related server call and hands them to the inherited
 * rxPost or post helpers, so callers get either an Observable of the parsed bean or a callback.
 * The rx login methods return LoginBean streams that the activities chain. The result of a
 * password or third-party login is passed to rxImLogin, which uses the tim_uid and tim_pwd from
 * that same bean to sign in through TXLoginMgr. A single lazily created instance is shared through
 * get(). Calls made on behalf of a signed-in user read the token from UserHelper when they run, so
 * they depend on a token having been saved after login.
 */
package cn.ralvefen.cranemachine.login;

import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.http.WrapHttpProtocol;
import cn.ralvefen.cranemachine.login.bean.LoginBean;
import cn.ralvefen.cranemachine.login.bean.WelcomeLoginBean;
import cn.ralvefen.cranemachine.txim.manager.TXLoginMgr;
import cn.ralvefen.cranemachine.utils.Device;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observable;

public class LoginNetWorkHttp extends WrapHttpProtocol {

    /**
     * Returns the shared instance. The holder class is only loaded on the first call, so creation
     * is lazy, and JVM class initialisation makes it happen once even with concurrent callers.
     */
    public static LoginNetWorkHttp get() {
        return InstanceHolder.sProtocol;
    }

    private static class InstanceHolder {
        private static final LoginNetWorkHttp sProtocol = new LoginNetWorkHttp();
    }

    //邮箱登陆
    public Observable<LoginBean> rxMailLogin(String mail, String psd) {
        // Posts to the same userLogin service as rxPhoneLogin and sends the account string
        // unchanged. Of the two, only this variant adds sys=1.
        HttpParams Params = new HttpParams();
        Params.put("user_login", mail);
        Params.put("user_pass", psd);
        Params.put("sys",1);
        return rxPost("http://api.crane.example:26678/wawaji/api/public/?service=Login.userLogin",Params,LoginBean.class) ;
    }

    //游客登陆
    public Observable<LoginBean> rxGuestLogin() {
        // Tourist login sends no credentials. The server receives only the device identifiers read
        // from Device, and they are read when this method is called, not when the Observable is
        // subscribed.
        HttpParams Params = new HttpParams();
        Params.put("sys",1) ;
        Params.put("channel", Device.getChannel());
        Params.put("device",Device.getIMEI()) ;
        Params.put("imsi",Device.getIMSI()) ;
        Params.put("mac", Device.getMacAddressFromIp());
        Params.put("device_model",Device.getDeviceName()) ;
        return rxPost("http://api.crane.example:26678/wawaji/api/public/?service=Login.touristLogin",Params,LoginBean.class) ;
    }

    //手机号登陆
    public Observable<LoginBean> rxPhoneLogin(String number, String psd) {
        HttpParams Params = new HttpParams();
        Params.put("user_login", number);
        Params.put("user_pass", psd);
        return rxPost("http://api.crane.example:26678/wawaji/api/public/?service=Login.userLogin",Params,LoginBean.class) ;
    }

    //微信第三方登陆
    public Observable<LoginBean> rxWechatLogin(String openid, String photoUrl, String user_nicename, String sex) {
        HttpParams params = new HttpParams();
        // type is always phone, and sex must already be the server code (MailLoginActivity sends
        // "0", "1" or "2"). The device fields are the same ones rxGuestLogin sends.
        params.put("type", "phone");
        params.put("openid", openid);
        params.put("nicename", user_nicename);
        params.put("avatar", photoUrl);
        params.put("sex", sex);
        params.put("sys",1) ;
        params.put("channel", Device.getChannel());
        params.put("device",Device.getIMEI()) ;
        params.put("imsi",Device.getIMSI()) ;
        params.put("mac", Device.getMacAddressFromIp());
        params.put("device_model",Device.getDeviceName()) ;
        return rxPost("http://api.crane.example:26678/wawaji/api/public/?service=Login.userLoginByThird",params,LoginBean.class);
    }

    public Observable<LoginBean> rxImLogin(LoginBean loginBean) {
        // Precondition: loginBean.data must be present, because both this log line and the IM
        // credentials below are read from it.
        LogPlus.w("userId="+loginBean.data.id);


        // Passes the whole bean along with the IM credentials. Callers then read the token and
        // user info from the LoginBean this stream emits.
        return TXLoginMgr.getInstance().rxPwdLogin(loginBean.data.tim_uid ,loginBean.data.tim_pwd,loginBean);
    }

    //获取邮箱验证码
    public void getCode(String email, int type, HttpProtocol.Callback<BaseBean> callback) {
        HttpParams params = new HttpParams();
        params.put("email", email);

        // type 1 asks for a registration code and type 2 for a password-reset code. Any other
        // value sends only the email, with no action parameter.
        switch (type) {
            case 1:
                params.put("action", "register");
                break;
            case 2:
                params.put("action", "forget_password");
                break;
            default:
                break;
        }

        // This endpoint is not routed through the public service parameter like the login calls,
        // and the result arrives through the callback rather than an Observable.
        post("http://api.crane.example:26678/wawaji/api/mail/send",params,BaseBean.class,callback);
    }

    //手机注册获取验证码
    public void getPhoneRegistCode(String userPhone, HttpProtocol.Callback<BaseBean> callback) {
        HttpParams params = new HttpParams();
        params.put("mobile", userPhone);

        post("http://api.crane.example:26678/wawaji/api/public/?service=Login.getCod",params,BaseBean.class,callback);
    }

    //手机忘记密码获取验证码
    public void getPhoneForgetPwdCode(String userPhone, HttpProtocol.Callback<BaseBean> callback) {
        HttpParams params = new HttpParams();
        params.put("mobile", userPhone);

        post("http://api.crane.example:26678/wawaji/api/public/?service=Login.getForgetCode",params,BaseBean.class,callback);
    }

    //邮箱注册
    public void mailRegist(String mail, String psd, String registVerCode, HttpProtocol.Callback<LoginBean> callback) {
        // The reply is parsed as a LoginBean, the same shape the login calls return, while the
        // password-reset calls below parse only a BaseBean.
        HttpParams params = new HttpParams();
        params.put("user_login", mail);
        params.put("user_pass", psd);
        params.put("code", registVerCode);

        post("http://api.crane.example:26678/wawaji/api/public/?service=Login.userReg",params,LoginBean.class,callback);
    }

    //手机号注册
    public void phoneRegist(String number, String psd, String registVerCode, HttpProtocol.Callback<LoginBean> callback) {
        HttpParams params = new HttpParams();
        params.put("user_login", number);
        params.put("user_pass", psd);
        params.put("code", registVerCode);

        post("http://api.crane.example:26678/wawaji/api/public/?service=Login.userMobileReg",params,LoginBean.class,callback);
    }

    //邮箱忘记密码
    public void mailForgetPwd(String user_login, String user_pass, String code, HttpProtocol.Callback<BaseBean> callback) {
        // Mail and phone password resets send identical parameters and differ only in the service
        // name.
        HttpParams params = new HttpParams();
        params.put("user_login", user_login);
        params.put("user_pass", user_pass);
        params.put("code", code);

        post("http://api.crane.example:26678/wawaji/api/public/?service=Login.userFindPass",params,BaseBean.class,callback);
    }

    //手机忘记密码
    public void phoneForgetPwd(String user_login, String user_pass, String code, HttpProtocol.Callback<BaseBean> callback) {
        HttpParams params = new HttpParams();
        params.put("user_login", user_login);
        params.put("user_pass", user_pass);
        params.put("code", code);

        post("http://api.crane.example:26678/wawaji/api/public/?service=Login.userMobileFindPass",params,BaseBean.class,callback);
    }

    //查询邮箱状态
    public void getEmailStatus(HttpProtocol.Callback<WelcomeLoginBean> callback) {
        HttpParams params = new HttpParams();
        // Sends only api_name and no token. By contrast, rxOnline and exchangeTwoNumber share one
        // usercode endpoint and choose the action through api_name plus the token.
        params.put("api_name", "email_status");
        post("http://api.crane.example:26678/wawaji/api/set/api",params,WelcomeLoginBean.class,callback);
    }

    public Observable<BaseBean> rxOnline() {
        HttpParams params = new HttpParams();
        params.put("api_name", "online");
        // The token is read when this method runs, so whatever UserHelper holds at that moment is
        // what gets sent.
        params.put("token", UserHelper.get().getToken());
        return rxPost("http://api.crane.example:26678/wawaji/api/usercode/api",params,BaseBean.class);
    }

    //兑换码兑换
    public void exchangeTwoNumber(String code, HttpProtocol.Callback<BaseBean> callback) {
        HttpParams params = new HttpParams();
        // InvitationActivity calls this after a login whose is_code was "0", passing the code the
        // user typed.
        params.put("api_name", "convert_code");
        params.put("token", UserHelper.get().getToken());
        params.put("code", code);
        post("http://api.crane.example:26678/wawaji/api/usercode/api",params,BaseBean.class,callback);
    }

}
