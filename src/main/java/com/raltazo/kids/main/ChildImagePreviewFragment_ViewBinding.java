/*
 * Binds the preview dialog's single image view by id and clears it on unbind, which throws if it
 * is called twice. The fragment binds in onCreateView and unbinds in onDestroyView.
 */
package com.raltazo.kids.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltazo.kids.R;

public class ChildImagePreviewFragment_ViewBinding implements Unbinder {
  private ChildImagePreviewFragment target;

  @UiThread
  public ChildImagePreviewFragment_ViewBinding(ChildImagePreviewFragment target, View source) {
    this.target = target;

    // Fails with an exception naming imgChild when the layout lacks that id or the view is not an
    // ImageView.
    target.imgChild = Utils.findRequiredViewAsType(source, R.id.imgChild, "field 'imgChild'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChildImagePreviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgChild = null;
  }
}
