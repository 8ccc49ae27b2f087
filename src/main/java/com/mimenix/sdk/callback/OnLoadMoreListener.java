/*
 * Callback with a single no-argument onLoadMore method.
 */
package com.mimenix.sdk.callback;

public interface OnLoadMoreListener {
    void onLoadMore();

}
