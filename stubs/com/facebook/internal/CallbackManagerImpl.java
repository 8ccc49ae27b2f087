// Stand-in for the Facebook SDK's CallbackManager implementation: keeps one callback per request
// code and at most one pending result per request code. A login started by the LoginButton stand-in
// stores its result here as pending; it is delivered either when the host forwards an
// onActivityResult for that request code, or when the login's posted delivery finds it still
// pending - whichever comes first, and only once.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManagerImpl implements CallbackManager {

    /** Receives the activity results for one request code. */
    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    private static final class PendingResult {
        final int resultCode;
        final Intent data;

        PendingResult(int resultCode, Intent data) {
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    private final Map<Integer, Callback> callbacks = new HashMap<>();
    private final Map<Integer, PendingResult> pending = new HashMap<>();

    /** Registers (or replaces) the callback for requestCode. */
    public synchronized void registerCallback(int requestCode, Callback callback) {
        if (callback == null) {
            callbacks.remove(requestCode);
        } else {
            callbacks.put(requestCode, callback);
        }
    }

    /** Stores a result that has not been delivered yet; it replaces an earlier one. */
    public synchronized void setPendingResult(int requestCode, int resultCode, Intent data) {
        pending.put(requestCode, new PendingResult(resultCode, data));
    }

    /**
     * Delivers the pending result for requestCode, if it is still there.
     *
     * @return true if a registered callback handled it
     */
    public boolean deliverPendingResult(int requestCode) {
        PendingResult result;
        synchronized (this) {
            result = pending.remove(requestCode);
        }
        return result != null && dispatch(requestCode, result.resultCode, result.data);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // A forwarded result supersedes the pending one for the same request code.
        synchronized (this) {
            pending.remove(requestCode);
        }
        return dispatch(requestCode, resultCode, data);
    }

    private boolean dispatch(int requestCode, int resultCode, Intent data) {
        Callback callback;
        synchronized (this) {
            callback = callbacks.get(requestCode);
        }
        return callback != null && callback.onActivityResult(resultCode, data);
    }
}
