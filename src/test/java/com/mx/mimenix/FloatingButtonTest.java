/*
 * Tests the floating button service that the SDK starts over the game: how it shows and hides with
 * the game's lifecycle, what a tap opens when logged in or out, the dialog shown without overlay
 * permission, and where a dragged button settles. Robolectric only records service starts, so
 * runHost takes each start Intent the app queued and delivers it to one ServiceController kept in
 * host. Every lifecycle call is therefore followed by runHost to apply the start it caused.
 * stopHost destroys the service after each test.
 */
package com.mx.mimenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.mimenix.sdk.R;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.control.SDKHelper;
import com.mimenix.sdk.floating.FloatingButton;
import com.mimenix.sdk.ui.activity.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import wei.mark.standout.ui.Window;

public class FloatingButtonTest extends AppTestBase {

    /**
     * Created on the first runHost of a test and reused after that, so later starts reach the same
     * service instance, as in one process.
     */
    private ServiceController<FloatingButton> host;

    /** The system ends the service with the test's process, and its windows with it. */
    @After
    public void stopHost() {
        // Stays null when a test never started the service, as in the no-permission case.
        if (host != null) {
            host.destroy();
        }
    }

    @Test
    public void firstLoginShowsTheButtonThatResumeShowsAndPauseAndDestroyHide() {
        startGame(true);
        game.Login();
        idle();
        // With the permission granted, the first Login queues the service start that shows the
        // button's window.
        Window shown = runHost().getWindow(0);
        assertTrue(shown.isAttachedToWindow());
        assertNotNull(shown.findViewById(R.id.btn));

        // The pause queues another start; runHost delivers it, after which the window shown
        // earlier is detached.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(game);
        runHost();
        assertFalse(shown.isAttachedToWindow());

        // Resume queues a start that shows a window again; the one at index 0 is checked rather
        // than the old reference.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(game);
        assertTrue(runHost().getWindow(0).isAttachedToWindow());

        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(game);
        assertNull(runHost().getWindow(0));
    }

