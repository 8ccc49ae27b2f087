/*
 * Application subclass that sets the SDK up when the process starts. It initialises Facebook,
 * Firebase Analytics and AppsFlyer, then copies build resources such as keys, IDs, rates and
 * switches into fields of SDKSingleton. Integer resource codes are mapped to SDKHelper and
 * ServiceOTT enum values along the way. checkConfirmPayGoogle later sends a purchase kept in
 * preferences to the server and clears it once the server accepts it.
 */
package com.mimenix.sdk;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.android.vending.billing.util.BillingProcessor;
import com.appsflyer.AppsFlyerLib;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.control.SDKHelper;
import com.mimenix.sdk.control.ServiceOTT;
import com.mimenix.sdk.net.SDKRequest;
import com.mimenix.sdk.util.GaUtil;
import com.mimenix.sdk.util.PreferenceUtil;

import java.net.URLEncoder;

public class SDKApplication extends Application {
    /**
     * Static, so the rest of the SDK can reach the Facebook callback manager created in onCreate.
     * It is null until onCreate has run.
     */
    public static CallbackManager mCallBackManager;
    public static FirebaseAnalytics mFirebaseAnalytics;
    public static BillingProcessor bp;

    @Override
    public void onCreate() {
        super.onCreate();
        // Facebook is initialised before activateApp and before the callback manager is created.
        FacebookSdk.sdkInitialize(this);
        AppEventsLogger.activateApp(this);
        mCallBackManager = CallbackManager.Factory.create();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        String appflyerKey = getString(R.string.key_app_flyer);
        // Init lib appflyer
        try {
            // Any exception from init or startTracking is only printed, so the configuration below
            // still loads even if AppsFlyer setup fails.
            AppsFlyerLib.getInstance().init(appflyerKey, null, this);
            AppsFlyerLib.getInstance().startTracking(this);
        } catch (Exception e) {

            e.printStackTrace();
        }
        // Codes 0, 1 and 2 select VEGAID, VEGAGAME and ZENID; any other code leaves mServiceType
        // unchanged. The later block reads the same resource again, adds codes 3 and 4, and its
        // assignment is the one that stays.
        int serviceType = getBaseContext().getResources().getInteger(R.integer.service_type);
        SDKSingleton.getInstance().isShowRechaseButton = getBaseContext().getResources().getBoolean(R.bool.show_recharge_wallet);
        if (serviceType == 0) {// VGID
            SDKSingleton.getInstance().mServiceType = SDKHelper.VegaIDServiceType.VEGAID;
        } else if (serviceType == 1) {// VGG
            SDKSingleton.getInstance().mServiceType = SDKHelper.VegaIDServiceType.VEGAGAME;
        } else if (serviceType == 2) {// ZEN
            SDKSingleton.getInstance().mServiceType = SDKHelper.VegaIDServiceType.ZENID;
        }
        // [BEGIN] load argument in value,
        SDKSingleton.getInstance().CLIENT_KEY = getString(R.string.client_key);
        SDKSingleton.getInstance().CLIENT_SECRET = getString(R.string.client_secret);
        SDKSingleton.getInstance().mMerchantId = getString(R.string.merchant_id);
        SDKSingleton.getInstance().mAppId = getString(R.string.app_id);
        SDKSingleton.getInstance().mRefcode = getString(R.string.refcode);
        SDKSingleton.getInstance().mPartnerId = getString(R.string.partner_id);
        SDKSingleton.getInstance().mChannelId = getString(R.string.ads_channel_id);
        SDKSingleton.getInstance().mCampaignId = getString(R.string.ads_campaign_id);
        SDKSingleton.getInstance().mAppNameCurrent = getString(R.string.app_name_service);
        SDKSingleton.getInstance().rateClientServer = getResources().getInteger(R.integer.rate_convert_client_to_server);
        SDKSingleton.getInstance().mServiceName = getString(R.string.service_name);
        SDKSingleton.getInstance().mAgency_id = getString(R.string.agency_id);
        SDKSingleton.getInstance().isIapAuto = getResources().getBoolean(R.bool.iap_autocheck);
        // Codes 0, 1 and 2 select WAKA, CLIP and NHAC; any other code keeps the previous
        // mServiceOTT.
        int service = getApplicationContext().getResources().getInteger(R.integer.service_ott);
        if (service == 0) {
            SDKSingleton.getInstance().mServiceOTT = ServiceOTT.WAKA;
        } else if (service == 1) {
            SDKSingleton.getInstance().mServiceOTT = ServiceOTT.CLIP;
        } else if (service == 2) {
            SDKSingleton.getInstance().mServiceOTT = ServiceOTT.NHAC;
        }
        SDKSingleton.getInstance().mPlatform = "android";

        try {
            // Flag 0 asks for no extra package data, since only versionCode and versionName are
            // used. With versionName "1.2" and versionCode 5, this stores build_version "1.2",
            // build_number "5" and mIosVersion "1.2".
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int number = pInfo.versionCode;
            String version = pInfo.versionName;
            SDKSingleton.getInstance().build_version = version;
            SDKSingleton.getInstance().build_number = number + "";
            Log.e("version code + number", version + "-" + number);
            SDKSingleton.getInstance().mIosVersion = version + "";
        } catch (PackageManager.NameNotFoundException e) {
            SDKSingleton.getInstance().mIosVersion = "";
            e.printStackTrace();
        }
        SDKSingleton.getInstance().mRateRecharge = getResources().getInteger(R.integer.rate_recharge);
        SDKSingleton.getInstance().isQuickLogin = getResources().getBoolean(R.bool.is_quick_login);
        // [END] load argument in value,
        // Load kiểu mà người dùng muốn có (VegaID, VegaGame)
        int type = getResources().getInteger(R.integer.service_type);
        // Codes 0 to 4 map to VEGAID, VEGAGAME, ZENID, GABAID and GAME_OFFLINE. Code 3, for
        // example, ends as GABAID even though the first block ignored it, while a code such as 7
        // keeps whatever was set before.
        if (type == 0) {// VGID
            SDKSingleton.getInstance().mServiceType = SDKHelper.VegaIDServiceType.VEGAID;
        } else if (type == 1) {// VGG
            SDKSingleton.getInstance().mServiceType = SDKHelper.VegaIDServiceType.VEGAGAME;
        } else if (type == 2) {// ZEN
            SDKSingleton.getInstance().mServiceType = SDKHelper.VegaIDServiceType.ZENID;
        } else if (type == 3) {// GABA
            SDKSingleton.getInstance().mServiceType = SDKHelper.VegaIDServiceType.GABAID;
        } else if (type == 4) {// OFFLINE
            SDKSingleton.getInstance().mServiceType = SDKHelper.VegaIDServiceType.GAME_OFFLINE;
        }
        // Always assigned: true puts NORMAL_REGISTER first, false puts QUICK_REGISTER first.
        if (getResources().getBoolean(R.bool.first_register_way)) {
            SDKSingleton.getInstance().mTypeFirstRegister = SDKHelper.VegaIDRegisterWayFirst.NORMAL_REGISTER;
        } else {
            SDKSingleton.getInstance().mTypeFirstRegister = SDKHelper.VegaIDRegisterWayFirst.QUICK_REGISTER;
        }
        // 0 hides registration by mail or phone, 1 selects phone, 2 email, and 3 phone or mail;
        // any other code leaves mQuickRegisterType unchanged.
        int type_quick_register = getResources().getInteger(R.integer.quick_register_type);
        if (type_quick_register == 0) {
            SDKSingleton.getInstance().mQuickRegisterType = SDKHelper.VegaIDQuickRegisterType.GONE_REGISTER_VIA_MAIL_PHONE;
        } else if (type_quick_register == 1) {
            SDKSingleton.getInstance().mQuickRegisterType = SDKHelper.VegaIDQuickRegisterType.PHONE_REGISTER;
        } else if (type_quick_register == 2) {
            SDKSingleton.getInstance().mQuickRegisterType = SDKHelper.VegaIDQuickRegisterType.EMAIL_REGISTER;
        } else if (type_quick_register == 3) {
            SDKSingleton.getInstance().mQuickRegisterType = SDKHelper.VegaIDQuickRegisterType.PHONEORMAIL_REGISTER;
        }
        // 0 selects phone, 1 email and 2 either; any other value leaves mVerifyType unchanged.
        int verify_type = getResources().getInteger(R.integer.verify_type);
        if (verify_type == 0) {
            SDKSingleton.getInstance().mVerifyType = SDKHelper.VegaIDVerifyType.PHONE;
        } else if (verify_type == 1) {
            SDKSingleton.getInstance().mVerifyType = SDKHelper.VegaIDVerifyType.EMAIL;
        } else if (verify_type == 2) {
            SDKSingleton.getInstance().mVerifyType = SDKHelper.VegaIDVerifyType.EMAIL_OR_PHONE;
        }

    }

