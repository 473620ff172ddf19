/*
 * Shows one of two server-supplied HTML texts in a WebView, chosen by the WEB_FLAG intent extra:
 * the FAQ when the extra equals AboutUsActivity.WEB_FAQ, otherwise the user agreement. onCreate
 * sets the matching title and fires the matching MineNetWorkHttp request. Its callback passes the
 * returned content to show, or toasts the error message.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.mine.bean.GetFaqBean;
import cn.ralvefen.cranemachine.mine.bean.UserAgreementBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;

/**
 * The FAQ (AboutUsActivity.WEB_FLAG "A", set/api get_faq) or the user agreement ("B",
 * get_user_agreement), shown as HTML.
 */
public class WebViewActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.webView)
    WebView mWebView;

    @Override
    protected int getLayoutID() {
        // Reuses a layout named for message details; it must contain the titleBar and webView ids
        // that the fields above bind to.
        return R.layout.activity_message_centre_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
        // equals is called on the constant, so any other value, including a missing extra (null),
        // falls through to the user-agreement branch.
        if (AboutUsActivity.WEB_FAQ.equals(getIntent().getStringExtra(AboutUsActivity.WEB_FLAG))) {
            mTitleBar.titleText.setText("常见问题");
            MineNetWorkHttp.get().getFaq(new HttpProtocol.Callback<GetFaqBean>() {
                @Override
                public void onSuccess(GetFaqBean bean) {
                    // The server's HTML string is rendered as it arrives, with no processing in
                    // between.
                    show(bean.data.content);
                }

                @Override
                public void onFailed(int code, ErrorMsgException e) {
                    showToast(e.getMessage());
                }
            });
        } else {
            mTitleBar.titleText.setText("用户协议");
            MineNetWorkHttp.get().getAgreement(new HttpProtocol.Callback<UserAgreementBean>() {
                @Override
                public void onSuccess(UserAgreementBean bean) {
                    show(bean.data.content);
                }

                @Override
                public void onFailed(int code, ErrorMsgException e) {
                    showToast(e.getMessage());
                }
            });
        }
    }

    private void show(String html) {
        // A null base URL with the text/html type and utf-8 encoding renders the string directly,
        // without loading a page from the network.
        mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
