// Stand-in for the Facebook SDK's CallbackManager. The login stand-in answers its callback
// directly (see LoginManager), so no activity result is waiting here for a host to forward.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    /** Returns false: no sign-in result travels through activity results here. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
