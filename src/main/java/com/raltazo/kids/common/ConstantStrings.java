/*
 * Gathers the static constants the rest of the app shares. These are relative service endpoint
 * paths under one base address, preference keys for stored settings and cached data, and
 * date-group codes checked by lint. It also holds validation patterns, intent, header and
 * parameter names, permission request codes and network defaults. Most fields are compile-time
 * constants. The few built by concatApplicationID are computed when the class initializes, and the
 * three remote database paths are plain mutable statics.
 */
package com.raltazo.kids.common;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

public class ConstantStrings {

    // ----------------------------------------------
    // Constants
    // ----------------------------------------------

    public static final String URL_BASE = "https://api.example/CareService/iCareService.svc/";

    /**
     * These paths are relative to the base above, which ends with a slash, so they append
     * directly. Paths ending in a slash expect a further segment, such as an id, after them. The
     * {version} placeholder has the same text as PARAM_VERSION.
     */
    public static final String URL_APPUPDATE = "CheckForUpdate/{version}";
    public static final String URL_FOOD = "getMenu";
    public static final String URL_SCHEDULE = "getSchedule";

    public static final String URL_LOGIN = "Authenticated";
    public static final String URL_PHOTOALBUM = "PhotoAlbums/";
    public static final String URL_MSGS = "Messages";
    public static final String URL_MSGSHistory = "historymessages";
    public static final String URL_PARENTREPORTS = "getParentReports/";
    public static final String URL_NEWS = "getChildNotifications/";
    public static final String URL_CENTERHOUSELOCATION = "ChildCenterHouseLocation";
    public static final String URL_REGISTERDEVICES = "RegisterDevice";
    public static final String URL_ATTENDANCE = "childattendance/";
    public static final String URL_SPONSOR = "Sponsor";
    public static final String URL_SPONSORCOUNT = "SponsorCount";
    public static final String URL_BUS = "bus";
    public static final String URL_EVENTS = "events";
    public static final String URL_GETPHOTOALBUMS = "getChildAlbums/";
    /**
     * The three placeholders match PARAM_CHILDID, PARAM_ALBUMID and PARAM_PAGE_OFFSET, so filling
     * them with 7, 12 and 0 gives getChildAlbumPhotos/7/12/0.
     */
    public static final String URL_GET_CHILD_ALBUM_PHOTOS = "getChildAlbumPhotos/{childId}/{albumId}/{pageOffset}";

    public static final String URL_ABOUTICARE = "AboutICare";
    public static final String URL_ABOUTCARECENTER = "AboutCareCenter";

    /**
     * Each preference key names one stored slot, so two keys with equal text would share a value.
     * PREF_LANG and PREF_LANGUAGE differ in text and are separate entries.
     */
    public static final String PREF_IPCAMURL = "IPCAMURL";
    public static final String PREF_VERSIONINFO = "PREF_VERSIONINFO";
    public static final String PREF_CHECKUPDATE = "PREF_CHECKUPDATE";
    public static final String PREF_UPDATE_ALERT = "PREF_UPDATE_ALERT";
    public static final String PREF_ADCOUNTER = "AD_COUNTER";
    public static final String PREF_SPONSORCOUNT = "SPONSOR_COUNT";
    public static final String PREF_SPONSORCOUNTER = "SPONSOR_COUNTER";
    public static final String PREF_DEVICE_UUID = "PREF_DEVICE_UUID";
    public static final String PREF_PROPERTYAPPVERSION = "PROPERTYAPPVERSION";
    public static final String PREF_PROPERTYREGID = "PROPERTYREGID";
    public static final String PREF_LANG = "LANG";
    public static final String PREF_LANGUAGE = "language";
    public static final String PREF_USERTOKEN = "USERTOKEN";
    public static final String PREF_CARECENTERID = "CARECENTERID";
    public static final String PREF_PHONENUMBER = "PHONENUMBER";
    public static final String PREF_CACHEPHOTO = "CACHEPHOTO";
    public static final String PREF_CACHEINFO = "CACHEINFO";
    public static final String PREF_CACHEMENU = "CACHEMENU";
    public static final String PREF_CACHEMESSAGE = "CACHEMESSAGE";

    public static final String PREF_STORE_IMAGES = "storeimages";

    public static final String PREF_CACHEEVENTS = "EVENTS";
    public static final String PREF_CACHECHILDREN = "CACHECHILDREN";
    public static final String PREF_CACHEALBUM = "CACHEALBUM";
    public static final String PREF_CACHEBUS = "CACHEBUS";
    public static final String PREF_CACHEDURLS = "CACHEDURLS";
    public static final String PREF_CACHENOTIFICATION = "CACHENOTIFICATION";
    public static final String PREF_CACHESCHEDULE = "CACHESCHEDULE";
    public static final String PREF_CACHEABOUT = "CACHEABOUT";

