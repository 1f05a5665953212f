/*
 * Binds each event of a list to a row showing its title, date, place, response deadline and photo,
 * plus either accept and reject buttons or the recorded response. getView reuses rows through a
 * holder kept in the row's tag and sets every listener again on each bind, so a click acts on the
 * event the row shows at that moment. A button tap hides the button panel and sends the choice
 * with Retrofit. The callback updates the shared EventsBean and calls notifyDataSetChanged, so
 * getView redraws the row from the bean's isParticipating and canParentRespond fields. Tapping the
 * row itself opens EventDetailsActivity for a result.
 */
package com.raltazo.kids.events;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.raltazo.kids.BuildConfig;
import com.raltazo.kids.R;
import com.raltazo.kids.preferences.PreferenceAccess;
import com.raltazo.kids.utils.HttpUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import me.grantland.widget.AutofitTextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.GsonConverterFactory;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Adapter managing the list of inserted events for a given child
 */
public class EventsAdapter extends ArrayAdapter<EventsBean> {

    /**
     * Event status; parent accepts to bring his/her child
     */
    static final int EVENT_RESPONSE_ACCEPTED_STATUS = 1;

    /**
     * Event status; parent rejects to bring his/her child
     */
    static final int EVENT_RESPONSE_REJECTED_STATUS = 2;

    /**
     * Must be an Activity: getView casts it to get the layout inflater, and the row click casts it
     * to call startActivityForResult.
     */
    private Context context;
    /**
     * Layout inflated for each new row; it must contain every view id looked up in getView.
     */
    private int layoutResID;

    EventsAdapter(Context context, int layoutResourceId, ArrayList<EventsBean> data) {
        super(context, layoutResourceId, data);

        this.layoutResID = layoutResourceId;
        this.context = context;
    }

    /**
     * Rows may arrive recycled, so every text, image, listener and visibility is set again on each
     * call. The response area follows the bean: isParticipating above zero shows the status panel,
     * otherwise canParentRespond shows the buttons, otherwise a time-over status appears in the
     * rejected colour.
     */
    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View row = convertView;
        final EventsViewHolder holder;
        int responseStatus;
        Drawable responseStatusImage = null;

        // Only a newly inflated row looks up its child views; a recycled row brings its holder
        // back from the tag.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResID, parent, false);

            holder = new EventsViewHolder();

            holder.btnAccept = (Button) row.findViewById(R.id.btnAcceptEvent);
            holder.btnReject = (Button) row.findViewById(R.id.btnRejectEvent);
            holder.tvEventTime = (TextView) row.findViewById(R.id.tvEventWhen);
            holder.tvEventTitle = (TextView) row.findViewById(R.id.tvEventTitle);
            holder.tvEventLocation = (TextView) row.findViewById(R.id.tvEventWhere);
            holder.tvEventResponseDeadline = (TextView) row.findViewById(R.id.tvEventDeadLineDate);
            holder.imgEvent = (ImageView) row.findViewById(R.id.imgEvent);
            holder.tvEventResponseStatus = (AutofitTextView) row.findViewById(R.id.tvEventResponseStatus);
            holder.rlResponseStatus = (RelativeLayout) row.findViewById(R.id.rlEventSetStatus);
            holder.rlResponseQuery = (RelativeLayout) row.findViewById(R.id.rlEventResponseQuery);

