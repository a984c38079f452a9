/*
 * Wires the collection screen's views into a CollectsActivity. These are the list, the root
 * container, the title bar's right text, and the multi-select bar with its cancel and transmit
 * buttons. The constructor fills each field from the source view by id and fails at once if a view
 * is missing or of another class. unbind nulls the same fields, and the target must still be set
 * when it is called.
 */
package com.nordaria.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordaria.im.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class CollectsActivity_ViewBinding<T extends CollectsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CollectsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup names its field in the error text, so a failure message points straight at the
    // field whose view could not be found.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.supRecyclerViewCollect, "field 'recyclerView'", SuperRecyclerView.class);
    // The flCollect view in the layout must be a RelativeLayout or this lookup throws.
    target.collectRoot = Utils.findRequiredViewAsType(source, R.id.flCollect, "field 'collectRoot'", RelativeLayout.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'rightTv'", TextView.class);
    target.selectMultiLl = Utils.findRequiredViewAsType(source, R.id.ll_select_multi, "field 'selectMultiLl'", LinearLayout.class);
    target.cancelFl = Utils.findRequiredViewAsType(source, R.id.fl_select_multi_cancel, "field 'cancelFl'", FrameLayout.class);
    target.transmitFl = Utils.findRequiredViewAsType(source, R.id.fl_select_multi_transmit, "field 'transmitFl'", FrameLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes the binding single-use: any later unbind call throws instead of
    // nulling the views again.
    this.target = null;

    target.recyclerView = null;
    target.collectRoot = null;
    target.rightTv = null;
    target.selectMultiLl = null;
    target.cancelFl = null;
    target.transmitFl = null;
  }
}
