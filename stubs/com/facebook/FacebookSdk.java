// Stand-in for the Facebook SDK's FacebookSdk: remembers that the SDK was initialized and with which
// application context. LoginManager refuses to log in (onError) until sdkInitialize has been called.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    private FacebookSdk() {
    }

    /** Initializes the SDK with the context's application context. */
    public static synchronized void sdkInitialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
    }

    /** True once sdkInitialize has been called. */
    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }
}