            row.setTag(holder);
        } else {
            holder = (EventsViewHolder) row.getTag();
        }

        // The listeners below read holder.eventsBean when clicked rather than when created, so
        // they always act on the event this row currently shows.
        holder.eventsBean = getItem(position);

        // onClick of the rows
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, EventDetailsActivity.class);
                // EventsBean is Serializable, so the whole event object travels in the intent
                // extra.
                i.putExtra("ARG_EVENT_OBJECT", holder.eventsBean);
                ((Activity) context).startActivityForResult(i, 1);
            }
        });

        // accept the event option
        holder.btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareSubmission(holder, EVENT_RESPONSE_ACCEPTED_STATUS);
            }
        });

        // reject the event option
        holder.btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareSubmission(holder, EVENT_RESPONSE_REJECTED_STATUS);
            }
        });

        holder.tvEventTitle.setText(holder.eventsBean.title);

        holder.tvEventTime.setText(String.format("%s %s",
                context.getString(R.string.events_tv_when),
                holder.eventsBean.eventDate));

        holder.tvEventLocation.setText(String.format("%s %s",
                context.getString(R.string.events_tv_where),
                holder.eventsBean.eventLocation));

        holder.tvEventResponseDeadline.setText(String.format("%s %s",
                context.getString(R.string.events_tv_response_dead_line),
                holder.eventsBean.responseDeadLine));

        // Glide shows the loading drawable while the photo downloads and the no-picture drawable
        // if the load fails.
        Glide.with(context)
                .load(holder.eventsBean.eventPhoto)
                .placeholder(R.drawable.loading)
                .error(R.drawable.nopic)
                .into(holder.imgEvent);

        // These defaults are an empty string in green with no icon, and they serve the
        // button-panel branch. Writing them every time stops a recycled row from keeping the
        // previous event's status.
        int color = R.color.green;
        responseStatus = R.string.emptyString;
        if (holder.eventsBean.isParticipating > 0) {
            holder.rlResponseQuery.setVisibility(View.GONE);
            holder.rlResponseStatus.setVisibility(View.VISIBLE);

            // A positive value other than 1 or 2 matches no case, so it keeps the empty text in
            // green with no icon.
            switch (holder.eventsBean.isParticipating) {
                case EVENT_RESPONSE_ACCEPTED_STATUS:
                    responseStatus = R.string.eventAcceptedStatus;
                    responseStatusImage = ContextCompat.getDrawable(context, R.drawable.ic_rounded_accepted);
                    color = R.color.colorEventAccepted;
                    break;
                case EVENT_RESPONSE_REJECTED_STATUS:
                    responseStatus = R.string.eventRejectedStatus;
                    responseStatusImage = ContextCompat.getDrawable(context, R.drawable.ic_rounded_rejected);
                    color = R.color.colorEventRejected;
                    break;
            }
        } else if (holder.eventsBean.canParentRespond) {
            holder.rlResponseStatus.setVisibility(View.GONE);
            holder.rlResponseQuery.setVisibility(View.VISIBLE);
        } else {
            // No response exists and the parent can no longer respond, so the status panel shows
            // the time-over message in the rejected colour.
            responseStatus = R.string.eventResponseSubmissionTimeOver;
            holder.rlResponseQuery.setVisibility(View.GONE);
            holder.rlResponseStatus.setVisibility(View.VISIBLE);
            color = R.color.colorEventRejected;
        }

        // The status view is written in all three branches, even while hidden, which clears values
        // left over from the last event bound to this view.
        holder.tvEventResponseStatus.setText(context.getString(responseStatus));
        holder.tvEventResponseStatus.setTextColor(ContextCompat.getColor(context, color));
        // Places the icon above the text; a null icon removes any icon left from an earlier bind.
        holder.tvEventResponseStatus.setCompoundDrawablesWithIntrinsicBounds(null,
                responseStatusImage, null, null);

        return row;
    }

    /**
     * Handles view transformations as to whether the response is being sent or not
     *
     * @param holder The current events list adapter holder
     * @param status The response value; accept or reject to participate in the upcoming event
     */
    private void prepareSubmission(EventsViewHolder holder, int status) {
        // The button panel is hidden before the request goes out. It stays hidden until the reply
        // binds the rows again.
        holder.rlResponseQuery.setVisibility(View.GONE);
        sendEventResponse(holder, status);
    }

    /**
     * Sends the response of either the parent did accept to attend the event or otherwise
     *
     * @param holder The current events list adapter holder
     * @param status The response value; accept or reject to participate in the upcoming event
     */
    private void sendEventResponse(final EventsViewHolder holder, final int status) {
        // Token, language and child id are read on each send, so the request goes out for
        // whichever child is current when the button is tapped.
        PreferenceAccess preferenceAccess = new PreferenceAccess(context);
        String token = preferenceAccess.getProviderId();
        String lang = preferenceAccess.getLang();
        final String childId = String.valueOf(preferenceAccess.getCurrentChildID());
        // The reply marks this event even when the row has been recycled for another meanwhile
        final EventsBean eventsBean = holder.eventsBean;

        // A new Retrofit client is built for every response sent, with Gson converting the reply.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BuildConfig.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        HttpUtils httpUtils = retrofit.create(HttpUtils.class);
        // The status goes out as its decimal string: "1" for accept, "2" for reject.
        Call<Response<Void>> call = httpUtils.SendEvents(
                holder.eventsBean.eventId, childId, String.valueOf(status), token, lang);

        call.enqueue(new Callback<Response<Void>>() {
            @Override
            public void onResponse(Response<Response<Void>> response) {
                int resultCode = response.code();
                int messageResID;

                // Only a successful 200 counts as saved. The bean's isParticipating then becomes
                // the sent status, so the next bind shows the status panel instead of the buttons.
                if (response.isSuccess() && resultCode == HttpURLConnection.HTTP_OK) {
                    eventsBean.isParticipating = status;
                    messageResID = R.string.eventResponseSavedSuccessfully;
                } else {
                    // A 403 means a response already exists and leaves the bean unchanged, so the
                    // rebind brings the buttons back. A 409 means the deadline passed and clears
                    // canParentRespond, so the rebind shows the time-over status. Any other code
                    // also leaves the bean unchanged.
                    switch (resultCode) {
                        case HttpURLConnection.HTTP_FORBIDDEN:
                            messageResID = R.string.eventResponseSubmittedAlready;
                            break;
                        case HttpURLConnection.HTTP_CONFLICT:
                            messageResID = R.string.eventResponseDeadlinePassed;
                            eventsBean.canParentRespond = false;
                            break;
                        default:
                            messageResID = R.string.eventResponseSaveFailed;
                            break;
                    }
                }
                // Redraws every row. This restores the button panel hidden by prepareSubmission
                // unless the bean now calls for the status panel.
                notifyDataSetChanged();
                Toast.makeText(context,
                        context.getResources().getString(messageResID),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Throwable t) {
                // The rebind shows the buttons again, so the parent can retry.
                notifyDataSetChanged();
                Toast.makeText(context,
                        context.getResources().getString(R.string.eventResponseSaveFailed),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Cached child views of one row plus the event it shows. One is made per inflated row and
     * stored as that row's tag.
     */
    private static class EventsViewHolder {
        EventsBean eventsBean;
        TextView tvEventTitle;
        TextView tvEventTime;
        TextView tvEventLocation;
        TextView tvEventResponseDeadline;
        ImageView imgEvent;
        Button btnAccept;
        Button btnReject;
        RelativeLayout rlResponseQuery;
        RelativeLayout rlResponseStatus;
        AutofitTextView tvEventResponseStatus;
    }
}
