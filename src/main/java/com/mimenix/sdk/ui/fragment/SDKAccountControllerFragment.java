/*
 * Shows the account screen: a ViewPager whose pages come from PageAdapter, built on this
 * fragment's child fragment manager, and a button that opens SDKUpdateAccountFragment through
 * showFragment. initView finds both views in root and wires them. onResume hides the host's back
 * button every time the screen comes back. onActivityResult hands each result it receives on to
 * every live child page, because the pages live under the child manager and would not see the
 * result otherwise.
 */
package com.mimenix.sdk.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.mimenix.sdk.R;
import com.mimenix.sdk.adapter.PageAdapter;
import com.mimenix.sdk.base.FragmentBase;

import java.util.List;

/**
 * Account information screen (SCREEN_SHOW "show account information"). Tabs titled by
 * list_user_tabs_controller over the user detail and recharge history pages, and a button that
 * opens the edit-info screen.
 */
public class SDKAccountControllerFragment extends FragmentBase {
    private ViewPager mViewPager;
    private TextView mBtnUpdateInfo;

    public SDKAccountControllerFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.native_fragment_account_controller;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mViewPager = (ViewPager) root.findViewById(R.id.view_pager);
        mBtnUpdateInfo = (TextView) root.findViewById(R.id.btn_update_info);

        // The pages are children of this fragment. PageAdapter shows only the first page while
        // checkReview is 1.
        mViewPager.setAdapter(new PageAdapter(getChildFragmentManager(), getActivity()));

        mBtnUpdateInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit screen is pushed through the base class's showFragment with no
                // arguments, so it reads the account from its own sources.
                showFragment(new SDKUpdateAccountFragment(), null);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is a root screen, like login, so there is nothing to go back to.
        mAct.hideBackButton();
    }

    /**
     * HomeActivity hands results to this screen. They are passed on to the pages, so the social
     * login callbacks of the user detail page fire.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A fragment that is not attached has no pages to hand the result to.
        if (!isAdded())
            return;
        List<Fragment> children = getChildFragmentManager().getFragments();
        // Older support library versions return null here rather than an empty list when no child
        // fragment was ever added.
        if (children == null)
            return;
        for (Fragment child : children) {
            // The child list can keep null slots for fragments that were removed, so those slots
            // are skipped.
            if (child != null)
                child.onActivityResult(requestCode, resultCode, data);
        }
    }
}
