/*
 * Lazily builds one shared instance whose flag records whether the ga_id string resource is
 * non-empty; sendScreen and sendEvent return at once while that flag is false.
 */
package com.mimenix.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.mimenix.sdk.R;

public class GaUtil {
    private static volatile GaUtil instant;
    protected boolean isGaEnable = false;

    private GaUtil() {
    }

    /**
     * Double-checked locking on a volatile field: only the first caller's context is read, and
     * later contexts are ignored.
     */
    public static GaUtil getInstant(Context context) {
        if (instant == null) {
            synchronized (GaUtil.class) {
                if (instant == null) {
                    GaUtil created = new GaUtil();
                    created.isGaEnable = !TextUtils.isEmpty(context.getString(R.string.ga_id));
                    if (created.isGaEnable) {

                    }
                    instant = created;
                }
            }
        }
        return instant;
    }

    public void sendScreen(String screenName) {
        if (!isGaEnable) {
            return;
        }

    }

    public void sendEvent(String category, String action, String label) {
        if (!isGaEnable) {
            return;
        }

    }
}
