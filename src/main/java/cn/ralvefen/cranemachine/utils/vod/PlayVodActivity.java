/*
 * Attaches a Tencent VOD player to the video view, starts it with the URL put in the intent by
 * newIntent, and closes the screen when playback ends, fails or the back button is pressed.
 * Playback pauses and resumes with the activity, and the player is stopped in onDestroy.
 */
package cn.ralvefen.cranemachine.utils.vod;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;

import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Plays a recorded catch video once, then closes.
 */
public class PlayVodActivity extends BaseActivity implements ITXVodPlayListener {
    private static final String VIDEO_URL = "video_url";

    @BindView(R.id.video_view)
    TXCloudVideoView mVideoView;
    @BindView(R.id.pb_loading)
    ProgressBar mPbLoading;
    private TXVodPlayer mPlayer;

    public static Intent newIntent(Context context, String videoUrl) {
        return new Intent(context, PlayVodActivity.class).putExtra(VIDEO_URL, videoUrl);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_play_vod;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must stay before the player setup, because mVideoView is used right after this call and
        // has to be bound by then.
        super.onCreate(savedInstanceState);
        mPlayer = new TXVodPlayer(this);
        mPlayer.setPlayerView(mVideoView);
        mPlayer.setVodListener(this);
        // A nonzero result from startPlay shows a toast and closes the screen at once.
        if (mPlayer.startPlay(getIntent().getStringExtra(VIDEO_URL)) != 0) {
            showOneToast(R.string.text48);
            finish();
        }
    }

    /**
     * Play begin hides the spinner and play end closes the screen; any negative event code counts
     * as an error, shown with a toast before closing, and other positive events are ignored.
     */
    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            mPbLoading.setVisibility(View.GONE);
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            finish();
        } else if (event < 0) {
            showOneToast(R.string.vod_failed);
            finish();
        }
    }

    @OnClick(R.id.btn_back)
    public void onBack() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPlayer.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        // The listener is cleared before stopping so no late event reaches the finishing activity.
        mPlayer.setVodListener(null);
        mPlayer.stopPlay(true);
        super.onDestroy();
    }
}
