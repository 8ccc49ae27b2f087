/*
 * Hosts the SDK's screens. onCreate reads the SCREEN_SHOW extra, places the matching fragment
 * through showScreen, sets the logo for the service type and wires the close button. A press
 * outside every view registered through setViewIdFocus drops focus and hides the keyboard.
 * Activity results go to the login and account fragments and to the Google token helper. onResume
 * closes the activity after PayGoogleActivity has set isPayGoogleSuccess.
 */
package com.mimenix.sdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.facebook.CallbackManager;
import com.mimenix.sdk.R;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.base.ActivityBase;
import com.mimenix.sdk.control.SDKHelper;
import com.mimenix.sdk.ui.fragment.SDKAccountControllerFragment;
import com.mimenix.sdk.ui.fragment.SDKLoginFragment;
import com.mimenix.sdk.ui.fragment.SDKUpdateEmailOrPhoneFragment;
import com.mimenix.sdk.ui.fragmentbilling.SDKPayPackageFragment;

import java.util.ArrayList;

import vn.com.vega.vegagoogle.GooglePlusGetToken;

public class HomeActivity extends ActivityBase {

    /**
     * Holds the SCREEN_SHOW extra; it stays empty when the activity starts without extras.
     */
    private String flagShowScreen = "";
    /**
     * Raw Y of the last ACTION_DOWN, recorded only while the account fragment is current.
     */
    private float oldy = 0;
    public CallbackManager mCallBackManager;
    public GooglePlusGetToken doGetToken;
    /**
     * Views that keep focus and the keyboard when touched. It stays null if onCreate finds no
     * extras, and a null list turns the outside-touch check off.
     */
    private ArrayList<View> mArrViewIdFocus;

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        // Pops only while more than one entry remains. With a count of 2 the screen goes back to
        // the first entry; with 1 or 0 the activity finishes.
        if (count > 1) {
            fragmentManager.popBackStack();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //Sau khi thanh toan, finish activity
        if (SDKSingleton.getInstance().isPayGoogleSuccess) {
            finish();
            SDKSingleton.getInstance().isPayGoogleSuccess = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCallBackManager = CallbackManager.Factory.create();
        doGetToken = new GooglePlusGetToken(this);
        // Without extras no fragment is shown, mArrViewIdFocus stays null and no close listener is
        // set.
        if (getIntent().getExtras() == null) {
            Log.d("HomeActivity", "can not show screen sdk : because get intent null");
        } else {
            mArrViewIdFocus = new ArrayList<View>();
            flagShowScreen = getIntent().getExtras().getString("SCREEN_SHOW");

            if (SDKSingleton.getInstance().mServiceType == SDKHelper.VegaIDServiceType.VEGAGAME) {
                setImageLogo(R.drawable.logo_game);
            } else if (SDKSingleton.getInstance().mServiceType == SDKHelper.VegaIDServiceType.VEGAID) {
                setImageLogo(R.drawable.ic_logo_vegaid);
            }

            // A value that matches none of the four cases leaves the content area with no
            // fragment.
            if (!flagShowScreen.isEmpty()) {
                if (flagShowScreen.equals("LOGIN_SCREEN")) {
                    showScreen(new SDKLoginFragment(), null);
                } else if (flagShowScreen.equals("show account information")) {
                    showScreen(new SDKAccountControllerFragment(), null);
                } else if (flagShowScreen.equals("thanh to\u00c3\u00a1n g\u00c3\u00b3i c\u00c6\u00b0\u00e1\u00bb\u203ac")) {
                    showScreen(new SDKPayPackageFragment(), null);
                } else if (flagShowScreen.equals("verify")) {
                    showScreen(new SDKUpdateEmailOrPhoneFragment(), null);
                }
            }

            // Closing through the button calls onCloseSDKListener, if one is set, before
            // finishing; the back key does not call it.
            setOnClickCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (SDKSingleton.getInstance().onCloseSDKListener != null) {
                        SDKSingleton.getInstance().onCloseSDKListener.onClose();
                    }
                    finish();
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        Fragment currentFragment = getCurrentFragment();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (currentFragment instanceof SDKAccountControllerFragment) {
                oldy = event.getRawY();
            }
            View v = getCurrentFocus();
            // a touch outside every registered view drops focus and hides the keyboard
            if (mArrViewIdFocus != null && !mArrViewIdFocus.isEmpty()) {
                int i = 0;
                // The loop stops at the first registered view that contains the press, so i equals
                // the size only when none matched. For example, with two views and a press on
                // neither, i ends at 2 and the keyboard is hidden.
                for (i = 0; i < mArrViewIdFocus.size(); i++) {
                    if (isViewContains(mArrViewIdFocus.get(i), (int) event.getRawX(), (int) event.getRawY()) == true) {
                        break;
                    }
                }
                if (i == mArrViewIdFocus.size() && v != null) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }

        // The event is always passed on, so the touched view still gets the tap after focus is
        // cleared.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Keeps the caller's list object rather than a copy, so later changes to that list affect the
     * hit test.
     */
    public void setViewIdFocus(ArrayList<View> arrViewIdFocus) {
        this.mArrViewIdFocus = arrViewIdFocus;
    }

    /**
     * Clears the same list object that was passed to setViewIdFocus, so the caller's list is
     * emptied as well.
     */
    public void clearArrViewIdFocus() {
        if (mArrViewIdFocus != null && mArrViewIdFocus.size() != 0) {
            mArrViewIdFocus.clear();
        }
    }

    /**
     * Tests a screen point against the view's on-screen rectangle, with edges included. A view at
     * (100, 200) sized 50x40 contains x from 100 to 150 and y from 200 to 240. Any exception
     * counts as no hit.
     */
    private boolean isViewContains(View view, int rx, int ry) {
        boolean res = false;
        try {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            int w = view.getWidth();
            int h = view.getHeight();

            if (rx < x || rx > x + w || ry < y || ry > y + h) {
                res = false;
            } else {
                res = true;
            }
        } catch (Exception e) {
            res = false;
            Log.e("exception", e.toString());
        }
        return res;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored entirely, including by the token
        // helper.
        if (resultCode != RESULT_CANCELED && data != null) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.vega_content);
            if (fragment instanceof SDKLoginFragment
                    || fragment instanceof SDKAccountControllerFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
            // The token helper sees every result that gets this far. If the call throws
            // NullPointerException, a new helper is built and given the same result once more.
            try {
                doGetToken.onActivityResult(requestCode, resultCode, data);
            } catch (NullPointerException e) {
                doGetToken = new GooglePlusGetToken(this);
                doGetToken.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

}
