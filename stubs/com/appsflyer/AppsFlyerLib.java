// Stand-in for AppsFlyer's AppsFlyerLib. Nothing is sent anywhere:
// - init keeps the dev key, the conversion listener (in the static field ˏॱ) and the application
//   context;
// - startTracking registers a DeepLinkWatcher on the application: an activity created from a deep
//   link (a data URI with query parameters) has its parameters merged and stored as JSON under
//   "deeplinkAttribution" by the project's AppsFlyerLib$1, then passed to the listener's
//   onAppOpenAttribution (access$7000);
// - trackEvent records each in-app event (name and a copy of its values, see getTrackedEvents);
// - access$5400 saves a value in AppsFlyer's own SharedPreferences file "appsflyer-data".
// This class must declare no anonymous, local or nested classes (and no lambdas, to be safe): the
// project's own source file AppsFlyerLib$1.java is the class named AppsFlyerLib$1.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyer";

    /** Name of AppsFlyer's own SharedPreferences file. */
    static final String PREFS_NAME = "appsflyer-data";

    /** The conversion listener given to init, or null. */
    static AppsFlyerConversionListener ˏॱ;

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private String devKey;
    private Context appContext;
    private Application trackedApplication;
    private final List<Map.Entry<String, Map<String, Object>>> trackedEvents = new ArrayList<>();

    AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /** Keeps the dev key, the listener (may be null) and the application context. */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        ˏॱ = listener;
        if (context != null) {
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
        }
        return this;
    }

    /** Starts watching the application's activities for deep links (once per application). */
    public void startTracking(Application application) {
        if (application == null) {
            throw new IllegalArgumentException("application must not be null");
        }
        if (devKey == null || devKey.isEmpty()) {
            Log.w(TAG, "startTracking without a dev key");
        }
        if (appContext == null) {
            appContext = application;
        }
        synchronized (this) {
            if (trackedApplication == application) {
                return;
            }
            trackedApplication = application;
        }
        application.registerActivityLifecycleCallbacks(new DeepLinkWatcher(this, appContext));
    }

    /** Records an in-app event; context may be null. */
    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Map<String, Object> values = eventValues == null
                ? new HashMap<String, Object>()
                : new HashMap<String, Object>(eventValues);
        synchronized (trackedEvents) {
            trackedEvents.add(new AbstractMap.SimpleImmutableEntry<String, Map<String, Object>>(
                    eventName, Collections.unmodifiableMap(values)));
        }
        Log.d(TAG, "trackEvent " + eventName + " " + values);
    }

    /** The events tracked so far, oldest first (name, values). */
    public List<Map.Entry<String, Map<String, Object>>> getTrackedEvents() {
        synchronized (trackedEvents) {
            return new ArrayList<Map.Entry<String, Map<String, Object>>>(trackedEvents);
        }
    }

    /** Passes the attribution of the deep link that opened the app to the listener, if any. */
    static void access$7000(Map<String, String> attributionData) {
        AppsFlyerConversionListener listener = ˏॱ;
        Log.d(TAG, "app open attribution " + attributionData);
        if (listener != null) {
            listener.onAppOpenAttribution(attributionData);
        }
    }

    /** Saves key = value in AppsFlyer's SharedPreferences ("appsflyer-data"). */
    static void access$5400(Context context, String key, String value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(key, value)
                .apply();
    }
}
