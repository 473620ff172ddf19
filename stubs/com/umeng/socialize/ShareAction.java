// Stand-in for the Umeng share/sign-in SDK (not served here): one share of a text and/or an
// image to one platform. share() reports on the activity's main looper: onStart, then onResult
// when the platform is set up (see UMShareAPI) and there is something to share, otherwise
// onError (code 2008 for a platform that is not set up).
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private final Activity mActivity;
    private String mText;
    private UMImage mMedia;
    private UMShareListener mListener;
    private SHARE_MEDIA mPlatform;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mMedia = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public void share() {
        final UMShareListener listener = mListener;
        // With no callback set, this stub returns without doing anything, whereas Umeng still
        // carries out the share and just reports nothing.
        if (listener == null) {
            return;
        }
        final SHARE_MEDIA platform = mPlatform;
        final Throwable error;
        if (platform == null) {
            error = new Throwable("错误码：2000 错误信息：没有选择分享平台");
        } else if (!UMShareAPI.isSetUp(platform)) {
            error = UMShareAPI.notInstalled(platform);
        } else if (mText == null && (mMedia == null || mMedia.toUrl() == null)) {
            error = new Throwable("错误码：2004 错误信息：没有分享内容");
        } else {
            error = null;
        }
        Handler handler = UMShareAPI.mainHandler(mActivity);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    listener.onResult(platform);
                } else {
                    listener.onError(platform, error);
                }
            }
        });
    }
}
