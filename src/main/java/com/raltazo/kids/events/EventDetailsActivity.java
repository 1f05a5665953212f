/*
 * Shows one event passed in through the intent and lets the parent accept or reject it. onCreate
 * binds views with ButterKnife, fills the detail rows from the EventsBean, hides the response
 * buttons and deadline once a response exists or responding is closed, and loads the photo with
 * Glide. A button click sends the chosen status through sendEvents; on HTTP 200 the activity
 * returns result code 1 with a reload extra, which EventsActivity.onActivityResult uses to refetch
 * its list, and closes.
 */
package com.raltazo.kids.events;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.raltazo.kids.R;
import com.raltazo.kids.TopBarActivity;
import com.raltazo.kids.customwidgets.HorizontalTitleDetailLayout;
import com.raltazo.kids.utils.GeneralUtils;
import com.raltazo.kids.utils.HttpUtils;

import java.net.HttpURLConnection;

import me.grantland.widget.AutofitTextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *
 * Activity to display details for a short-lived (discrete) events
 */
public class EventDetailsActivity extends TopBarActivity implements View.OnClickListener
{
	/**
	 * Extra key for the Serializable EventsBean; it must be present, since onCreate reads its
	 * fields straight away.
	 */
	public static final String ARG_EVENT_OBJECT = "ARG_EVENT_OBJECT";

	@BindView(R.id.btnRejectEvent) Button btnSkip;
	@BindView(R.id.btnAcceptEvent) Button btnAccept;
	@BindView(R.id.imgEvent) ImageView imgEvent;
	@BindView(R.id.tvEventDescription) TextView tvDescription;
	@BindView(R.id.tvEventTitle) AutofitTextView tvTitle;
	@BindView(R.id.layoutCost) HorizontalTitleDetailLayout layoutCost;
	@BindView(R.id.layoutTime) HorizontalTitleDetailLayout layoutTime;
	@BindView(R.id.layoutEndTime)	HorizontalTitleDetailLayout layoutEndTime;
	@BindView(R.id.layoutLocation) HorizontalTitleDetailLayout layoutLocation;
	@BindView(R.id.layoutDeadline) HorizontalTitleDetailLayout layoutDeadline;
	@BindView(R.id.layoutStartTime) HorizontalTitleDetailLayout layoutStartTime;
	@BindView(R.id.layoutRequirements)	HorizontalTitleDetailLayout layoutRequirements;
	@BindView(R.id.layoutTransportation)	HorizontalTitleDetailLayout layoutTransportation;

	private EventsBean eventsBean;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		showMainBtn();
		setCustomTitle(R.string.title_activity_events);
		// Binding must precede every use of the annotated fields below, which are null until then.
		ButterKnife.bind(this);

		eventsBean = (EventsBean) getIntent().getSerializableExtra(ARG_EVENT_OBJECT);

		tvTitle.setText(eventsBean.title);
		layoutCost.setDetail(eventsBean.eventCost);
		layoutTime.setDetail(eventsBean.eventDate);
		layoutEndTime.setDetail(eventsBean.endTime);
		layoutStartTime.setDetail(eventsBean.startTime);
		layoutLocation.setDetail(eventsBean.eventLocation);
		tvDescription.setText(eventsBean.eventDescription);
		layoutRequirements.setDetail(eventsBean.requirements);
		layoutDeadline.setDetail(eventsBean.responseDeadLine);
		layoutTransportation.setDetail(eventsBean.transportation);

		//show accept/reject buttons if user has not yet selected
		if (eventsBean.isParticipating > 0 || !eventsBean.canParentRespond)
		{
			//Hide response buttons since they have either already responded or its too late
			btnAccept.setVisibility(View.GONE);
			btnSkip.setVisibility(View.GONE);
			// The deadline only matters while a response can still be sent, so it is hidden along
			// with the buttons.
			layoutDeadline.setVisibility(View.GONE);
		}
		else
		{
			layoutDeadline.setVisibility(View.VISIBLE);
		}
		// Shows a loading image until the photo arrives and a fallback image if it fails.
		Glide.with(this).load(eventsBean.eventPhoto).placeholder(R.drawable.loading).error(R.drawable.nopic).into(imgEvent);

