/*
 * Gives every test one shared server, a way to launch MainActivity as a device would, and helpers
 * that drive screens and wait for answers that come back asynchronously. The server is created
 * once and kept, so per-test state lives in SDKSingleton and UnityPlayer.sent, and the @After hook
 * clears both. Requests are answered on other threads while the test thread pumps the main looper:
 * waitFor and quiet poll between idles, and follow turns an activity's last started Intent into a
 * live, resumed activity.
 */
package com.mx.mimenix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.mimenix.sdk.R;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.ui.activity.HomeActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Runs the app as its launcher would (ExampleApplication from the manifest, then MainActivity)
 * against the stand-in server on the port that res/values names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, so it survives from one test method to the next; startServer builds and starts it
     * only when it is still null.
     */
    protected static StandInServer server;
    protected MainActivity game;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            // This port must equal http.proxyPort below, or requests sent through the proxy miss
            // the server.
            server = new StandInServer(18080, RuntimeEnvironment.getApplication().getString(R.string.client_secret));
            server.start();
        }
        // The game notice has a fixed host: it reaches the stand-in through the JVM's proxy setting.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "18080");
    }

    @After
    public void resetSingletons() {
        // Waits until the request count stops changing before the singletons are cleared.
        // Otherwise a chain still running would answer into the next test.
        quiet();
        SDKSingleton.instant = null;
        SDKSingleton.context = null;
        UnityPlayer.sent.clear();
    }

    /** Starts the game activity as the launcher does, from a signed install as on a device. */
    protected MainActivity startGame() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Gives the installed package one signature, so that start-up code reading the signing
        // info finds a signed package, as on a device.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {0x30, 0x01, 0x02})};
        // A device has an ANDROID_ID, which the requests send as its DeviceId.
        if (android.provider.Settings.Secure.getString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID) == null) {
            android.provider.Settings.Secure.putString(app.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        }
        // setup() runs create, start, post-create, resume and visible, so the activity comes back
        // resumed; idle then runs whatever those steps posted to the main looper.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        game = c.get();
        idle();
        return game;
    }

    /** Adds the account, starts the game and logs in through the screen that its first Login() opens. */
    protected void logInFromGame(String name, String password) {
        server.addAccount(name, password);
        startGame();
        logInOnScreen(name, password);
    }

    /** Unity calls Login() with no remembered token and the player logs in on the screen that opens. */
    protected void logInOnScreen(String name, String password) {
        game.Login();
        idle();
        HomeActivity login = follow(game, HomeActivity.class);
        type(login, R.id.et_username, name);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        // lastUnity joins the second and third fields of the last Unity message, so a successful
        // login reads as "ON_LOGIN ..." once the server's answer has been handled.
        waitFor(() -> lastUnity() != null && lastUnity().startsWith("ON_LOGIN"));
    }

    /** Runs the main looper until cond holds, while the server answers on its own thread. */
    protected static void waitFor(BooleanSupplier cond) {
        // The limit is ten seconds of wall-clock time. Each pass idles the main looper, so
        // callbacks that the server's thread posted run on the test thread, then sleeps 20 ms to
        // give that thread time.
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One last idle, so anything posted just as cond turned true has run before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the screens' request chains finish, so that none answers into a later step or test
     * (one whose preferences hold no token ends in the token-expired handler).
     */
    protected static void quiet() {
        // Each pass takes the request count, lets 300 ms pass while idling the looper, and repeats
        // until a whole pass adds no request. For example, if the count goes from 5 to 7 during
        // the first pass and stays at 7, the second pass ends the loop after about 600 ms.
        int seen;
        do {
            seen = server.requests().size();
            long until = System.currentTimeMillis() + 300;
            // The time condition is passed to waitFor so that the main looper keeps being idled
            // during the pause instead of sleeping blind.
            waitFor(() -> System.currentTimeMillis() > until);
        } while (seen != server.requests().size());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that the last one started, created and resumed. */
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Only the next started Intent is consumed. If nothing was started, or something else was
        // started first, the test fails here rather than driving the wrong screen.
        if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("no " + type.getSimpleName() + " started");
        }
        // The activity is built from that same Intent, so its extras, such as SCREEN_SHOW, reach
        // it as they would in the app.
        T a = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return a;
    }

    protected static String lastUnity() {
        // Returns null when nothing was sent. Otherwise it joins the last entry's fields 1 and 2
        // with a space; a logout with an empty payload reads "ON_LOGOUT ".
        return UnityPlayer.sent.isEmpty() ? null : UnityPlayer.sent.get(UnityPlayer.sent.size() - 1)[1]
                + " " + UnityPlayer.sent.get(UnityPlayer.sent.size() - 1)[2];
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        // Idles after the click so that handlers posting to the main looper have run before the
        // next step.
        v.performClick();
        idle();
    }
}
