// Stand-in for the Facebook SDK's LoginManager. There is no Facebook app or web dialog here, so a
// sign-in is answered with signInToken: a test may set it before the LoginButton is clicked, and
// null means the user cancels (the callback hears onCancel()).
package com.facebook.login;

import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;

public class LoginManager {

    /** The token the next sign-in returns; null makes the sign-in a cancel. */
    public static volatile String signInToken = "fb-token-demo";

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    /** Nothing is remembered between sign-ins, so there is nothing to forget. */
    public void logOut() {
    }

    /** Answers callback on the main thread, as the end of a sign-in would. */
    public void logIn(final FacebookCallback<LoginResult> callback) {
        final String token = signInToken;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token == null) {
                    callback.onCancel();
                } else {
                    callback.onSuccess(new LoginResult(new AccessToken(token)));
                }
            }
        });
    }
}