		// The activity handles both clicks itself, telling them apart by view id in onClick.
		btnSkip.setOnClickListener(this);
		btnAccept.setOnClickListener(this);
	}

	@Override
	public void setContentView()
	{
		setContentView(R.layout.events_detailactivity);
	}

	@Override
	protected void onChildChanged()
	{
		// The event was loaded for the previous child while sendEvents reads the current child id,
		// so the screen closes rather than respond under another child.
		finish();
	}

	/**
	 * Sends status for this event with the current child, provider and language, and reports the
	 * outcome in a toast; the progress dialog opened here is dismissed in both callbacks.
	 */
	public void sendEvents(int status)
	{
		String sProviderId = application.preferenceAccess.getProviderId();
		String sLanguage = application.preferenceAccess.getLang();
		String studentId = String.valueOf(application.preferenceAccess.getCurrentChildID());

		mProgressDialog.show();
		HttpUtils service = retrofit.create(HttpUtils.class);
		Call<Response<Void>> get = service.SendEvents(eventsBean.eventId, studentId, String.valueOf(status), sProviderId, sLanguage);

		get.enqueue(new Callback<Response<Void>>()
		{
			@Override
			public void onResponse(Response<Response<Void>> response)
			{
				if (mProgressDialog.isShowing())
				{
					mProgressDialog.dismiss();
				}

				int statusCode = response.code();

				if (response.isSuccess())
				{
					// Only 200 closes the screen; any other 2xx code dismisses the progress dialog
					// with no toast and leaves the screen open.
					if (statusCode == HttpURLConnection.HTTP_OK)
					{
						Intent intent = new Intent();
						intent.putExtra("reload", true);
						// Result code 1 plus the reload flag tell the caller its list is out of
						// date.
						setResult(1, intent);
						String sToastMsg = getResources().getString(R.string.eventResponseSavedSuccessfully);
						Toast.makeText(getApplicationContext(), sToastMsg, Toast.LENGTH_LONG).show();
						finish();
					}
				}
				else
				{
					String sToastMsg;
					// 403 means a response was already submitted, 409 that the deadline has
					// passed; every other error gets the generic failure text.
					if (statusCode == HttpURLConnection.HTTP_FORBIDDEN) //Forbidden
					{
						sToastMsg = getResources().getString(R.string.eventResponseSubmittedAlready);
					}
					else if (statusCode == HttpURLConnection.HTTP_CONFLICT) //conflict
					{
						sToastMsg = getResources().getString(R.string.eventResponseDeadlinePassed);
					}
					else
					{
						sToastMsg = getResources().getString(R.string.eventResponseSaveFailed);
					}
					Toast.makeText(getApplicationContext(), sToastMsg, Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(Throwable t)
			{
				// Transport failures get the same generic message as unknown HTTP errors.
				if (mProgressDialog.isShowing())
				{
					mProgressDialog.dismiss();
				}

				String sToastMsg = getResources().getString(R.string.eventResponseSaveFailed);
				Toast.makeText(getApplicationContext(), sToastMsg, Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void onClick(View view)
	{
		// Without a network the click is ignored silently.
		if (GeneralUtils.isNetworkAvailable(this))
		{
			if (view.getId() == R.id.btnAcceptEvent)
			{
				// The status values are shared with EventsAdapter so both screens send the same
				// codes.
				sendEvents(EventsAdapter.EVENT_RESPONSE_ACCEPTED_STATUS);
			}
			else if (view.getId() == R.id.btnRejectEvent)
			{
				sendEvents(EventsAdapter.EVENT_RESPONSE_REJECTED_STATUS);
			}
		}
	}
}
