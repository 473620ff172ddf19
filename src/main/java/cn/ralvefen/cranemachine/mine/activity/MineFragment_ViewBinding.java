/*
 * Connects a MineFragment to the views in its layout and forwards taps on those views to the
 * fragment's handler methods. The constructor finds five required display views and stores them in
 * the fragment's fields. It also attaches a debouncing click listener to sixteen views, and each
 * listener calls one handler on the fragment. Each listened-to view is kept in its own field so
 * that unbind can later detach its listener. The binding is meant to be built once and unbound
 * once. unbind clears the target first, so a second call throws IllegalStateException.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvefen.cranemachine.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the fragment and every view that got a listener until unbind drops them. Without that, the
 * views and the fragment would stay linked after teardown.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses null here to detect that it has already
   * run.
   */
  private MineFragment target;

  /**
   * Each of the sixteen view fields holds the one view that received a listener in the
   * constructor. unbind reads them back to remove those listeners.
   */
  private View view2131755166;

  private View view2131755474;

  private View view2131755479;

  private View view2131755228;

  private View view2131755491;

  private View view2131755471;

  private View view2131755478;

  private View view2131755489;

  private View view2131755487;

  private View view2131755476;

  private View view2131755500;

  private View view2131755483;

  private View view2131755504;

  private View view2131755496;

  private View view2131755508;

  private View view2131755512;

  /**
   * Must run on the UI thread with source already inflated. Each required lookup throws if its id
   * is absent from source. The description string names the field or method in that error.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // Finds the view and casts it in one step. A view of another type fails here instead of at
    // first use.
    target.mName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mName'", TextView.class);
    // iv_pic is both a field and a click target, so one lookup is cast for the field and the same
    // view gets the listener.
    view = Utils.findRequiredView(source, R.id.iv_pic, "field 'mImage' and method 'onPic'");
    target.mImage = Utils.castView(view, R.id.iv_pic, "field 'mImage'", CircleImageView.class);
    // Kept so unbind can remove this listener, because the view reference is not otherwise
    // retained once the constructor returns.
    view2131755166 = view;
    // The debouncing listener ignores a second click that lands before the previous one has been
    // handled, so one tap runs onPic once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPic(clickedView);
      }
    });
    target.mID = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'mID'", TextView.class);
    // tv_coin_num is also looked up again below for its click listener. The same view ends up both
    // in mMyCoins and in view2131755228.
    target.mMyCoins = Utils.findRequiredViewAsType(source, R.id.tv_coin_num, "field 'mMyCoins'", TextView.class);
    target.mMyScore = Utils.findRequiredViewAsType(source, R.id.tv_score_num, "field 'mMyScore'", TextView.class);
    // onPic is reached from both iv_pic and fg_mine_img. Several other handlers are shared the same
    // way: onCoin (fg_mine_coins, tv_coin_num), onVip (fg_mine_vip_welfare, vip_img) and onWawa
    // (fg_mine_wawa, fg_mine_wawa_details).
    view = Utils.findRequiredView(source, R.id.fg_mine_img, "method 'onPic'");
    view2131755474 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPic(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_mine_coins, "method 'onCoin'");
    view2131755479 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCoin(clickedView);
      }
    });
    // Second binding of tv_coin_num: the coin count text itself is tappable and runs onCoin, like
    // the fg_mine_coins row.
    view = Utils.findRequiredView(source, R.id.tv_coin_num, "method 'onCoin'");
    view2131755228 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCoin(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_mine_score, "method 'onScore'");
    view2131755491 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onScore(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_mine_vip_welfare, "method 'onVip'");
    view2131755471 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onVip(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_img, "method 'onVip'");
    view2131755478 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onVip(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_mine_wawa, "method 'onWawa'");
    view2131755489 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onWawa(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_mine_wawa_details, "method 'onWawa'");
    view2131755487 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onWawa(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_mine_message_center, "method 'onNews'");
    view2131755476 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNews(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_mine_invitation_code, "method 'onInviteCode'");
    view2131755500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onInviteCode(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_mine_charging_details, "method 'onCD'");
    view2131755483 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCD(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_mine_be_invited, "method 'onBeInvite'");
    view2131755504 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBeInvite(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_mine_common_problem, "method 'onCS'");
    view2131755496 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCS(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_mine_system_settings, "method 'onSettins'");
    view2131755508 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSettins(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_mine_suggestion, "method 'onFeedback'");
    view2131755512 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFeedback(clickedView);
      }
    });
  }

  /**
   * Reverses the constructor: the fragment's view fields are nulled and all sixteen listeners are
   * removed from their views.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // Guards against a double unbind. By the time this check runs a second time, the target field
    // has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views are touched, so if a later line throws, a retry reports "already
    // cleared" rather than running half the work again.
    this.target = null;

    // Nulls the five display fields so the fragment no longer points at views of a layout it has
    // torn down.
    target.mImage = null;
    target.mName = null;
    target.mID = null;
    target.mMyCoins = null;
    target.mMyScore = null;

    // Each anonymous listener captures the fragment. Removing it stops the views from keeping the
    // fragment reachable, and nulling the field drops the binding's hold on the view.
    view2131755166.setOnClickListener(null);
    view2131755166 = null;
    view2131755474.setOnClickListener(null);
    view2131755474 = null;
    view2131755479.setOnClickListener(null);
    view2131755479 = null;
    view2131755228.setOnClickListener(null);
    view2131755228 = null;
    view2131755491.setOnClickListener(null);
    view2131755491 = null;
    view2131755471.setOnClickListener(null);
    view2131755471 = null;
    view2131755478.setOnClickListener(null);
    view2131755478 = null;
    view2131755489.setOnClickListener(null);
    view2131755489 = null;
    view2131755487.setOnClickListener(null);
    view2131755487 = null;
    view2131755476.setOnClickListener(null);
    view2131755476 = null;
    view2131755500.setOnClickListener(null);
    view2131755500 = null;
    view2131755483.setOnClickListener(null);
    view2131755483 = null;
    view2131755504.setOnClickListener(null);
    view2131755504 = null;
    view2131755496.setOnClickListener(null);
    view2131755496 = null;
    view2131755508.setOnClickListener(null);
    view2131755508 = null;
    view2131755512.setOnClickListener(null);
    view2131755512 = null;
  }
}