    @Test
    public void withoutOverlayPermissionADialogAsksForIt() {
        startGame(false);
        game.Login();
        idle();
        // Without the permission no service start is queued; a dialog asks for the permission
        // instead.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnAccept).performClick();
        idle();
        // Accept sends the user to the overlay settings for this package with request code 123,
        // dismisses the dialog and leaves a toast.
        ShadowActivity.IntentForResult asked = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(123, asked.requestCode);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());
        assertEquals("package:" + game.getPackageName(), asked.intent.getDataString());
        assertFalse(dialog.isShowing());
        assertEquals(game.getString(R.string.control_show_floating_button_screen), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapWhenLoggedInOpensTheAccountScreen() {
        FloatingButton button = buttonAfterLogIn("floatin1");
        // A game may set the button up again, e.g. on each resume.
        SDKHelper.setFloatingPoint(SDKSingleton.getInstance().onShowUserInfoFloatingListener,
                SDKSingleton.getInstance().onLoginFloatingListener);
        // Setting the listeners a second time must still give one screen per tap; the null at the
        // end shows that only one activity was started.
        tap(button);
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("show account information", next.getStringExtra("SCREEN_SHOW"));
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void afterLoginOutATapOpensTheLoginScreenAndPayAsksForALogin() {
        FloatingButton button = buttonAfterLogIn("floatgone1");
        // LoginOut drops the session, so the same button now takes the logged-out path.
        game.LoginOut();
        idle();
        assertFalse(SDKHelper.hasLogin());
        tap(button);
        assertEquals("LOGIN_SCREEN", shadowOf(game).getNextStartedActivity().getStringExtra("SCREEN_SHOW"));
        // With no login, Pay ends in the not_login toast, whatever the pipe-separated argument
        // holds.
        game.Pay("20 gem|p q 555");
        idle();
        assertEquals(game.getString(R.string.not_login), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapWhenLoggedOutOpensTheLoginScreenWhoseLoginReachesTheGame() {
        int id = server.addAccount("floatout1", "secret1");
        startGame(true);
        game.Login();
        idle();
        // Consumes the login screen that the first Login opened, so follow below finds the one the
        // tap opens.
        shadowOf(game).getNextStartedActivity();
        // runHost delivers the start queued by Login and returns the service, and the tap hits its
        // button while logged out.
        tap(runHost());
        HomeActivity login = follow(game, HomeActivity.class);
        type(login, R.id.et_username, "floatout1");
        type(login, R.id.et_password, "secret1");
        click(login, R.id.btn_login);
        waitFor(FloatingButtonTest::sentLogin);
        assertTrue(lastUnity(), lastUnity().endsWith("&userId=" + id));
        // After a login from the button's screen, the active login listener is the same object as
        // the button's login listener.
        assertSame(SDKSingleton.getInstance().onLoginFloatingListener, SDKSingleton.getInstance().onLoginListener);
    }

    @Test
    public void aDraggedButtonSnapsToTheNearEdgeAndKeepsItsPlaceAcrossHideAndShow() {
        startGame(true);
        game.Login();
        idle();
        Window window = runHost().getWindow(0);
        View button = window.findViewById(R.id.btn);
        // A drag is a DOWN, two MOVEs and an UP on the button view; right after UP the window's x
        // is 200.
        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        touch(button, MotionEvent.ACTION_MOVE, 20, 20);
        touch(button, MotionEvent.ACTION_MOVE, 220, 100);
        touch(button, MotionEvent.ACTION_UP, 220, 100);
        assertEquals(200, window.getLayoutParams().x);
        // Advancing the looper clock by four seconds runs the delayed settling step, after which
        // the button sits at x = width - 95, the near right edge.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        int width = game.getWindowManager().getDefaultDisplay().getWidth();
        assertEquals(width - 95, window.getLayoutParams().x);

        InstrumentationRegistry.getInstrumentation().callActivityOnPause(game);
        runHost();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(game);
        Window again = runHost().getWindow(0);
        // After the pause and resume the window is a new one, yet it keeps the settled x and y 80.
        assertEquals(width - 95, again.getLayoutParams().x);
        assertEquals(80, again.getLayoutParams().y);
    }

    /** Starts the game on a device where the overlay permission is granted or not. */
    private void startGame(boolean canDrawOverlays) {
        // Set before startGame, so the value holds when the game's Login decides whether to start
        // the service.
        ShadowSettings.setCanDrawOverlays(canDrawOverlays);
        startGame();
    }

    /** Logs a new account in from the game's first Login(), and returns the button it shows. */
    private FloatingButton buttonAfterLogIn(String name) {
        // The permission is granted before logging in, so the first Login queues the service start
        // and runHost returns the service showing the button.
        ShadowSettings.setCanDrawOverlays(true);
        logInFromGame(name, "secret1");
        return runHost();
    }

    private static boolean sentLogin() {
        String last = lastUnity();
        // Matches only a login message that carries a token, not an empty or logout message.
        return last != null && last.contains("access_token=");
    }

    /** Hands the service start the app asked for to the running FloatingButton, as the system does. */
    private FloatingButton runHost() {
        // Consumes the next queued start; failing here means the app did not ask for the service
        // at this step.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("no FloatingButton start", start);
        if (host == null) {
            host = Robolectric.buildService(FloatingButton.class, start).create();
        } else {
            // withIntent replaces the controller's intent, so startCommand hands the new start to
            // the service already created.
            host.withIntent(start);
        }
        // startCommand calls onStartCommand with the current intent, flags 0 and start id 1.
        host.startCommand(0, 1);
        idle();
        return host.get();
    }

    private static void tap(FloatingButton service) {
        View button = service.getWindow(0).findViewById(R.id.btn);
        // A DOWN and an UP at the same point with no MOVE between them act as a tap, not a drag.
        touch(button, MotionEvent.ACTION_DOWN, 5, 5);
        touch(button, MotionEvent.ACTION_UP, 5, 5);
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with metaState 0; the event is recycled after
        // dispatch because obtain takes it from a shared pool.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        idle();
    }
}
