/*
 * Base class for screens that show a swipeable bar of the user's children above their content.
 * Each time the screen resumes, it registers a receiver for the child-changed broadcast and fills
 * the pager from the in-memory children list. If that list is null, it requests the children from
 * the service, caches them per language, and then rebuilds the pager from that cache whatever the
 * outcome. Swiping to a page stores its position, child id and name in preferences and, if the
 * position changed, broadcasts the change so the subclass's onChildChanged runs. An HTTP 401 reply
 * unregisters the device and logs out through CustomActivity's logout broadcast.
 */
package com.raltazo.kids;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.raltazo.kids.common.ConstantStrings;
import com.raltazo.kids.login.LoginActivity;
import com.raltazo.kids.main.ChildBean;
import com.raltazo.kids.main.ChildFragment;
import com.raltazo.kids.main.ChildImagePreviewFragment;
import com.raltazo.kids.preferences.PreferenceAccess;
import com.raltazo.kids.utils.HttpUtils;

import java.net.HttpURLConnection;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.GsonConverterFactory;
import retrofit2.Response;
import retrofit2.Retrofit;

public abstract class TopBarActivity extends CustomActivity{

	/**
	 * Page count that getCount returns; it must be set before each new adapter is attached.
	 */
	private int childrenNumber = 0;
	private ViewPager mPager;
	private PagerAdapter mPagerAdapter;
    /**
     * A separate field from CustomActivity's private receiver of the same name; it exists only
     * between onResume and onPause.
     */
    private BroadcastReceiver receiver;

	/**
	 * Called through the receiver each time a CHILD_ACTION_CHANGED broadcast arrives while the
	 * screen is resumed.
	 */
	protected abstract void onChildChanged();

	@Override
	protected void onDestroy() {
        super.onDestroy();
	}

	// -----------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        //Initialize top scroll bar
        mPager = (ViewPager) findViewById(R.id.topbar);
        // Keeps three pages on each side of the current one alive, so nearby child fragments are
        // not rebuilt while swiping.
        mPager.setOffscreenPageLimit(3);
            mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    //current child selected
                    int currentChildSelected = application.preferenceAccess.getCurrentChildSelected();
                    //save current position
                    application.preferenceAccess.setCurrentChildSelected(position);
                    // Indexes childrenList by page position, which matches because the adapter's
                    // count comes from that same list.
                    application.preferenceAccess.setCurrentChildID(String.valueOf(application.childrenList.get(position).childid));
                    application.preferenceAccess.setCurrentChildName(String.valueOf(application.childrenList.get(position).childname));

