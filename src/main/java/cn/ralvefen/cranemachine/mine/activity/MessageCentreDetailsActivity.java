/*
 * Shows one message-centre notice. It reads the notice_id extra, asks the server for that notice's
 * detail, and renders the returned HTML in the web view. Failures show only a toast.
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
import cn.ralvefen.cranemachine.mine.bean.MessageCentreDetailsBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;

public class MessageCentreDetailsActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.webView)
    WebView mWebView;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_message_centre_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
        // getStringExtra returns null when the extra is absent, and that null goes to the request
        // unchanged.
        String notice_id = getIntent().getStringExtra("notice_id");
        MineNetWorkHttp.get().getMyMessageDetail(notice_id, new HttpProtocol.Callback<MessageCentreDetailsBean>() {
            @Override
            public void onSuccess(MessageCentreDetailsBean messageCenterBean) {
                // With a null base URL the page has no real origin, so relative links in the
                // content have nothing to resolve against.
                mWebView.loadDataWithBaseURL(null, messageCenterBean.data.content, "text/html", "utf-8", null);

            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }
}
