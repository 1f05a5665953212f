/*
 * Connects EventDetailsActivity's @BindView fields to views by id and clears them again on unbind.
 * Each lookup throws if the view is missing or has another type, naming the field in the message.
 * unbind may be called only once; a second call throws because target is already null.
 */
package com.raltazo.kids.events;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltazo.kids.R;
import com.raltazo.kids.customwidgets.HorizontalTitleDetailLayout;

import me.grantland.widget.AutofitTextView;

public class EventDetailsActivity_ViewBinding implements Unbinder {
	/**
	 * Held from construction until unbind, then null.
	 */
	private EventDetailsActivity target;

	@UiThread
	public EventDetailsActivity_ViewBinding(EventDetailsActivity target) {
		// Searches the decor view, so the activity's content view must already be set.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public EventDetailsActivity_ViewBinding(EventDetailsActivity target, View source) {
		this.target = target;

		// The quoted text only names the field in the error thrown when the view cannot be found.
		target.btnSkip = Utils.findRequiredViewAsType(source, R.id.btnRejectEvent, "field 'btnSkip'", Button.class);
		target.btnAccept = Utils.findRequiredViewAsType(source, R.id.btnAcceptEvent, "field 'btnAccept'", Button.class);
		target.imgEvent = Utils.findRequiredViewAsType(source, R.id.imgEvent, "field 'imgEvent'", ImageView.class);
		target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvEventDescription, "field 'tvDescription'", TextView.class);
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvEventTitle, "field 'tvTitle'", AutofitTextView.class);
		target.layoutCost = Utils.findRequiredViewAsType(source, R.id.layoutCost, "field 'layoutCost'", HorizontalTitleDetailLayout.class);
		target.layoutTime = Utils.findRequiredViewAsType(source, R.id.layoutTime, "field 'layoutTime'", HorizontalTitleDetailLayout.class);
		target.layoutEndTime = Utils.findRequiredViewAsType(source, R.id.layoutEndTime, "field 'layoutEndTime'", HorizontalTitleDetailLayout.class);
		target.layoutLocation = Utils.findRequiredViewAsType(source, R.id.layoutLocation, "field 'layoutLocation'", HorizontalTitleDetailLayout.class);
		target.layoutDeadline = Utils.findRequiredViewAsType(source, R.id.layoutDeadline, "field 'layoutDeadline'", HorizontalTitleDetailLayout.class);
		target.layoutStartTime = Utils.findRequiredViewAsType(source, R.id.layoutStartTime, "field 'layoutStartTime'", HorizontalTitleDetailLayout.class);
		target.layoutRequirements = Utils.findRequiredViewAsType(source, R.id.layoutRequirements, "field 'layoutRequirements'", HorizontalTitleDetailLayout.class);
		target.layoutTransportation = Utils.findRequiredViewAsType(source, R.id.layoutTransportation, "field 'layoutTransportation'", HorizontalTitleDetailLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		EventDetailsActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target first makes any later unbind fail fast.
		this.target = null;

		// Nulling each field drops the activity's references to the views after unbinding.
		target.btnSkip = null;
		target.btnAccept = null;
		target.imgEvent = null;
		target.tvDescription = null;
		target.tvTitle = null;
		target.layoutCost = null;
		target.layoutTime = null;
		target.layoutEndTime = null;
		target.layoutLocation = null;
		target.layoutDeadline = null;
		target.layoutStartTime = null;
		target.layoutRequirements = null;
		target.layoutTransportation = null;
	}
}
