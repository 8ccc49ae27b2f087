/*
 * Sends login and payment analytics events to Firebase Analytics and AppsFlyer under one category
 * name. Each event carries an ACTION value and a LABEL built from the current account's name, id
 * and the readable text of a login or payment type. Both methods read the account and context from
 * the SDK singleton, and the Firebase instance from a static on the application class, so these
 * must be set before either method runs.
 */
package com.mimenix.sdk.util;

import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.mimenix.sdk.SDKApplication;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.model.VegaIDAccountObject;

import java.util.HashMap;
import java.util.Map;

public class CommonUtils {
    public static final String CATEGORY = "VegaIDSK";
    public static final String ACTION = "ACTION";
    public static final String LABEL = "LABEL";
    public static final String LOGIN_ACTION = "Login";
    public static final String PAYMENT_ACTION = "Payment";

    public enum TypeLogin {
        /**
         * toString returns this text, which becomes the last segment of the event label.
         */
        QUICK_LOGIN("Chơi ngay"), FACEBOOK_LOGIN("Facebook"), GOOGLE_LOGIN("Google"), USERNAME_LOGIN("username/pass"), REGISTER("Đăng ký"), AUTO_LOGIN("autologin");
        private String text;

        TypeLogin(String text) {
            this.text = text;
        }

        public String toString() {
            return text;
        }
    }

    public enum TypePayment {
        VXU_PAYMENT("Thanh toán vxu"), CARD_PAYMENT("Thanh toán thẻ cào"), GOOGLE_PAYMENT("Thanh toán google play"), BANK_PAYMENT("Thanh toán ngân hàng");
        private String text;

        TypePayment(String text) {
            this.text = text;
        }

        public String toString() {
            return text;
        }
    }

    public static void loginEvent(TypeLogin typeLogin) {
        // A null account makes the next line throw NullPointerException before any event is sent.
        VegaIDAccountObject account = SDKSingleton.getInstance().mAccount;
        // For name "an", id 42 and USERNAME_LOGIN, the label is "an - 42 - username/pass".
        String label = account.mName + " - " + account.mId + " - " + typeLogin.toString();

        Bundle bundle = new Bundle();
        bundle.putString(ACTION, LOGIN_ACTION);
        bundle.putString(LABEL, label);
        SDKApplication.mFirebaseAnalytics.logEvent(CATEGORY, bundle);

        // AppsFlyer takes a map, so the same two pairs are repeated here in map form.
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put(ACTION, LOGIN_ACTION);
        eventValue.put(LABEL, label);
        AppsFlyerLib.getInstance().trackEvent(SDKSingleton.getInstance().context, CATEGORY, eventValue);
    }

    public static void paymentEvent(TypePayment typePayment) {
        VegaIDAccountObject account = SDKSingleton.getInstance().mAccount;
        String label = account.mName + " - " + account.mId + " - " + typePayment.toString();

        Bundle bundle = new Bundle();
        bundle.putString(ACTION, PAYMENT_ACTION);
        bundle.putString(LABEL, label);
        SDKApplication.mFirebaseAnalytics.logEvent(CATEGORY, bundle);

        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put(ACTION, PAYMENT_ACTION);
        eventValue.put(LABEL, label);
        AppsFlyerLib.getInstance().trackEvent(SDKSingleton.getInstance().context, CATEGORY, eventValue);
    }
}
