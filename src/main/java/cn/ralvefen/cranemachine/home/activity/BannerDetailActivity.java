/*
 * Shows one home-screen slide in a web view under a title bar whose left button exits. newIntent
 * stores the slide under the "data" extra, and onCreate reads it back to render either the slide's
 * inline HTML or its URL.
 */
package cn.ralvefen.cranemachine.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.home.bean.HomeHotBean;

public class BannerDetailActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.webView)
    WebView mWebView;

    /**
     * The slide travels as a Serializable extra, and the "data" key must match the one read in
     * onCreate.
     */
    public static Intent newIntent(Context context, HomeHotBean.DataBean.SlideBean data) {
        Intent intent = new Intent(context, BannerDetailActivity.class);
        intent.putExtra("data", data);
        return intent;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_banner_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
        HomeHotBean.DataBean.SlideBean data = (HomeHotBean.DataBean.SlideBean) getIntent().getSerializableExtra("data");
        // An empty slide_url means the slide carries its own HTML, which is rendered without a
        // base URL.
        if ("".equals(data.slide_url)) {
            mWebView.loadDataWithBaseURL(null, data.slide_content, "text/html", "utf-8", null);
        } else {
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.loadUrl(data.slide_url);
            // Returning true after loading the URL keeps link navigation inside this web view.
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
        }
    }

}
