// Part of the AppsFlyer stand-in (see AppsFlyerLib): watches the activities of the tracked
// application, and when one is created from an Intent whose data URI has query parameters, treats it
// as a deep link: the parameters become the attribution data handed to the deep-link callback
// (the project's AppsFlyerLib$1), which merges them into the base map {"link": <uri>} and stores
// the result as JSON under "deeplinkAttribution". A top-level class on purpose: AppsFlyerLib must
// not own nested or anonymous classes (see AppsFlyerLib).
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class DeepLinkWatcher implements Application.ActivityLifecycleCallbacks {

    private final AppsFlyerLib lib;
    private final Context context;

    DeepLinkWatcher(AppsFlyerLib lib, Context context) {
        this.lib = lib;
        this.context = context;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Intent intent = activity.getIntent();
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null || !uri.isHierarchical()) {
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(name);
            params.put(name, value == null ? "" : value);
        }
        if (params.isEmpty()) {
            return;
        }
        Map<String, String> attribution = new HashMap<>();
        attribution.put("link", uri.toString());
        new AppsFlyerLib$1(lib, attribution, new WeakReference<Context>(context)).ॱ(params);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
