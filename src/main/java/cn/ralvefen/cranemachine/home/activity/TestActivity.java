/*
 * Test screen for bullet-comment overlays: binds a DanmakuView, configures a DanmakuMgr for it,
 * pauses and resumes it with the activity, and adds a timestamped entry on each button press.
 */
package cn.ralvefen.cranemachine.home.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.game.danmaku.DanmakuMgr;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * 弹幕测试界面
 */
public class TestActivity extends AppCompatActivity {

    @BindView(R.id.danmaku_view)
    DanmakuView mDanmakuView;
    @BindView(R.id.btn_send)
    Button mBtnSend;
    private DanmakuMgr mDanmakuMgr;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        ButterKnife.bind(this);
        mDanmakuMgr = new DanmakuMgr(this);
        // The manager is configured before the view is attached to it.
        mDanmakuMgr.initConfig(2, R.dimen.normal_5dp, true);
        mDanmakuMgr.setDanmakuView(mDanmakuView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mDanmakuMgr.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDanmakuMgr.resume();
    }

    @OnClick(R.id.btn_send)
    public void onViewClicked() {
        // The timestamp makes each entry's text differ from the last.
        mDanmakuMgr.addDanmaku("哈哈哈哈哈哈" + System.currentTimeMillis(), R.dimen.normal_28dp, true);
    }
}
