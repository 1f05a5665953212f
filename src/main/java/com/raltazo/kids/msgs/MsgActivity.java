/*
 * Shows the conversation between the parent and the care center and lets the parent post new
 * messages. getMessages fetches and caches the history, and setMessageData then redraws it from
 * the cache, while a broadcast receiver appends incoming push messages one by one. postMessage
 * adds the parent's bubble at once and sendMessages posts it, then writes to the Firebase action
 * log on success. Server times in GMT are turned into local day/month/year 12-hour strings before
 * display. The receiver and the Firebase listener are both attached in onCreate and detached in
 * onDestroy.
 */
package com.raltazo.kids.msgs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.raltazo.kids.R;
import com.raltazo.kids.TopBarActivity;
import com.raltazo.kids.beans.FireBaseUpdateObject;
import com.raltazo.kids.common.ConstantStrings;
import com.raltazo.kids.common.ServiceHelper;
import com.raltazo.kids.customwidgets.CustomTextView;
import com.raltazo.kids.info.CareCenterBean;
import com.raltazo.kids.utils.GeneralUtils;
import com.raltazo.kids.utils.HttpUtils;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * Messaging Activity
 */
public class MsgActivity extends TopBarActivity {

    /**
     * Holds one inflated bubble per message, oldest first; setMessageData clears it before
     * redrawing.
     */
    LinearLayout msgsLayout;
    /**
     * Shown only when center details are in the cache.
     */
    private Toolbar centerToolbar;
    final Locale locale = new Locale("en"); // server dates are parsed with an English locale
    // FireBase References
    private Firebase myFireBaseRef;
    /**
     * Kept so onDestroy can remove the same listener from the same center node.
     */
    private ValueEventListener actionLogListener;
    MsgBean sentMsg ;
    /**
     * With latestTimeString, remembers the last pushed message so an identical broadcast is
     * ignored.
     */
    private String latestMessage;
    private String latestTimeString;




    // Receiver for incoming messages
    private final BroadcastReceiver mHandleMessageReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String newMessage = intent.getExtras().getString("message");
                    String timeString = intent.getExtras().getString("UTCTime");

                    // Every broadcast message is treated as coming from the center, so is_parent
                    // is false and it uses the incoming bubble layout.
                    MsgBean msg = new MsgBean();
                    msg.message_body = newMessage;
                    msg.msgdatetime = timeString;
                    msg.is_parent = false;

                    // Skip a message that was already shown
                    if (latestMessage!=null && latestMessage.equals(newMessage)&& latestTimeString !=null&&latestTimeString.equals(timeString))
                        return;
                    else {
                        // Only the latest text and time pair is remembered, so a repeat arriving
                        // after a different message is shown again.
                        latestMessage = newMessage;
                        latestTimeString = timeString;
                    }

                    // Parses the server form (weekday, day, month name, year and 24-hour time
                    // marked GMT) in English, then reformats it in the device zone as
                    // day/month/two-digit year with 12-hour time and AM/PM.
                    SimpleDateFormat formatGMT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'",locale);
                    formatGMT.setTimeZone(TimeZone.getTimeZone("GMT"));

                    Date d;
                    try {
                        d = formatGMT.parse(msg.msgdatetime);
                        SimpleDateFormat formatMsg = new SimpleDateFormat("dd/MM/yy hh:mm a", Locale.getDefault());

                        msg.msgdatetime = formatMsg.format(d);
                    } catch (ParseException | NullPointerException e) {
                        // On a bad format or a missing UTCTime extra the raw string is shown
                        // unchanged.
                        Log.e("Date Parse Error","> "+e.getMessage());
                    }

