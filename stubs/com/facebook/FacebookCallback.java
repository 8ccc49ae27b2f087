// Stand-in for the Facebook SDK's FacebookCallback: the outcome of a Facebook operation such as a
// login (success with a result, cancel, or error).
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
