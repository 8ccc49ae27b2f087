/*
 * Callback receiving a success flag and a VegaObject<String> as content.
 */
package com.mimenix.sdk.callback;

import com.mimenix.sdk.model.VegaObject;

public interface OnCallBaseListener {
    public void onResult(boolean success, VegaObject<String> content);
}
