/*
 * Wires the views of a report page layout into the fields of a ReportFragment, and later releases
 * them. The constructor first lets the parent binding attach the shared pager fields. It then
 * looks up each required view by id in the given root view and stores it on the fragment, cast to
 * its expected type. unbind reverses this: it drops its own reference to the fragment, nulls each
 * field it set, and then lets the parent clear its fields. Construction must come first and unbind
 * may run only once; a second call throws.
 */
package com.raltazo.kids.reports;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.raltazo.kids.R;
import com.raltazo.kids.common.PagerFragment_ViewBinding;

public class ReportFragment_ViewBinding extends PagerFragment_ViewBinding {
	/**
	 * Held only between construction and unbind, and null afterwards, which is how a repeated
	 * unbind is detected.
	 */
	private ReportFragment target;

	@UiThread
	public ReportFragment_ViewBinding(ReportFragment target, View source) {
		// Runs before the local lookups so that fields declared in the parent fragment are bound
		// first; the same root view serves both.
		super(target, source);
		this.target = target;

		// Each lookup throws an exception naming the quoted field if the id is absent from the
		// layout or the view is not of the given class. A layout edit that drops or retypes one of
		// these views therefore breaks fragment creation instead of leaving a null field.
		target.tvPee = Utils.findRequiredViewAsType(source, R.id.tvwetnumber, "field 'tvPee'", TextView.class);
		target.tvPoop = Utils.findRequiredViewAsType(source, R.id.tvbmnumber, "field 'tvPoop'", TextView.class);
		target.tvSleep = Utils.findRequiredViewAsType(source, R.id.tvsleeptime, "field 'tvSleep'", TextView.class);
		target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tvremarkstext, "field 'tvRemarks'", TextView.class);
		target.tvNotes = Utils.findRequiredViewAsType(source, R.id.tvnotestext, "field 'tvNotes'", TextView.class);
		// The seven category rows and the outer container are bound as RelativeLayout, so the
		// layout must use that class, or a subclass of it, for these ids.
		target.fieldMood = Utils.findRequiredViewAsType(source, R.id.mood, "field 'fieldMood'", RelativeLayout.class);
		target.fieldFood = Utils.findRequiredViewAsType(source, R.id.food, "field 'fieldFood'", RelativeLayout.class);
		target.fieldMilk = Utils.findRequiredViewAsType(source, R.id.milk, "field 'fieldMilk'", RelativeLayout.class);
		target.fieldDrink = Utils.findRequiredViewAsType(source, R.id.drink, "field 'fieldDrink'", RelativeLayout.class);
		target.fieldSleep = Utils.findRequiredViewAsType(source, R.id.sleep, "field 'fieldSleep'", RelativeLayout.class);
		target.fieldWater = Utils.findRequiredViewAsType(source, R.id.water, "field 'fieldWater'", RelativeLayout.class);
		target.fieldHygiene = Utils.findRequiredViewAsType(source, R.id.hygeine, "field 'fieldHygiene'", RelativeLayout.class);
		target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parentLayout, "field 'parentLayout'", RelativeLayout.class);
		// Image slots for the three mood times, the three meals, water and milk.
		target.imgMoodMorning = Utils.findRequiredViewAsType(source, R.id.imgmorningmood, "field 'imgMoodMorning'", ImageView.class);
		target.imgMoodNoon = Utils.findRequiredViewAsType(source, R.id.imgnoonmood, "field 'imgMoodNoon'", ImageView.class);
		target.imgMoodAfterNoon = Utils.findRequiredViewAsType(source, R.id.imgafternoonmood, "field 'imgMoodAfterNoon'", ImageView.class);
		target.imgFoodBreakfast = Utils.findRequiredViewAsType(source, R.id.imgfoodbreakfast, "field 'imgFoodBreakfast'", ImageView.class);
		target.imgFoodLunch = Utils.findRequiredViewAsType(source, R.id.imgfoodlunch, "field 'imgFoodLunch'", ImageView.class);
		target.imgFoodSnack = Utils.findRequiredViewAsType(source, R.id.imgfoodsnack, "field 'imgFoodSnack'", ImageView.class);
		target.imgWater = Utils.findRequiredViewAsType(source, R.id.imgwater, "field 'imgWater'", ImageView.class);
		target.imgMilk = Utils.findRequiredViewAsType(source, R.id.imgmilk, "field 'imgMilk'", ImageView.class);
		// Four list sections, each bound as a list, its title text and its enclosing layout; the
		// numbered ids must stay paired across the three groups.
		target.List1 = Utils.findRequiredViewAsType(source, R.id.List1, "field 'List1'", ListView.class);
		target.List2 = Utils.findRequiredViewAsType(source, R.id.List2, "field 'List2'", ListView.class);
		target.List3 = Utils.findRequiredViewAsType(source, R.id.List3, "field 'List3'", ListView.class);
		target.List4 = Utils.findRequiredViewAsType(source, R.id.List4, "field 'List4'", ListView.class);
		target.List1Title = Utils.findRequiredViewAsType(source, R.id.List1Title, "field 'List1Title'", TextView.class);
		target.List2Title = Utils.findRequiredViewAsType(source, R.id.List2Title, "field 'List2Title'", TextView.class);
		target.List3Title = Utils.findRequiredViewAsType(source, R.id.List3Title, "field 'List3Title'", TextView.class);
		target.List4Title = Utils.findRequiredViewAsType(source, R.id.List4Title, "field 'List4Title'", TextView.class);
		target.List1Layout = Utils.findRequiredViewAsType(source, R.id.List1Layout, "field 'List1Layout'", RelativeLayout.class);
		target.List2Layout = Utils.findRequiredViewAsType(source, R.id.List2Layout, "field 'List2Layout'", RelativeLayout.class);
		target.List3Layout = Utils.findRequiredViewAsType(source, R.id.List3Layout, "field 'List3Layout'", RelativeLayout.class);
		target.List4Layout = Utils.findRequiredViewAsType(source, R.id.List4Layout, "field 'List4Layout'", RelativeLayout.class);
	}

	@Override
	public void unbind() {
		ReportFragment target = this.target;
		// After the first unbind the reference is null, so a second call throws here instead of
		// silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared before the fields so that the binding no longer keeps the fragment reachable;
		// the local copy is still used below.
		this.target = null;

		// Nulling every bound field lets the old view hierarchy be garbage-collected while the
		// fragment object itself stays alive, for example when its view is destroyed and later
		// recreated.
		target.tvPee = null;
		target.tvPoop = null;
		target.tvSleep = null;
		target.tvRemarks = null;
		target.tvNotes = null;
		target.fieldMood = null;
		target.fieldFood = null;
		target.fieldMilk = null;
		target.fieldDrink = null;
		target.fieldSleep = null;
		target.fieldWater = null;
		target.fieldHygiene = null;
		target.parentLayout = null;
		target.imgMoodMorning = null;
		target.imgMoodNoon = null;
		target.imgMoodAfterNoon = null;
		target.imgFoodBreakfast = null;
		target.imgFoodLunch = null;
		target.imgFoodSnack = null;
		target.imgWater = null;
		target.imgMilk = null;
		target.List1 = null;
		target.List2 = null;
		target.List3 = null;
		target.List4 = null;
		target.List1Title = null;
		target.List2Title = null;
		target.List3Title = null;
		target.List4Title = null;
		target.List1Layout = null;
		target.List2Layout = null;
		target.List3Layout = null;
		target.List4Layout = null;

		// Parent fields are released last, mirroring the constructor, which bound them first.
		super.unbind();
	}
}
