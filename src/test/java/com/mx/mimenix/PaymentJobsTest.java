/*
 * Tests payments that the game starts with Pay, driving the SDK's screens under Robolectric and
 * checking the results against the test server. Each test logs a new account in, sets the player
 * to role 1001 "Hero" on server 3, calls Pay, builds the HomeActivity that Pay asked for and waits
 * for the package screen to list its payment ways. It then taps a way by its title and checks
 * three things: what the game's payment listener was told, what the server recorded for that way's
 * bill path, and whether the screen finished. Rows of a list exist only once row() has laid the
 * list out, so every look at a row goes through it.
 */
package com.mx.mimenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.vending.billing.util.BillingProcessor;
import com.mimenix.sdk.R;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.callback.OnVegaIdPaymentListener;
import com.mimenix.sdk.ui.activity.HomeActivity;
import com.mimenix.sdk.ui.activity.PayGoogleActivity;
import com.mimenix.sdk.ui.fragmentbilling.SDKCardPaymentForPackageFragment;
import com.mimenix.sdk.ui.fragmentbilling.SDKGPlayPaymentForPackageFragment;
import com.mimenix.sdk.ui.fragmentbilling.SDKPayPackageFragment;
import com.mimenix.sdk.ui.fragmentbilling.SDKWebviewPaymentFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Jobs #18 to #22: payments from the game, from MainActivity.Pay as Unity calls it. */
public class PaymentJobsTest extends AppTestBase {

    /**
     * Counts logins across every test of the class, because it is static while the other fields
     * are new for each test instance, so each generated account name gets a new number.
     */
    private static int seq;
    /**
     * The account name of this test's login, used later to read its history and totalcoin from
     * server.account(name).
     */
    private String name;
    /** What the game's payment listener heard, as "status way price message". */
    private final List<String> heard = new ArrayList<>();
    /**
     * Kept so tests can drive HomeActivity's lifecycle after pay(): cardNeedsSerialThenCode
     * destroys it and resume() pauses and resumes it.
     */
    private ActivityController<HomeActivity> homeController;

    /** Logs a fresh account in through the login screen. */
    private void login() {
        // For example, with seq at 3 and a nanoTime ending in 04217, this gives "payer3x4217".
        name = "payer" + (++seq) + "x" + System.nanoTime() % 100000;
        logInFromGame(name, "secret123");
    }

    /**
     * Logs in, sets the player, pays from the game and returns the package screen once its payment
     * ways are listed. The game's own listener is wrapped so the test hears what it hears.
     */
    private HomeActivity pay() {
        login();
        // The pipe-separated player is what assertRoleSent later expects the server to receive as
        // roleId "1001", roleName "Hero" and ServerId "3".
        game.UpdatePlayerInfo("1001|Hero|3");
        // The same argument yields the 50 Vxu package in the header and the ext_game "abc-123"
        // that the card test finds on the server.
        game.Pay("50 abc|x y 123");
        idle();
        // The listener is read only after Pay has been handled, so the wrapper wraps whatever
        // listener is set at that point, and it forwards every call so the game still hears it.
        final OnVegaIdPaymentListener gameListener = SDKSingleton.getInstance().mPaymentListener;
        // The callback's order is (status, msg, way, price), but the recorded line puts the
        // message last, e.g. "0 CARD 50000 Nạp thẻ Viettel thành công".
        SDKSingleton.getInstance().mPaymentListener = (status, msg, way, price) -> {
            heard.add(status + " " + way + " " + price + " " + msg);
            gameListener.onPayment(status, msg, way, price);
        };
        // Robolectric only records the Intent that Pay started, so HomeActivity is built from that
        // Intent by hand, and setup() carries it through create, start and resume.
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        homeController = Robolectric.buildActivity(HomeActivity.class, next).setup();
        HomeActivity home = homeController.get();
        RecyclerView list = screen(home, SDKPayPackageFragment.class).findViewById(R.id.recycleView);
        // Positions 0 and 1 are the header and step rows, so more than 2 items means at least one
        // payment way has arrived from the server.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
        return home;
    }

    /** The view of the screen on top, once it is of the given type. */
    private static View screen(HomeActivity home, Class<? extends Fragment> type) {
        // The screen on top is the fragment in R.id.vega_content; waiting for its type covers the
        // gap between a tap and the new fragment being in place.
        waitFor(() -> type.isInstance(home.getSupportFragmentManager().findFragmentById(R.id.vega_content)));
        return home.getSupportFragmentManager().findFragmentById(R.id.vega_content).getView();
    }

