/*
 * Holds process-wide state shared by the activities: public fields keep the last loaded data for
 * each screen, the preference and cache helpers, the supported language values and flags marking
 * which screens are in front. onCreate sets Firebase's Android context, loads the language values
 * from resources, creates the two preference helpers, registers itself for changes to the default
 * shared preferences, and then has preferenceAccess read or create the device id. The helpers are
 * created before any activity starts, so activities can use them in their own onCreate.
 */
package com.raltazo.kids;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.firebase.client.Firebase;
import com.raltazo.kids.gallery.GalleryPhotoBean;
import com.raltazo.kids.info.AboutBean;
import com.raltazo.kids.info.CareCenterBean;
import com.raltazo.kids.main.ChildBean;
import com.raltazo.kids.menu.MenuBean;
import com.raltazo.kids.msgs.MsgBean;
import com.raltazo.kids.notifications.MainNotificationBean;
import com.raltazo.kids.preferences.CachingPreferences;
import com.raltazo.kids.preferences.PreferenceAccess;
import com.raltazo.kids.schedule.ScheduleBean;
import com.raltazo.kids.sponsor.SponsorBean;

import java.util.List;

public class CustomApplication extends Application implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Variables
     */
    //Notifications
    public MainNotificationBean[] mainNotificationBeans;
    //Sponsor
    public SponsorBean sponsorBean;
    //Msgs
    public MsgBean[] msgBeans;
    //Menu
    public MenuBean[] menuBeans;
    //Schedule
    public ScheduleBean[] scheduleBeans;
    //Selected album
    public List<GalleryPhotoBean> albumSelected;
    //ChildrenList
    public List<ChildBean> childrenList;
    //Children
    public ChildBean[] childBeans;
    //Care center info
    public CareCenterBean[] careCenterBeans;
    //About
    public AboutBean[] aboutBeans;
    //preferences
    public PreferenceAccess preferenceAccess;
    //caching preferences
    public CachingPreferences cachingPreferences;
    //Supported Lang values
    public String[] langs;
    //Boolean flags to indicate status of acitivity
    public boolean msgOnTop = false;
    public boolean mainOnTop = false;
    public boolean notificationsOnTop = false;
    public boolean sponsorOnTop = false;


    @Override
    public void onCreate() {
        super.onCreate();

        //Init App for connectivity with Firebase
        Firebase.setAndroidContext(this);

        //Init Supported Lang value
        langs = getResources().getStringArray(R.array.settings_lang_value);

        // Built from the application context, so the helper does not hold a reference to any
        // activity.
        preferenceAccess = new PreferenceAccess(getApplicationContext());

        cachingPreferences = new CachingPreferences(getApplicationContext());

        // Registered only on the default SharedPreferences; the handler below takes no action on a
        // change.
        PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext())
                .registerOnSharedPreferenceChangeListener(this);

        //Read or generate unique id
        preferenceAccess.setDeviceUniqueID();

    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        // Only logs; none of the cached data fields are released here.
        Log.e("MemoryTag", "Memory is low");
    }

    @Override
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // The level is logged as a raw number appended straight after the text.
        Log.e("MemoryTag", "Memory is being trimmed with level" + level);

    }

    private void setPicassoSettings(){
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    }
}
