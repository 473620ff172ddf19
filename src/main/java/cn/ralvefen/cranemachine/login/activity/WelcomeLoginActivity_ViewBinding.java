/*
 * Binds the welcome-login screen's views to fields of a WelcomeLoginActivity and sends taps on
 * three of them to its login handlers. The constructor finds each view in the given root, stores
 * it on the activity, and keeps the clickable ones in private fields. unbind later uses those
 * fields to detach the listeners and clears the activity's fields, so it must run once, after the
 * constructor.
 */
package cn.ralvefen.cranemachine.login.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvefen.cranemachine.R;

public class WelcomeLoginActivity_ViewBinding implements Unbinder {
  private WelcomeLoginActivity target;

  private View view7f090196;

  private View view7f090150;

  private View view7f090103;

  @UiThread
  public WelcomeLoginActivity_ViewBinding(WelcomeLoginActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeLoginActivity_ViewBinding(final WelcomeLoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.weChat_login, "field 'mWeChatLogin' and method 'onWechatLogin'");
    target.mWeChatLogin = Utils.castView(view, R.id.weChat_login, "field 'mWeChatLogin'", ImageView.class);
    view7f090196 = view;
    // Clicks go through DebouncingOnClickListener, so taps that arrive in quick succession after
    // one has been handled are dropped rather than each calling onWechatLogin.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWechatLogin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mail_login, "field 'mMailLogin' and method 'onMailLogin'");
    target.mMailLogin = Utils.castView(view, R.id.mail_login, "field 'mMailLogin'", TextView.class);
    view7f090150 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMailLogin(p0);
      }
    });
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'mCheckBox'", CheckBox.class);
    target.mUserAgreement = Utils.findRequiredViewAsType(source, R.id.userAgreement, "field 'mUserAgreement'", TextView.class);
    // The guest button has no field on the activity; the view is kept only here so that unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.guest_login, "method 'onGuestLogin'");
    view7f090103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGuestLogin(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeLoginActivity target = this.target;
    // A second call finds target already null and throws, so unbinding twice fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWeChatLogin = null;
    target.mMailLogin = null;
    target.mCheckBox = null;
    target.mUserAgreement = null;

    view7f090196.setOnClickListener(null);
    view7f090196 = null;
    view7f090150.setOnClickListener(null);
    view7f090150 = null;
    view7f090103.setOnClickListener(null);
    view7f090103 = null;
  }
}
