/*
 * Provides a fixed two-page pager with user detail at position 0 and recharge history at position
 * 1. FragmentPagerAdapter keeps each page's fragment once it has been created rather than building
 * it again.
 */
package com.mimenix.sdk.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mimenix.sdk.base.FragmentBase;
import com.mimenix.sdk.ui.fragment.SDKRechargeHistoryFragment;
import com.mimenix.sdk.ui.fragment.SDKUserDetailFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {
	
	public TabPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		FragmentBase fragment = null;
		switch (position) {
		case 0:
				fragment = new SDKUserDetailFragment();
			break;
		case 1:
			fragment = new SDKRechargeHistoryFragment();
			break;
		default:
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		// The count is fixed, so getItem is only asked for positions 0 and 1.
		return 2;
	}

}
