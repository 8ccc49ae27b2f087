/*
 * Supplies the pages of a swipeable user screen: position 0 is the user detail page and position 1
 * the recharge history page, titled from a string array resource. The page count normally equals
 * the number of titles. It drops to one when SDKSingleton's checkReview is 1, which leaves only
 * the detail page.
 */
package com.mimenix.sdk.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.mimenix.sdk.R;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.ui.fragment.SDKRechargeHistoryFragment;
import com.mimenix.sdk.ui.fragment.SDKUserDetailFragment;

public class PageAdapter extends FragmentStatePagerAdapter {

    public static final int INDEX = 0;
    private String[] listTabs;
    private Context ctx;

    public PageAdapter(FragmentManager fm, FragmentActivity actiivty) {
        super(fm);
        this.listTabs = actiivty.getResources()
                .getStringArray(R.array.list_user_tabs_controller);
        this.ctx = actiivty;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Any position past 1 falls back to a new detail page instead of returning null.
        switch (position) {
            case 0:
                fragment = new SDKUserDetailFragment();
                break;
            case 1:
                fragment = new SDKRechargeHistoryFragment();
                break;
            default:
                fragment = new SDKUserDetailFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return SDKSingleton.getInstance().checkReview == 1 ? 1 : listTabs.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return listTabs[position];
    }

}
