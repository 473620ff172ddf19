/*
 * Butter Knife binding for InvitationCodeActivity. The constructor finds each view by id under a
 * root view and writes it into the activity's fields. Utils.findRequiredViewAsType throws if a
 * view is missing or has the wrong type, and puts the field description string into the error.
 * unbind clears those fields and may run only once.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;

public class InvitationCodeActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the binding as cleared.
   */
  private InvitationCodeActivity target;

  @UiThread
  public InvitationCodeActivity_ViewBinding(InvitationCodeActivity target) {
    // The one-argument form searches the window's decor view, which covers the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvitationCodeActivity_ViewBinding(InvitationCodeActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mInviteCount = Utils.findRequiredViewAsType(source, R.id.tv_exchangea, "field 'mInviteCount'", TextView.class);
    target.mTvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'mTvCode'", TextView.class);
    target.mMsg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'mMsg'", TextView.class);
    target.mLy1 = Utils.findRequiredViewAsType(source, R.id.ly_1, "field 'mLy1'", LinearLayout.class);
    target.mWeixinShare = Utils.findRequiredViewAsType(source, R.id.weixin_share, "field 'mWeixinShare'", TextView.class);
    target.mPengyouShare = Utils.findRequiredViewAsType(source, R.id.pengyou_share, "field 'mPengyouShare'", TextView.class);
    target.mQqShare = Utils.findRequiredViewAsType(source, R.id.qq_share, "field 'mQqShare'", TextView.class);
    target.mQqKongjianShare = Utils.findRequiredViewAsType(source, R.id.qqkongjian_share, "field 'mQqKongjianShare'", TextView.class);
    target.mWeiboShare = Utils.findRequiredViewAsType(source, R.id.weibo_share, "field 'mWeiboShare'", TextView.class);
    target.mImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitationCodeActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first, so an exception while clearing the fields can't leave a
    // reusable binding.
    this.target = null;

    target.mTitleBar = null;
    target.mInviteCount = null;
    target.mTvCode = null;
    target.mMsg = null;
    target.mLy1 = null;
    target.mWeixinShare = null;
    target.mPengyouShare = null;
    target.mQqShare = null;
    target.mQqKongjianShare = null;
    target.mWeiboShare = null;
    target.mImg = null;
  }
}
