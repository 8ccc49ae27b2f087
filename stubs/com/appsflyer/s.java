// Stand-in for an obfuscated internal type of the AppsFlyer SDK: s.b is the callback of a deep-link
// attribution lookup, implemented by the project's AppsFlyerLib$1. ॱ(String) reports a failure,
// ॱ(Map) delivers the attribution data.
package com.appsflyer;

import java.util.Map;

interface s {

    interface b {
        void ॱ(String error);

        void ॱ(Map<String, String> data);
    }
}
