/*
 * Robolectric tests that drive the account screens end to end, using AppTestBase helpers such as
 * logInFromGame, follow, click, type, waitFor and the shared test server. Each test logs in a
 * fresh account, opens HomeActivity through an SDK entry point, acts on views, and then checks the
 * server's stored fields through field(), the SDK singleton, or the last message Unity got. The
 * heard list records which update types the account listener from openAccount reported, so tests
 * wait on it after submitting a form.
 */
package com.mx.mimenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mimenix.sdk.R;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.callback.OnTokenExpiredListener;
import com.mimenix.sdk.callback.OnVegaIDShowAccountInfoListener;
import com.mimenix.sdk.control.SDKHelper;
import com.mimenix.sdk.control.TypeRefreshToken;
import com.mimenix.sdk.model.VegaIDAccountObject;
import com.mimenix.sdk.net.SDKRequest;
import com.mimenix.sdk.ui.activity.HomeActivity;
import com.mimenix.sdk.ui.fragment.SDKAccountControllerFragment;
import com.mimenix.sdk.ui.fragment.SDKAddCardFragment;
import com.mimenix.sdk.ui.fragment.SDKConfirmUpdateMailPhoneFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jobs 10 to 17: the account screen and the screens it opens, from the game's Login(). */
public class AccountJobsTest extends AppTestBase {
    /**
     * Added to the nanoTime remainder so names stay distinct within a run even when two remainders
     * collide, as in "acct12345" + 0 and then + 1.
     */
    private static int seq;
    /** What the account screen's listener heard. */
    private final List<SDKHelper.VegaIDUpdateAccountType> heard = new ArrayList<>();

    /** A fresh account, logged in from the game through the login screen. */
    private String logIn() {
        String name = "acct" + (System.nanoTime() % 100000) + (seq++);
        // A device always has an ANDROID_ID; Robolectric's has none.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6" + name);
        // Every account shares this password. The password test depends on it being the old one.
        logInFromGame(name, "secret123");
        return name;
    }

    /** The account screen as the game opens it with SDKHelper.showAccountInfo, its pages loaded. */
    private HomeActivity openAccount() {
        SDKHelper.showAccountInfo(new OnVegaIDShowAccountInfoListener() {
            @Override
            public void onChanged(String msg, VegaIDAccountObject a, SDKHelper.VegaIDUpdateAccountType t) {
                heard.add(t);
            }
        });
        // follow picks up the HomeActivity the game started, and settled waits until its first
        // requests have answered.
        return settled(follow(game, HomeActivity.class));
    }

    /** Waits until the screen's requests have answered. */
    private HomeActivity settled(HomeActivity home) {
        // The test waits on the view with id loadingContanner becoming GONE, then calls quiet()
        // before the screen is used.
        waitFor(() -> home.findViewById(R.id.loadingContanner).getVisibility() == View.GONE);
        quiet();
        return home;
    }

