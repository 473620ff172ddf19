/*
 * Lets the user file an appeal for one game record: it shows the record's image, offers the video
 * when one exists, and sends the chosen problem types to the server. The image URL, video URL and
 * record id all arrive as string extras named img, video and hid. On success the server message is
 * toasted and the screen closes.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;
import cn.ralvefen.cranemachine.utils.vod.PlayVodActivity;

public class ApplyActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.img)
    ImageView mImg;
    @BindView(R.id.play_video)
    ImageView mPlayVideo;
    @BindView(R.id.break_off)
    CheckBox mBreakOff;
    @BindView(R.id.Picture_frames)
    CheckBox mPictureFrames;
    @BindView(R.id.machine_error)
    CheckBox mMachineError;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_apply;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
        String img = getIntent().getStringExtra("img");
        GlideUtil.loadImg(this, img, mImg);
        String video = getIntent().getStringExtra("video");
        // A null or empty video extra hides the play button, so the player cannot be started
        // without a URL.
        if (!TextUtils.isEmpty(video)) {
            mPlayVideo.setVisibility(View.VISIBLE);
            mPlayVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(PlayVodActivity.newIntent(ApplyActivity.this, video));
                }
            });
        } else {
            mPlayVideo.setVisibility(View.GONE);
        }
    }


    @OnClick(R.id.submit)
    public void onViewClicked() {
        StringBuilder builder = new StringBuilder();
        // At least one box must be checked; with none, the warning toast is shown and no request
        // is sent.
        if (!mBreakOff.isChecked() && !mPictureFrames.isChecked() && !mMachineError.isChecked()) {
            //无
            showToast(getString(R.string.text57));
        } else {
            // Each checked box adds its code followed by a comma, in the fixed order 1, 2, 3.
            if (mBreakOff.isChecked()) {
                builder.append("1,");
            }
            if (mPictureFrames.isChecked()) {
                builder.append("2,");
            }
            if (mMachineError.isChecked()) {
                builder.append("3,");
            }
            String joined = builder.toString();
            // Drops the trailing comma: with the first and third boxes checked, joined is "1,3,"
            // and appealTypes becomes "1,3". joined is at least two characters here because this
            // branch needs at least one checked box.
            String appealTypes = joined.substring(0, joined.length() - 1);
            String hid = getIntent().getStringExtra("hid");
            MineNetWorkHttp.get().gamerecordapply(hid, appealTypes, new HttpProtocol.Callback<BaseBean>() {
                @Override
                public void onSuccess(BaseBean baseBean) {
                    showToast(baseBean.msg);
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
