// Stand-in for AppsFlyer's AppsFlyerLib. Nothing is sent anywhere:
// - init keeps the conversion listener in the static field ˏॱ;
// - startTracking registers a DeepLinkWatcher on the application: an activity created from a deep
//   link (a data URI with query parameters) has its parameters merged and stored as JSON under
//   "deeplinkAttribution" by the project's AppsFlyerLib$1, then passed to the listener's
//   onAppOpenAttribution (access$7000);
// - trackEvent logs each in-app event;
// - access$5400 saves a value in AppsFlyer's own SharedPreferences file "appsflyer-data".
// This class declares no anonymous, local or nested classes: the project's own source file
// AppsFlyerLib$1.java is the class named AppsFlyerLib$1.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {

    /** The conversion listener given to init, or null. */
    static AppsFlyerConversionListener ˏॱ;

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /**
     * devKey and context are ignored here, while AppsFlyer's init sets its SDK up with the dev
     * key.
     */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        ˏॱ = listener;
        return this;
    }

    /** Starts watching the application's activities for deep links. */
    public void startTracking(Application application) {
        application.registerActivityLifecycleCallbacks(new DeepLinkWatcher(this, application));
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d("AppsFlyer", "trackEvent " + eventName + " " + eventValues);
    }

    /** Passes the attribution of the deep link that opened the app to the listener, if any. */
    static void access$7000(Map<String, String> attributionData) {
        if (ˏॱ != null) {
            ˏॱ.onAppOpenAttribution(attributionData);
        }
    }

    /** Saves key = value in AppsFlyer's SharedPreferences ("appsflyer-data"). */
    static void access$5400(Context context, String key, String value) {
        context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
