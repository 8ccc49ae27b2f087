// Stand-in for the StandOut library's StandOutWindow: a Service that shows floating windows over
// other apps. show(context, cls, id) starts the service with an intent carrying the id; the
// service then builds a Window (a FrameLayout with the flags of getFlags(id)), lets the subclass
// fill it (createAndAttachView) and place it (getParams), and adds it with
// WindowManager.addView. closeAll / getCloseIntent send intents that remove the windows
// (WindowManager.removeView); the service stops itself when none is left. The shown windows are kept
// in a static map per service class, so getWindow(id) answers the same for any instance and returns
// null once the window is closed. No persistent notification is posted; its getters are only
// provided for subclasses to override.
package wei.mark.standout;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import wei.mark.standout.ui.Window;

public abstract class StandOutWindow extends Service {

    private static final String TAG = "StandOutWindow";

    public static final String ACTION_SHOW = "wei.mark.standout.SHOW";
    public static final String ACTION_CLOSE = "wei.mark.standout.CLOSE";
    public static final String ACTION_CLOSE_ALL = "wei.mark.standout.CLOSE_ALL";
    public static final String EXTRA_ID = "id";

    /** Shown windows, by service class and then by window id. */
    private static final Map<Class<?>, Map<Integer, Window>> shownWindows = new HashMap<>();

    /** Starts cls (if needed) and shows its window id. */
    public static void show(Context context, Class<? extends StandOutWindow> cls, int id) {
        if (context == null) {
            Log.w(TAG, "show without a context; window " + id + " not shown");
            return;
        }
        context.startService(new Intent(context, cls).setAction(ACTION_SHOW).putExtra(EXTRA_ID, id));
    }

    /** Closes every window of cls and stops the service. */
    public static void closeAll(Context context, Class<? extends StandOutWindow> cls) {
        if (context == null) {
            Log.w(TAG, "closeAll without a context");
            return;
        }
        context.startService(new Intent(context, cls).setAction(ACTION_CLOSE_ALL));
    }

    /** An intent that, given to startService, closes window id of cls. */
    public static Intent getCloseIntent(Context context, Class<? extends StandOutWindow> cls, int id) {
        return new Intent(context, cls).setAction(ACTION_CLOSE).putExtra(EXTRA_ID, id);
    }

    public abstract String getAppName();

    public abstract int getAppIcon();

    /** Fills frame, the new window for id, with the window's content. */
    public abstract void createAndAttachView(int id, FrameLayout frame);

    /** Size and position of window id. */
    public abstract StandOutLayoutParams getParams(int id, Window window);

    /** StandOutFlags for window id; none by default. */
    public int getFlags(int id) {
        return 0;
    }

    public String getPersistentNotificationMessage(int id) {
        return "";
    }

    public Intent getPersistentNotificationIntent(int id) {
        return null;
    }

    /** The shown window id, or null if it is not shown (or already closed). */
    public final Window getWindow(int id) {
        synchronized (shownWindows) {
            Map<Integer, Window> windows = shownWindows.get(getClass());
            return windows == null ? null : windows.get(id);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            int id = intent.getIntExtra(EXTRA_ID, 0);
            if (ACTION_SHOW.equals(action)) {
                showWindow(id);
            } else if (ACTION_CLOSE.equals(action)) {
                closeWindow(id);
            } else if (ACTION_CLOSE_ALL.equals(action)) {
                for (Integer shownId : shownIds()) {
                    closeWindow(shownId);
                }
            }
        }
        if (shownIds().isEmpty()) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // The windows this instance created go with it.
        for (Integer id : shownIds()) {
            Window window = getWindow(id);
            if (window != null && window.getContext() == this) {
                closeWindow(id);
            }
        }
        super.onDestroy();
    }

    /**
     * Applies params to window: through WindowManager.updateViewLayout while the window is shown,
     * otherwise they are only kept on the window.
     */
    public void updateViewLayout(Window window, StandOutLayoutParams params) {
        boolean shown;
        synchronized (shownWindows) {
            Map<Integer, Window> windows = shownWindows.get(getClass());
            shown = windows != null && windows.containsValue(window);
        }
        if (shown) {
            getWindowManager().updateViewLayout(window, params);
        } else {
            window.setLayoutParams(params);
        }
    }

    private void showWindow(int id) {
        if (getWindow(id) != null) {
            return;
        }
        // Unlike the StandOut library, this stub calls no onShow hook, whose true result would
        // cancel the show; it only asks getFlags, createAndAttachView and getParams, then adds the
        // view.
        Window window = new Window(this);
        window.flags = getFlags(id);
        createAndAttachView(id, window);
        StandOutLayoutParams params = getParams(id, window);
        if (params == null) {
            params = new StandOutLayoutParams(id, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, 0, 0);
        }
        window.setLayoutParams(params);
        getWindowManager().addView(window, params);
        synchronized (shownWindows) {
            Map<Integer, Window> windows = shownWindows.get(getClass());
            if (windows == null) {
                windows = new HashMap<>();
                shownWindows.put(getClass(), windows);
            }
            windows.put(id, window);
        }
    }

    private void closeWindow(int id) {
        Window window;
        synchronized (shownWindows) {
            // Unlike the StandOut library, closing here calls no onClose hook that could cancel
            // it; the window is simply dropped from the map and removed from the WindowManager.
            Map<Integer, Window> windows = shownWindows.get(getClass());
            window = windows == null ? null : windows.remove(id);
        }
        if (window == null) {
            return;
        }
        try {
            getWindowManager().removeView(window);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "window " + id + " was not attached", e);
        }
    }

    private ArrayList<Integer> shownIds() {
        synchronized (shownWindows) {
            Map<Integer, Window> windows = shownWindows.get(getClass());
            return windows == null ? new ArrayList<Integer>() : new ArrayList<>(windows.keySet());
        }
    }

    private WindowManager getWindowManager() {
        return (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    }

    @SuppressWarnings("deprecation")
    private static int overlayType() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
    }

    /**
     * Layout of one window: an overlay (TYPE_APPLICATION_OVERLAY, TYPE_PHONE before API 26) that
     * does not take focus, placed from the top left corner at (xpos, ypos).
     */
    public class StandOutLayoutParams extends WindowManager.LayoutParams {

        /** How far (px) a touch must move before it counts as a drag. */
        public int threshold = 10;

        /** Window id (not used for the layout), size w x h, position (xpos, ypos). */
        public StandOutLayoutParams(int id, int w, int h, int xpos, int ypos) {
            super(w, h, overlayType(), WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            // Unlike the StandOut library, which resolves special positions such as
            // StandOutLayoutParams.CENTER or AUTO_POSITION, this stub copies xpos and ypos into x
            // and y unchanged.
            gravity = Gravity.TOP | Gravity.LEFT;
            x = xpos;
            y = ypos;
        }
    }
}
