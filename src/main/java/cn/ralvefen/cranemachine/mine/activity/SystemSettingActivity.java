/*
 * Shows switches for background music, sound effects and vibration plus a language choice, filled
 * from UserHelper before any listener is attached. Each switch change is sent to the server at
 * once and stored locally only on success. On failure the box is flipped back while mUndoing is
 * set, so the undo is not sent. The language choice is also sent at once and stored only on
 * success; on failure it only shows the message.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

/**
 * 系统设置: background music, sound effects, vibration (set/api bgmusic, yx, vibrate; type "1" on,
 * "2" off) and language (trans), kept in UserHelper once the server took them.
 */
public class SystemSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.cb_bgm)
    CheckBox mBgm;
    @BindView(R.id.cb_sound)
    CheckBox mSound;
    @BindView(R.id.cb_vibrate)
    CheckBox mVibrate;
    @BindView(R.id.rg_language)
    RadioGroup mLanguage;
    // true while a refused change is undone, so that the undo is not sent
    private boolean mUndoing;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_system_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
        UserHelper user = UserHelper.get();
        mBgm.setChecked(user.isBgmEnable());
        mSound.setChecked(user.isSoundEnable());
        mVibrate.setChecked(user.isVibrateEnable());
        // Only a stored "2" selects traditional; any other value, null included, shows simplified.
        mLanguage.check("2".equals(user.getLanguage()) ? R.id.rb_traditional : R.id.rb_simplified);
        // Listeners are attached after the setChecked and check calls above, so loading the stored
        // values sends no requests.
        mBgm.setOnCheckedChangeListener(this);
        mSound.setOnCheckedChangeListener(this);
        mVibrate.setOnCheckedChangeListener(this);
        mLanguage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Traditional sends "2" and every other id sends "1", matching how the stored
                // value is read in onCreate.
                final String type = checkedId == R.id.rb_traditional ? "2" : "1";
                MineNetWorkHttp.get().changeLangue(type, new HttpProtocol.Callback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        // The language is stored locally only after the server accepts it.
                        UserHelper.get().saveLanguage(type);
                    }

                    @Override
                    public void onFailed(int code, ErrorMsgException e) {
                        showToast(e.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Shared by the three boxes: it chooses the request by which box fired, and the callback
     * chooses the matching UserHelper setter the same way.
     */
    @Override
    public void onCheckedChanged(final CompoundButton box, final boolean on) {
        if (mUndoing) {
            return;
        }
        // Checked sends Trans.ONE and unchecked sends Trans.TWO.
        MineNetWorkHttp.Trans type = on ? MineNetWorkHttp.Trans.ONE : MineNetWorkHttp.Trans.TWO;
        HttpProtocol.Callback<BaseBean> callback = new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                if (box == mBgm) {
                    UserHelper.get().setBgmEnable(on);
                } else if (box == mSound) {
                    UserHelper.get().setSoundEnable(on);
                } else {
                    UserHelper.get().setVibrateEnable(on);
                }
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
                // setChecked fires this listener again synchronously; mUndoing makes that call
                // return at once, so the revert is not sent as a new change.
                mUndoing = true;
                box.setChecked(!on);
                mUndoing = false;
            }
        };
        if (box == mBgm) {
            MineNetWorkHttp.get().setBgmusic(type, callback);
        } else if (box == mSound) {
            MineNetWorkHttp.get().setYX(type, callback);
        } else {
            MineNetWorkHttp.get().setVibrate(type, callback);
        }
    }

    @OnClick(R.id.tv_about)
    public void onAbout(View view) {
        startActivity(AboutUsActivity.class);
    }
}
