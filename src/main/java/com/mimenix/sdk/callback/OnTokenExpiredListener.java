package com.mimenix.sdk.callback;

import com.mimenix.sdk.control.TypeRefreshToken;

/**
 * Token expiry callback; type names which TypeRefreshToken case applied.
 */
public interface OnTokenExpiredListener {
    void onToken(int code, String desc, TypeRefreshToken type);
}
