/*
 * ButterKnife binding for RoomExitDialog: it fills the dialog's package-private view fields by ID
 * lookup and nulls them on unbind.
 */
package cn.ralvefen.cranemachine.home.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvefen.cranemachine.R;

public class RoomExitDialog_ViewBinding implements Unbinder {
  private RoomExitDialog target;

  @UiThread
  public RoomExitDialog_ViewBinding(RoomExitDialog target) {
    // A dialog has no root view of its own, so its window's decor view serves as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomExitDialog_ViewBinding(RoomExitDialog target, View source) {
    this.target = target;

    // Each lookup throws if the ID is absent from the layout or has the wrong view type, so the
    // layout must provide all five.
    target.mBtnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'mBtnClose'", ImageView.class);
    target.mTextDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'mTextDesc'", TextView.class);
    target.mBtnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'mBtnSure'", Button.class);
    target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
    target.mTextCancel = Utils.findRequiredViewAsType(source, R.id.text_cancel, "field 'mTextCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomExitDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of running twice.
    this.target = null;

    target.mBtnClose = null;
    target.mTextDesc = null;
    target.mBtnSure = null;
    target.mBtnCancel = null;
    target.mTextCancel = null;
  }
}
