// Stand-in for Vega's Google sign-in wrapper (vegagoogle) GooglePlusGetToken. There are no Google
// Play services here, so the account picker is answered by the stand-in:
//
//   GooglePlusGetToken.signInToken - public static, default "gg-token-demo". A test may set it
//                                    before getToken; null means the user cancels the picker.
//
// getToken builds the activity result the sign-in screen would return (RESULT_OK with the token in
// EXTRA_TOKEN, or RESULT_CANCELED), keeps it pending with the listener and posts its delivery to
// the main thread. onActivityResult with REQUEST_CODE delivers a result first if the host forwards
// one; each getToken call is answered once: onGetTokenSuccess(token), onCancelGetToken() or
// onGetTokenFail() (an OK result without a token). Nothing is delivered once the activity is
// destroyed, as its activity results would be lost too.
package vn.com.vega.vegagoogle;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class GooglePlusGetToken {

    private static final String TAG = "GooglePlusGetToken";

    /** Request code of the sign-in "activity". */
    public static final int REQUEST_CODE = 9001;
    /** Result extra carrying the token. */
    public static final String EXTRA_TOKEN = "vn.com.vega.vegagoogle.TOKEN";

    /** The token the next sign-in returns; null makes the sign-in a cancel. */
    public static volatile String signInToken = "gg-token-demo";

    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private GetTokenListen pendingListener;

    public GooglePlusGetToken(Activity activity) {
        this.activity = activity;
    }

    /** Asks for a Google token; listener hears the outcome on the main thread. */
    public void getToken(GetTokenListen listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener must not be null");
        }
        final String token = signInToken;
        final Intent data = new Intent();
        final int resultCode;
        if (token == null) {
            resultCode = Activity.RESULT_CANCELED;
        } else {
            resultCode = Activity.RESULT_OK;
            data.putExtra(EXTRA_TOKEN, token);
        }
        synchronized (this) {
            pendingListener = listener;
        }
        mainHandler.post(() -> deliver(resultCode, data));
    }

    /** Takes the result of the sign-in screen; other request codes are ignored. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            deliver(resultCode, data);
        }
    }

    private void deliver(int resultCode, Intent data) {
        GetTokenListen listener;
        synchronized (this) {
            listener = pendingListener;
            pendingListener = null;
        }
        if (listener == null) {
            return;
        }
        if (activity != null && activity.isDestroyed()) {
            Log.w(TAG, "activity destroyed; sign-in result dropped");
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancelGetToken();
            return;
        }
        String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
        if (resultCode == Activity.RESULT_OK && token != null && !token.isEmpty()) {
            listener.onGetTokenSuccess(token);
        } else {
            listener.onGetTokenFail();
        }
    }
}