    public static final String PREF_CACHE_CENTER_INPUT_TYPE = "PREF_CACHE_CENTER_INPUT_TYPE";
    public static final String PREF_CACHE_QR = "PREF_CACHE_QR";
    public static final String PREF_ATTENDANCE = "ATTENDANCE";
    public static final String PREF_APP_PROVIDED_LINK = "PREF_APP_PROVIDED_LINK";
    public static final String PREF_PROVIDEDID = "PROVIDEDID";
    public static final String PREF_CACHECENTERHOUSELOCATION = "PREF_CACHECENTERHOUSELOCATION";
    public static final String PREF_CURRENTCHILDNAME = "CURRENTCHILDNAME";
    public static final String PREF_CURRENTCHILDSELECTED = "CURRENTCHILDSELECTED";
    public static final String PREF_CURRENTCHILDID = "CURRENTCHILDID";
    public static final String PREF_ISREGISTERED = "ISREGISTERED";
    public static final String PREF_CACHEREPORT = "CACHE_REPORT";
    public static final int DEFAULT_SPONSOR_POP_COUNT = 10;
    public static final String PREF_CENTER_ID = "PREF_CENTER_ID";

    /**
     * Sentinel for an absent or unclassified value. At -1 it lies outside the 1 to 6 range of the
     * date group codes, so it cannot collide with one.
     */
    public static final int UNKNOWN = -1;

    /**
     * Unlike the surrounding constants these fields are not final, so code may reassign them at
     * runtime. Each ends with a slash, so they concatenate into a nested path.
     */
    public static String URL_FIRE_BASE = "https://raltazo-kids.firebaseio.com/";
    public static String URL_FIRE_BASE_APP = "iCareKids/";
    public static String URL_FIRE_BASE_ACTION_LOG = "Messaging/ActionLog/";

    // ----------------------------------------------
    // Date Types
    // ----------------------------------------------

    public static final int UPCOMING = 1;

    /**
     * SOURCE retention keeps this annotation for lint checks only, and it is not present at
     * runtime. It may name constants declared after it because they are compile-time constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({UNKNOWN,UPCOMING, TODAY, YESTERDAY, PAST_WEEK, THIS_MONTH,EARLIER})
    public @interface DateGroupTypes {
    }

    public static final int TODAY = 2;
    public static final int YESTERDAY = 3;
    public static final int PAST_WEEK = 4;
    public static final int THIS_MONTH = 5;
    public static final int EARLIER = 6;


    // ----------------------------------------------
    // Validation Patterns
    // ----------------------------------------------

    public static final String REGEX_PHONE = "^[2-9]\\d{2}-\\d{3}-\\d{4}$";
    /**
     * The phone pattern above is anchored and needs 3-3-4 hyphenated digits with a first digit
     * from 2 to 9, so 212-555-0134 passes and 112-555-0134 fails. This email pattern has no
     * anchors. String.matches still needs the whole input to fit, while Matcher.find accepts a
     * matching substring.
     */
    public static final String REGEX_EMAIL = "\\w+([-+.']\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
    /**
     * Five digits with an optional hyphen and four more digits, so 12345 and 12345-6789 pass while
     * 1234 fails.
     */
    public static final String REGEX_ZIP = "^\\d{5}(-\\d{4})?$";
    /**
     * The scheme must be http or https followed by a colon and two slashes. The body then repeats
     * host characters, percent escapes, slash segments or a colon with an optional digit. Like the
     * email pattern it has no anchors.
     */
    public static final String REGEX_URL = "(http|https)://([a-zA-Z0-9.]|%[0-9A-Za-z]|/[\\w-]*+|:[0-9]?+)*";

    // ----------------------------------------------
    // Intent/Receiver/INTENT Strings
    // ----------------------------------------------

    public static final String INTENT_KEY_IMAGEURL = "INTENT_KEY_IMAGEURL";
    public static final String INTENT_UPDATE = "INTENT_UPDATE";

    // ----------------------------------------------
    // App information Strings
    // ----------------------------------------------

