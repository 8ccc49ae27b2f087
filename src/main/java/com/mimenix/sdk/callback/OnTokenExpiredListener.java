package com.mimenix.sdk.callback;

import com.mimenix.sdk.control.TypeRefreshToken;

/**
 * Token expiry callback; vgsdk_exp names which TypeRefreshToken case applied.
 */
public interface OnTokenExpiredListener {
    void onToken(int code, String desc, TypeRefreshToken vgsdk_exp);
}
