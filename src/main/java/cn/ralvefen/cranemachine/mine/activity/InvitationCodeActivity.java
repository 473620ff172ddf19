/*
 * Shows the signed-in user's invite code and lets them share an invite image to one of five social
 * platforms. onCreate runs initTwo and then initEvent. initTwo shows the stored code at once,
 * keeps it in mTwoNumber, and starts two independent requests: one fills in the invite count and
 * the QR image, the other fills in the message text. initEvent makes the activity the click
 * listener for the five share views. onClick builds an image share from mTwoNumber, the token and
 * the id, picks a platform after checking that its app is installed, and hands progress to
 * umShareListener.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseShareActivity;
import cn.ralvefen.cranemachine.mine.bean.UserCodeBean;
import cn.ralvefen.cranemachine.mine.bean.UserInviteBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;
import cn.ralvefen.cranemachine.mine.widget.QRCode;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 邀请码
 */

public class InvitationCodeActivity extends BaseShareActivity implements View.OnClickListener {

    /**
     * Filled by the generated InvitationCodeActivity_ViewBinding; every id listed here must exist
     * in the layout, or binding throws.
     */
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    /**
     * Receives the invited-friends count from the getTwoNumber response.
     */
    @BindView(R.id.tv_exchangea)
    TextView mInviteCount;
    @BindView(R.id.tv_code)
    TextView mTvCode;
    @BindView(R.id.msg)
    TextView mMsg;
    @BindView(R.id.ly_1)
    LinearLayout mLy1;
    @BindView(R.id.weixin_share)
    TextView mWeixinShare;
    @BindView(R.id.pengyou_share)
    TextView mPengyouShare;
    @BindView(R.id.qq_share)
    TextView mQqShare;
    @BindView(R.id.qqkongjian_share)
    TextView mQqKongjianShare;
    @BindView(R.id.weibo_share)
    TextView mWeiboShare;
    /**
     * Shows the QR bitmap built from the server's download_url.
     */
    @BindView(R.id.img)
    ImageView mImg;
    private String titleString = "掌上抓娃娃";
    private String contentString = "一款好玩懂你的游戏";
    /**
     * Text attached to every ShareAction built in onClick.
     */
    private String shareText = "一款好玩懂你的游戏";
    private String url;
    /**
     * Set in initTwo before any share listener is registered, so onClick always sees the value
     * read at creation.
     */
    private String mTwoNumber;
    /**
     * Format template with three %s slots, which onClick fills in this order: the invite code, the
     * login token and the user id.
     */
    private static String URL = "http://share.example:26678/wawaji/api/share/success_image.php?code=%s&token=%s&uid=%s";

    @Override
    protected int getLayoutID() {
        return R.layout.activity_invitation_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
        // initTwo must run before initEvent so that mTwoNumber is assigned before any share button
        // can be clicked.
        initTwo();
        initEvent();
    }

    /**
     * The two requests update different views and don't depend on each other, so their callbacks
     * may arrive in either order.
     */
    private void initTwo() {
        String two_number = UserHelper.get().getTwoNumber();
        url = "http://share.example:26678/wawaji/share/html/qr_code.html?code=" + two_number;
        mTvCode.setText(two_number);
        mTwoNumber = two_number;
        MineNetWorkHttp.get().getTwoNumber(new HttpProtocol.Callback<UserInviteBean>() {
            @Override
            public void onSuccess(UserInviteBean userInviteBean) {
                // Example: invite_cnt 3 gives the text 已邀请到3位好友.
                mInviteCount.setText("已邀请到" + userInviteBean.data.invite_cnt + "位好友");
                // The QR code encodes download_url from the response, not the local url field.
                mImg.setImageBitmap(QRCode.createQRCode(userInviteBean.data.download_url));
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                // A failure only shows a toast; the count and QR views keep whatever the layout
                // gave them.
                showToast(e.getMessage());
            }
        });
        MineNetWorkHttp.get().getTwoNumberMsg(new HttpProtocol.Callback<UserCodeBean>() {
            @Override
            public void onSuccess(UserCodeBean userCodeBean) {
                mMsg.setText(userCodeBean.data.str);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Built before the switch, so every click formats the address; with code A1, token t and
        // id 7, the three slots receive A1, t and 7 in that order.
        UMImage umImage = new UMImage(getActivity(), String.format(URL, mTwoNumber, UserHelper.get().getToken(), UserHelper.get().getId()));
        // setCallback wires umShareListener, which opens and closes the waiting dialog around the
        // share.
        ShareAction shareAction = new ShareAction(getActivity())
                .withText(shareText)
                .withMedia(umImage)
                .setCallback(umShareListener);
        switch (view.getId()) {
            case R.id.weixin_share:
                // A missing app gives a toast and returns before share(), so no dialog is shown
                // and nothing is sent.
                if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    showOneToast("微信尚未安装！");
                    return;
                }
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.pengyou_share:
                // Moments is checked through WEIXIN_CIRCLE but uses the same WeChat toast text.
                if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                    showOneToast("微信尚未安装！");
                    return;
                }
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.qq_share:
                if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ)) {
                    showOneToast("QQ尚未安装！");
                    return;
                }
                shareAction.setPlatform(SHARE_MEDIA.QQ);
                break;
            case R.id.qqkongjian_share:
                // The Qzone button checks whether QQ is installed and then targets QZONE.
                if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ)) {
                    showOneToast("QQ尚未安装！");
                    return;
                }
                shareAction.setPlatform(SHARE_MEDIA.QZONE);
                break;
            case R.id.weibo_share:
                if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.SINA)) {
                    showOneToast("新浪微博尚未安装！");
                    return;
                }
                shareAction.setPlatform(SHARE_MEDIA.SINA);
                break;
        }
        // Only the five share views have this listener, so execution reaches here only after one
        // case has set a platform.
        shareAction.share();
    }

    /**
     * onStart opens a waiting dialog, and each of the three end callbacks (result, error, cancel)
     * closes it and logs the outcome, so the dialog never outlives the share.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            showWaitingDialog("生成图片中", false);

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            dismissWaitingDialog();
            LogPlus.e("分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            dismissWaitingDialog();
            LogPlus.e("分享失败啦", throwable);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            dismissWaitingDialog();
            LogPlus.e("分享取消了");
        }
    };

    /**
     * Gives click handling only to the five share views; the other bound views get no listener.
     */
    public void initEvent() {
        mWeixinShare.setOnClickListener(this);
        mPengyouShare.setOnClickListener(this);
        mQqShare.setOnClickListener(this);
        mQqKongjianShare.setOnClickListener(this);
        mWeiboShare.setOnClickListener(this);
    }
}
