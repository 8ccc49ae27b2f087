// Stand-in for the Facebook SDK's LoginButton: a TextView that, when clicked (by touch or
// performClick()), signs in through the LoginManager stand-in and answers the callback registered
// on it.
package com.facebook.login.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.List;

public class LoginButton extends TextView {

    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context) {
        super(context);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The answer goes straight to the callback, so the fragment is not needed. */
    public void setFragment(Fragment fragment) {
    }

    /** No Facebook permission screen is shown, so the permissions are not used. */
    public void setReadPermissions(List<String> permissions) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (callback != null) {
            LoginManager.getInstance().logIn(callback);
        }
        return true;
    }
}