                    addMsg(msg);
                }
            };


    /**
     * Set Custom Content View
     */
    @Override
    public void setContentView() {
        setContentView(R.layout.msg_activity);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showMainBtn();

        setCustomTitle(R.string.title_activity_msgs);

        hideTopScrollBar();

        centerToolbar = (Toolbar) findViewById(R.id.topba);

        msgsLayout = (LinearLayout) findViewById(R.id.llmsgs);

        addMsgLayoutListener();

        // The action must match the intent the sender broadcasts; onDestroy unregisters this
        // receiver.
        registerReceiver(mHandleMessageReceiver, new IntentFilter("com.raltazo.kids.DISPLAY_MESSAGE"));

        getMessages();

        String lang =application.preferenceAccess.getLang();

        setCenterInfo( lang);

        findViewById(R.id.tv_idclassdesc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_SENDTO);
                // Addresses the mail to the first cached center's email and lets the user pick a
                // mail app.
                intent.setData(Uri.parse("mailto:"+application.careCenterBeans[0].email));

                startActivity(Intent.createChooser(intent, "Contact us"));
            }
        });

        // Sets myFireBaseRef and actionLogListener, which sendMessages and onDestroy both use.
        initializeFireBase();

    }

    /**
     * Post Message to Care center Button
     *
     * @param view
     */
    public void postMessage(View view) {

        // Without a network nothing happens and the typed text stays in the box.
        if (GeneralUtils.isNetworkAvailable(this)) {

            String msgString = ((EditText) findViewById(R.id.evsendmsg)).getText().toString().trim();

            // The text is trimmed first, so input of only spaces counts as empty.
            if (!msgString.isEmpty()) {

                sentMsg = new MsgBean();
                sentMsg.message_body = msgString;
                
                Date date = new Date();
                SimpleDateFormat formatter = new SimpleDateFormat(" dd/MM/yy hh:mm a", Locale.getDefault());
                sentMsg.msgdatetime = formatter.format(date);

                sentMsg.is_parent = true;

                // The bubble is shown before the server answers; a failed send only raises a toast
                // and the bubble stays.
                addMsg(sentMsg);
                ((EditText) findViewById(R.id.evsendmsg)).setText(null);

                sendMessages(msgString);

            } else {
                Toast.makeText(getApplicationContext(), R.string.emptymessage, Toast.LENGTH_SHORT).show();

            }
        }

    }

    @Override
    protected void onResume() {
        // application.msgOnTop is true only between onResume and onPause.
        application.msgOnTop = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        application.msgOnTop = false;
        super.onPause();
    }

    /**
     * Add Messages to List
     *
     * @param msgBean
     */
    private void addMsg(MsgBean msgBean) {

        View view;

        LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Parent messages use the outgoing layout and center messages the incoming one.
        if (msgBean.is_parent)
            view = mInflater.inflate(R.layout.msg_itemto, null, true);
        else
            view = mInflater.inflate(R.layout.msg_itemfrom, null, true);

        ((CustomTextView) view.findViewById(R.id.tvmsgtime)).setText(msgBean.msgdatetime);
        ((CustomTextView) view.findViewById(R.id.tvmsgtext)).setText(msgBean.message_body);

        // Adding the view triggers a layout pass, and the layout listener then scrolls to the
        // bottom.
        msgsLayout.addView(view);

        // Focus returns to the input box after every added message.
        EditText et = (EditText) findViewById(R.id.evsendmsg);
        et.requestFocus();
        et.setFocusable(true);
    }


    @Override
    protected void onDestroy() {

        try {
            // unregisterReceiver throws if the receiver is not registered, so the error is logged
            // instead of crashing.
            unregisterReceiver(mHandleMessageReceiver);
        } catch (Exception e) {

            Log.e("UnReg Receiver Error","> "+e.getMessage());
        }
        // Detaches the listener from the same center child it was added to in initializeFireBase.
        myFireBaseRef.child(application.preferenceAccess.getCenterID()).removeEventListener(actionLogListener);
        super.onDestroy();
    }

    @Override
    protected void onChildChanged() {

        // Reloads the thread after a child change; the request itself takes only the provider id
        // and language.
        getMessages();
    }


    /**
     * Get Messages
     */
    public  void getMessages() {

        mProgressDialog.show();
        String id=application.preferenceAccess.getProviderId();
        final String currentlang=application.preferenceAccess.getLang();

        // currentlang is final so both callbacks cache and read under the language read here.
        retrofit.create(HttpUtils.class).GetMessages(id,currentlang).enqueue(new Callback<MsgBean[]>() {
            @Override
            public void onResponse(Response<MsgBean[]> response) {

                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();

                int status = response.code();

                if (response.isSuccess()) {

                    // Only a 200 body is stored, under the fixed key 0 and the language; otherwise
                    // the older cache remains.
                    if (status == HttpURLConnection.HTTP_OK){
                        MsgBean [] msgBeans = response.body();

                        application.cachingPreferences.storeData(msgBeans ,
                                "CACHEMESSAGE" , "0" , currentlang);
                    }

                } else {
                    String messageString = getResources().getString(R.string.errorretrieve);

                        Toast.makeText(getApplicationContext(), messageString,Toast.LENGTH_LONG).show();
                    }

                setMessageData( currentlang);
            }

            @Override
            public void onFailure(Throwable t) {

                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();

                // On a network failure the last cached thread is still shown.
                setMessageData( currentlang);

            }
        });
    }

    private void setMessageData(String lang) {


        MsgBean [] msgBeans = application.cachingPreferences.loadMessages("CACHEMESSAGE" ,"0" , lang);

        // A null or empty cache shows the no-data view and leaves any bubbles already on screen.
        if (msgBeans != null && msgBeans.length>0) {

            application.msgBeans = msgBeans;
            // The whole history is shown again, in place of what the screen shows
            msgsLayout.removeAllViews();

            // Each message's time is rewritten in place from the GMT server form to the local
            // display form before its bubble is added.
            for ( MsgBean msgBean : application.msgBeans){


                SimpleDateFormat formatGMT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'",locale);
                formatGMT.setTimeZone(TimeZone.getTimeZone("GMT"));

                Date d;
                try {
                    d = formatGMT.parse(msgBean.msgdatetime);
                    SimpleDateFormat formatMsg = new SimpleDateFormat("dd/MM/yy hh:mm a", Locale.getDefault());

                    msgBean.msgdatetime = formatMsg.format(d);
                } catch (ParseException e) {
                    // Only ParseException is caught here, and the bubble then shows the raw time.
                    Log.e("Date Parse Error","> "+e.getMessage());

                }



                addMsg( msgBean);

            }


        } else {

            ServiceHelper.noData( true,  this);
        }
    }

    private void addMsgLayoutListener (){


        // Runs on every layout pass; scrolling to the list's full height keeps the newest message
        // in view, since ScrollView clamps the offset.
        msgsLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                ((ScrollView) findViewById(R.id.scrollview)).scrollTo(0, msgsLayout.getHeight());


            }
        });
    }

    public  void sendMessages(String msgString ) {

        String id = application.preferenceAccess.getProviderId();
        final String currentDate = GeneralUtils.getCurrentDate();
        // Takes the first two characters of the locale string, so en_US becomes en.
        String loc = Locale.getDefault().toString().substring(0,2);

        retrofit.create(HttpUtils.class).SendMessages(msgString , id,currentDate,loc).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Response<Void> response) {

                if (response.isSuccess()) {

                    // After a successful post, writes this device's id under the center's node in
                    // the action log.
                    FireBaseUpdateObject fireBaseUpdateObject=new FireBaseUpdateObject(application.preferenceAccess.getDeviceUniqueID());
                    myFireBaseRef.child(application.preferenceAccess.getCenterID()).setValue(fireBaseUpdateObject);

                } else {
                    Toast.makeText(getApplication() , getString(R.string.sendmessagefailed), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {


                Toast.makeText(getApplication() , getString(R.string.sendmessagefailed), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Show CareCenter Details From the cache
     *
     * @param currentlang
     */
    private void setCenterInfo( String currentlang) {


        // Center details come only from the cache under CACHEINFO and key -1; nothing is fetched
        // here.
        CareCenterBean[] careCenterBeans = application.cachingPreferences.loadInfo("CACHEINFO" ,"-1" , currentlang);

        if (careCenterBeans != null) {

                centerToolbar.setVisibility(View.VISIBLE);
            application.careCenterBeans = careCenterBeans;

            ((TextView) findViewById(R.id.tv_idchildcenter)).setText(careCenterBeans[0].name);

            ((TextView) findViewById(R.id.tv_idclassdesc)).setText(careCenterBeans[0].email);


            ImageView logo = (ImageView) findViewById(R.id.img_child);

            // Load center logo
            Glide.with(this).load(careCenterBeans[0].logo).placeholder(R.drawable.loading).error(R.drawable.nopic).into(logo);

        } else {
                centerToolbar.setVisibility(View.GONE);
        }


    }

    private void initializeFireBase() {



        // Firebase For Action_Log
        myFireBaseRef = new Firebase(ConstantStrings.URL_FIRE_BASE).child(ConstantStrings.URL_FIRE_BASE_APP).child(ConstantStrings.URL_FIRE_BASE_ACTION_LOG);
        // Both callbacks are empty; the listener is held only so onDestroy can remove it.
        actionLogListener = myFireBaseRef.child(application.preferenceAccess.getCenterID()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

            }

            @Override
            public void onCancelled(FirebaseError error) {

            }
        });

    }
}
