/*
 * Runs the home screen: a seven-slot icon menu, a notification list and three drifting background
 * cloud layouts. The "more" button flips all seven slots between two sets of actions, and the
 * second set depends on center data cached earlier (input type and provided link). On create and
 * resume the activity starts several asynchronous Retrofit calls; most of them store their result
 * through application.cachingPreferences or the preference wrappers and then redraw from that
 * store, so a failed call falls back to the last stored data. A sponsor ad is driven by a counter
 * and a threshold kept in preferences: getAdCounter stores the threshold, checkAd compares and
 * advances the counter, and getAd resets it and opens SponsorActivity.
 */
package com.raltazo.kids.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltazo.kids.R;
import com.raltazo.kids.TopBarActivity;
import com.raltazo.kids.beans.CenterAppData;
import com.raltazo.kids.beans.CenterInputType;
import com.raltazo.kids.beans.ChildQRCode;
import com.raltazo.kids.beans.evaluationreport.ChildEvaluationReportBean;
import com.raltazo.kids.bus.BusActivity;
import com.raltazo.kids.common.ConstantStrings;
import com.raltazo.kids.evaluation.EvaluationReportFragment;
import com.raltazo.kids.events.EventsActivity;
import com.raltazo.kids.gallery.GalleryAlbumActivity;
import com.raltazo.kids.gallery.GalleryAlbumBean;
import com.raltazo.kids.info.CareCenterBean;
import com.raltazo.kids.menu.MenuActivity;
import com.raltazo.kids.msgs.MsgActivity;
import com.raltazo.kids.notifications.MainNotificationBean;
import com.raltazo.kids.notifications.NotificationAdapter;
import com.raltazo.kids.notifications.NotificationsUtils;
import com.raltazo.kids.preferences.PreferenceAccess;
import com.raltazo.kids.register.RegisterDevice;
import com.raltazo.kids.reports.ReportActivity;
import com.raltazo.kids.schedule.ScheduleActivity;
import com.raltazo.kids.sponsor.SponsorActivity;
import com.raltazo.kids.sponsor.SponsorBean;
import com.raltazo.kids.utils.AnimUtils;
import com.raltazo.kids.utils.GeneralUtils;
import com.raltazo.kids.utils.HttpUtils;
import com.raltazo.kids.utils.PermissionUtils;
import com.raltazo.kids.utils.StringUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends TopBarActivity {

	/**
	 * Per-activity preference wrapper created in onCreate. The ad counter, the ad threshold and
	 * the center land line are read and written through this instance. The provided link is
	 * written here in getCenterItemLink but read back through application.preferenceAccess.
	 */
	protected PreferenceAccess preferenceAccess;

	@BindView(R.id.wheelContainer) RelativeLayout wheelLayout;
	@BindView(R.id.btnMoreElements) RelativeLayout btnMore;
	/**
	 * Each slot N pairs a button layout with the tvDynamicTextN label below it. moreButtonAction
	 * changes the label, background and listener together, so a slot's button and its text must
	 * always be passed as a pair.
	 */
	@BindView(R.id.btnDynamic1) RelativeLayout dynamicButton1;
	@BindView(R.id.btnDynamic2) RelativeLayout dynamicButton2;
	@BindView(R.id.btnDynamic3) RelativeLayout dynamicButton3;
	@BindView(R.id.btnDynamic4) RelativeLayout dynamicButton4;
	@BindView(R.id.btnDynamic5) RelativeLayout dynamicButton5;
	@BindView(R.id.btnDynamic6) RelativeLayout dynamicButton6;
	@BindView(R.id.btnDynamic7) RelativeLayout dynamicButton7;
	@BindView(R.id.rvNotifications) RecyclerView rvNotifications;
	@BindView(R.id.iconsgrid) RelativeLayout iconsLayout;
	@BindView(R.id.tvMoreText) TextView moreText;


	@BindView(R.id.tvDynamicText1) TextView dynamicMenuText1;
	@BindView(R.id.tvDynamicText2) TextView dynamicMenuText2;
	@BindView(R.id.tvDynamicText3) TextView dynamicMenuText3;
	@BindView(R.id.tvDynamicText4) TextView dynamicMenuText4;
	@BindView(R.id.tvDynamicText5) TextView dynamicMenuText5;
	@BindView(R.id.tvDynamicText6) TextView dynamicMenuText6;
	@BindView(R.id.tvDynamicText7) TextView dynamicMenuText7;

	/**
	 * Set in onCreate and cleared at the end of the first onResume, so that resume skips checkAd.
	 * onCreate already calls getAdCounter, whose response runs checkAd itself; without this flag
	 * the counter would be checked and advanced twice on launch.
	 */
	private Boolean justCreated = false;
	/**
	 * Recomputed by doCenterHaveLink. It is only read when the menu flips to its second set, so a
	 * link that arrives after a flip shows up on the next flip.
	 */
	private boolean haveLink = false;

	private NotificationAdapter notificationAdapter;

	/**
	 * MORE_BUTTON_STATE means the slots show the first set of actions, and BACK_BUTTON_STATE means
	 * the second set. onCreate sets it to MORE to match the listeners assigned in
	 * setOnclickListenersOfMenu.
	 */
	private moreButtonState moreButtonCurrentState;
	private enum moreButtonState{
		MORE_BUTTON_STATE, BACK_BUTTON_STATE
	}

	View.OnClickListener moreButtonAction = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			Context context = v.getContext();

			// Restores the original seven actions in the same slot order that
			// setOnclickListenersOfMenu uses, so a flip back gives the same layout as a fresh
			// start.
			if (moreButtonCurrentState == moreButtonState.BACK_BUTTON_STATE){

				AnimUtils.flipMenuButtonBack(context, dynamicButton1, dynamicMenuText1,
						R.string.tv_main_events, R.drawable.btn_menu_events_states, eventsAction);

				AnimUtils.flipMenuButtonBack(context, dynamicButton2, dynamicMenuText2,
						R.string.tv_main_sched, R.drawable.btn_menu_schedule_states, scheduleAction);

				AnimUtils.flipMenuButtonBack(context, dynamicButton3, dynamicMenuText3,
						R.string.tv_main_report, R.drawable.btn_menu_report_states, reportsAction);

				AnimUtils.flipMenuButtonBack(context, dynamicButton4, dynamicMenuText4,
						R.string.tv_main_msg, R.drawable.btn_menu_messsage_states, messageAction);

				AnimUtils.flipMenuButtonBack(context, dynamicButton5, dynamicMenuText5,
						R.string.tv_main_menu, R.drawable.btn_menu_food_states, menuAction);

				AnimUtils.flipMenuButtonBack(context, dynamicButton6, dynamicMenuText6,
						R.string.tv_main_bus, R.drawable.btn_menu_bus_states, locatorAction);

				AnimUtils.flipMenuButtonBack(context, dynamicButton7, dynamicMenuText7,
						R.string.tv_main_gallery, R.drawable.btn_menu_gallery_states, galleryAction);

				moreText.setText(getString(R.string.tv_main_more));
				moreButtonCurrentState = moreButtonState.MORE_BUTTON_STATE;
				btnMore.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.btn_menu_more_states));

			} else {

				AnimUtils.flipMenuButton(context, dynamicButton1, dynamicMenuText1,
						R.string.tv_main_shared, R.drawable.btn_menu_shared_states, sharedFilesAction);

				AnimUtils.flipMenuButton(context, dynamicButton2, dynamicMenuText2,
						R.string.tv_main_evaluation_report, R.drawable.btn_menu_evaluation_report, evaluationReportsAction);

				AnimUtils.flipMenuButton(context, dynamicButton3, dynamicMenuText3,
						R.string.tv_main_call, R.drawable.btn_menu_call_states, callAction);

				// Slot 4 gets the QR-code action only when the cached inputTypeID equals 3. The
				// value comes from the getCenterInputType cache, so if that response has not been
				// stored yet, or the call failed, the slot takes the empty variant instead.
				CenterInputType centerInputType = application.cachingPreferences.loadCenterInputType();
				if (centerInputType != null && centerInputType.inputTypeID == 3) {
					AnimUtils.flipMenuButton(context, dynamicButton4, dynamicMenuText4,
							R.string.tv_main_key, R.drawable.btn_menu_qr_code, qrCodeAction);
				} else {
					// The overload without label, drawable or action leaves this slot with no
					// target in the second set; slots 5 and 6 always get it.
					AnimUtils.flipMenuButton(context, dynamicButton4, dynamicMenuText4);
				}

				AnimUtils.flipMenuButton(context, dynamicButton5, dynamicMenuText5);
				AnimUtils.flipMenuButton(context, dynamicButton6, dynamicMenuText6);

				// Slot 7 offers the center link only when haveLink was true at the moment of this
				// click.
				if (haveLink){
					AnimUtils.flipMenuButton(context, dynamicButton7, dynamicMenuText7,
							R.string.tv_main_link, R.drawable.btn_menu_link_states, centerLinkAction);
				} else {
					AnimUtils.flipMenuButton(context, dynamicButton7, dynamicMenuText7);
				}

				// The "more" button now reads "back", so the next click takes the first branch
				// above.
				moreText.setText(getString(R.string.tv_main_back));
				moreButtonCurrentState = moreButtonState.BACK_BUTTON_STATE;
				btnMore.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.btn_menu_back_states));
			}
		}
	};

	/**
	 * If the SMS-permission check passes but getLine1Number returns null, the device is treated as
	 * unable to call and only a toast is shown. In every other case a call is tried, but only for
	 * users with a provider id.
	 */
	View.OnClickListener callAction = new View.OnClickListener() {
		@SuppressLint("HardwareIds")
		@Override
		public void onClick(View v) {
			if (PermissionUtils.checkSMSPermission(MainActivity.this)
					&& ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number() == null) { // device has permissions, but it does not support
				Toast.makeText(MainActivity.this, R.string.callnotsupported, Toast.LENGTH_LONG).show();
			} else {
				if (!StringUtils.isNullorEmpty(preferenceAccess.getProviderId())) {
					processPhoneCall();
				}
			}
		}
	};

	/**
	 * This button only appears when haveLink, which also requires isLinkActive, was true. The
	 * handler rereads the stored link at click time and opens it only if it is non-empty, using
	 * whatever app handles ACTION_VIEW.
	 */
	View.OnClickListener centerLinkAction = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CenterAppData centerAppData = application.preferenceAccess.getAppCenterProvidedLink();
			if (centerAppData != null && !StringUtils.isNullorEmpty(centerAppData.providedLink)) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(centerAppData.providedLink));
				MainActivity.this.startActivity(browserIntent);
			}
		}
	};

	View.OnClickListener reportsAction = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			openIntent(ReportActivity.class);
		}
	};

	View.OnClickListener scheduleAction = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			openIntent(ScheduleActivity.class);
		}
	};

	View.OnClickListener eventsAction = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			openIntent(EventsActivity.class);
		}
	};

	View.OnClickListener messageAction = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			openIntent(MsgActivity.class);
		}
	};

	View.OnClickListener menuAction = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			openIntent(MenuActivity.class);
		}
	};

	View.OnClickListener evaluationReportsAction = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			getTermReports();
		}
	};

	/**
	 * When online, the QR code is fetched first so the cache is up to date before display. When
	 * offline, the last cached code is shown, or a toast if there is none.
	 */
	View.OnClickListener qrCodeAction = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (GeneralUtils.isNetworkAvailable(MainActivity.this)) {
				getChildQrCode();
			} else {
				showQr();
			}
		}
	};

	View.OnClickListener galleryAction = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			openIntent(GalleryAlbumActivity.class);
		}
	};

	View.OnClickListener locatorAction = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			//if  the network is available - open the online bus activity.
			if (GeneralUtils.isNetworkAvailable(MainActivity.this)) {
				openIntent(BusActivity.class);
			} else { //show an warning message
				Toast.makeText(MainActivity.this, R.string.error_inactiveoffline, Toast.LENGTH_LONG).show();
			}
		}
	};

	View.OnClickListener sharedFilesAction=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			//if the network is available, fetch the shared folder.
			if (GeneralUtils.isNetworkAvailable(MainActivity.this)) {
				getSharedFolder();
			} else { //show an warning message
				Toast.makeText(MainActivity.this, R.string.error_inactiveoffline, Toast.LENGTH_LONG).show();
			}

		}
	};
	/**
	 * Supplies main_activity as the layout. It must contain every view id bound above, because
	 * ButterKnife fails on a missing view for a required binding.
	 */
	@Override
	public void setContentView() {
		setContentView(R.layout.main_activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binding must come before setOnclickListenersOfMenu and before any notification callback
		// touches rvNotifications.
		ButterKnife.bind(this);
		setTitle();
		preferenceAccess = new PreferenceAccess(this);

		justCreated = true;

		// Clears flags that may still hold values from an earlier instance, so they cannot block
		// the first checkAd or the first notification fetch.
		application.sponsorOnTop = false;
		application.notificationsOnTop = false;
		moreButtonCurrentState = moreButtonState.MORE_BUTTON_STATE;

		// Users without a provider id never start the ad counter, so checkAd is never reached on
		// launch for them.
		if (!StringUtils.isNullorEmpty(preferenceAccess.getProviderId())) {
			getAdCounter();//IF IT IS NOT A NO-CENTER USER THEN TRY COUNTER TO SHOW ADS (SPONSOR)
		}

		//REGISTER DEVICE START
		RegisterDevice registerDevice = new RegisterDevice(this, application.preferenceAccess);
		registerDevice.register();
		//REGISTER DEVICE END

		setOnclickListenersOfMenu();
		// getCenterItemLink is asynchronous. The doCenterHaveLink call right after it therefore
		// uses the previously stored link, and the response calls doCenterHaveLink again once
		// fresh data is stored.
		getCenterItemLink();
		doCenterHaveLink();

		// Caches the center input type that decides slot 4 in moreButtonAction.
		getCenterInputType();

		// onCreate already runs on the UI thread, so runOnUiThread executes this runnable at once.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				animateBackground();
			}
		});

		// The update popup appears only when INTENT_UPDATE is present and true. Missing extras or
		// a false value skip it.
		if (getIntent().getExtras()!=null &&getIntent().hasExtra("INTENT_UPDATE") &&
				getIntent().getExtras().getBoolean("INTENT_UPDATE", false)) {
			GeneralUtils.showUpdatePopup(this);
		}
	}

	@Override
	protected void onResume() {
		// Order matters: after ShowAd, sponsorOnTop is still true on return, so checkAd skips both
		// the fetch and the counter increment. Only then is the flag cleared.
		super.onResume();

		application.mainOnTop = true;
		if (!StringUtils.isNullorEmpty(preferenceAccess.getProviderId()) && !justCreated) {
			checkAd();
		}
		application.sponsorOnTop = false;
		justCreated = false;
		// When notificationsOnTop is set, this resume skips the refetch. The flag is reset at
		// once, so the next resume fetches again.
		if (!application.notificationsOnTop)
			getNotifications();
		application.notificationsOnTop = false;
	}

	@Override
	protected void onPause() {
		super.onPause();

		application.mainOnTop = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	private void setOnclickListenersOfMenu() {
		btnMore.setOnClickListener(moreButtonAction);
		dynamicButton1.setOnClickListener(eventsAction);
		dynamicButton2.setOnClickListener(scheduleAction);
		dynamicButton3.setOnClickListener(reportsAction);
		dynamicButton4.setOnClickListener(messageAction);
		dynamicButton5.setOnClickListener(menuAction);
		dynamicButton6.setOnClickListener(locatorAction);
		dynamicButton7.setOnClickListener(galleryAction);
	}



	/**
	 * Durations set here override the animation resources: 40 s, 30 s and 35 s. This makes the
	 * three clouds drift at different speeds; cloud1 runs linearlast and cloud2 runs linearfirst.
	 */
	private void animateBackground() {
		RelativeLayout first = (RelativeLayout) findViewById(R.id.cloud1);
		RelativeLayout second = (RelativeLayout) findViewById(R.id.cloud2);
		RelativeLayout third = (RelativeLayout) findViewById(R.id.cloud3);
		Animation linearMid = AnimationUtils.loadAnimation(this, R.anim.linearmid);
		Animation linearFirst = AnimationUtils.loadAnimation(this, R.anim.linearfirst);
		Animation linearLast = AnimationUtils.loadAnimation(this, R.anim.linearlast);
		linearLast.setDuration(40000);
		linearFirst.setDuration(30000);
		linearMid.setDuration(35000);
		first.startAnimation(linearLast);
		second.startAnimation(linearFirst);
		third.startAnimation(linearMid);
	}

	/**
	 * getNotifications reads the current child id when it is called, so this fetches and renders
	 * the list for the newly selected child.
	 */
	@Override
	protected void onChildChanged() {
		getNotifications();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		// Only the phone request is handled here. An empty grantResults array, as when the dialog
		// is cancelled, or a denial does nothing; a grant re-enters processPhoneCall, which now
		// passes its permission check.
		switch (requestCode) {
			case ConstantStrings.REQUEST_PHONE_ASK_PERMISSIONS: // phone permission request
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					processPhoneCall();
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Fetches notifications and caches them under CACHENOTIFICATION, keyed by child and language.
	 * Both callbacks then render from that cache, so a failure or a server error still shows the
	 * last stored list. A successful non-200 reply stores nothing and also redraws from the cache.
	 */
	public void getNotifications() {

		// lang and childID are captured here, so the callbacks store and load under the same keys
		// as the request even if the child changes meanwhile.
		final String lang = application.preferenceAccess.getLang();
		String providerID = application.preferenceAccess.getProviderId();
		final String childID = String.valueOf(application.preferenceAccess.getCurrentChildID());

		Call<MainNotificationBean[]> callback = retrofit.create(HttpUtils.class).GetNotifications(childID, providerID, date, lang);

		callback.enqueue(new Callback<MainNotificationBean[]>() {

			@Override
			public void onFailure(Throwable t) {
				setNotificationsData(childID, lang);
			}

			@Override
			public void onResponse(Response<MainNotificationBean[]> responses) {

				final int statusCode = responses.code();

				if (responses.isSuccess()) {

					if (statusCode == HttpURLConnection.HTTP_OK) {
						MainNotificationBean[] mainNotificationBeans = responses.body();

						application.cachingPreferences.storeData(mainNotificationBeans, "CACHENOTIFICATION", childID, lang);
					}
				} else {
					String errorMessageSource = getResources().getString(R.string.servererror);
					Toast.makeText(getApplicationContext(), errorMessageSource, Toast.LENGTH_LONG).show();
				}

				setNotificationsData(childID, lang);
			}
		});
	}

	private void setNotificationsData(String childID, String lang) {
		// A null result from the cache removes the adapter, but only if one was created earlier;
		// otherwise the list is left untouched. A non-null result rebuilds the adapter from
		// scratch after NotificationsUtils.updateGroups groups the beans.
		MainNotificationBean[] mainNotificationBeans = application.cachingPreferences.loadNotifcations("CACHENOTIFICATION", childID, lang);
		if (mainNotificationBeans != null) {

			application.mainNotificationBeans = mainNotificationBeans;

				notificationAdapter = new NotificationAdapter(MainActivity.this, R.layout.main_listitem, NotificationsUtils
						.updateGroups(Arrays.asList(application.mainNotificationBeans)), null);
				rvNotifications.setAdapter(notificationAdapter);
				notificationAdapter.notifyDataSetChanged();
		} else if (null != notificationAdapter) {
			rvNotifications.setAdapter(null);
			notificationAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Failures and non-success replies are ignored, so the previously cached input type stays in
	 * effect for moreButtonAction.
	 */
	public void getCenterInputType() {

		String providerID = application.preferenceAccess.getProviderId();
		Call<CenterInputType> callback = retrofit.create(HttpUtils.class).getCenterInputType(providerID);

		callback.enqueue(new Callback<CenterInputType>() {

			@Override
			public void onFailure(Throwable t) {
			}

			@Override
			public void onResponse(Response<CenterInputType> response) {
				if (!response.isSuccess()) return;
				final int statusCode = response.code();

				if (statusCode == HttpURLConnection.HTTP_OK) {
					CenterInputType centerInputType = response.body();
					application.cachingPreferences.storeCenterInputType(centerInputType);
				}
			}
		});
	}

	/**
	 * The progress dialog is shown before the call is enqueued and dismissed in both callbacks.
	 * HTTP 200 caches the code; HTTP 205 (HTTP_RESET) stores null, so showQr then shows the
	 * not-available toast; any other status keeps the old cache. Failure also falls back to the
	 * cache.
	 */
	public void getChildQrCode() {

		String providerID = application.preferenceAccess.getProviderId();
		final String childID = String.valueOf(application.preferenceAccess.getCurrentChildID());

		mProgressDialog.show();

		Call<ChildQRCode> callback = retrofit.create(HttpUtils.class).getChildQrCode(childID, providerID);

		callback.enqueue(new Callback<ChildQRCode>() {

			@Override
			public void onFailure(Throwable t) {
				if (mProgressDialog.isShowing())
					mProgressDialog.dismiss();
				showQr();
			}

			@Override
			public void onResponse(Response<ChildQRCode> response) {
				if (mProgressDialog.isShowing())
					mProgressDialog.dismiss();

				final int statusCode = response.code();

				if (response.isSuccess() && statusCode == HttpURLConnection.HTTP_OK) {
					ChildQRCode childQrCode = response.body();
					application.cachingPreferences.storeSingleData(childQrCode, "PREF_CACHE_QR", childID, "");
				} else if (statusCode == HttpURLConnection.HTTP_RESET) {
					application.cachingPreferences.storeSingleData(null, "PREF_CACHE_QR", childID, "");
				}
				showQr();
			}
		});
	}

	/**
	 * Reads the cached code for the current child with an empty language key. Any existing dialog
	 * with the same tag is removed first, so only one QR preview is open at a time.
	 */
	private void showQr() {
		ChildQRCode childQRCode = application.cachingPreferences.loadChildQrCode("PREF_CACHE_QR", application.preferenceAccess.getCurrentChildID(), "");
		if (childQRCode != null) {
			FragmentManager fm = getSupportFragmentManager();
			Fragment f = fm.findFragmentByTag("FRAGMENT_TAG_CHILD_QR_CODE");
			if (f != null) {
				fm.beginTransaction().remove(f).commit();
			}
			ChildQRCodePreviewFragment childQRCodePreview = ChildQRCodePreviewFragment.newInstance(childQRCode);
			childQRCodePreview.show(fm, "FRAGMENT_TAG_CHILD_QR_CODE");
		} else {
			Toast.makeText(this, getString(R.string.childQrCodeNotAvailable), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Nothing is cached here. A failure toasts the throwable's message; any reply other than a
	 * successful 200, including other 2xx codes, shows the generic server-error toast.
	 */
	public void getTermReports() {

		String providerID = application.preferenceAccess.getProviderId();
		final String childID = String.valueOf(application.preferenceAccess.getCurrentChildID());

		mProgressDialog.show();

		Call<ArrayList<ChildEvaluationReportBean>> callback = retrofit.create(HttpUtils.class).getChildEvaluationReports(childID, providerID);

		callback.enqueue(new Callback<ArrayList<ChildEvaluationReportBean>>() {

			@Override
			public void onFailure(Throwable t) {
				if (mProgressDialog.isShowing())
					mProgressDialog.dismiss();
				Toast.makeText(getApplicationContext(), t.getLocalizedMessage(), Toast.LENGTH_LONG).show();
			}

			@Override
			public void onResponse(Response<ArrayList<ChildEvaluationReportBean>> response) {
				if (mProgressDialog.isShowing())
					mProgressDialog.dismiss();

				final int statusCode = response.code();

				if (response.isSuccess() && statusCode == HttpURLConnection.HTTP_OK) {
					ArrayList<ChildEvaluationReportBean> evaluationReportBeans = response.body();

					openEvaluationReports(evaluationReportBeans);
				} else {
					String errorMessageSource = getResources().getString(R.string.servererror);
					Toast.makeText(getApplicationContext(), errorMessageSource, Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * A successful 200 passes the albums to Shareddata. A successful reply with another code does
	 * nothing and shows no toast, while an unsuccessful reply shows the server-error toast.
	 */
	public void getSharedFolder() {

		String providerID = application.preferenceAccess.getProviderId();
		String lang = application.preferenceAccess.getLang();
		final String childID = String.valueOf(application.preferenceAccess.getCurrentChildID());

		mProgressDialog.show();

		Call<GalleryAlbumBean[]> callback = retrofit.create(HttpUtils.class).Shared(childID, providerID, lang);

		callback.enqueue(new Callback<GalleryAlbumBean[]>() {

			@Override
			public void onFailure(Throwable t) {
				if (mProgressDialog.isShowing())
					mProgressDialog.dismiss();
				Toast.makeText(getApplicationContext(), t.getLocalizedMessage(), Toast.LENGTH_LONG).show();
			}

			@Override
			public void onResponse(Response<GalleryAlbumBean[]> response) {
				if (mProgressDialog.isShowing())
					mProgressDialog.dismiss();

				final int statusCode = response.code();

				if (response.isSuccess()) {
					if (statusCode == HttpURLConnection.HTTP_OK) {
						GalleryAlbumBean[] galleryAlbumBeans = response.body();
						Shareddata(galleryAlbumBeans);

					}

				} else {
					String errorMessageSource = getResources().getString(R.string.servererror);
					Toast.makeText(getApplicationContext(), errorMessageSource, Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	// Opens every "Shared Files" album whose description holds a web link
	private void Shareddata(GalleryAlbumBean[] galleryAlbumBeens) {
		// Records whether any viewer was started. Example: albums [Photos, Shared Files with a
		// description beginning "https"] start one viewer and show no toast; a lone Shared Files
		// album with a null description shows the nofiles toast.
		boolean flag=false;


		// The title must equal "Shared Files" exactly, with case counted. A description starting
		// with "http" also covers "https"; an album without one opens nothing. Every matching album
		// opens its own viewer.
		for(int i=0;i<Arrays.asList(galleryAlbumBeens).size();i++){
			if((Arrays.asList(galleryAlbumBeens).get(i).title).equals("Shared Files")){
				if(Arrays.asList(galleryAlbumBeens).get(i).description != null && (Arrays.asList(galleryAlbumBeens).get(i).description).startsWith("http")){
					String url=Arrays.asList(galleryAlbumBeens).get(i).description;
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					flag=true;
				}

			}
		}

			if(!flag) {
				Toast.makeText(this,R.string.nofiles,Toast.LENGTH_LONG).show();
		}

	}

	private void setTitle() {
		// Center info is cached under CACHEINFO with id "-1", and the first entry's name becomes
		// the title. A missing or empty cache leaves the title blank and sets the inherited
		// centerNameRequested flag instead.
		CareCenterBean[] careCenterBeens = application.cachingPreferences.loadInfo("CACHEINFO", "-1", application.preferenceAccess.getLang());
		if (careCenterBeens != null && careCenterBeens.length > 0) {
			setCustomTitle(careCenterBeens[0].name);
		} else {
			setCustomTitle("");
			centerNameRequested = true;
		}
	}

	/**
	 * Stores the server's count as the ad threshold and then runs checkAd right away. Failures and
	 * unsuccessful replies leave the stored threshold unchanged and skip the check.
	 */
	private void getAdCounter() {

		String providerID = application.preferenceAccess.getProviderId();

		Call<Integer> callback = retrofit.create(HttpUtils.class).getAdCount(providerID);

		callback.enqueue(new Callback<Integer>() {

			@Override
			public void onFailure(Throwable t) {

			}

			@Override
			public void onResponse(Response<Integer> responses) {

				if (responses.isSuccess()) {

					Integer number = responses.body();
					preferenceAccess.setAdCount(number);
					checkAd();
				}
			}
		});
	}

	private void getAd() {

		String providerID = application.preferenceAccess.getProviderId();

		Call<SponsorBean> callback = retrofit.create(HttpUtils.class).getAd(providerID);

		callback.enqueue(new Callback<SponsorBean>() {

			@Override
			public void onFailure(Throwable t) {

			}

			@Override
			public void onResponse(Response<SponsorBean> responses) {

				if (responses.isSuccess()) {

					// A non-null sponsor resets the counter to 1 and takes the threshold from
					// countToShow. This response always arrives after checkAd has already stored
					// its increment, so the reset overwrites it.
					application.sponsorBean = responses.body();
					if (application.sponsorBean != null) {
						preferenceAccess.setAdCounter(1);
						preferenceAccess.setAdCount(application.sponsorBean.countToShow);
						ShowAd();
					}
				}
			}
		});
	}

	// Fetches a sponsor ad once the counter reaches the configured count, then advances the counter
	private void checkAd() {

		if (!application.sponsorOnTop) {
			int counter = preferenceAccess.getAdCounter();
			// Example with countToShow 3: after an ad the counter is 1. Resumes move it to 2, then
			// 3, and the next resume sees 3 >= 3, fetches an ad and stores 4. A returned sponsor
			// then resets it to 1. Resumes that return from SponsorActivity do not count.
			if (counter >= preferenceAccess.getAdCount()) {
				getAd();
			}
			counter++;
			preferenceAccess.setAdCounter(counter);
		}

	}

	private void ShowAd() {
		Intent sponsorIntent = new Intent(MainActivity.this, SponsorActivity.class);
		// Set before starting the activity, so the resume after returning skips checkAd, as
		// described in onResume.
		application.sponsorOnTop = true;
		startActivity(sponsorIntent);
	}

	/**
	 * validating phone number
	 *
	 * @param phone given phone string for validation
	 * @return boolean valid value
	 */

	private boolean isValidMobile(String phone) {
		// The whole string must match Patterns.PHONE, not just part of it.
		return Patterns.PHONE.matcher(phone).matches();
	}

	/**
	 * processing phone call action
	 */

	private void processPhoneCall() {
		// Uses the center's land line from preferences. An empty value gives the noPhone toast and
		// a pattern mismatch gives the invalidphone toast. ACTION_CALL needs the call permission,
		// so without it a permission request is made, and onRequestPermissionsResult calls this
		// method again on a grant.
		String phone = preferenceAccess.getCenterLandLine();

		if (!StringUtils.isNullorEmpty(phone)) {
			if (isValidMobile(phone)) {

				//Implicit Intent
				Intent Phoneintent = new Intent(Intent.ACTION_CALL);
				Phoneintent.setData(Uri.parse("tel:" + phone));
				if (PermissionUtils.checkCallPermission(this)) {
					startActivity(Phoneintent);
				} else {
					PermissionUtils.requirePhonePermission(this);
				}
			} else {
				Toast.makeText(this, R.string.invalidphone, Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, R.string.noPhone, Toast.LENGTH_LONG).show();
		}
	}

	private void doCenterHaveLink() {
		CenterAppData centerAppData = application.preferenceAccess.getAppCenterProvidedLink();
		// True only when stored data exists, the link is non-empty and isLinkActive is set; a null
		// stored object gives false.
		haveLink = (centerAppData != null && !StringUtils.isNullorEmpty(centerAppData.providedLink) && centerAppData.isLinkActive);
	}

	/**
	 * On success the body is stored as returned and haveLink is recomputed from it. Failures and
	 * unsuccessful replies keep the previous stored link.
	 */
	private void getCenterItemLink() {

		String providerID = application.preferenceAccess.getProviderId();

		Call<CenterAppData> callback = retrofit.create(HttpUtils.class).getCenterProvidedLink(providerID);

		callback.enqueue(new Callback<CenterAppData>() {

			@Override
			public void onFailure(Throwable t) {

			}

			@Override
			public void onResponse(Response<CenterAppData> responses) {

				if (responses.isSuccess()) {
					CenterAppData centerAppData = responses.body();
					preferenceAccess.setCenterAppProvidedLink(centerAppData);
					doCenterHaveLink();
				}
			}
		});
	}

	/**
	 * Explicit intent with no extras; each target screen reads the current child and provider from
	 * its own state.
	 */
	private void openIntent(Class cls) {
		Intent intent = new Intent(MainActivity.this, cls);
		startActivity(intent);
	}

	/**
	 * Removes any evaluation dialog already shown. A null or empty list shows the not-assigned
	 * toast instead of an empty dialog.
	 */
	private void openEvaluationReports(ArrayList<ChildEvaluationReportBean> evaluationReports) {
		FragmentManager fm = getSupportFragmentManager();
		Fragment f = fm.findFragmentByTag("FRAGMENT_TAG_EVALUATION_REPORTS");
		if (f != null) {
			fm.beginTransaction().remove(f).commit();
		}

		if (evaluationReports != null && evaluationReports.size() > 0) {
			EvaluationReportFragment evaluationReportFragment = EvaluationReportFragment.newInstance(evaluationReports);
			evaluationReportFragment.show(fm, "FRAGMENT_TAG_EVALUATION_REPORTS");
		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.evaluationReportNotAssigned), Toast.LENGTH_LONG).show();
		}
	}
}
