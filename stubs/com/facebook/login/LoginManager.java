// Stand-in for the Facebook SDK's LoginManager. There is no Facebook app or web dialog here, so a
// login "signs in" with a token chosen by the stand-in:
//
//   LoginManager.signInToken  - public static, default "fb-token-demo". A test may set it before
//                               clicking the LoginButton; null means the user cancels the dialog
//                               (the callback gets onCancel()).
//
// logIn builds the activity result the Facebook login activity would return (RESULT_OK with the
// token in EXTRA_TOKEN, or RESULT_CANCELED), stores it as pending in the CallbackManager and posts
// its delivery to the main thread: first to the fragment's onActivityResult (as the real result
// would arrive, the host then forwards it to its CallbackManager), then straight through the
// CallbackManager if the host did not forward it. The callback registered with registerCallback
// turns the result into onSuccess(LoginResult) / onCancel() / onError(FacebookException).
// Before FacebookSdk.sdkInitialize has been called every login ends in onError.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

public class LoginManager {

    private static final String TAG = "LoginManager";

    /** Request code of the login "activity". */
    public static final int REQUEST_CODE = 64206;
    /** Result extra carrying the access token. */
    public static final String EXTRA_TOKEN = "com.facebook.login.ACCESS_TOKEN";
    /** Result extra carrying an error message. */
    public static final String EXTRA_ERROR = "com.facebook.login.ERROR";

    /** The token the next sign-in returns; null makes the sign-in a cancel. */
    public static volatile String signInToken = "fb-token-demo";

    private static LoginManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AccessToken currentAccessToken;

    LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** Forgets the current access token, so the next login starts from scratch. */
    public synchronized void logOut() {
        currentAccessToken = null;
    }

    /** The token of the last successful login, or null after logOut. */
    public synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    /** Makes login results arriving at callbackManager reach callback. */
    public void registerCallback(CallbackManager callbackManager,
            final FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE,
                (resultCode, data) -> onLoginResult(resultCode, data, callback));
    }

    /**
     * Starts a login whose result is delivered on the main thread, first through the fragment's
     * onActivityResult (if a fragment is given and still added), then directly through
     * callbackManager if it is still pending.
     */
    public void logIn(final Fragment fragment, Collection<String> permissions,
            CallbackManager callbackManager) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            Log.w(TAG, "logIn without a registered CallbackManager; nothing will be delivered");
            return;
        }
        final CallbackManagerImpl manager = (CallbackManagerImpl) callbackManager;
        final String token = signInToken;
        final Intent data = new Intent();
        final int resultCode;
        if (!FacebookSdk.isInitialized()) {
            resultCode = Activity.RESULT_OK;
            data.putExtra(EXTRA_ERROR, "The Facebook SDK has not been initialized");
        } else if (token == null) {
            resultCode = Activity.RESULT_CANCELED;
        } else {
            resultCode = Activity.RESULT_OK;
            data.putExtra(EXTRA_TOKEN, token);
        }
        Log.d(TAG, "logIn permissions=" + permissions + " -> "
                + (resultCode == Activity.RESULT_OK ? "result" : "cancel"));
        manager.setPendingResult(REQUEST_CODE, resultCode, data);
        mainHandler.post(() -> {
            if (fragment != null && fragment.isAdded()) {
                fragment.onActivityResult(REQUEST_CODE, resultCode, data);
            }
            manager.deliverPendingResult(REQUEST_CODE);
        });
    }

    private boolean onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
            return true;
        }
        String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
        if (resultCode != Activity.RESULT_OK || token == null || token.isEmpty()) {
            String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
            callback.onError(new FacebookException(error != null ? error : "Login failed: no access token"));
            return true;
        }
        AccessToken accessToken = new AccessToken(token);
        synchronized (this) {
            currentAccessToken = accessToken;
        }
        callback.onSuccess(new LoginResult(accessToken));
        return true;
    }
}
