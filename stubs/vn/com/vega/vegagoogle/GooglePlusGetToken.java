// Stand-in for the Google sign-in wrapper GooglePlusGetToken. There is no Google account picker
// here, so getToken is answered on the main thread with signInToken: a test may set it, null means
// the user cancels the picker and "" that the sign-in fails.
package vn.com.vega.vegagoogle;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class GooglePlusGetToken {

    /** The token the next sign-in returns. */
    public static volatile String signInToken = "gg-token-demo";

    public GooglePlusGetToken(Activity activity) {
    }

    public void getToken(final GetTokenListen listener) {
        final String token = signInToken;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token == null) {
                    listener.onCancelGetToken();
                } else if (token.isEmpty()) {
                    listener.onGetTokenFail();
                } else {
                    listener.onGetTokenSuccess(token);
                }
            }
        });
    }

    /** getToken answers by itself, so no picker result comes back through the activity. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