    /** The row at position of list, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // Scrolling alone does not bind the row; measuring and laying the list out at a fixed
        // 480x800 makes the holder exist now, and a row that still has none makes the next line
        // throw NullPointerException.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the payment way with this title (as the stand-in's listrechargetypepackage names it). */
    private static void tapWay(HomeActivity home, String title) {
        RecyclerView list = screen(home, SDKPayPackageFragment.class).findViewById(R.id.recycleView);
        waitFor(() -> list.getAdapter() != null);
        // Starts at 2 to skip the header and step rows, which have no way title.
        for (int i = 2; i < list.getAdapter().getItemCount(); i++) {
            View r = row(list, i);
            if (((TextView) r.findViewById(R.id.tv_title)).getText().toString().equals(title)) {
                // The click goes to the row's R.id.item view rather than the row itself, since
                // that is where the way is tapped.
                r.findViewById(R.id.item).performClick();
                idle();
                return;
            }
        }
        // Reached when no row's title matches, for instance when the server lists fewer ways or
        // names them differently.
        throw new AssertionError("no way " + title);
    }

    /**
     * Checks that the player set in pay() reached the server with the request to path; the
     * server's key for the server id is "ServerId", capitalised unlike the other two.
     */
    private static void assertRoleSent(String path) {
        Map<String, String> p = server.paramsOf(path);
        assertEquals("1001", p.get("roleId"));
        assertEquals("Hero", p.get("roleName"));
        assertEquals("3", p.get("ServerId"));
    }

