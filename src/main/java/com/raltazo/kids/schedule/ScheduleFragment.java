/*
 * Displays one day's schedule as a list under that day's date, as a single page of the schedule
 * pager. newInstance stores the day's entry, its page position and the page count in the fragment
 * arguments. onCreate reads the entry back, and onCreateView binds the layout and fills the list
 * from it.
 */
package com.raltazo.kids.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltazo.kids.R;
import com.raltazo.kids.common.PagerFragment;

public class ScheduleFragment extends PagerFragment {
	@BindView(R.id.listschedule)
	ListView scheduleList;
	private ScheduleBean scheduleBean;
	private ScheduleAdapter scheduleAdapter;

	public static ScheduleFragment newInstance(int pos, int itemsCount, ScheduleBean scheduleBean) {
		ScheduleFragment fragment = new ScheduleFragment();
		Bundle arguments = new Bundle();
		// onCreate reads the entry back with this exact key, trailing space included, so the two
		// strings must be changed together.
		arguments.putSerializable("ARG_CHILD_SCHEDULE ", scheduleBean);
		arguments.putInt("ARG_OBJECT_POSITION", pos);
		arguments.putInt("ARG_OBJECTS_COUNT", itemsCount);
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		scheduleBean = (ScheduleBean) getArguments().getSerializable("ARG_CHILD_SCHEDULE ");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Load layout
		View rootView = inflater.inflate(R.layout.schedule_fragment, container, false);
		unbinder = ButterKnife.bind(this, rootView);

		tvDayTitle.setText(scheduleBean.scheduleDate);
		setRightLeftAction(true);

		// The adapter outlives the view: when the pager destroys and recreates this page's view,
		// the same adapter is reattached to the new list.
		if (scheduleAdapter == null) {
			scheduleAdapter = new ScheduleAdapter(getActivity(), R.layout.schedule_listitem, scheduleBean.data.data);
		}
		scheduleList.setAdapter(scheduleAdapter);

		return rootView;
	}
}
