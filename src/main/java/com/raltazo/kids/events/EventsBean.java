/*
 * Holds one event as parsed by Gson from the server's JSON, with each field filled from the key
 * named in its SerializedName. It is Serializable so EventsAdapter can pass the whole object to
 * EventDetailsActivity in an intent.
 */
package com.raltazo.kids.events;

import com.google.gson.annotations.SerializedName;
import com.raltazo.kids.common.Bean;

import java.io.Serializable;

@SuppressWarnings({"WeakerAccess", "unused"})
public class EventsBean implements Bean, Serializable {

    @SerializedName("event_id")
    public int eventId;

    @SerializedName("event_cost")
    String eventCost;

    @SerializedName("event_title")
    public String title;

    @SerializedName("event_photo")
    String eventPhoto;

    // Zero means no response yet. EventsAdapter treats 1 as accepted and 2 as rejected, and writes
    // the sent status here after a 200 reply.
    @SerializedName("is_participating")
    public int isParticipating;

    // When this is false and there is no response, the adapter shows the time-over status instead
    // of the buttons. A 409 reply to a sent response also clears it.
    @SerializedName("can_respond")
    boolean canParentRespond;

    @SerializedName("Event_Location")
    String eventLocation;

    @SerializedName("Event_Start_time")
    String startTime;

    @SerializedName("Event_End_time")
    String endTime;

    @SerializedName("event_response_dead_line")
    String responseDeadLine;

    @SerializedName("event_Date")
    public String eventDate;

    @SerializedName("Event_Description")
    String eventDescription;

    @SerializedName("event_requirements")
    String requirements;

    @SerializedName("Event_Transportation")
    String transportation;
}