    public static final String APPLICATION_NAME = "ICare";
    /**
     * Takes a version name string and an integer build number, so formatting with 1.2 and 34 ends
     * in v1.2 (b34).
     */
    public static final String VERSION = "ICare v%s (b%d)";
    /**
     * Request codes are distinct so a permission result callback can tell which request it
     * answers.
     */
    public static final int REQUEST_LOCATION_ASK_PERMISSIONS = 111;
    public static final int REQUEST_STORAGE_ASK_PERMISSIONS = 222;
    public static final int REQUEST_PHONE_ASK_PERMISSIONS = 333;
    /**
     * Ends with the id query parameter, so the app's package name is appended to form its store
     * page address.
     */
    public static final String MARKET_URL = "https://play.google.com/store/apps/details?id=";

    // ----------------------------------------------
    // Headers PARMs Strings
    // ----------------------------------------------

    public static final String HEADER_REQUESTDATE = "requestdate";
    public static final String HEADER_PARENTID = "parentid";
    public static final String HEADER_DEVICE = "device";
    public static final String HEADER_CHILDID = "childid";
    public static final String HEADER_LANG = "lang";
    public static final String HEADER_APPID = "appid";

    /**
     * PARAM_VERSION, PARAM_CHILDID, PARAM_ALBUMID and PARAM_PAGE_OFFSET equal the brace
     * placeholders in the URL templates. Renaming one side alone breaks the substitution.
     */
    public static final String PARAM_VERSION = "version";
    public static final String PARAM_DEVICEID = "deviceid";
    public static final String PARAM_MESSAGEBODY = "Messagebody";
    public static final String PARAM_PHONE = "Phone";
    public static final String PARAM_CHILDID = "childId";
    public static final String PARAM_PARTICIPATING = "is_participating";
    public static final String PARAM_EVENTID = "eventId";
    public static final String PARAM_ALBUMID = "albumId";
    public static final String PARAM_PAGE_OFFSET = "pageOffset";




    public static final String URL_GET_CENTER_INPUT_TYPE = "parentCenterInputType";

    /**
     * {childId} has the same text as PARAM_CHILDID.
     */
    public static final String URL_GET_CHILD_QR_CODE = "childQRCode/{childId}";
    public static final String URL_CENTER_PROVIDED_APP_DATA = "getCenterParentAppData";

    public static final String URL_GET_CHILD_EVALUATION_REPORTS = "getParentEvaluationReports/";


    /**
     * These are built by concatApplicationID during class initialization, so they are not
     * compile-time constants. They cannot serve as switch case labels or annotation values, and
     * they are read at runtime rather than inlined.
     */
    public static final String INTENT_KEY_ALBUM_NAME = concatApplicationID("INTENT_KEY_ALBUM_NAME");
    public static final String INTENT_KEY_ALBUM_ID = concatApplicationID("INTENT_KEY_ALBUM_ID");
    public static final String INTENT_KEY_SELECTED_IMAGE = concatApplicationID("INTENT_KEY_SELECTED_IMAGE");

    public static final String ACTION_DISPLAY_MESSAGE = "com.raltazo.kids.DISPLAY_MESSAGE";


    /**
     * Because this action is prefixed, listeners must compare against this field and not the bare
     * text ACTION_CHANGED.
     */
    public static final String CHILD_ACTION_CHANGED = concatApplicationID("ACTION_CHANGED");


    public static final String FRAGMENT_TAG_CHILD_PROFILE_PIC = "FRAGMENT_TAG_CHILD_PROFILE_PIC";
    public static final String FRAGMENT_TAG_CHILD_QR_CODE = "FRAGMENT_TAG_CHILD_QR_CODE";
    public static final String FRAGMENT_TAG_EVALUATION_REPORTS = "FRAGMENT_TAG_EVALUATION_REPORTS";

    /**
     * Joins a fixed dotted prefix and the key with a dot, so KEY becomes prefix.KEY.
     * Locale.ENGLISH keeps the result the same on every device locale. It reads no static fields,
     * so it works even while the class is still initializing.
     */
    public static String concatApplicationID(String key){
        return String.format(Locale.ENGLISH,"%s.%s","com.appware.ddl",key);
    }

    /**
     * Boxed Boolean defaults that unbox automatically where a boolean is expected.
     */
    public static final Boolean DEFAULT_STORE_IMAGES = false;
    public static final Boolean DEFAULT_SHOWALERTS = true;

    /**
     * Timeouts are in minutes, so a client that takes milliseconds must convert them: 1 minute is
     * 60000 ms and 3 minutes is 180000 ms.
     */
    public static final int DEFAULT_CONNECT_TIMEOUT_MINUTES = 1;
    public static final int DEFAULT_READ_TIMEOUT_MINUTES = 3;
    public static final String ANDROID_TYPE = "2";
}
