/*
 * Keeps the SDK's shared, process-wide state in one lazily created object: configuration strings,
 * the signed-in account, payment and game-role details, feature flags and the listener callbacks
 * that screens invoke. Other classes read and write these public fields directly. For example,
 * PageAdapter reads checkReview, and ActivityBase reads mOnChangeOrientation, isForeign and
 * mServiceOTT, so a value stays until some caller overwrites it. Static members hold the host
 * Activity, the floating game button and a badge drawn over that button. showIndicator builds the
 * badge once from the first two, and later calls only change its text and visibility.
 */
package com.mimenix.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.util.Log;

import com.mimenix.sdk.callback.OnCloseSDKListener;
import com.mimenix.sdk.callback.OnGetHeightContentViewListener;
import com.mimenix.sdk.callback.OnRePayGoogleBillingListener;
import com.mimenix.sdk.callback.OnTokenExpiredListener;
import com.mimenix.sdk.callback.OnVegaIDShowAccountInfoListener;
import com.mimenix.sdk.callback.OnVegaIdLoginListener;
import com.mimenix.sdk.callback.OnVegaIdPaymentListener;
import com.mimenix.sdk.callback.OnVegaIdVerifyListener;
import com.mimenix.sdk.callback.VegaIDLoginWithAutoLoginListener;
import com.mimenix.sdk.control.SDKHelper;
import com.mimenix.sdk.control.ServiceOTT;
import com.mimenix.sdk.control.TypeRefreshToken;
import com.mimenix.sdk.customview.BadgeView;
import com.mimenix.sdk.customview.OnChangeOrientationScreenListener;
import com.mimenix.sdk.customview.VegaGameButton;
import com.mimenix.sdk.model.SDKProductObject;
import com.mimenix.sdk.model.SDKRecharseCoinObject;
import com.mimenix.sdk.model.VegaIDAccountObject;

public class SDKSingleton {

    /**
     * Creates the object on the first call and afterwards returns whatever instant holds, so
     * callers share one set of fields.
     */
    public static SDKSingleton getInstance() {
        if (instant == null) {
            instant = new SDKSingleton();
        }

        return instant;
    }

    /**
     * Static Activity that showIndicator hands to the badge; it has to be set before the first
     * showIndicator call, because the badge is built only once.
     */
    public static Activity context;
    /**
     * Holds the shared object; because it is public and assignable, setting it to another object
     * or to null changes what getInstance returns next.
     */
    public static SDKSingleton instant;
    public String mDescription;
    public String mSalt;
    public String mPlatform;
    public String mAgency_id;
    public String mPartnerId;
    public String mMerchantId;
    public String mProductType;
    public String mProductName;
    public String mAppId;
    public String mServiceName;
    public String CLIENT_KEY;
    public String CLIENT_SECRET;
    public OnVegaIdVerifyListener onVerifyListener;
    public int rateClientServer;
    public boolean isPayGoogleSuccess = false;
    public boolean isFloatingEventClick;
    public boolean isDestroyView = false;
    public boolean isShowFloating = false;
    public OnVegaIdPaymentListener mPaymentListener;
    public VegaIDLoginWithAutoLoginListener loginWithCheckAutoListener;
    public OnVegaIdLoginListener onLoginListener;
    public OnVegaIdLoginListener onLoginFloatingListener;
    public boolean isVerifyScreenCall = false;
    public OnVegaIDShowAccountInfoListener onShowAccountInfoListener;
    public OnVegaIDShowAccountInfoListener onShowUserInfoFloatingListener;
    public OnGetHeightContentViewListener onGetHeightListener;
    public OnCloseSDKListener onCloseSDKListener;
    public OnRePayGoogleBillingListener onRepayGoogleBillingListener;
    public OnTokenExpiredListener onTokenExpiredListener;
    public BroadcastReceiver myBroadcast;
    public boolean isHideVxu = false;
    public boolean isShow = true;
    public String listPayment = "";
    public boolean isActivityRunning = true;
    /**
     * When true, ActivityBase removes the account controller screen on a configuration change
     * without putting a new one in its place.
     */
    public boolean isForeign = false;
    public int mRateRecharge;
    public String build_number;
    public String build_version;
    public String mIosVersion;
    /**
     * PageAdapter shows only its first tab when this equals 1, and all titled tabs otherwise.
     */
    public int checkReview = 0;
    public boolean isSanboxUrl;
    public boolean isShowHistory = false;
    public boolean isLogined = false;
    public boolean isActiveMethodSetSandbox = false;
    public boolean isShowFloatingButton = false;
    public String mPaycode;
    public VegaIDAccountObject mAccount = null;
    public String mPackageMoney = "GÃ³i VIP";
    public int mAmount = 0;
    public String mTypeRecharge = "type recharge vxu";
    public String mCampaignId;
    public String mRefcode;
    public String mServerId = "0";
    public String mRoleId = "";
    public String mRoleName = "";
    public String mPlayer = "";
    public String mProductId;
    public String mProductExpired = "22/03/2018 23:59:59";
    public SDKHelper.VegaIDRegisterWayFirst mTypeFirstRegister = SDKHelper.VegaIDRegisterWayFirst.NORMAL_REGISTER;
    public String mAppNameCurrent = "game";
    public String mChannelId;
    public boolean isIapAuto;
    public SDKHelper.VegaIDServiceType mServiceType = SDKHelper.VegaIDServiceType.VEGAID;
    public SDKHelper.VegaIDVerifyType mVerifyType = SDKHelper.VegaIDVerifyType.PHONE;
    /**
     * ActivityBase calls this on a configuration change, passing true for landscape and false for
     * any other orientation.
     */
    public OnChangeOrientationScreenListener mOnChangeOrientation;
    public boolean isCloseSDK = false;
    public String mExtGame = "";
    public String mZenAmount = "0";
    public boolean isShowRechaseButton = false;
    /**
     * Button the badge is anchored to when it is first built; changing this later does not move an
     * already built badge.
     */
    public static VegaGameButton mSgameButton;
    static BadgeView mButtonIndicator;
    public SDKHelper.VegaIDQuickRegisterType mQuickRegisterType;
    public TypeRefreshToken typeRefreshToken;

    /**
     * ActivityBase skips rebuilding the login screen on a configuration change when this is NHAC.
     */
    public ServiceOTT mServiceOTT;
    public Activity mCtx;
    public SDKProductObject mProductObject;
    public SDKRecharseCoinObject mRechaseCoinObject;

    //***quick login
    public boolean isQuickLogin = false;

    public boolean isVerifyMailPhone = false;

    /**
     * Builds the badge only on the first call, logging whether the anchor button is still null at
     * that moment. On every call it sets the given text and shows the badge.
     */
    public static void showIndicator(String numberStr) {
        if (mButtonIndicator == null) {
            Log.e("show indicator", mSgameButton == null ? "mSgamebutton null" : "mSgamebutton not null");
            mButtonIndicator = new BadgeView(context, mSgameButton);
            mButtonIndicator.setBadgePosition(2);
            mButtonIndicator.setBadgeMargin(15, 10);
        }
        mButtonIndicator.setText(numberStr);
        mButtonIndicator.show();
    }

    /**
     * Does nothing until showIndicator has run once, because before that the badge does not exist.
     */
    public static void hideIndicator() {
        if (mButtonIndicator != null)
            mButtonIndicator.hide();
    }
}
