/*
 * Attaches the six view fields of GalleryAlbumDetailsActivity by id from the given root view, and
 * nulls them again on unbind so the activity holds no view references afterwards.
 */
package com.raltazo.kids.gallery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltazo.kids.R;
import com.raltazo.kids.customwidgets.CustomTextView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import me.grantland.widget.AutofitTextView;

public class GalleryAlbumDetailsActivity_ViewBinding implements Unbinder {
  private GalleryAlbumDetailsActivity target;

  @UiThread
  public GalleryAlbumDetailsActivity_ViewBinding(GalleryAlbumDetailsActivity target) {
    // Uses the window's decor view as the search root, so every view in the activity layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GalleryAlbumDetailsActivity_ViewBinding(GalleryAlbumDetailsActivity target, View source) {
    this.target = target;

    // Each lookup must find a view of the stated class; if it does not, the quoted field name
    // identifies the failing field in the error.
    target.tvChildName = Utils.findRequiredViewAsType(source, R.id.tvchildname, "field 'tvChildName'", CustomTextView.class);
    target.tvAlbumTitle = Utils.findRequiredViewAsType(source, R.id.albumtitle, "field 'tvAlbumTitle'", AutofitTextView.class);
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tvclassname, "field 'tvClassName'", CustomTextView.class);
    target.photosList = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'photosList'", StickyGridHeadersGridView.class);
    target.pbRetrieval = Utils.findRequiredViewAsType(source, R.id.pbRetrievingData, "field 'pbRetrieval'", ProgressBar.class);
    target.imgChild = Utils.findRequiredViewAsType(source, R.id.img_child, "field 'imgChild'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryAlbumDetailsActivity target = this.target;
    // Clearing target first makes a second unbind fail with this exception instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChildName = null;
    target.tvAlbumTitle = null;
    target.tvClassName = null;
    target.photosList = null;
    target.pbRetrieval = null;
    target.imgChild = null;
  }
}
