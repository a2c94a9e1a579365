/*
 * Wires HomeActivity's views and click handling from a layout tree. The constructor looks up each
 * required id under the given root, stores the typed views into the activity's fields, and
 * attaches a debounced listener to each clickable view. Every listener forwards to the activity's
 * single onViewClicked(View). The clickable views are also kept in private fields so that unbind
 * can detach their listeners. Construction needs the layout to be present under the root, and
 * unbind may run only once: it nulls the activity's fields and removes all eight listeners.
 */
package com.bravabex.remindauto;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs. Once it is null the binding counts as cleared, and any further unbind
   * call throws.
   */
  private HomeActivity target;

  /**
   * The click fields keep each view that received a listener. Two of them, the title left and
   * right texts, are never stored on the activity, so unbind can only reach them through these
   * fields.
   */
  private View tvSetbackgroundClick;

  private View tvSortClick;

  private View ivAddClick;

  private View ivBacktohomeClick;

  private View ivDragConfirmClick;

  private View titleContentTextClick;

  private View titleLeftTextClick;

  private View titleRightTextClick;

  /**
   * Searches the window's decor view, so the activity's content view must already be set. If it is
   * not, the first required lookup throws an IllegalStateException.
   */
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException, quoting the description string, if the id is absent or the
    // view is not a SwipeRecyclerView. A layout mismatch therefore fails here rather than as a
    // later null.
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", SwipeRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_setbackground, "field 'tv_setbackground' and method 'onViewClicked'");
    target.tv_setbackground = Utils.castView(view, R.id.tv_setbackground, "field 'tv_setbackground'", TextView.class);
    tvSetbackgroundClick = view;
    // The listener passes the clicked view itself, so onViewClicked must tell the views apart by
    // p0's id. The debouncing base class ignores a click that arrives before the previous click's
    // posted re-enable has run, and this holds across all such listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sort, "field 'tv_sort' and method 'onViewClicked'");
    target.tv_sort = Utils.castView(view, R.id.tv_sort, "field 'tv_sort'", TextView.class);
    tvSortClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'iv_add' and method 'onViewClicked'");
    target.iv_add = Utils.castView(view, R.id.iv_add, "field 'iv_add'", ImageView.class);
    ivAddClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recycler_view_drag = Utils.findRequiredViewAsType(source, R.id.recycler_view_drag, "field 'recycler_view_drag'", SwipeRecyclerView.class);
    target.fl_sort = Utils.findRequiredViewAsType(source, R.id.fl_sort, "field 'fl_sort'", FrameLayout.class);
    // This id comes from com.bravabex.daoshuri.R rather than this package's R, so the layout must
    // carry that id.
    view = Utils.findRequiredView(source, com.bravabex.daoshuri.R.id.iv_backtohome, "field 'iv_backtohome' and method 'onViewClicked'");
    target.iv_backtohome = Utils.castView(view, com.bravabex.daoshuri.R.id.iv_backtohome, "field 'iv_backtohome'", ImageView.class);
    ivBacktohomeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_drag_confirm, "field 'iv_drag_confirm' and method 'onViewClicked'");
    target.iv_drag_confirm = Utils.castView(view, R.id.iv_drag_confirm, "field 'iv_drag_confirm'", ImageView.class);
    ivDragConfirmClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_content_text, "field 'title_content_text' and method 'onViewClicked'");
    target.title_content_text = Utils.castView(view, R.id.title_content_text, "field 'title_content_text'", TextView.class);
    titleContentTextClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_ad_native = Utils.findRequiredViewAsType(source, com.bravabex.daoshuri.R.id.ll_ad_native, "field 'll_ad_native'", FrameLayout.class);
    // title_left_text is looked up only to attach a listener and is assigned to no activity field,
    // so its description names just the method. title_right_text below is handled the same way.
    view = Utils.findRequiredView(source, R.id.title_left_text, "method 'onViewClicked'");
    titleLeftTextClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right_text, "method 'onViewClicked'");
    titleRightTextClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // The target is read into a local and the field is nulled first, so a second unbind hits this
    // check and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point, any activity code that reads these fields sees null.
    target.recycler_view = null;
    target.tv_setbackground = null;
    target.tv_sort = null;
    target.iv_add = null;
    target.recycler_view_drag = null;
    target.fl_sort = null;
    target.iv_backtohome = null;
    target.iv_drag_confirm = null;
    target.title_content_text = null;
    target.ll_ad_native = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which
    // captures the activity. All eight click fields are non-null here, because the constructor
    // either assigned each one or threw.
    tvSetbackgroundClick.setOnClickListener(null);
    tvSetbackgroundClick = null;
    tvSortClick.setOnClickListener(null);
    tvSortClick = null;
    ivAddClick.setOnClickListener(null);
    ivAddClick = null;
    ivBacktohomeClick.setOnClickListener(null);
    ivBacktohomeClick = null;
    ivDragConfirmClick.setOnClickListener(null);
    ivDragConfirmClick = null;
    titleContentTextClick.setOnClickListener(null);
    titleContentTextClick = null;
    titleLeftTextClick.setOnClickListener(null);
    titleLeftTextClick = null;
    titleRightTextClick.setOnClickListener(null);
    titleRightTextClick = null;
  }
}
