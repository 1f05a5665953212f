/*
 * Renders each schedule item as a list row showing its title and its start and end times, with row
 * backgrounds alternating between two colours by position.
 */
package com.raltazo.kids.schedule;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raltazo.kids.R;

import java.util.List;

public class ScheduleAdapter extends ArrayAdapter<ScheduleItemBean> {
	private Context context;
	private int layoutResID;

	public ScheduleAdapter(Context context, int layoutResourceID, List<ScheduleItemBean> scheduleDetails) {

		super(context, layoutResourceID, scheduleDetails);
		this.layoutResID = layoutResourceID;
		this.context = context;
	}

	public View getView(final int pos, View convertView, ViewGroup parent) {

		ScheduleItemBean currentScheduleItem = getItem(pos);
		View row = convertView;

		// Rows are recycled, and a new one is inflated only when none is passed in. The context
		// must be an Activity, because it is cast here to get the inflater.
		if (row == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResID, parent, false);
		}

		// The colour is set on every call, not only on inflation, because a recycled row keeps the
		// colour of the position it last showed; position 0 gets the second colour and position 1
		// the first.
		if (pos % 2 == 1) {
			row.findViewById(R.id.rllistrow).setBackgroundColor(Color.parseColor("#A8DEA7"));
		} else {
			row.findViewById(R.id.rllistrow).setBackgroundColor(Color.parseColor("#BCE6BB"));
		}

		((TextView) row.findViewById(R.id.tvscheduledesc)).setText(currentScheduleItem.title);
		((TextView) row.findViewById(R.id.tvscheduletime)).setText(currentScheduleItem.startTime + "\n" + currentScheduleItem.endTime);

		return row;
	}

}