    /**
     * Re-sends a stored Google Play purchase on every launch until the server accepts it. Called
     * by SDKHelper.initContext: the requests need the game's Activity, which onCreate has not yet.
     */
    public void checkConfirmPayGoogle() {
        // Preferences hold at most one pending purchase, and an empty data string means none is
        // pending.
        final String data = PreferenceUtil.getDataBilling(getApplicationContext());
        String signature = PreferenceUtil.getSignatureBilling(getApplicationContext());
        String orderId = PreferenceUtil.getOrderIDBillingGoogle(getApplicationContext());
        String productId = PreferenceUtil.getProductID(getApplicationContext());
        String accountName = PreferenceUtil.getAccountName(getApplicationContext());
        if (!data.isEmpty()) {
            // Data and signature are URL-encoded with the platform default charset before sending;
            // orderId and productId are sent as they are.
            SDKRequest.confirmGPlay(accountName, URLEncoder.encode(data), URLEncoder.encode(signature), orderId, productId, new OnRequestListener<String>() {

                @Override
                public void onResult(boolean isOK, int codeResult, String message, String bundle) {
                    // Stored billing data is cleared only on success, so the next launch sends
                    // nothing. A failed request keeps the data, and the next call sends it again.
                    // The listener, when set, receives the GOOGLE payment way with codePacket 0.
                    if (isOK) {
                        PreferenceUtil.saveIntent(0, 0, null);
                        PreferenceUtil.saveDataBilling("", "");
                        GaUtil.getInstant(getApplicationContext()).sendEvent("INAPP_GG", "SUCCESS", message);
                        if (SDKSingleton.getInstance().mPaymentListener != null) {
                            SDKSingleton.getInstance().mPaymentListener.onPayment(codeResult, message, SDKHelper.VegaIDPaymentWay.GOOGLE, 0);
                        }
                    }

                }
            });
        }

    }
}
