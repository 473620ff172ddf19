/*
 * Lets a newly signed-in user redeem a code through exchangeTwoNumber, or skip it with the title
 * bar's right text; both paths open HomeActivity and close this screen. The back key never returns
 * to the previous screen. A first press shows a toast, and a second press within 500 ms finishes
 * the activity with mForceExit set, which makes onDestroy end the process.
 */
package cn.ralvefen.cranemachine.login.activity;

import android.os.Bundle;
import android.view.KeyEvent;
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
import cn.ralvefen.cranemachine.home.activity.HomeActivity;
import cn.ralvefen.cranemachine.login.LoginNetWorkHttp;

/**
 * 填写邀请码页面
 */
public class InvitationActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.num)
    EditText mNumber;
    /**
     * Time of the last back press in milliseconds. Starting at 0 means the first press always
     * falls outside the 500 ms window.
     */
    private long exittime=0;
    /**
     * Set only by a confirmed double back press. onDestroy reads it to decide whether to end the
     * process.
     */
    private boolean mForceExit;
    @Override
    protected int getLayoutID() {
        return R.layout.activity_invitation;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mForceExit = false;
        // Skipping goes straight to the home screen without contacting the server.
        mTitleBar.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(HomeActivity.class);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The process is ended only when the user asked to exit, so a normal finish after
        // redeeming or skipping leaves the app running.
        if(mForceExit){
            System.exit(0);
        }
    }

    @OnClick(R.id.exchange)
    public void onViewClicked() {
        String code = mNumber.getText().toString();
        // An empty field shows a hint and sends nothing. The text is not trimmed, so spaces are
        // sent as typed.
        if (code.isEmpty()) {
            showToast(getString(R.string.text50));
        } else {
            LoginNetWorkHttp.get().exchangeTwoNumber(code, new HttpProtocol.Callback<BaseBean>() {
                @Override
                public void onSuccess(BaseBean baseBean) {
                    showToast(getString(R.string.toast_txt_11));
                    startActivity(HomeActivity.class);
                    finish();
                }

                @Override
                public void onFailed(int code, ErrorMsgException e) {
                    // On failure the screen stays open, so the user can edit the code and retry.
                    showToast(e.getMessage());
                }
            });
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so this screen cannot be left for the previous one; exit() decides
        // between warning and quitting.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        // Example: presses at t=1000 and t=1300 are 300 ms apart, so the second one quits. Presses
        // at t=1000 and t=1600 only show the toast again and restart the window.
        if ((System.currentTimeMillis() - exittime) > 500) {
            showToast(getString(R.string.text49));
            exittime = System.currentTimeMillis();
        } else {
            mForceExit = true;
            finish();
        }
    }
}