    private static String text(HomeActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Object field(String name, String key) {
        return server.account(name).get(key);
    }

    @Test
    public void accountScreenShowsTheDetailAndHistoryTabs() {
        logIn();
        HomeActivity home = openAccount();
        assertTrue(home.getCurrentFragment() instanceof SDKAccountControllerFragment);
        ViewPager pager = (ViewPager) home.findViewById(R.id.view_pager);
        String[] titles = home.getResources().getStringArray(R.array.list_user_tabs_controller);
        // Two tabs appear because checkReview is 0 outside the review-mode test.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(titles[0], pager.getAdapter().getPageTitle(0));
        assertEquals(titles[1], pager.getAdapter().getPageTitle(1));
        // The password row being shown means the detail page is the one displayed.
        assertTrue(home.findViewById(R.id.relative_pass).isShown());
        assertNotNull(home.findViewById(R.id.recycleView));
    }

    @Test
    public void aFourLetterEmailNameIsMaskedOnTheAccountRow() {
        String name = logIn();
        server.set(name, "email", "minh@mail.example");
        // Login runs again so the SDK reloads the account and picks up the email just set on the
        // server. The wait below checks the singleton has it before the screen opens.
        game.Login();
        waitFor(() -> "minh@mail.example".equals(SDKSingleton.getInstance().mAccount.mEmail));
        HomeActivity home = openAccount();
        // Expected masking: for a four-letter local part, only the first character becomes "*" and
        // the rest of the address is kept.
        assertEquals("*inh@mail.example", ((TextView) home.findViewById(R.id.user_detail_email)).getText().toString());
    }

    @Test
    public void reviewModeShowsOnlyTheDetailTabWithoutContactRows() {
        // The server is shared across tests, so finally always restores normal mode even when an
        // assertion fails.
        server.setCheckReview(1);
        try {
            logIn();
            waitFor(() -> SDKSingleton.getInstance().checkReview == 1);
            HomeActivity home = openAccount();
            assertEquals(1, ((ViewPager) home.findViewById(R.id.view_pager)).getAdapter().getCount());
            assertEquals(View.GONE, home.findViewById(R.id.relative_phone).getVisibility());
            assertEquals(View.GONE, home.findViewById(R.id.relative_google).getVisibility());
        } finally {
            server.setCheckReview(0);
        }
    }

    @Test
    public void changePasswordMakesTheNewOneLogInAndTheOldOneFail() {
        String name = logIn();
        List<TypeRefreshToken> expired = new ArrayList<>();
        OnTokenExpiredListener gameHandler = SDKSingleton.getInstance().onTokenExpiredListener;
        // Wraps the game's handler so the expiry type is recorded and the game still gets the call
        // and logs out.
        SDKSingleton.getInstance().onTokenExpiredListener = new OnTokenExpiredListener() {
            @Override
            public void onToken(int status, String message, TypeRefreshToken type) {
                expired.add(type);
                gameHandler.onToken(status, message, type);
            }
        };
        HomeActivity home = openAccount();
        click(home, R.id.relative_pass);
        type(home, R.id.et_old_password, "secret123");
        type(home, R.id.et_new_password, "secret123");
        type(home, R.id.et_re_new_password, "secret123");
        click(home, R.id.btn_update_password);
        // This is asserted right after the click with no wait, so an unchanged password must be
        // rejected on the screen before any request.
        assertEquals(home.getString(R.string.old_same_new_pass), ShadowToast.getTextOfLatestToast());

        // The old password field still holds "secret123" from the first attempt.
        type(home, R.id.et_new_password, "newpass456");
        type(home, R.id.et_re_new_password, "newpass456");
        click(home, R.id.btn_update_password);
        // A successful change closes the screen, reports VGSDK_EXP_CHANGE_PASSWORD to the expiry
        // listener, and sends the game a logout. The logout is compared exactly, trailing space
        // included.
        waitFor(home::isFinishing);
        assertEquals(TypeRefreshToken.VGSDK_EXP_CHANGE_PASSWORD, expired.get(0));
        assertEquals("ON_LOGOUT ", lastUnity());

        // The login screen opens again. The old password must now fail with the error toast, and
        // the new one must log in.
        game.Login();
        HomeActivity login = follow(game, HomeActivity.class);
        type(login, R.id.et_username, name);
        type(login, R.id.et_password, "secret123");
        click(login, R.id.btn_login);
        waitFor(() -> "Sai tên đăng nhập hoặc mật khẩu".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.et_password, "newpass456");
        click(login, R.id.btn_login);
        waitFor(() -> lastUnity().startsWith("ON_LOGIN"));
    }

    @Test
    public void updateInfoAndIdentityCardAreStoredAndShownAgain() {
        String name = logIn();
        // Stored with a time part. The edit screen is expected to show only the date,
        // "05/03/1990".
        server.set(name, "bird_day", "05/03/1990 00:00:00");
        VegaIDAccountObject[] info = {null};
        // The account is fetched first so the SDK already holds the birthday when the edit screen
        // opens.
        SDKHelper.getAccountInfo((code, msg, acc) -> info[0] = acc);
        waitFor(() -> info[0] != null);
        HomeActivity home = openAccount();
        click(home, R.id.btn_update_info);
        assertEquals("05/03/1990", text(home, R.id.et_birthday));
        click(home, R.id.btn_calendar);
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker must start at the stored birthday's year, not today's.
        assertEquals(1990, birthday.getDatePicker().getYear());
        birthday.dismiss();
        // The "@" must be refused on the screen with the special-character toast, before anything
        // is sent.
        type(home, R.id.et_full_name, "Nguyen@Van");
        click(home, R.id.btn_update_infomation_account);
        assertEquals(home.getString(R.string.fullname_has_special_char), ShadowToast.getTextOfLatestToast());

        type(home, R.id.et_full_name, "Nguyen Van A");
        type(home, R.id.et_address, "12 Hang Bai Ha Noi");
        click(home, R.id.rb_gender_male);
        click(home, R.id.btn_update_infomation_account);
        waitFor(() -> heard.contains(SDKHelper.VegaIDUpdateAccountType.UPDATE_INFO));
        assertEquals("Nguyen Van A", field(name, "fullname"));
        assertEquals("12 Hang Bai Ha Noi", field(name, "address"));
        // Picking the male button is stored on the server as sex 1.
        assertEquals(1, field(name, "sex"));

        // After a successful update, the screen goes back to the account tabs.
        waitFor(() -> home.getCurrentFragment() instanceof SDKAccountControllerFragment);
        click(home, R.id.btn_update_info);
        assertEquals("Nguyen Van A", text(home, R.id.et_full_name));
        click(home, R.id.update_cmt);
        assertTrue(home.getCurrentFragment() instanceof SDKAddCardFragment);
        type(home, R.id.et_card_code, "012345678901");
        click(home, R.id.et_card_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so (2015, 4, 20) must be stored as "20/05/2015".
        picker.updateDate(2015, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the positive button's listener write the date into the field before the form is
        // sent.
        idle();
        type(home, R.id.et_card_location, "Ha Noi");
        click(home, R.id.btn_update_card);
        waitFor(() -> heard.contains(SDKHelper.VegaIDUpdateAccountType.UPDATE_IDENTITY));
        assertEquals("012345678901", field(name, "identity_card"));
        assertEquals("20/05/2015", field(name, "identity_card_date"));
        assertEquals("Ha Noi", field(name, "identity_card_loc"));
    }

    @Test
    public void updatingOnlyTheNameKeepsTheGenderShown() {
        // Checks that a second update changing only the name still sends the gender. The radio
        // must show as checked, and the server must keep sex 1.
        String name = logIn();
        HomeActivity home = openAccount();
        click(home, R.id.btn_update_info);
        type(home, R.id.et_full_name, "Tran Van B");
        click(home, R.id.rb_gender_male);
        click(home, R.id.btn_update_infomation_account);
        waitFor(() -> heard.contains(SDKHelper.VegaIDUpdateAccountType.UPDATE_INFO));
        waitFor(() -> home.getCurrentFragment() instanceof SDKAccountControllerFragment);
        // Cleared so the next wait passes only on the second update's report.
        heard.clear();
        click(home, R.id.btn_update_info);
        assertTrue(((RadioButton) home.findViewById(R.id.rb_gender_male)).isChecked());
        type(home, R.id.et_full_name, "Tran Van C");
        click(home, R.id.btn_update_infomation_account);
        waitFor(() -> heard.contains(SDKHelper.VegaIDUpdateAccountType.UPDATE_INFO));
        assertEquals("Tran Van C", field(name, "fullname"));
        assertEquals(1, field(name, "sex"));
    }

    @Test
    public void updatePhoneSendsACodeAndTheConfirmedNumberIsStored() {
        String name = logIn();
        HomeActivity home = openAccount();
        click(home, R.id.relative_phone);
        type(home, R.id.et_phone_number, "0912345678");
        click(home, R.id.btn_update_phone_continue);
        waitFor(() -> home.getCurrentFragment() instanceof SDKConfirmUpdateMailPhoneFragment);
        // The keyboard's Next action comes with no key event.
        ((EditText) home.findViewById(R.id.et_otp)).onEditorAction(EditorInfo.IME_ACTION_NEXT);
        // The test server hands back the code it sent to that number, and that code is typed as
        // the user would.
        type(home, R.id.et_otp, server.lastCode("0912345678"));
        click(home, R.id.btn_confirm_complete);
        waitFor(() -> heard.contains(SDKHelper.VegaIDUpdateAccountType.CHANGE_PHONE));
        assertEquals("0912345678", field(name, "mobile"));
        assertEquals(1, field(name, "verifymobilestatus"));
        waitFor(() -> home.getCurrentFragment() instanceof SDKAccountControllerFragment);
        // Only the last two digits are compared, so however the row formats the rest of the number
        // does not matter.
        assertTrue(text(home, R.id.user_detail_phone).endsWith("78"));
    }

    @Test
    public void verifyScreenConfirmsAnEmailAndTellsItsListener() {
        String name = logIn();
        List<String> results = new ArrayList<>();
        // The listener records the email and the update type. The test expects EMAIL_OR_PHONE.
        SDKHelper.showVerifyScreen((message, account, type) -> results.add(account.mEmail + " " + type));
        HomeActivity home = follow(game, HomeActivity.class);
        // The verify screen's phone field also takes an email address.
        type(home, R.id.et_phone_number, name + "@mail.example");
        click(home, R.id.btn_complete);
        waitFor(() -> home.getCurrentFragment() instanceof SDKConfirmUpdateMailPhoneFragment);
        type(home, R.id.et_otp, server.lastCode(name + "@mail.example"));
        click(home, R.id.btn_confirm_complete);
        waitFor(() -> !results.isEmpty());
        assertEquals(name + "@mail.example EMAIL_OR_PHONE", results.get(0));
        assertEquals(name + "@mail.example", field(name, "email"));
    }

    @Test
    public void quickPlayAccountIsConvertedAndItsNewNameLogsIn() {
        // A new ANDROID_ID makes quick play create a new device account instead of reusing one
        // from an earlier test.
        String device = "dev" + System.nanoTime();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, device);
        startGame();
        game.Login();
        click(follow(game, HomeActivity.class), R.id.btn_fast_play);
        // lastUnity is null until something is sent, so the null check comes first.
        waitFor(() -> lastUnity() != null && lastUnity().startsWith("ON_LOGIN"));
        String user = "conv" + (System.nanoTime() % 100000);
        HomeActivity home = openAccount();
        click(home, R.id.user_detail_convert);
        type(home, R.id.et_username, user);
        type(home, R.id.et_password, "convpass1");
        type(home, R.id.et_re_password, "convpass1");
        click(home, R.id.btn_convert);
        waitFor(() -> home.getCurrentFragment() instanceof SDKAccountControllerFragment);
        settled(home);
        // After conversion, the server keeps no deviceId on the new account.
        assertEquals(null, field(user, "deviceId"));

        game.LoginOut();
        // After logout, the converted name and password must log in through the login screen.
        logInOnScreen(user, "convpass1");
    }

    @Test
    public void linkingThenUnlinkingFacebookLogsTheGameOut() {
        String name = logIn();
        HomeActivity linked = link(name, R.id.relative_facebook);
        assertTrue(text(linked, R.id.user_detail_facebook).startsWith("Facebook"));
        unlink(name, linked, R.id.relative_facebook);
        // Unlinking ends the session, so the singleton no longer holds an account.
        assertNull(SDKSingleton.getInstance().mAccount);
    }

    @Test
    public void linkingThenUnlinkingGoogleLogsTheGameOut() {
        String name = logIn();
        unlink(name, link(name, R.id.relative_google), R.id.relative_google);
    }

    /** Opens the account screen as the floating button's tap does and links the social row. */
    private HomeActivity link(String name, int row) {
        // The game's account listener from its first Login() hears this screen.
        game.sendBroadcast(new Intent("com.action.SHOW_WINFORMATION_USER"));
        idle();
        HomeActivity home = settled(follow(game, HomeActivity.class));
        click(home, row);
        // Linking is complete once the server lists a social entry for the account. The screen
        // then reloads through settled.
        waitFor(() -> !((List<?>) field(name, "socials")).isEmpty());
        return settled(home);
    }

    /** Taps the linked row again, answers the dialog with unlink, and waits for the game's logout. */
    private void unlink(String name, HomeActivity home, int row) {
        click(home, row);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button is the dialog's unlink choice.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> ((List<?>) field(name, "socials")).isEmpty());
        waitFor(() -> "ON_LOGOUT ".equals(lastUnity()));
    }

    @Test
    public void rechargeHistoryShowsPagesOfTwentyAndLoadsTheNext() {
        String name = logIn();
        // 25 Vxu payments, made through the SDK's own request.
        for (int i = 1; i <= 25; i++) {
            // Each payment is waited on before the next one, so the history grows one entry at a
            // time in payment order.
            SDKRequest.doVxuPaymentForPackage("p" + i, "1", "Goi " + i, "1000", "vxu", name, (ok, code, msg, data) -> { });
            int made = i;
            waitFor(() -> ((List<?>) field(name, "history")).size() == made);
        }
        HomeActivity home = openAccount();
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(1);   // the second tab
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycleView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1 + 20, list.getAdapter().getItemCount());   // header and the newest 20
        // Scrolling to the last of the first 20 rows asks for the next page. It must be requested
        // with offset 20 and must add the last 5 rows.
        list.scrollToPosition(20);
        waitFor(() -> list.getAdapter().getItemCount() == 1 + 25);
        assertEquals("20", server.paramsOf("/bill/getHistory").get("offset"));
        // A page that fails takes its spinner row away again.
        server.kickAccount(name);
        list.scrollToPosition(25);
        waitFor(() -> "ON_LOGOUT ".equals(lastUnity()));
        // The failed page adds no rows and removes its spinner, so the count stays at 26.
        assertEquals(1 + 25, list.getAdapter().getItemCount());
    }
}
