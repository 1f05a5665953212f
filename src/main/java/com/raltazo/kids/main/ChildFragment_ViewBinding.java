/*
 * Connects ChildFragment to its inflated layout. The constructor finds each of the six views by id
 * and writes it into the fragment's field of the same role. unbind later nulls those fields, so
 * the fragment holds no views after its view is gone. ChildFragment creates this through
 * ButterKnife.bind in onCreateView and calls unbind in onDestroyView.
 */
package com.raltazo.kids.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltazo.kids.R;

import me.grantland.widget.AutofitTextView;

public class ChildFragment_ViewBinding implements Unbinder {
  private ChildFragment target;

  @UiThread
  public ChildFragment_ViewBinding(ChildFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is missing from the layout
    // or the view has another type.
    target.imgChild = Utils.findRequiredViewAsType(source, R.id.img_child, "field 'imgChild'", ImageView.class);
    target.presentHand = Utils.findRequiredViewAsType(source, R.id.iv_present, "field 'presentHand'", ImageView.class);
    target.pagingLayout = Utils.findRequiredViewAsType(source, R.id.llpaging, "field 'pagingLayout'", LinearLayout.class);
    target.tvChildAge = Utils.findRequiredViewAsType(source, R.id.tvage, "field 'tvChildAge'", AutofitTextView.class);
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tvclassname, "field 'tvClassName'", AutofitTextView.class);
    target.tvChildName = Utils.findRequiredViewAsType(source, R.id.tvchildname, "field 'tvChildName'", AutofitTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChildFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgChild = null;
    target.presentHand = null;
    target.pagingLayout = null;
    target.tvChildAge = null;
    target.tvClassName = null;
    target.tvChildName = null;
  }
}
