/*
 * Supplies a user screen's pages, detail at position 0 and recharge history at position 1, titling
 * each from the list_user_tabs_controller string array. The number of pages always equals the
 * number of titles. Adding a title to the array therefore adds a page, and getItem fills any
 * position beyond 1 with another detail page.
 */
package com.mimenix.sdk.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.mimenix.sdk.R;
import com.mimenix.sdk.ui.fragment.SDKRechargeHistoryFragment;
import com.mimenix.sdk.ui.fragment.SDKUserDetailFragment;

public class UserPagerAdapter extends FragmentStatePagerAdapter {

    public static final int INDEX = 0;
    private String[] listTabs;
    private Context ctx;

    public UserPagerAdapter(FragmentManager fm, FragmentActivity actiivty) {
        super(fm);
        this.listTabs = actiivty.getResources()
                .getStringArray(R.array.list_user_tabs_controller);
        this.ctx = actiivty;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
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
        return listTabs.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Pager positions run from 0 to getCount minus 1, which are exactly this array's indices.
        return listTabs[position];
    }

}
