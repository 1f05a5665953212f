/*
 * Lists events for the current child in a ListView. getEventsData runs on each resume, on a reload
 * result from the detail screen and on a child change; it fetches from the server, caches a 200
 * body under the EVENTS key with child id and language, then always renders from that cache
 * through setEventsData. Because of this, earlier cached events still show after an HTTP error or
 * a network failure. setEventsData refills the existing adapter or builds one, and with nothing
 * cached it detaches the list and shows the no-data state.
 */
package com.raltazo.kids.events;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.raltazo.kids.R;
import com.raltazo.kids.TopBarActivity;
import com.raltazo.kids.common.ServiceHelper;
import com.raltazo.kids.utils.HttpUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists events.
 */
public class EventsActivity extends TopBarActivity
{
	private EventsAdapter eventsAdapter;
	private ListView listevents;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		showMainBtn();
		setCustomTitle(R.string.title_activity_events);
		listevents = (ListView) findViewById(R.id.listevents);
	}

	@Override
	public void setContentView()
	{
		setContentView(R.layout.events_activity);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// data is null when the result comes back without an intent, such as on back press.
		if (requestCode == 1 && data != null)
		{
			boolean update = data.getBooleanExtra("reload", false);
			if (update)
			{
				getEventsData();
			}
		}
	}

	@Override
	protected void onResume()
	{
		// Runs on every resume, which also covers the first start after onCreate.
		getEventsData();
		super.onResume();
	}

	@Override
	protected void onChildChanged()
	{
		//reload data
		eventsAdapter = null;
		getEventsData();
	}

	public void getEventsData()
	{
		final String sPrefLang = application.preferenceAccess.getLang();
		String sProviderId = application.preferenceAccess.getProviderId();
		final String studentId = String.valueOf(application.preferenceAccess.getCurrentChildID());

		mProgressDialog.show();
		HttpUtils service = retrofit.create(HttpUtils.class);
		Call<EventsBean[]> get = service.GetEvent(studentId, sProviderId, sPrefLang);
		get.enqueue(new Callback<EventsBean[]>()
		{
			@Override
			public void onResponse(Response<EventsBean[]> response)
			{
				if (mProgressDialog.isShowing())
				{
					mProgressDialog.dismiss();
				}
				int statusCode = response.code();

				if (response.isSuccess())
				{
					if (statusCode == HttpURLConnection.HTTP_OK)
					{
						EventsBean[] eventsBeans = response.body();
						// Only a 200 body replaces the cache; other 2xx codes keep whatever was
						// stored before.
						application.cachingPreferences.storeData(eventsBeans, "EVENTS", studentId, sPrefLang);
					}
				}
				else
				{
					String errorretrieve = getResources().getString(R.string.errorretrieve);
					Toast.makeText(getApplicationContext(), errorretrieve, Toast.LENGTH_LONG).show();
				}
				// Renders from the cache whatever the outcome, so an error shows stored events
				// after the toast.
				setEventsData(studentId, sPrefLang);
			}

			@Override
			public void onFailure(Throwable t)
			{
				if (mProgressDialog.isShowing())
				{
					mProgressDialog.dismiss();
				}
				// A network failure falls back to cached events without any message.
				setEventsData(studentId, sPrefLang);
			}
		});
	}

	private void setEventsData(String studentId, String sPrefLang)
	{
		// A null result is taken as no data for this child and language.
		EventsBean[] eventsBeans = application.cachingPreferences.loadEvents("EVENTS", studentId, sPrefLang);

		if (eventsBeans != null)
		{
			// Arrays.asList gives a fixed-size list, so it is copied into an ArrayList that can be
			// changed.
			ArrayList<EventsBean> lst = new ArrayList<>(Arrays.asList(eventsBeans));

			if (eventsAdapter != null)
			{
				// Refilling the existing adapter keeps the same adapter attached to the list.
				eventsAdapter.clear();
				eventsAdapter.addAll(lst);
				eventsAdapter.notifyDataSetChanged();
			}
			else
			{
				eventsAdapter = new EventsAdapter(this, R.layout.item_event, lst);
				listevents.setAdapter(eventsAdapter);
			}
		}
		else
		{
			if (eventsAdapter != null)
			{
				// Detaching the adapter removes the old rows from the screen.
				listevents.setAdapter(null);
				eventsAdapter.notifyDataSetChanged();
				// The next load builds a new adapter for the list
				eventsAdapter = null;
			}
			ServiceHelper.noData(true, this);
		}
	}
}
