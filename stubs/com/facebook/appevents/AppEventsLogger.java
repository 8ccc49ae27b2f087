// Stand-in for the Facebook SDK's AppEventsLogger: activateApp counts the activations of the
// application and logs each one; nothing is sent anywhere.
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public final class AppEventsLogger {

    private static final String TAG = "AppEventsLogger";

    private static int activationCount;

    private AppEventsLogger() {
    }

    /** Records an app activation for the given application. */
    public static synchronized void activateApp(Application application) {
        if (application == null) {
            throw new IllegalArgumentException("application must not be null");
        }
        activationCount++;
        Log.d(TAG, "activateApp " + application.getPackageName() + " (#" + activationCount + ")");
    }
}
