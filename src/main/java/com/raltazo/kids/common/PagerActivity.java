/*
 * Base activity for screens that page through fragments. A subclass supplies getFragment and
 * assigns itemsPager and itemsPagerAdapter. The inner adapter asks the activity for each page and
 * reports itemsCount pages. Page fragments call movePagerToPosition to move the pager.
 */
package com.raltazo.kids.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.raltazo.kids.TopBarActivity;

public abstract class PagerActivity extends TopBarActivity {
    protected ViewPager itemsPager;
    protected PagerAdapter itemsPagerAdapter;
    /**
     * Page count returned by getCount, with a default of 5. A subclass that changes it must call
     * notifyDataSetChanged on the adapter for the pager to see the new count.
     */
    protected int itemsCount = 5;

    /**
     * Does nothing until itemsPager is set, so calls made before the pager exists are ignored.
     */
    public void movePagerToPosition(int position, boolean smoothScroll) {
        if (itemsPager != null) {
            itemsPager.setCurrentItem(position, smoothScroll);
        }
    }

    protected abstract Fragment getFragment(int position);

    public class ItemsPagerAdapter extends FragmentStatePagerAdapter {
        public ItemsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }


        @Override
        public int getCount() {
            return itemsCount;
        }
    }
}
