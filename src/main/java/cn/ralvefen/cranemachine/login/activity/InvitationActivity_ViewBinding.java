/*
 * Connects InvitationActivity's annotated fields and click handler to the views in its layout, and
 * undoes that on unbind. The one-argument constructor searches the window's decor view, and a
 * missing required view fails at bind time. The exchange button's listener uses
 * DebouncingOnClickListener, so rapid repeat taps are ignored.
 */
package cn.ralvefen.cranemachine.login.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;

public class InvitationActivity_ViewBinding implements Unbinder {
  private InvitationActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View view7f090112;

  @UiThread
  public InvitationActivity_ViewBinding(InvitationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvitationActivity_ViewBinding(final InvitationActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mNumber = Utils.findRequiredViewAsType(source, R.id.num, "field 'mNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.exchange, "method 'onViewClicked'");
    view7f090112 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind throw instead of touching released views.
    this.target = null;

    target.mTitleBar = null;
    target.mNumber = null;

    view7f090112.setOnClickListener(null);
    view7f090112 = null;
  }
}
