/*
 * Displays a block of HTML passed in by the caller inside a WebView, with newIntent building the
 * intent that carries it.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import butterknife.BindView;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;

public class ExchangeDetailActivity extends BaseActivity {

    private static final String EXTRA_CONTENT = "extra_content";

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.web)
    WebView mWeb;

    private String content;

    /**
     * Starting the screen through this method puts the content under EXTRA_CONTENT, the key that
     * resolveIntent reads.
     */
    public static Intent newIntent(Context context, String content) {
        Intent intent = new Intent(context, ExchangeDetailActivity.class);
        intent.putExtra(EXTRA_CONTENT, content);
        return intent;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_exchange_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
        resolveIntent();
        initData();
    }

    private void resolveIntent() {
        if (getIntent() != null) {
            content = getIntent().getStringExtra(EXTRA_CONTENT);
        }
    }

    private void initData() {
        // Loads the string as UTF-8 HTML with no base URL; resolveIntent must run first so that
        // content is set.
        mWeb.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }
}
