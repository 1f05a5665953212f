/*
 * Caches server-returned beans as JSON strings in the app's default shared preferences and reads
 * them back as typed objects or arrays. Most keys are built by formatting the child_cache_pref
 * string resource with a prefix, a type and a date, so a load method finds data only when it is
 * given the same three values the store used. The gallery photo keys instead join prefix, type,
 * position and date directly, and the center input type uses one fixed key. Writes go through
 * apply, and a load returns null when its key was never stored.
 */
package com.raltazo.kids.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.raltazo.kids.R;
import com.raltazo.kids.beans.CenterInputType;
import com.raltazo.kids.beans.ChildQRCode;
import com.raltazo.kids.beans.report.ReportDataBean;
import com.raltazo.kids.bus.ChildCenterHouseLocationBean;
import com.raltazo.kids.common.Bean;
import com.raltazo.kids.events.EventsBean;
import com.raltazo.kids.gallery.GalleryAlbumBean;
import com.raltazo.kids.gallery.GalleryPhotoBean;
import com.raltazo.kids.info.AboutBean;
import com.raltazo.kids.info.CareCenterBean;
import com.raltazo.kids.main.ChildBean;
import com.raltazo.kids.menu.MenuBean;
import com.raltazo.kids.msgs.MsgBean;
import com.raltazo.kids.notifications.MainNotificationBean;
import com.raltazo.kids.schedule.ScheduleBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CachingPreferences {
    /**
     * Each store method replaces this with a fresh editor, so it only holds the changes of the
     * call that created it and carries nothing pending between calls.
     */
    SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    private Gson gson;
    private Context mContext;

    public CachingPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        gson = new Gson();
        mContext = context;
    }


    /**
     * Serializes the whole array as one JSON list under the formatted key, replacing any earlier
     * value; a null array makes Arrays.asList throw, so an entry is cleared through
     * storeSingleData with null instead. The typed array loaders below read it back when called
     * with the same prefix, type and date.
     */
    public void storeData(Bean[] bean, String prefPrefix, String type, String dateStr) {
        List<Bean> msgs = Arrays.asList(bean);
        editor = preferences.edit();
        String beanString = gson.toJson(msgs);
        String prefStr = String.format(mContext.getString(R.string.child_cache_pref), prefPrefix, type, dateStr);
        editor.putString(prefStr, beanString);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a load made right after this call already sees the new JSON.
        editor.apply();
    }

    public void storeSingleData(Bean bean, String prefPrefix, String type, String dateStr) {
        editor = preferences.edit();
        String prefStr = String.format(mContext.getString(R.string.child_cache_pref), prefPrefix, type, dateStr);
        // A null bean deletes the entry rather than storing the JSON text null, so the matching
        // load then returns null as if nothing had been cached.
        if (bean == null) {
            editor.remove(prefStr);
        } else {
            String beanString = gson.toJson(bean);
            editor.putString(prefStr, beanString);
        }
        editor.apply();
    }


    public void storeAlbumPhotos(ArrayList<GalleryPhotoBean> bean, String prefPrefix, String type, int position, String dateStr) {
        editor = preferences.edit();
        String beanString = gson.toJson(bean);
        // Plain concatenation, not the resource format, so this key matches only loadPhotos; for
        // example prefix P, type T, position 3 and date D give the key PT3D.
        editor.putString(prefPrefix + type + position + dateStr, beanString);
        editor.apply();
    }


    public void storeChildCenterHomeLocation(ChildCenterHouseLocationBean bean, String center) {
        editor = preferences.edit();
        String beanString = gson.toJson(bean);
        // The date slot is always empty here, so there is one cached location per center string,
        // and loadChildCenterHouseLocation builds the key the same way.
        String prefStr = String.format(mContext.getString(R.string.child_cache_pref), "PREF_CACHECENTERHOUSELOCATION", center, "");
        editor.putString(prefStr, beanString);
        editor.apply();
    }


    /**
     * Reads a value written by storeSingleData with the same three arguments; Gson returns null
     * for the null default, so a missing entry yields null rather than an exception.
     */
    public ChildQRCode loadChildQrCode(String prefPrefix, String type, String dateStr) {
        String prefStr = String.format(mContext.getString(R.string.child_cache_pref), prefPrefix, type, dateStr);
        String beanString = preferences.getString(prefStr, null);
        return gson.fromJson(beanString, ChildQRCode.class);
    }


    public void storeCenterInputType(Bean bean) {
        editor = preferences.edit();
        if (bean == null) {
            editor.remove("PREF_CACHE_CENTER_INPUT_TYPE");
        } else {
            String beanString = gson.toJson(bean);
            editor.putString("PREF_CACHE_CENTER_INPUT_TYPE", beanString);
        }
        editor.apply();
    }


    /**
     * Pairs with storeCenterInputType, which uses the same fixed key instead of the formatted one;
     * null means nothing was stored or the entry was removed.
     */
    public CenterInputType loadCenterInputType() {
        String beanString = preferences.getString("PREF_CACHE_CENTER_INPUT_TYPE", null);
        return gson.fromJson(beanString, CenterInputType.class);

    }


    /**
     * This and the typed array loaders after it follow one pattern: rebuild the key from the
     * resource format, fetch the JSON with a null default and let Gson map it to an array of the
     * requested type, giving null when the key is absent.
     */
    public MainNotificationBean[] loadNotifcations(String prefPrefix, String type, String date) {
        String prefStr = String.format(mContext.getString(R.string.child_cache_pref), prefPrefix, type, date);
        String beanString = preferences.getString(prefStr, null);
        return gson.fromJson(beanString, MainNotificationBean[].class);
    }


    public CareCenterBean[] loadInfo(String prefPrefix, String type, String date) {
        String prefStr = String.format(mContext.getString(R.string.child_cache_pref), prefPrefix, type, date);
        String beanString = preferences.getString(prefStr, null);
        return gson.fromJson(beanString, CareCenterBean[].class);

    }


    public AboutBean[] loadAbout(String prefPrefix, String type, String date) {
        String prefStr = String.format(mContext.getString(R.string.child_cache_pref), prefPrefix, type, date);
        String beanString = preferences.getString(prefStr, null);
        return gson.fromJson(beanString, AboutBean[].class);

    }


    public ReportDataBean[] loadReports(String prefPrefix, String type, String date) {
        String prefStr = String.format(mContext.getString(R.string.child_cache_pref), prefPrefix, type, date);
        String beanString = preferences.getString(prefStr, null);
        return gson.fromJson(beanString, ReportDataBean[].class);
    }


    public ChildBean[] loadChild(String prefPrefix, String type, String date) {
        String prefStr = String.format(mContext.getString(R.string.child_cache_pref), prefPrefix, type, date);
        String beanString = preferences.getString(prefStr, null);
        return gson.fromJson(beanString, ChildBean[].class);

    }


    public EventsBean[] loadEvents(String prefPrefix, String type, String date) {
        String prefStr = String.format(mContext.getString(R.string.child_cache_pref), prefPrefix, type, date);
        String beanString = preferences.getString(prefStr, null);
        return gson.fromJson(beanString, EventsBean[].class);

    }

    public ScheduleBean[] loadSchedule(String prefPrefix, String type, String date) {
        String prefStr = String.format(mContext.getString(R.string.child_cache_pref), prefPrefix, type, date);
        String beanString = preferences.getString(prefStr, null);
        return gson.fromJson(beanString, ScheduleBean[].class);
    }

    public MsgBean[] loadMessages(String prefPrefix, String type, String date) {
        String prefStr = String.format(mContext.getString(R.string.child_cache_pref), prefPrefix, type, date);
        String beanString = preferences.getString(prefStr, null);
        return gson.fromJson(beanString, MsgBean[].class);
    }

    /**
     * Needs the same position that storeAlbumPhotos used, since the index is part of the key; each
     * album position therefore has its own cached list.
     */
    public GalleryPhotoBean[] loadPhotos(String prefPrefix, String type, int position, String date) {
        String beanString = preferences.getString(prefPrefix + type + position + date, null);
        return gson.fromJson(beanString, GalleryPhotoBean[].class);
    }

    public GalleryAlbumBean[] loadAlbums(String prefPrefix, String type, String date) {
        String prefStr = String.format(mContext.getString(R.string.child_cache_pref), prefPrefix, type, date);
        String beanString = preferences.getString(prefStr, null);
        return gson.fromJson(beanString, GalleryAlbumBean[].class);
    }

    public MenuBean[] loadMenus(String prefPrefix, String type, String date) {
        String prefStr = String.format(mContext.getString(R.string.child_cache_pref), prefPrefix, type, date);
        String beanString = preferences.getString(prefStr, null);
        return gson.fromJson(beanString, MenuBean[].class);
    }


    public ChildCenterHouseLocationBean loadChildCenterHouseLocation(String center) {
        String prefStr = String.format(mContext.getString(R.string.child_cache_pref), "PREF_CACHECENTERHOUSELOCATION", center, "");
        String beanString = preferences.getString(prefStr, null);
        return gson.fromJson(beanString, ChildCenterHouseLocationBean.class);
    }

}
