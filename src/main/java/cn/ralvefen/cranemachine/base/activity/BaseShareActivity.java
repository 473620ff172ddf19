/*
 * Base activity that opens a grid dialog of four share targets and, when one is tapped, shares an
 * image through the UMeng share SDK. The grid list is built once per instance from the parallel
 * iconIds and names arrays, and a tapped position indexes straight back into that list. shareItem
 * builds the image address from the static sDollId and the current UserHelper user, picks the
 * platform by matching the tapped item's label, and attaches umShareListener. That listener shows
 * a waiting dialog when sharing starts and dismisses it when the share succeeds, fails or is
 * cancelled.
 */
package cn.ralvefen.cranemachine.base.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;

import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.cranemachine.Infomation;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.share.ShareDialogAction;
import cn.ralvefen.cranemachine.home.widget.DialogGridData;
import cn.ralvefen.cranemachine.home.widget.SelectGrideDialog;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseShareActivity extends BaseActivity implements ShareDialogAction {
    /**
     * Static, so one value is shared by every instance and read only when shareItem formats the
     * image address; a null here is formatted into the address as the text "null".
     */
    public static String sDollId;
    /**
     * Format string with four %s slots, filled in order with getTwoNumber(), the token, the user
     * id and sDollId from shareItem.
     */
    private static String URL = "http://server.example:26678/wawaji/api/share/success_image.php?code=%s&token=%s&uid=%s&wawa_id=%s";
    /**
     * Parallel to names: index x in both arrays describes the same grid item, so the two must keep
     * the same length and order.
     */
    int[] iconIds = new int[]{R.mipmap.ic_share_wechat, R.mipmap.ic_share_friend, R.mipmap.ic_share_qq, R.mipmap.ic_share_space};
    /**
     * Display labels; shareItem compares the tapped item's label against these entries to pick the
     * platform, so renaming one changes which platform it selects.
     */
    String[] names = new String[]{"微信", "朋友圈", "QQ", "QQ空间"};
    /**
     * Field initializers run in textual order, so this must stay below iconIds and names; moved
     * above them, initData would read null arrays and throw.
     */
    List<DialogGridData> datas = initData();


    /**
     * Builds one DialogGridData per index, e.g. index 2 gives the QQ icon with label "QQ"; this
     * order is what the dialog position from onItemClick indexes into.
     */
    private List<DialogGridData> initData() {
        List<DialogGridData> datas = new ArrayList<>();
        for (int x = 0; x < iconIds.length; x++) {
            datas.add(new DialogGridData(iconIds[x], names[x]));
        }
        return datas;
    }


    /**
     * 展示分享弹窗
     *
     * @param btnShare 打开分享弹窗的控件
     * @param url      传给 shareItem 的地址
     */
    public void shareDialog(ImageButton btnShare, final String url) {
        // Only installs a click listener; a new dialog is built on every click, and the tapped
        // position selects an entry from datas.
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new SelectGrideDialog.SelectDialogListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        shareItem(datas.get(position), url);

                    }
                }, datas);
            }
        });
    }

    /**
     * 展示分享弹窗
     *
     * @param btnShare 打开分享弹窗的控件
     * @param url      传给 shareItem 的地址
     */

    public void shareDialog(Button btnShare, final String url) {
        // Identical to the ImageButton overload apart from the parameter type.
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new SelectGrideDialog.SelectDialogListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        shareItem(datas.get(position), url);

                    }
                }, datas);
            }
        });
    }


    /**
     * 展示分享弹窗
     *
     * @param url 传给 shareItem 的地址
     */
    @Override
    public void showShareDialog(final String url) {
        // Opens the dialog at once instead of waiting for a click; this is the ShareDialogAction
        // entry point.
        show(new SelectGrideDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                shareItem(datas.get(position), url);

            }
        }, datas);

    }


    /**
     * The dialog is always created but shown only while the activity is not finishing, so no
     * window is opened on an activity that is going away; it is returned either way.
     */
    private SelectGrideDialog show(SelectGrideDialog.SelectDialogListener listener, List<DialogGridData> items) {
        SelectGrideDialog dialog = new SelectGrideDialog(this, R.style.transparentFrameWindowStyle, listener, items);
        if (!isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Resolves a string resource through this activity's Resources.
     */
    protected String getStrings(int resId) {
        return getResources().getString(resId);
    }

    protected void shareItem(DialogGridData data, String url) {
        // UMImage receives the address itself, not image bytes; with sDollId "12" the wawa_id slot
        // of the address reads 12.
        UMImage img = new UMImage(getActivity(), String.format(URL, UserHelper.get().getTwoNumber(), UserHelper.get().getToken(), UserHelper.get().getId(), sDollId));
        // Attaching umShareListener here means every share drives the waiting dialog through its
        // callbacks.
        ShareAction shareAction = new ShareAction(getActivity()).withText(Infomation.shareText).withMedia(img).setCallback(umShareListener);
        // The platform is chosen by label equality, not by position: tapping position 1 yields
        // label "朋友圈", which equals names[1] and selects WEIXIN_CIRCLE.
        if (names[0].equals(data.getName())) {//微信
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
        } else if (names[1].equals(data.getName())) {//朋友圈
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (names[2].equals(data.getName())) {//qq
            shareAction.setPlatform(SHARE_MEDIA.QQ);
        } else if (names[3].equals(data.getName())) {//qq空间
            shareAction.setPlatform(SHARE_MEDIA.QZONE);
        } else if (names[4].equals(data.getName())) {//新浪微博
            shareAction.setPlatform(SHARE_MEDIA.SINA);
        }
        // share() only starts the request; its outcome arrives later through umShareListener.
        shareAction.share();
    }


    @Override
    protected void onStart() {
        super.onStart();

        UMAuthListener authLogListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
            }
        };

    }

    /**
     * Instance field, so its callbacks reach this activity's waiting dialog; each final callback
     * (result, error, cancel) dismisses the dialog that onStart showed.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            showWaitingDialog("生成图片中", false);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            dismissWaitingDialog();

            LogPlus.e("分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            dismissWaitingDialog();
            LogPlus.e("分享失败啦", t);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            dismissWaitingDialog();
            LogPlus.e("分享取消了");
        }
    };


    /**
     * Passes every result on to UMShareAPI after the base class handles it, so screens the share
     * SDK launched can report back to it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ActivityForResult 回调
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
