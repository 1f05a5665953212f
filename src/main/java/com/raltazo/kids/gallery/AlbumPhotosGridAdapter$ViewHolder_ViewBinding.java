/*
 * Binds the single image view of an AlbumPhotosGridAdapter.ViewHolder and releases it again. The
 * constructor fills imgAlbumPhoto from the item view. unbind nulls both that field and the target,
 * so a second unbind throws IllegalStateException.
 */
package com.raltazo.kids.gallery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltazo.kids.R;

public class AlbumPhotosGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AlbumPhotosGridAdapter.ViewHolder target;

  @UiThread
  public AlbumPhotosGridAdapter$ViewHolder_ViewBinding(AlbumPhotosGridAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the item view has no view with this id, naming the field in the message.
    target.imgAlbumPhoto = Utils.findRequiredViewAsType(source, R.id.imgAlbumPhoto, "field 'imgAlbumPhoto'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumPhotosGridAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAlbumPhoto = null;
  }
}
