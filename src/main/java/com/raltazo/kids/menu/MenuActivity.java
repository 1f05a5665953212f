/*
 * Shows the food menu for the current child as swipeable pages, one per day. getMenu fetches menus
 * for the child, provider, date and language and stores a 200 response in the cache. Success,
 * error and failure all end in setMenuData, which reads the cache back, so a failed request still
 * shows the last stored menu. setMenuData builds the pager, opens today's page, and shows a
 * no-data state when nothing is cached.
 */
package com.raltazo.kids.menu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.raltazo.kids.R;
import com.raltazo.kids.common.PagerActivity;
import com.raltazo.kids.common.ServiceHelper;
import com.raltazo.kids.utils.HttpUtils;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Callback;
import retrofit2.Response;

public class MenuActivity extends PagerActivity {


    /**
     * Filled by setMenuData; getFragment reads it, so pages can only be built after a cached menu
     * has loaded.
     */
    private List<MenuBean> menuItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getMenu();

        showMainBtn();

        setCustomTitle(R.string.title_activity_menu);
    }



    @Override
    protected Fragment getFragment(int pos) {
        // pos indexes menuItems, and itemsCount is passed so each page knows the total.
        return MenuFragment.newInstance(pos, itemsCount, menuItems.get(pos));
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.menu_activity);
    }

    @Override
    protected void onChildChanged() {

        // Another child was picked, so the menu is fetched again for the new child id.
        getMenu();
    }


    /**
     * Get Menu From APIs
     */
    public void getMenu() {
        String id = application.preferenceAccess.getProviderId();
        final String currentlang=application.preferenceAccess.getLang();
        final String childid=String.valueOf(application.preferenceAccess.getCurrentChildID());

        mProgressDialog.show();

        // childid and currentlang are final so both callbacks cache and read under the values read
        // here, not under later preference values.
        retrofit.create(HttpUtils.class).GetMenu(childid,id,date,currentlang).enqueue(new Callback<MenuBean[]>() {
            @Override
            public void onResponse(Response<MenuBean[]> response) {

                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();

                int status = response.code();

                if (response.isSuccess()) {

                    // Only a 200 body is cached; other 2xx codes leave the earlier cache in place.
                    if (status == HttpURLConnection.HTTP_OK) {

                        MenuBean [] menuBeans = response.body();

                        application.cachingPreferences.storeData(menuBeans,"CACHEMENU",childid,currentlang);
                    }


                } else {
                    String messageString = getResources().getString(R.string.errorretrieve);

                    Toast.makeText(getApplicationContext(), messageString, Toast.LENGTH_LONG).show();

                }

                setMenuData(childid,currentlang);
            }

            @Override
            public void onFailure(Throwable t) {

                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();


                setMenuData(childid,currentlang);

            }
        });
    }

    /**
     * Set Menu Data After Cached action
     *
     * @param childid
     * @param currentlang
     */
    private void setMenuData(String childid, String currentlang) {
        MenuBean[]  menuBeans = application.cachingPreferences.loadMenus("CACHEMENU",childid,currentlang);

        if (menuBeans != null) {

            application.menuBeans = menuBeans;
            menuItems = Arrays.asList(application.menuBeans);
            itemsCount = menuItems.size();


            itemsPager = (ViewPager) findViewById(R.id.vp_menu);
            // Keeps up to three pages on each side of the current one alive.
            itemsPager.setOffscreenPageLimit(3);
            itemsPagerAdapter = new ItemsPagerAdapter(getSupportFragmentManager());
            itemsPager.setAdapter(itemsPagerAdapter);


            // Picks the first menu whose menuDate equals today formatted as dd/MM/yyyy in English;
            // with no match the pager stays on its first page.
            for (int i = 0; i < Arrays.asList(application.menuBeans).size(); i++) {

                MenuBean menuBean = Arrays.asList(application.menuBeans).get(i);

                String currentDate = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date());

                if (currentDate.equals(menuBean.menuDate)) {

                    itemsPager.setCurrentItem(i);
                    break;
                }

            }

        } else {
            if (itemsPagerAdapter!=null){

                // With no cached menu, a pager left over from an earlier child is emptied before
                // the no-data view is shown.
                itemsPager.setAdapter(null);
                itemsPagerAdapter.notifyDataSetChanged();}

            ServiceHelper.noData(true,this);
        }


    }

}
