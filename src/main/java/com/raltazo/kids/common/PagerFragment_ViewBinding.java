/*
 * Binds and clears the two arrow views and the title view of a PagerFragment. The constructor
 * looks up each view by id in the given root and stores it on the fragment, and unbind sets those
 * fields back to null.
 */
package com.raltazo.kids.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltazo.kids.R;

public class PagerFragment_ViewBinding implements Unbinder {
  private PagerFragment target;

  @UiThread
  public PagerFragment_ViewBinding(PagerFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has another type, so the
    // layout must contain all three views.
    target.btnMoveRight = Utils.findRequiredViewAsType(source, R.id.btnright, "field 'btnMoveRight'", ImageView.class);
    target.btnMoveLeft = Utils.findRequiredViewAsType(source, R.id.btnleft, "field 'btnMoveLeft'", ImageView.class);
    target.tvDayTitle = Utils.findRequiredViewAsType(source, R.id.tvday, "field 'tvDayTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PagerFragment target = this.target;
    // A second unbind throws, so each binding may be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnMoveRight = null;
    target.btnMoveLeft = null;
    target.tvDayTitle = null;
  }
}
