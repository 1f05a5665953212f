/*
 * Shows a child's schedule as one swipeable page per schedule entry, fetched from the server but
 * always rendered from the local cache. getSchedule requests the entries for the current provider,
 * language and child, and stores a 200 response in the cache. Whether the request succeeded,
 * returned an error or failed, it then calls setScheduleData, which reads the cache back and
 * rebuilds the pager. The schedules list filled there is what getFragment reads when the pager
 * asks for a page. Changing the child reruns the whole fetch.
 */
package com.raltazo.kids.schedule;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.raltazo.kids.R;
import com.raltazo.kids.common.PagerActivity;
import com.raltazo.kids.common.ServiceHelper;
import com.raltazo.kids.utils.HttpUtils;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

public class ScheduleActivity extends PagerActivity {
	/**
	 * Set only in setScheduleData, before the adapter is attached; getFragment indexes it by page
	 * position, and itemsCount is taken from its size.
	 */
	private List<ScheduleBean> schedules;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSchedule();
		showMainBtn();
		setCustomTitle(R.string.title_activity_schedule);
	}

	@Override
	protected void onChildChanged() {
		getSchedule();
	}

	@Override
	protected Fragment getFragment(int pos) {
		return ScheduleFragment.newInstance(pos, itemsCount, schedules.get(pos));
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.schedule_activity);
	}

	/**
	 * Get data from server, then show the cached schedule.
	 */

	public void getSchedule() {
		mProgressDialog.show();
		final String providerId = application.preferenceAccess.getProviderId();
		final String currentlang = application.preferenceAccess.getLang();
		// Captured once, so the response is cached and read back under the child that was current
		// when the request started.
		final String childid = String.valueOf(application.preferenceAccess.getCurrentChildID());
		retrofit.create(HttpUtils.class).GetSchedule(childid, providerId, date, currentlang).enqueue(new retrofit2.Callback<ScheduleBean[]>() {
			@Override
			public void onResponse(Response<ScheduleBean[]> response) {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}

				int statusCode = response.code();
				// A successful status other than 200, such as 204, stores nothing and shows no
				// error; only a non-success status shows the toast.
				if (response.isSuccess()) {
					if (statusCode == HttpURLConnection.HTTP_OK) {
						ScheduleBean[] scheduleBeen = response.body();
						application.cachingPreferences.storeData(scheduleBeen, "CACHESCHEDULE", childid, currentlang);
					}
				} else {
					String errorText = getResources().getString(R.string.errorretrieve);
					Toast.makeText(getApplicationContext(), errorText, Toast.LENGTH_LONG).show();
				}
				// Runs after every response, so an error status still shows whatever schedule was
				// cached earlier.
				setScheduleData(childid, currentlang);
			}

			@Override
			public void onFailure(Throwable t) {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}

				setScheduleData(childid, currentlang);
			}
		});
	}

	private void setScheduleData(String childid, String currentlang) {
		ScheduleBean[] scheduleBeen = application.cachingPreferences.loadSchedule("CACHESCHEDULE", childid, currentlang);
		if (scheduleBeen != null) {
			application.scheduleBeans = scheduleBeen;


			schedules = Arrays.asList(scheduleBeen);
			itemsCount = schedules.size();

			itemsPager = (ViewPager) findViewById(R.id.vp_schedule);
			// A fresh adapter on every load makes the pager discard pages built for an earlier
			// child or response.
			itemsPagerAdapter = new ItemsPagerAdapter(getSupportFragmentManager());

			// Keeps up to five pages on each side of the current one alive, so nearby days are not
			// rebuilt while swiping.
			itemsPager.setOffscreenPageLimit(5);
			itemsPager.setAdapter(itemsPagerAdapter);
			itemsPagerAdapter.notifyDataSetChanged();

			for (int i = 0; i < Arrays.asList(scheduleBeen).size(); i++) {
				ScheduleBean scheduleBean = Arrays.asList(scheduleBeen).get(i);
				// Today is formatted as a two-digit day, a two-digit month and a four-digit year,
				// then compared as text with each entry's date, so entries must use exactly this
				// pattern. The first match becomes the current page and ends the loop; with no
				// match the pager stays on its first page.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
				String currentDate = simpleDateFormat.format(new Date());

				if (currentDate.equals(scheduleBean.scheduleDate)) {
					itemsPager.setCurrentItem(i);
					return;
				}
			}
		} else {
			// Detaches any pager built by an earlier load so that stale pages for another child
			// are not left on screen.
			if (itemsPagerAdapter != null) {
				itemsPager.setAdapter(null);
				itemsPagerAdapter.notifyDataSetChanged();
			}
			ServiceHelper.noData(true, this);
		}
	}

}
