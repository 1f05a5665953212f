/*
 * Binds this fragment's image and caption views on top of the views bound by the base binding, and
 * clears them on unbind.
 */
package com.raltazo.kids.gallery;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.raltazo.kids.R;
import com.raltazo.kids.common.PagerFragment_ViewBinding;
import com.raltazo.kids.customwidgets.TouchImageView;

public class GalleryPhotoFragment_ViewBinding extends PagerFragment_ViewBinding {
  private GalleryPhotoFragment target;

  @UiThread
  public GalleryPhotoFragment_ViewBinding(GalleryPhotoFragment target, View source) {
    super(target, source);

    this.target = target;

    target.imgView = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'imgView'", TouchImageView.class);
    target.picDate = Utils.findRequiredViewAsType(source, R.id.tvimgcaption, "field 'picDate'", TextView.class);
  }

  @Override
  public void unbind() {
    GalleryPhotoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgView = null;
    target.picDate = null;

    // Base bindings are released after this class's own fields, the reverse of the constructor,
    // which binds the base first.
    super.unbind();
  }
}
