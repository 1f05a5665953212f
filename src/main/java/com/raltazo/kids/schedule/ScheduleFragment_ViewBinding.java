/*
 * Binds the schedule list view into a ScheduleFragment after the parent binding attaches the
 * shared pager fields. On unbind it clears that field before the parent's, and a second unbind
 * throws.
 */
package com.raltazo.kids.schedule;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.raltazo.kids.R;
import com.raltazo.kids.common.PagerFragment_ViewBinding;

public class ScheduleFragment_ViewBinding extends PagerFragment_ViewBinding {
	private ScheduleFragment target;

	@UiThread
	public ScheduleFragment_ViewBinding(ScheduleFragment target, View source) {
		super(target, source);
		this.target = target;

		// Throws if the layout has no list with this id, so onCreateView never sees a null list.
		target.scheduleList = Utils.findRequiredViewAsType(source, R.id.listschedule, "field 'scheduleList'", ListView.class);
	}

	@Override
	public void unbind() {
		ScheduleFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.scheduleList = null;

		super.unbind();
	}
}
