/*
 * Shows one child's page in a set of swipeable pages. newInstance packs the child, its index and
 * the child count into arguments, and onCreate unpacks them. onCreateView fills in the name,
 * class, age and photo, and draws one indicator dot per child. Each time the page becomes visible,
 * getAttendance asks the server about today's attendance and stores the answer in isPresent, which
 * triggerHand turns into the hand icon's visibility. With no child in the arguments or saved
 * state, the host activity is finished and MainActivity is started instead.
 */
package com.raltazo.kids.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.raltazo.kids.BuildConfig;
import com.raltazo.kids.CustomApplication;
import com.raltazo.kids.R;
import com.raltazo.kids.TopBarActivity;
import com.raltazo.kids.utils.AnimUtils;
import com.raltazo.kids.utils.GeneralUtils;
import com.raltazo.kids.utils.HttpUtils;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.grantland.widget.AutofitTextView;

import retrofit2.Callback;
import retrofit2.GsonConverterFactory;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ChildFragment extends Fragment {


    /**
     * Argument keys written by newInstance and read by onCreate; both sides use these constants,
     * so the keys only need to be distinct from each other.
     */
    protected static final String ARG_CHILD_DATA = "ARG_CHILD_DATA ";
    protected static final String ARG_CHILDREN_COUNT = "ARG_CHILDREN_COUNT ";
    protected static final String ARG_CHILD_POSITION = "ARG_CHILD_POSITION ";
    @BindView(R.id.tvage)
    AutofitTextView tvChildAge;
    @BindView(R.id.tvclassname)
    AutofitTextView tvClassName;
    @BindView(R.id.tvchildname)
    AutofitTextView tvChildName;
    @BindView(R.id.img_child)
    ImageView imgChild;
    @BindView(R.id.iv_present)
    ImageView presentHand;
    @BindView(R.id.llpaging)
    LinearLayout pagingLayout;
    /**
     * Index of this child among childrenNumber pages; the -1 start value is replaced in onCreate,
     * with 0 when the argument is absent.
     */
    private int position = -1;
    private int childrenNumber;
    private ChildBean currentChild;
    private CustomApplication application;
    private Unbinder unbinder;
    /**
     * Last attendance answer. It is false until a 200 response arrives, and it outlives the view,
     * so the triggerHand call in onCreateView re-applies it to a recreated view.
     */
    private boolean isPresent = false;

    /**
     * The values go into arguments rather than fields so they survive when the system recreates
     * the fragment through its no-argument constructor and restores the Bundle.
     */
    public static ChildFragment newInstance(int childPosition, ChildBean child, int childrenNumber) {
        ChildFragment childFragment = new ChildFragment();

        Bundle args = new Bundle();
        args.putSerializable(ARG_CHILD_DATA, child);
        args.putInt(ARG_CHILDREN_COUNT, childrenNumber);
        args.putInt(ARG_CHILD_POSITION, childPosition);
        childFragment.setArguments(args);

        return childFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is taken as non-null, which holds for instances made by newInstance.
        position = this.getArguments().getInt(ARG_CHILD_POSITION, 0);
        childrenNumber = this.getArguments().getInt(ARG_CHILDREN_COUNT, 0);
        currentChild = (ChildBean) this.getArguments().getSerializable(ARG_CHILD_DATA);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs each time this page becomes the visible one, so attendance is fetched again on every
     * swipe back. Nothing is fetched before onCreateView has set application; onCreateView then
     * fetches for a visible page.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (currentChild != null && application != null) {
            if (isVisibleToUser) {
                getAttendance(String.valueOf(currentChild.childid));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ViewGroup topView = (ViewGroup) inflater.inflate(R.layout.childinfobar_fragment,
                container, false);

        unbinder = ButterKnife.bind(this, topView);
        application = (CustomApplication) getActivity().getApplication();

        // one page indicator dot per child, the current one highlighted
        for (int i = 0; i < childrenNumber; i++) {
            ImageView imgView = new ImageView(getActivity().getApplicationContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 5, 0);
            // With childrenNumber 3 and position 1 the row reads circle, currentcircle, circle,
            // each dot with a 5 pixel right margin.
            if (i == position) {
                imgView.setBackgroundResource(R.drawable.currentcircle);
            } else
                imgView.setBackgroundResource(R.drawable.circle);


            pagingLayout.addView(imgView, params);
        }
        // Used only when the arguments carried no child. The child is then read from the
        // "currentChild" saved-state key, when there is saved state.
        if (currentChild == null && savedInstanceState != null) {
            currentChild = (ChildBean) savedInstanceState.get("currentChild");
        }
        if (currentChild != null) {
            String age = "";
            // The date of birth is parsed as day/month/year, such as "24/09/2015". A string that
            // fails to parse leaves age empty, so the age view is blanked and the rest of the page
            // still renders.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            try {
                Date date = dateFormat.parse(currentChild.childdob);
                age = GeneralUtils.getAge(getActivity(), date.getTime());
            } catch (ParseException e) {
                Log.e("ParseException", e.toString());
            }

            tvChildAge.setText(age);
            tvClassName.setText(currentChild.className);
            tvChildName.setText(currentChild.childname);

            Glide.with(getActivity().getApplicationContext())
                    .load(currentChild.childphoto)
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.nopic)
                    .into(imgChild);

            // Dims the photo to half opacity while it is pressed and restores it on release or
            // cancel. Returning true claims the whole gesture so that ACTION_UP reaches this
            // listener. Only a release opens the preview, and only through a TopBarActivity host.
            imgChild.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            AnimUtils.updateViewAlpha(imgChild, 0.5f);
                            break;
                        case MotionEvent.ACTION_UP:
                            AnimUtils.updateViewAlpha(imgChild, 1f);
                            if (getActivity() != null && getActivity() instanceof TopBarActivity) {
                                TopBarActivity tActivity = ((TopBarActivity) getActivity());
                                tActivity.showChildImage(currentChild.childphoto);
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            AnimUtils.updateViewAlpha(imgChild, 1f);
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            });
            // The pager shows its first page before that page's onCreate, so it is fetched here.
            if (getUserVisibleHint())
                getAttendance(String.valueOf(currentChild.childid));

        } else {
            // With no child this page cannot render, so the host is closed and the app goes back
            // to MainActivity.
            getActivity().finish();

            Intent myIntent = new Intent(getActivity(), MainActivity.class);
            startActivity(myIntent);
        }
        // Applies the current isPresent at once, so a recreated view shows the last known answer
        // before any new response arrives.
        triggerHand();
        return topView;
    }


    @Override
    public void onDestroy() {
        Log.i("Asem", "ondestroy child fragment");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Log.i("Asem", "ondestroyview child fragment");
        // After unbinding, presentHand is null, which is why triggerHand checks it when a network
        // answer arrives late.
        if (unbinder != null)
            unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * Builds a Retrofit client on each call and queues an asynchronous request with the child key,
     * the provider id from preferences and today's date from GeneralUtils. It needs application to
     * be set, which is why callers wait until onCreateView has run.
     */
    public void getAttendance(String childkey) {
        String providerid = application.preferenceAccess.getProviderId();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BuildConfig.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        HttpUtils api = retrofit.create(HttpUtils.class);
        api.GetAttendance(childkey, providerid, GeneralUtils.getMMDDCurrentDate()).enqueue(new Callback<Response<Void>>() {
            @Override
            public void onResponse(Response<Response<Void>> response) {
                // Only HTTP 200 counts as present; any other status, such as 404, hides the hand.
                int code = response.code();
                if (code == HttpURLConnection.HTTP_OK) {
                    isPresent = true;
                } else {
                    isPresent = false;
                }
                triggerHand();
            }

            @Override
            public void onFailure(Throwable error) {
                triggerHand();
            }
        });

    }

    /**
     * Can run after onDestroyView, when presentHand is null, and then does nothing. INVISIBLE
     * keeps the icon's space, so the layout does not shift when the hand appears.
     */
    private void triggerHand() {
        if (presentHand != null) {
            presentHand.setVisibility(isPresent ? View.VISIBLE : View.INVISIBLE);
        }
    }

}
