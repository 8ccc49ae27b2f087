// Stand-in for the Facebook SDK's LoginButton: a TextView that, when clicked (by touch or
// performClick()), starts a login through the LoginManager stand-in with the fragment, read
// permissions and CallbackManager given to it. See LoginManager for how the sign-in is answered
// (LoginManager.signInToken; null means cancel).
package com.facebook.login.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoginButton extends TextView {

    private Fragment fragment;
    private List<String> readPermissions = Collections.emptyList();
    private CallbackManager callbackManager;

    public LoginButton(Context context) {
        super(context);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The fragment that receives the login's activity result. */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setReadPermissions(List<String> permissions) {
        readPermissions = permissions == null
                ? Collections.<String>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(permissions));
    }

    /** Login results forwarded to callbackManager go to callback. */
    public void registerCallback(CallbackManager callbackManager,
            FacebookCallback<LoginResult> callback) {
        LoginManager.getInstance().registerCallback(callbackManager, callback);
        this.callbackManager = callbackManager;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (callbackManager == null) {
            Log.w("LoginButton", "click before registerCallback; no login started");
        } else {
            LoginManager.getInstance().logIn(fragment, readPermissions, callbackManager);
        }
        return true;
    }
}
