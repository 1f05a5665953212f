/*
 * Fetches a child's daily reports, stores them in a cache, and shows each cached report as a page
 * of a ViewPager. getReports runs from onCreate and again from onChildChanged. Its callback always
 * ends in setReportData, which reads the cache back for the same child and language, so a failed
 * or rejected request still shows whatever was cached earlier. getFragment builds pages from the
 * list that setReportData fills.
 */
package com.raltazo.kids.reports;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.raltazo.kids.R;
import com.raltazo.kids.beans.report.ReportDataBean;
import com.raltazo.kids.common.PagerActivity;
import com.raltazo.kids.common.ServiceHelper;
import com.raltazo.kids.utils.HttpUtils;

import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.List;

import retrofit2.Callback;
import retrofit2.Response;

public class ReportActivity extends PagerActivity
{
    /**
     * These are the row view types shared by both grouped list adapters, and they must stay 0 and
     * 1 because each adapter declares exactly two view types.
     */
    public static final int REPORT_LIST_GROUP_TITLE = 0;
    public static final int REPORT_LIST_GROUP_ITEM = 1;

    private List<ReportDataBean> reportItems;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getReports();
        showMainBtn();
        setCustomTitle(R.string.title_activity_reports);
    }

    @Override
    protected Fragment getFragment(int position)
    {
        // reportItems is set only by setReportData, so pages come from the last report list loaded
        // from the cache.
        return ReportFragment.newInstance(position, itemsCount, reportItems.get(position));
    }

    @Override
    public void setContentView()
    {
        setContentView(R.layout.report_activity);
    }

    @Override
    protected void onChildChanged()
    {
        getReports();
    }

    public void getReports()
    {
        // Child, language and provider are read once and captured by the callback, so the response
        // is stored and loaded under the values in effect when the request began.
        final String providerId = application.preferenceAccess.getProviderId();
        final String currentLang = application.preferenceAccess.getLang();
        final String childID = String.valueOf(application.preferenceAccess.getCurrentChildID());
        mProgressDialog.show();

        HttpUtils apiService = retrofit.create(HttpUtils.class);
        apiService.GetReports(childID, date, providerId, currentLang).enqueue(new Callback<ReportDataBean[]>()
        {
            @Override
            public void onResponse(Response<ReportDataBean[]> response)
            {
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();

                int statuscode = response.code();
                if (response.isSuccess())
                {
                    // Only 200 and 202 store the body, so another success code such as 204 stores
                    // nothing and the older cache is shown.
                    if (statuscode == HttpURLConnection.HTTP_ACCEPTED || statuscode == HttpURLConnection.HTTP_OK)
                    {
                        ReportDataBean[] reports = response.body();
                        application.cachingPreferences.storeData(reports, "CACHE_REPORT", childID, currentLang);
                    }
                }
                else
                {
                    String msg = getResources().getString(R.string.errorretrieve);
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                }
                // This runs on success and on error alike, so the pager reflects the cache rather
                // than only this response.
                setReportData(childID, currentLang);
            }

            @Override
            public void onFailure(Throwable t)
            {
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                setReportData(childID, currentLang);
            }
        });
    }

    private void setReportData(String childID, String currentLang)
    {
        // A null result means nothing is cached for this child and language.
        ReportDataBean[] reports = application.cachingPreferences.loadReports("CACHE_REPORT", childID, currentLang);
        if (reports != null)
        {
            reportItems = Arrays.asList(reports);
            itemsCount = reportItems.size();
            itemsPager = (ViewPager) findViewById(R.id.vp_report);
            itemsPager.setOffscreenPageLimit(3);
            itemsPagerAdapter = new ItemsPagerAdapter(getSupportFragmentManager());
            itemsPager.setAdapter(itemsPagerAdapter);
            // ViewPager caps the index at the last page, so passing the count opens the last page.
            itemsPager.setCurrentItem(itemsCount);
        }
        else
        {
            // If an earlier load had set up the pager, it is emptied so its pages are not left
            // showing before the no-data state appears.
            if(itemsPagerAdapter!=null)
            {
                itemsPager.setAdapter(null);
                itemsPagerAdapter.notifyDataSetChanged();
            }
            ServiceHelper.noData(true,  this);
        }
    }
}
