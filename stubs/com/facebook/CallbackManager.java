// Stand-in for the Facebook SDK's CallbackManager: a host forwards activity results to it, and it
// hands each one to the callback registered for that request code (see CallbackManagerImpl).
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    /**
     * Delivers an activity result to the callback registered for requestCode.
     *
     * @return true if a callback handled it
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /** Creates CallbackManager instances. */
    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
