/*
 * Connects MenuFragment's list field to the listmenu view after the parent bindings, and clears it
 * again on unbind.
 */
package com.raltazo.kids.menu;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.raltazo.kids.R;
import com.raltazo.kids.common.PagerFragment_ViewBinding;

public class MenuFragment_ViewBinding extends PagerFragment_ViewBinding {
  private MenuFragment target;

  @UiThread
  public MenuFragment_ViewBinding(MenuFragment target, View source) {
    super(target, source);

    this.target = target;

    // Fails at once if the layout has no listmenu ListView.
    target.menuList = Utils.findRequiredViewAsType(source, R.id.listmenu, "field 'menuList'", ListView.class);
  }

  @Override
  public void unbind() {
    MenuFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuList = null;

    super.unbind();
  }
}
