// Stand-in for AppsFlyer's AppsFlyerConversionListener: hears the attribution of a deep link that
// opened the app, or why it could not be attributed.
package com.appsflyer;

import java.util.Map;

/**
 * Has only the two app-open callbacks; AppsFlyer's interface also declares the install conversion
 * data callbacks.
 */
public interface AppsFlyerConversionListener {

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