                    //Notify listeners only if page selected is not the current
                    if(currentChildSelected != position){
                        // Example: the stored index is 0 and the user swipes to 1, so preferences
                        // now hold 1 and the broadcast fires. Landing on the page already stored
                        // sends nothing.
                        Intent in = new Intent();
                        in.setAction(ConstantStrings.CHILD_ACTION_CHANGED);
                        sendBroadcast(in);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


                }
            });

    }

    @Override
    protected void onResume() {
        // A new receiver is registered on every resume and dropped in onPause, so onChildChanged
        // runs only while the screen is in front.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConstantStrings.CHILD_ACTION_CHANGED);

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onChildChanged();
            }
        };


        registerReceiver(receiver, intentFilter);


        // Rebuilds the pager on every resume, so the current children list and the stored
        // selection are shown again each time.
        getChildren();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Nulled after unregistering; onResume always builds a new receiver.
        unregisterReceiver(receiver);
        receiver = null;
        super.onPause();
    }

    protected void hideTopScrollBar(){
        findViewById(R.id.topbar).setVisibility(View.GONE);
    }

    protected void getChildren(){
        // A null list means nothing has been loaded since start or since logout cleared it, and
        // only then is the network used.
        if(application.childrenList != null){
            childrenNumber = application.childrenList.size();
            mPagerAdapter = new ChildPagerAdapter(getSupportFragmentManager());
            mPager.setAdapter(mPagerAdapter);
            mPager.setCurrentItem(application.preferenceAccess.getCurrentChildSelected());
        }else{
            getChildrenData();
        }
    }


    /**
     * The wait dialog is shown before the request and dismissed in both callbacks.
     */
    public void getChildrenData() {

        mProgressDialog.show();

        //Retrieve Stored Preferences
        String centerID = application.preferenceAccess.getProviderId();
        final String currentlang = application.preferenceAccess.getLang();
        // The phone number stored in preferences is sent as the device id for the Authenticate
        // call.
        String deviceID = application.preferenceAccess.getPhoneNumber();

        HttpUtils service = retrofit.create(HttpUtils.class);
        Call<ChildBean[]> call = service.Authenticate(deviceID,centerID, currentlang);
        call.enqueue(new Callback<ChildBean[]>() {
            @Override
            public void onResponse(Response<ChildBean[]> response) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }

                int statusCode = response.code();
                // Example: a 200 refreshes the cache and then shows it. A 500 shows an error toast
                // and then still shows older cached children. A 401 skips the cache and logs out.
                if (response.isSuccess()) {
                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        //Get Personal children
                        ChildBean[] childBeans = response.body();
                        //Cache data
                        application.cachingPreferences.storeData(childBeans, "CACHECHILDREN", "0", currentlang);
                    }
                }else{
                    if(statusCode == HttpURLConnection.HTTP_UNAUTHORIZED){
                        doUnRegisterDevice();
                        // The return skips setChildrenData, so no cached children are shown while
                        // the logout runs.
                        return;
                    }
                    String errorMessage = getResources().getString(R.string.errorretrieve);
                    Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
                }
                //whether response is success or not always load cache
                setChildrenData(currentlang);
            }

            // With no reply at all, cached children from an earlier run are shown and no error
            // message appears.
            @Override
            public void onFailure(Throwable t) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }

                //Load data from cache
                setChildrenData(currentlang);
            }
        });
    }

    private void setChildrenData(String currentlang){
        // Reads the same key, id and language that getChildrenData writes, so it gets the last
        // list stored for this language, or null.
        ChildBean[] childBeans = application.cachingPreferences.loadChild("CACHECHILDREN", "0", currentlang);
        if(childBeans != null) {
            // Arrays.asList returns a fixed-size list backed by childBeans, so both fields refer
            // to the same objects.
            application.childrenList = Arrays.asList(childBeans);
            application.childBeans = childBeans;
            childrenNumber = Arrays.asList(childBeans).size();
            mPagerAdapter = new ChildPagerAdapter(getSupportFragmentManager());
            mPager.setAdapter(mPagerAdapter);
            // Example: a stored index of 4 with 2 children gives current item 1, and 1 is then
            // stored along with that child's id and name.
            mPager.setCurrentItem(application.preferenceAccess.getCurrentChildSelected());
            //The pager keeps a stored position past the end of a shorter list on its last child
            application.preferenceAccess.setCurrentChildSelected(mPager.getCurrentItem());
            //Set child id pref
            application.preferenceAccess
                    .setCurrentChildID(String.valueOf(application.childrenList.get(application.preferenceAccess
                            .getCurrentChildSelected()).childid));
            //Set child name pref
            application.preferenceAccess
                    .setCurrentChildName(String.valueOf(application.childrenList.get(application.preferenceAccess
                            .getCurrentChildSelected()).childname));
        }else{
            // With no cache, the pager keeps whatever adapter it had, or none, and only a toast is
            // shown.
            String errorMessage = getResources().getString(R.string.errorretrieve);
            Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
        }
    }

	// -------------------------------------------------------------------------
	private class ChildPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * FragmentStatePagerAdapter saves and removes the fragments of pages that leave the
		 * offscreen limit, and recreates them through getItem when they are needed again.
		 */
		ChildPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each fragment receives its page index, its child and the total number of children.
			return ChildFragment.newInstance(position,
					application.childrenList.get(position),
                    childrenNumber);
		}

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
		public int getCount() {
			return childrenNumber;
		}

	}

	public void showChildImage(String value){
        // Skips the preview on an activity that is finishing, so no dialog transaction is
        // committed on it.
        if (!isFinishing()) {
            // DialogFragment.show() will take care of adding the fragment
            // in a transaction.  We also want to remove any currently showing
            // dialog, so make our own transaction and take care of that here.
            FragmentManager fm = getSupportFragmentManager();
            // Any preview already shown under this tag is removed first, so the new preview
            // replaces it.
            Fragment prev = fm.findFragmentByTag("FRAGMENT_TAG_CHILD_PROFILE_PIC");
            if (prev != null) {
                fm.beginTransaction().remove(prev).commit();
            }

            // Create and show the dialog.
            ChildImagePreviewFragment.newInstance(value).show(fm, "FRAGMENT_TAG_CHILD_PROFILE_PIC");

        }
    }

    //Custom logout

    private void doUnRegisterDevice() {

        //Unregister the device on the server, then log out
        PreferenceAccess preferenceAccess = new PreferenceAccess(getApplicationContext());
        // The provider id and registration id are read here, before finalizeLogout clears
        // preferences.
        String centerID = preferenceAccess.getProviderId();
        String regID = preferenceAccess.getRegID();
        // This client has no custom OkHttp timeouts, unlike the retrofit field built in
        // CustomActivity.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BuildConfig.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        HttpUtils service = retrofit.create(HttpUtils.class);
        Call<Response<Void>> call = service.UnRegisterDevice(centerID, regID);
        // Both outcomes complete the logout, so the user is signed out even when the unregister
        // call fails.
        call.enqueue(new Callback<Response<Void>>() {
            @Override
            public void onResponse(Response<Response<Void>> response) {
                finalizeLogout();
            }

            @Override
            public void onFailure(Throwable t) {
                finalizeLogout();
            }
        });
    }

    private void finalizeLogout(){
        // Clearing preferences drops the provider id, so a new CustomActivity will not fetch
        // center info until one is stored again.
        application.preferenceAccess.clearPreferences();
        //Clear Children
        application.childrenList = null;

        // triggers the logout receiver registered in CustomActivity's onCreate()
        Intent intent = new Intent();
        intent.setAction(
                "com.raltazo.kids.ACTION_LOGOUT");
        this.sendBroadcast(intent);

        Intent loginIntent = new Intent(this, LoginActivity.class);
        // CLEAR_TOP together with NEW_TASK starts the login screen and removes activities above an
        // existing login instance in its task.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(loginIntent);
        // The logout broadcast also reaches this activity's own CustomActivity receiver, which
        // calls finish as well.
        finish();
    }

}
