/*
 * Launch screen. onCreate stores the activity in a static field and opens the React page
 * "UpdateApp". The static checkLogin then works on that stored activity: it opens HomeActivity
 * when no login is needed, or clears the sessions and opens WelcomeLoginActivity otherwise. So
 * checkLogin must run only after onCreate has set sContext.
 */
package cn.ralvefen.cranemachine.login.activity;

import android.os.Bundle;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.home.activity.HomeActivity;
import cn.ralvefen.cranemachine.rn.ReactActivity;
import cn.ralvefen.cranemachine.txim.manager.TXLoginMgr;
import cn.ralvefen.cranemachine.utils.helper.LoginHelper;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

public class WelcomeActivity extends BaseActivity {
    /**
     * Set in onCreate and read by checkLogin. Nothing here clears it.
     */
    private static BaseActivity sContext;

    @Override
    protected int getLayoutID() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = WelcomeActivity.this;
        setStatusbarColor(getResources().getColor(R.color.common_pink));
        ReactActivity.open(WelcomeActivity.this, "UpdateApp", "info");
    }

    public static void checkLogin() {
        LoginHelper loginHelper = new LoginHelper(sContext);
        loginHelper.checkLogin(100, new LoginHelper.CheckLoginCallback() {
            @Override
            public void notNeedLogin() {
                sContext.startActivity(HomeActivity.class);
                sContext.finish();
            }

            @Override
            public void needLogin(boolean hasToken) {
                TXLoginMgr.getInstance().logout();
                if (hasToken) {
                    UserHelper.get().logout();
                }
                sContext.startActivity(WelcomeLoginActivity.class);
                sContext.finish();
            }
        });
    }
}
