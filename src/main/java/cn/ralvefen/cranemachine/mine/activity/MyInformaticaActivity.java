/*
 * Loads the current user's profile into a nickname field, a sex choice and an avatar, and saves
 * each piece separately. A sex change is sent as soon as it is checked, except while mFilling is
 * set during the first fill. The nickname is sent when the save button is pressed. A picked image
 * is copied to a cache file and uploaded. Each successful save sets RESULT_OK so the caller can
 * tell something changed.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.mine.bean.GetHeadingBean;
import cn.ralvefen.cranemachine.mine.bean.GetInfoBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 我的资料: nickname, sex and avatar (user.updateFields / user.updateAvatar).
 */
public class MyInformaticaActivity extends BaseActivity {
    /**
     * Request code that onActivityResult matches for the image picker.
     */
    private static final int PICK_IMAGE = 2;

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.iv_avatar)
    CircleImageView mAvatar;
    @BindView(R.id.et_nickname)
    EditText mNickname;
    @BindView(R.id.rg_sex)
    RadioGroup mSex;
    // true while the profile fills the views, so that its sex does not go back to the server
    private boolean mFilling;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_my_informatica;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
        mSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (!mFilling) {
                    // rb_man sends 1 and any other checked id sends 2.
                    MineNetWorkHttp.get().updateSex(checkedId == R.id.rb_man ? 1 : 2, new Saved());
                }
            }
        });
        // The profile is fetched by the stored user id; until it arrives, the fields stay empty
        // and sex is unchecked.
        MineNetWorkHttp.get().getInfo(UserHelper.get().getId(), new HttpProtocol.Callback<GetInfoBean>() {
            @Override
            public void onSuccess(GetInfoBean bean) {
                mNickname.setText(bean.data.user_nicename);
                showAvatar(bean.data.avatar);
                // mFilling is raised only around the check calls, which fire the listener
                // synchronously, so loading the profile does not post the sex back.
                mFilling = true;
                // Sex "1" checks rb_man and "2" checks rb_woman; any other value leaves the group
                // unchecked.
                if ("1".equals(bean.data.sex)) {
                    mSex.check(R.id.rb_man);
                } else if ("2".equals(bean.data.sex)) {
                    mSex.check(R.id.rb_woman);
                }
                mFilling = false;
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }

    @OnClick(R.id.btn_save)
    public void onSave(View view) {
        String name = mNickname.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.content_no_empty);
            return;
        }
        // Only the nickname is sent here; sex is sent on change and the avatar after picking.
        MineNetWorkHttp.get().updateNickname(name, new Saved());
    }

    @OnClick(R.id.iv_avatar)
    public void onAvatar(View view) {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, another request code or a reply without a Uri returns silently.
        if (requestCode != PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The same cache file name is reused, so each pick overwrites the previous copy before
        // upload.
        File file = new File(getCacheDir(), "avatar_upload");
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            // Copies in 8192-byte chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            // Any exception while opening or copying shows its message and skips the upload.
            showToast(e.getMessage());
            return;
        }
        MineNetWorkHttp.get().updateAvatar(file, new HttpProtocol.Callback<GetHeadingBean>() {
            @Override
            public void onSuccess(GetHeadingBean bean) {
                // The avatar is redrawn from the URL the server returns, not from the local file.
                showAvatar(bean.data.avatar);
                showToast(bean.msg);
                setResult(RESULT_OK);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }

    private void showAvatar(String url) {
        // The default avatar shows until the URL loads; dontAnimate stops Glide from applying its
        // fade to the CircleImageView.
        Glide.with(this).load(url).placeholder(R.drawable.default_avatar).dontAnimate().into(mAvatar);
    }

    /**
     * Callback shared by the nickname and sex saves. It shows the server's message and sets
     * RESULT_OK, so the caller learns of a successful change even if the user backs out.
     */
    private class Saved implements HttpProtocol.Callback<BaseBean> {
        @Override
        public void onSuccess(BaseBean bean) {
            showToast(bean.msg);
            setResult(RESULT_OK);
        }

        @Override
        public void onFailed(int code, ErrorMsgException e) {
            showToast(e.getMessage());
        }
    }
}
