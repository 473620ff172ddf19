/*
 * Binds AddNewAddressActivity's form views to its fields and sends taps on the confirm button to
 * its onClick. The constructor finds every view in the given root and assigns it. unbind reverses
 * this once, clearing the fields and the button listener.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;

public class AddNewAddressActivity_ViewBinding implements Unbinder {
  private AddNewAddressActivity target;

  private View view7f090055;

  @UiThread
  public AddNewAddressActivity_ViewBinding(AddNewAddressActivity target) {
    // Searches from the window's decor view, so the content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddNewAddressActivity_ViewBinding(final AddNewAddressActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", EditText.class);
    target.mPhoen = Utils.findRequiredViewAsType(source, R.id.phoen, "field 'mPhoen'", EditText.class);
    target.mAddress1 = Utils.findRequiredViewAsType(source, R.id.address1, "field 'mAddress1'", TextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", EditText.class);
    // The confirm button is both stored as an activity field and kept in view7f090055, which
    // unbind needs in order to detach the listener after the activity's field is cleared.
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'mBtnSure' and method 'onClick'");
    target.mBtnSure = Utils.castView(view, R.id.btn_sure, "field 'mBtnSure'", Button.class);
    view7f090055 = view;
    // Debouncing drops taps that arrive in quick succession, so one burst leads to a single save
    // attempt.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mAddressLy = Utils.findRequiredViewAsType(source, R.id.address_ly, "field 'mAddressLy'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddNewAddressActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mName = null;
    target.mPhoen = null;
    target.mAddress1 = null;
    target.mAddress = null;
    target.mBtnSure = null;
    target.mAddressLy = null;

    view7f090055.setOnClickListener(null);
    view7f090055 = null;
  }
}
