/*
 * Connects MainActivity to its layout. A constructor finds nineteen views by id and writes each
 * into the activity's field of the same name: the icon grid, the wheel container, the notification
 * list, the more label and button, and seven numbered texts and seven numbered buttons. unbind
 * nulls every one of them and the target, so the activity holds no views afterward, and a second
 * unbind throws.
 */
package com.raltazo.kids.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltazo.kids.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Used when binding an activity. The window's decor view serves as the root, so every id is
   * searched across the whole window, including the content view.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Accepts any root view. All nineteen lookups must succeed, or construction stops with an
   * exception naming the field that failed.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Both containers are taken as RelativeLayout, so the layout must declare these ids with that
    // type or a subclass of it.
    target.iconsLayout = Utils.findRequiredViewAsType(source, R.id.iconsgrid, "field 'iconsLayout'", RelativeLayout.class);
    target.wheelLayout = Utils.findRequiredViewAsType(source, R.id.wheelContainer, "field 'wheelLayout'", RelativeLayout.class);
    // The notification list must be a RecyclerView in the layout; this binding only stores it, and
    // it gets no adapter here.
    target.rvNotifications = Utils.findRequiredViewAsType(source, R.id.rvNotifications, "field 'rvNotifications'", RecyclerView.class);
    target.moreText = Utils.findRequiredViewAsType(source, R.id.tvMoreText, "field 'moreText'", TextView.class);
    // The seven texts and the seven buttons are bound separately. Nothing here links
    // tvDynamicText3 to btnDynamic3 apart from the shared number in their ids.
    target.dynamicMenuText1 = Utils.findRequiredViewAsType(source, R.id.tvDynamicText1, "field 'dynamicMenuText1'", TextView.class);
    target.dynamicMenuText2 = Utils.findRequiredViewAsType(source, R.id.tvDynamicText2, "field 'dynamicMenuText2'", TextView.class);
    target.dynamicMenuText3 = Utils.findRequiredViewAsType(source, R.id.tvDynamicText3, "field 'dynamicMenuText3'", TextView.class);
    target.dynamicMenuText4 = Utils.findRequiredViewAsType(source, R.id.tvDynamicText4, "field 'dynamicMenuText4'", TextView.class);
    target.dynamicMenuText5 = Utils.findRequiredViewAsType(source, R.id.tvDynamicText5, "field 'dynamicMenuText5'", TextView.class);
    target.dynamicMenuText6 = Utils.findRequiredViewAsType(source, R.id.tvDynamicText6, "field 'dynamicMenuText6'", TextView.class);
    target.dynamicMenuText7 = Utils.findRequiredViewAsType(source, R.id.tvDynamicText7, "field 'dynamicMenuText7'", TextView.class);
    // Each numbered button is taken as a RelativeLayout rather than a Button, so the layout must
    // declare these ids as RelativeLayout or a subclass of it.
    target.dynamicButton1 = Utils.findRequiredViewAsType(source, R.id.btnDynamic1, "field 'dynamicButton1'", RelativeLayout.class);
    target.dynamicButton2 = Utils.findRequiredViewAsType(source, R.id.btnDynamic2, "field 'dynamicButton2'", RelativeLayout.class);
    target.dynamicButton3 = Utils.findRequiredViewAsType(source, R.id.btnDynamic3, "field 'dynamicButton3'", RelativeLayout.class);
    target.dynamicButton4 = Utils.findRequiredViewAsType(source, R.id.btnDynamic4, "field 'dynamicButton4'", RelativeLayout.class);
    target.dynamicButton5 = Utils.findRequiredViewAsType(source, R.id.btnDynamic5, "field 'dynamicButton5'", RelativeLayout.class);
    target.dynamicButton6 = Utils.findRequiredViewAsType(source, R.id.btnDynamic6, "field 'dynamicButton6'", RelativeLayout.class);
    target.dynamicButton7 = Utils.findRequiredViewAsType(source, R.id.btnDynamic7, "field 'dynamicButton7'", RelativeLayout.class);
    target.btnMore = Utils.findRequiredViewAsType(source, R.id.btnMoreElements, "field 'btnMore'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Reading target into a local lets the check and the clearing work on one reference while the
    // field itself is reset to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fields in the same order they were bound; a field left out here would keep the
    // activity holding that view after unbind.
    target.iconsLayout = null;
    target.wheelLayout = null;
    target.rvNotifications = null;
    target.moreText = null;
    target.dynamicMenuText1 = null;
    target.dynamicMenuText2 = null;
    target.dynamicMenuText3 = null;
    target.dynamicMenuText4 = null;
    target.dynamicMenuText5 = null;
    target.dynamicMenuText6 = null;
    target.dynamicMenuText7 = null;
    target.dynamicButton1 = null;
    target.dynamicButton2 = null;
    target.dynamicButton3 = null;
    target.dynamicButton4 = null;
    target.dynamicButton5 = null;
    target.dynamicButton6 = null;
    target.dynamicButton7 = null;
    target.btnMore = null;
  }
}