    @Test
    public void payWhenNotLoggedInShowsNotLoginAndNoScreen() {
        startGame();
        game.Pay("50 abc|x y 123");
        idle();
        // Without a login, Pay only shows the not_login toast and starts no activity.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.not_login), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void payShowsThePackageScreenWithTheServersPaymentWays() {
        HomeActivity home = pay();
        RecyclerView list = screen(home, SDKPayPackageFragment.class).findViewById(R.id.recycleView);
        View header = row(list, 0);
        // The balance is filled in after the screen appears, so the test waits for it; the text
        // carries a leading space, like the other header fields.
        waitFor(() -> ((TextView) header.findViewById(R.id.tv_my_coin)).getText().toString().equals(" 100000 Vxu"));
        assertEquals(" 50 Vxu", ((TextView) header.findViewById(R.id.tv_type_pay)).getText().toString());
        // The 50 Vxu package costs 50.000 VNĐ, the 50000 that later appears as the price in the
        // CARD and ATM results.
        assertEquals(" 50.000 VNĐ (50Vxu)", ((TextView) header.findViewById(R.id.tv_price_coin)).getText().toString());
        assertTrue(row(list, 1).findViewById(R.id.text_step1).isActivated());
        // Two fixed rows plus seven ways, running from the phone card at row 2 to Google Play at
        // row 8.
        assertEquals(2 + 7, list.getAdapter().getItemCount());
        assertEquals("Thẻ cào điện thoại", ((TextView) row(list, 2).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Google Play", ((TextView) row(list, 8).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void payByCard() {
        HomeActivity home = pay();
        tapWay(home, "Thẻ cào điện thoại");
        // The card form is row 2 of the card screen's own list.
        View card = row(screen(home, SDKCardPaymentForPackageFragment.class).findViewById(R.id.recycleView), 2);
        Spinner types = card.findViewById(R.id.spn_list_card);
        waitFor(() -> types.getAdapter() != null);
        // The spinner's first carrier is preselected, and it is the carrier named in the success
        // message below.
        assertEquals("Viettel", types.getSelectedItem());
        ((EditText) card.findViewById(R.id.et_number_serial)).setText("SER100200300");
        ((EditText) card.findViewById(R.id.et_number_card)).setText("CODE400500600");
        card.findViewById(R.id.btn_pay_by_card_continue).performClick();
        // The card result comes back asynchronously, so the test waits until the wrapped listener
        // has heard something.
        waitFor(() -> !heard.isEmpty());
        // Status 0 is success, way CARD, and the price 50000 is the VNĐ amount of the 50 Vxu
        // package.
        assertEquals("0 CARD 50000 Nạp thẻ Viettel thành công", heard.get(0));
        assertTrue(home.isFinishing());
        assertRoleSent("/bill/card_addpackage");
        assertEquals("abc-123", server.paramsOf("/bill/card_addpackage").get("ext_game"));
        // The server stores the amount of the first history entry as the String "50000".
        assertEquals("50000", ((List<Map<String, Object>>) server.account(name).get("history")).get(0).get("Amount"));
    }

    @Test
    public void cardNeedsSerialThenCode() {
        HomeActivity home = pay();
        tapWay(home, "Thẻ cào điện thoại");
        View card = row(screen(home, SDKCardPaymentForPackageFragment.class).findViewById(R.id.recycleView), 2);
        waitFor(() -> ((Spinner) card.findViewById(R.id.spn_list_card)).getAdapter() != null);
        // Both fields are empty here: the serial is checked first, then, once it is filled, the
        // code, and neither tap reaches the server, so the history stays empty.
        card.findViewById(R.id.btn_pay_by_card_continue).performClick();
        assertEquals(home.getString(R.string.card_serial_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) card.findViewById(R.id.et_number_serial)).setText("SER1");
        card.findViewById(R.id.btn_pay_by_card_continue).performClick();
        assertEquals(home.getString(R.string.card_code_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((List<?>) server.account(name).get("history")).size());
        // The header asks for the balance again, and the screen closes before the answer.
        RecyclerView list = screen(home, SDKCardPaymentForPackageFragment.class).findViewById(R.id.recycleView);
        list.getAdapter().notifyItemChanged(0);
        row(list, 0);
        // Going through homeController runs pause, stop and destroy in order while the balance
        // request is still pending, which is the case this test sets up.
        homeController.pause().stop().destroy();
        quiet();
    }

    @Test
    public void payInTheServersWebPage() throws Exception {
        HomeActivity home = pay();
        tapWay(home, "Thẻ ATM nội địa");
        WebView web = screen(home, SDKWebviewPaymentFragment.class).findViewById(R.id.wvContent);
        // The bill request for the ATM way leads to the server's payment page for the new order,
        // which the WebView has loaded.
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page.contains("/bill/page?order="));
        assertRoleSent("/bill/atm_addpackage");
        // The page's pay link: the server takes the payment and sends the page to the result URL.
        String result = resultOf(page + "&pay=1");
        // Calling the WebViewClient directly with the result URL acts as if the page had navigated
        // there, since the test WebView loads nothing.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, result);
        idle();
        // A paid ATM order reports status 0 and price 50000, and the screen then finishes.
        assertEquals("0 ATM 50000 Thanh toán thành công 50000 VNĐ cho 50 Vxu", heard.get(0));
        assertTrue(home.isFinishing());
    }

    @Test
    public void aFailedWebPaymentReturnsToThePackageScreen() {
        HomeActivity home = pay();
        tapWay(home, "Thẻ Visa/Master");
        WebView web = screen(home, SDKWebviewPaymentFragment.class).findViewById(R.id.wvContent);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/bill/page?order="));
        // Status 1 in the result URL is a failure: the client must go back to the package screen,
        // tell the game nothing and leave the activity open.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "inapp:///?action=result_addpackage&status=1&msg=B%E1%BA%A1n+%C4%91%C3%A3+h%E1%BB%A7y");
        idle();
        RecyclerView list = screen(home, SDKPayPackageFragment.class).findViewById(R.id.recycleView);
        waitFor(() -> list.getAdapter() != null);
        // The package screen is shown again with all seven ways.
        assertEquals(2 + 7, list.getAdapter().getItemCount());
        assertTrue(heard.isEmpty());
        assertTrue(!home.isFinishing());
    }

    @Test
    public void momoAndBankPlusOpenTheirPaymentPages() {
        HomeActivity home = pay();
        tapWay(home, "Ví MoMo");
        WebView web = screen(home, SDKWebviewPaymentFragment.class).findViewById(R.id.wvContent);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/bill/page?order="));
        assertRoleSent("/bill/momo_addpackage");
        // Popping the web screen returns to the package list, so the second way can be tapped in
        // the same activity; each way is checked against its own bill path.
        home.getSupportFragmentManager().popBackStack();
        idle();
        tapWay(home, "BankPlus");
        web = screen(home, SDKWebviewPaymentFragment.class).findViewById(R.id.wvContent);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/bill/page?order="));
        assertRoleSent("/bill/bankplus_addpackage");
    }

    @Test
    public void payWithVxu() {
        HomeActivity home = pay();
        tapWay(home, "Thanh toán bằng Vxu");
        waitFor(() -> !heard.isEmpty());
        // Paying with Vxu reports price 0, while the account's balance, shown as 100000 in the
        // header, drops by 50000 to the value checked next.
        assertEquals("0 VXU 0 Thanh toán bằng Vxu thành công", heard.get(0));
        assertEquals(50000, server.account(name).get("totalcoin"));
        assertRoleSent("/bill/vxu_addpackage");
        assertTrue(home.isFinishing());
    }

    @Test
    public void vxuWithTooSmallABalanceShowsTheServersMessage() {
        HomeActivity home = pay();
        // The balance is cut to 1000 after the screen has loaded but before the tap, so the server
        // refuses the 50 Vxu package.
        server.set(name, "totalcoin", 1000);
        tapWay(home, "Thanh toán bằng Vxu");
        // First waits for the request to reach the server, then for the server's refusal to show
        // as a toast.
        waitFor(() -> server.paramsOf("/bill/vxu_addpackage") != null);
        waitFor(() -> "Số dư Vxu không đủ để thanh toán".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(heard.isEmpty());
        // A refused payment leaves the balance at 1000 and the activity open.
        assertEquals(1000, server.account(name).get("totalcoin"));
        assertTrue(!home.isFinishing());
    }

    @Test
    public void payWithGooglePlay() {
        HomeActivity home = pay();
        // Setting the purchase before the tap makes the next purchase a paid one; without it, the
        // purchase fails as in the next test.
        BillingProcessor.setTestPurchase("{\"orderId\":\"GPA.1\",\"productId\":\"mimenix.pack.50k\"}", "c2lnbmF0dXJl");
        PayGoogleActivity play = chooseGoogleItem(home);
        waitFor(() -> !heard.isEmpty());
        // Google Play reports price 0, like Vxu, and the server records the payment under
        // ServiceID "GOOGLE".
        assertEquals("0 GOOGLE 0 Thanh toán Google Play thành công", heard.get(0));
        assertTrue(play.isFinishing());
        assertEquals("GOOGLE", ((List<Map<String, Object>>) server.account(name).get("history")).get(0).get("ServiceID"));
        assertRoleSent("/bill/rechargepackagemobileinit");
        // HomeActivity is finished only once it comes back to the front after the purchase screen.
        resume(home);
        assertTrue(home.isFinishing());
    }

    @Test
    public void anUnpaidGooglePlayPurchaseFails() {
        HomeActivity home = pay();
        // No test purchase is set here, so the purchase is answered as unpaid and
        // PayGoogleActivity closes with the payment_google_fail toast.
        PayGoogleActivity play = chooseGoogleItem(home);
        waitFor(play::isFinishing);
        assertEquals(home.getString(R.string.payment_google_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((List<?>) server.account(name).get("history")).size());
        assertTrue(heard.isEmpty());
    }

    /** Taps Google Play, then the 50.000 item of the list the server gives; returns the purchase screen. */
    private PayGoogleActivity chooseGoogleItem(HomeActivity home) {
        tapWay(home, "Google Play");
        // The 50.000 item sits at position 3 of the Google screen's list.
        View item = row(screen(home, SDKGPlayPaymentForPackageFragment.class).findViewById(R.id.recycleView), 3);
        assertEquals("Gói 50.000đ (50000 VNĐ)", ((TextView) item.findViewById(R.id.tvTitle)).getText().toString());
        item.findViewById(R.id.rootView).performClick();
        // The init request must reach the server before the purchase screen is started, and only
        // then is that screen followed.
        waitFor(() -> server.paramsOf("/bill/rechargepackagemobileinit") != null);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return follow(home, PayGoogleActivity.class);
    }

    /** The package screen's activity comes back to the front after the purchase screen. */
    private void resume(HomeActivity home) {
        // Robolectric does not pause HomeActivity when another activity starts, so the pause and
        // resume are run by hand to give it its onResume.
        homeController.pause().resume();
        idle();
    }

    /** Where the payment page sends the browser after a GET of url. */
    private static String resultOf(String url) throws Exception {
        // NO_PROXY and turning off redirects make the 302 itself come back, so its Location, the
        // result URL, can be read instead of being followed.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        return c.getHeaderField("Location");
    }
}
