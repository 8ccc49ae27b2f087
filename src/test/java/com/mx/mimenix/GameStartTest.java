/*
 * Tests what MainActivity does on start and on the game's own calls. It covers the notice dialog
 * against its time window, the login screen when no token is stored, role info, the exit dialog,
 * deep-link attribution saved to preferences, and resending a stored unconfirmed purchase on the
 * next launch. Because the server is shared, tests that change its notice rely on restoreNotice to
 * put back one valid for a year.
 */
package com.mx.mimenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.Uri;

import com.mimenix.sdk.R;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.model.MessageObject;
import com.mimenix.sdk.ui.activity.HomeActivity;
import com.mimenix.sdk.ui.fragment.SDKLoginFragment;
import com.mimenix.sdk.util.PreferenceUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The game's own calls and what the app does when it starts, from MainActivity. */
public class GameStartTest extends AppTestBase {

    @After
    public void restoreNotice() {
        // Times are epoch seconds: the notice runs from an hour ago to 365 days ahead, so later
        // tests see an active one.
        long now = System.currentTimeMillis() / 1000;
        server.setNotice("Chào mừng đến với máy chủ thử nghiệm", now - 3600, now + 365L * 86400);
    }

    @Test
    public void noticeInsideItsWindowShowsInTheThongBaoDialog() {
        long now = System.currentTimeMillis() / 1000;
        // A window from a minute ago to an hour ahead contains now, so the dialog appears once the
        // notice request is answered.
        server.setNotice("Bảo trì lúc 22h", now - 60, now + 3600);
        startGame();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Thông báo", shadowOf(d).getTitle().toString());
        assertEquals("Bảo trì lúc 22h", shadowOf(d).getMessage().toString());
    }

    @Test
    public void noticeOutsideItsWindowStaysHidden() {
        long now = System.currentTimeMillis() / 1000;
        server.setNotice("Đã hết hạn", now - 7200, now - 3600);
        startGame();
        // The window ended an hour ago. Waiting until MessageObject holds the text proves the
        // answer arrived, so the missing dialog means the notice was hidden, not merely late.
        waitFor(() -> "Đã hết hạn".equals(MessageObject.getInstance().getMsg()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void loginWithNoRememberedTokenOpensTheLoginScreen() {
        startGame();
        game.Login();
        idle();
        HomeActivity home = follow(game, HomeActivity.class);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.vega_content) instanceof SDKLoginFragment);
        // Opening the screen sends nothing to Unity; only a finished login does.
        assertNull(lastUnity());
    }

    @Test
    public void playerInfoSetsTheRole() {
        startGame();
        game.UpdatePlayerInfo("1001|Hero|3");
        idle();
        SDKSingleton s = SDKSingleton.getInstance();
        // UpdatePlayerInfo takes one pipe-separated string and maps its parts to role id, role
        // name and server id, in that order.
        assertEquals("1001 Hero 3", s.mRoleId + " " + s.mRoleName + " " + s.mServerId);
    }

    @Test
    public void exitAsksAndHuyKeepsTheGame() {
        startGame();
        // Start-up requests are let finish first, so a late notice dialog cannot become the latest
        // dialog in place of the exit one.
        quiet();
        game.Exit();
        idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Đại hiệp muốn thoát trò chơi?", shadowOf(d).getMessage().toString());
        assertEquals("Hủy", d.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(d.isShowing());
        // The negative button only dismisses the dialog; the game keeps running.
        assertFalse(game.isFinishing());
    }

    @Test
    public void deepLinkAttributionIsStoredAsJson() throws Exception {
        // This test builds MainActivity itself with a VIEW intent instead of calling startGame, so
        // the signature is set here.
        signedInstall();
        Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("mimenix://open?campaign=spring&media_source=fb"))).setup();
        idle();
        // The link's query parameters are stored as JSON under deeplinkAttribution. The "{}"
        // default would make getString throw, so a missing entry fails the test.
        JSONObject j = new JSONObject(RuntimeEnvironment.getApplication()
                .getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE).getString("deeplinkAttribution", "{}"));
        assertEquals("spring", j.getString("campaign"));
        assertEquals("fb", j.getString("media_source"));
    }

    @Test
    public void startResendsAStoredUnconfirmedPlayPurchase() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        logInFromGame("buyer01", "secret123");
        // Creates an order on the server for this account and product; the stored purchase below
        // is confirmed against it.
        String order = server.newGoogleOrder("buyer01", "mimenix.pack.20k");
        // What PayGoogleActivity keeps when its confirmation does not get through.
        PreferenceUtil.saveDataBilling("{\"orderId\":\"GPA.1\",\"productId\":\"mimenix.pack.20k\"}", "c2ln");
        PreferenceUtil.setOrderIDBillingGoogle(order, "mimenix.pack.20k", "buyer01", "");

        // The next launch: a fresh process (no SDK state), the application, then the game.
        SDKSingleton.instant = null;
        SDKSingleton.context = null;
        // Running the application's onCreate again reloads the SDK settings that the reset
        // dropped, as a new process would.
        app.onCreate();
        startGame();
        // The stored purchase data empties once the confirmation is handled. The request log then
        // proves the confirm was sent with this order id.
        waitFor(() -> PreferenceUtil.getDataBilling(app).isEmpty());
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("/bill/rechargegoogleplayconfirm " + order)));
    }

    private static void signedInstall() {
        // Same signature setup as startGame, for a launch that does not go through it.
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {0x30, 0x01, 0x02})};
    }
}
