/*
 * Drives the SDK's login flows end to end from MainActivity: password login and its errors,
 * remembered tokens, quick play by device id, Facebook and Google sign-in, registration and its
 * rules, forgotten password, logout, and a session ended on the server. It also covers the public
 * SDKHelper calls. Each flow opens the login screen through game.Login() with no token stored and
 * acts on the views of the fragment on top through inScreen. It then waits for the screen to
 * finish, or for a Unity message, while the server answers on its thread. Results are checked in
 * three places: the token remembered in preferences, SDKSingleton's account, and the ON_LOGIN or
 * ON_LOGOUT message sent to Unity.
 */
package com.mx.mimenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.android.volley.NetworkDispatcher;

import com.facebook.login.LoginManager;
import com.mimenix.sdk.R;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.callback.OnVegaIdLoginListener;
import com.mimenix.sdk.control.SDKHelper;
import com.mimenix.sdk.model.VegaIDAccountObject;
import com.mimenix.sdk.net.SDKRequest;
import com.mimenix.sdk.ui.activity.HomeActivity;
import com.mimenix.sdk.ui.fragment.SDKConfirmForgotPassFragment;
import com.mimenix.sdk.ui.fragment.SDKLoginFragment;
import com.mimenix.sdk.util.PreferenceUtil;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import vn.com.vega.vegagoogle.GooglePlusGetToken;

/** Jobs 3-7, 9, 23, 27, 28: logging in and out as the game does, through the SDK's screens. */
public class LoginJobsTest extends AppTestBase {

    @Test
    public void loginWithUsernameAndPassword() {
        // addAccount returns the server's id for the account, which the ON_LOGIN payload must
        // carry as userId.
        int id = server.addAccount("lj_good", "secret1");
        startGame();
        HomeActivity home = loginAs(openLogin(), "lj_good", "secret1");
        // A successful login closes the login screen.
        assertTrue(home.isFinishing());
        String token = token();
        assertFalse(token.isEmpty());
        assertEquals("lj_good", SDKSingleton.getInstance().mAccount.mName);
        // The payload is access_token=<token>&userId=<id>, and the token must be the one
        // remembered in preferences.
        assertEquals("ON_LOGIN access_token=" + token + "&userId=" + id, lastUnity());
    }

    @Test
    public void loginErrorsShowAToastAndSendNothing() {
        server.addAccount("lj_wrong", "secret1");
        startGame();
        HomeActivity home = openLogin();
        type(home, R.id.et_username, "lj_wrong");
        type(home, R.id.et_password, "secret2");
        click(home, R.id.btn_login);
        // The server's wrong-password message is shown as the toast.
        waitFor(() -> "Sai tên đăng nhập hoặc mật khẩu".equals(ShadowToast.getTextOfLatestToast()));

        // Counts requests so the empty-name case can be shown to be refused on the device, without
        // calling the server.
        int before = server.requests().size();
        type(home, R.id.et_username, "");
        type(home, R.id.et_password, "secret1");
        click(home, R.id.btn_login);
        assertEquals(home.getString(R.string.username_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.requests().size());
        assertFalse(home.isFinishing());
        assertNull(lastUnity());
        // No failed attempt stored a token; the remembered value stays empty.
        assertEquals("", token());
    }

    @Test
    public void loginAgainUsesTheRememberedTokenOrFallsBackToTheScreen() {
        int id = server.addAccount("lj_auto", "secret1");
        startGame();
        loginAs(openLogin(), "lj_auto", "secret1");
        String token = token();
        // Clears earlier messages so the wait below sees only this Login's answer.
        UnityPlayer.sent.clear();
        game.Login();
        waitFor(() -> lastUnity() != null);
        assertEquals("ON_LOGIN access_token=" + token + "&userId=" + id, lastUnity());
        // With a working remembered token, Login answers the game directly and opens no screen.
        assertNull(shadowOf(game).getNextStartedActivity());

        // Ending the session on the server makes the remembered token useless, so the next Login
        // falls back to the login screen.
        server.kickAccount("lj_auto");
        game.Login();
        // peek does not consume the Intent, so the next line can still read its SCREEN_SHOW extra.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals("LOGIN_SCREEN", shadowOf(game).getNextStartedActivity().getStringExtra("SCREEN_SHOW"));
    }

    @Test
    public void quickPlayRegistersTheDeviceThenLogsItIn() throws Exception {
        startGame();
        // A new device id on each run means the server has no account for this device yet, so
        // quick play has to register one.
        setDeviceId("lj-device-" + System.nanoTime());
        HomeActivity home = openLogin();
        click(home, R.id.btn_fast_play);
        waitFor(home::isFinishing);
        VegaIDAccountObject device = SDKSingleton.getInstance().mAccount;
        assertEquals("ON_LOGIN access_token=" + token() + "&userId=" + device.mId, lastUnity());
        // lastLoginPath scans the log from the end, so it names the latest quick call.
        assertEquals("/id/quickregister", lastLoginPath());
        // The device password the app saved matches the password_md5 that the server stored for
        // the device account.
        assertEquals(server.account(device.mName).get("password_md5"), PreferenceUtil.getPassDevice(game));
        List<SDKHelper.VegaIDLoginType> types = new ArrayList<>();
        // autoLogin with the remembered token reports how the session was made: LOGIN_QUICK for a
        // device account.
        SDKHelper.autoLogin((code, msg, acc, type) -> types.add(type));
        waitFor(() -> !types.isEmpty());
        assertEquals(SDKHelper.VegaIDLoginType.LOGIN_QUICK, types.get(0));

        // The second quick play from the same device id logs in instead of registering, as the
        // path shows, and keeps the same account id.
        game.LoginOut();
        home = openLogin();
        click(home, R.id.btn_fast_play);
        waitFor(home::isFinishing);
        assertEquals("/id/quicklogin", lastLoginPath());
        assertEquals("ON_LOGIN access_token=" + token() + "&userId=" + device.mId, lastUnity());
        types.clear();
        SDKHelper.autoLogin((code, msg, acc, type) -> types.add(type));
        waitFor(() -> !types.isEmpty());
        assertEquals(SDKHelper.VegaIDLoginType.LOGIN_QUICK, types.get(0));
        // With the server out of reach both the register and the login of the device fail.
        game.LoginOut();
        HomeActivity offline = openLogin();
        // With the server stopped, the quick play request fails: the loading view hides and a
        // connection-error toast appears. The finally restarts the server because later tests
        // share it.
        server.stop();
        try {
            click(offline, R.id.btn_fast_play);
            waitFor(() -> offline.findViewById(R.id.loadingContanner).getVisibility() == View.GONE);
            assertEquals("Có lỗi trong quá trình kết nối", ShadowToast.getTextOfLatestToast());
        } finally {
            server.start();
        }
    }

    @Test
    public void autoLoginReportsTheTypeOfThePasswordLogin() {
        server.addAccount("lj_type", "secret1");
        startGame();
        loginAs(openLogin(), "lj_type", "secret1");
        List<SDKHelper.VegaIDLoginType> types = new ArrayList<>();
        SDKHelper.autoLogin((code, msg, acc, type) -> types.add(type));
        waitFor(() -> !types.isEmpty());
        // A password login reports NORMAL_LOGIN, unlike quick play.
        assertEquals(SDKHelper.VegaIDLoginType.NORMAL_LOGIN, types.get(0));
    }

    @Test
    public void anExpiredSessionGoesOnAsTheAccountThatLoggedInLast() {
        int id = server.addAccount("lj_expired", "secret1");
        startGame();
        setDeviceId("lj-device-" + System.nanoTime());
        HomeActivity home = openLogin();
        // A device account logs in first and the password account last, so the renewal below must
        // pick the password account, not the device.
        click(home, R.id.btn_fast_play);
        waitFor(home::isFinishing);
        game.LoginOut();
        loginAs(openLogin(), "lj_expired", "secret1");
        // After the tokens expire, Login must renew the session and still report the password
        // account's id.
        server.expireTokens();
        UnityPlayer.sent.clear();
        game.Login();
        waitFor(() -> lastUnity() != null);
        assertEquals("ON_LOGIN access_token=" + token() + "&userId=" + id, lastUnity());
    }

    @Test
    public void facebookAndGoogleLogInTheSocialAccount() {
        startGame();
        String fbToken = "fb-lj-" + System.nanoTime();
        // The token the Facebook sign-in hands back. It is unique per run, so the server makes a
        // new social account.
        LoginManager.signInToken = fbToken;
        HomeActivity home = openLogin();
        clickInScreen(home, R.id.btn_loginFacebook);
        waitFor(home::isFinishing);
        // The Facebook button sends login_type 4 to authorizeOpenid; the Google one below sends 8.
        assertEquals("4", server.paramsOf("/id/authorizeOpenid").get("login_type"));
        String fbId = SDKSingleton.getInstance().mAccount.mId;
        assertEquals("ON_LOGIN access_token=" + token() + "&userId=" + fbId, lastUnity());

        game.LoginOut();
        GooglePlusGetToken.signInToken = "gg-lj-" + System.nanoTime();
        home = openLogin();
        click(home, R.id.tv_loginGooglePlus);
        waitFor(home::isFinishing);
        assertEquals("8", server.paramsOf("/id/authorizeOpenid").get("login_type"));
        // Google sign-in gets an account distinct from the Facebook one.
        assertNotEquals(fbId, SDKSingleton.getInstance().mAccount.mId);
        assertEquals("ON_LOGIN access_token=" + token() + "&userId=" + SDKSingleton.getInstance().mAccount.mId, lastUnity());

        game.LoginOut();
        home = openLogin();
        // signInToken still holds fbToken, so Facebook logs into the same account as the first
        // time.
        clickInScreen(home, R.id.btn_loginFacebook);
        waitFor(home::isFinishing);
        assertEquals(fbId, SDKSingleton.getInstance().mAccount.mId);
    }

    @Test
    public void registerChecksItsRulesInOrder() {
        startGame();
        HomeActivity home = openLogin();
        // On the login fragment btn_register opens the register fragment, and the same id there
        // submits the form; that is why the helpers read views from the top fragment.
        clickInScreen(home, R.id.btn_register);
        int before = server.requests().size();
        typeInScreen(home, R.id.et_register_username, "lj reg");
        typeInScreen(home, R.id.et_register_password, "secret1");
        typeInScreen(home, R.id.et_register_repassword, "secret2");
        clickInScreen(home, R.id.btn_register);
        // The rules are checked in this order: a space in the name, then length 6 to 16, then
        // matching passwords. Each toast names the first rule the input breaks, and "ljreg" has
        // only 5 characters.
        assertEquals(home.getString(R.string.username_has_space), ShadowToast.getTextOfLatestToast());
        typeInScreen(home, R.id.et_register_username, "ljreg");
        clickInScreen(home, R.id.btn_register);
        assertEquals(home.getString(R.string.username_6_to_16_old), ShadowToast.getTextOfLatestToast());
        typeInScreen(home, R.id.et_register_username, "lj_reg_rules");
        clickInScreen(home, R.id.btn_register);
        assertEquals(home.getString(R.string.password_not_same), ShadowToast.getTextOfLatestToast());
        // None of the three refusals reached the server.
        assertEquals(before, server.requests().size());
        // The keyboard's Next action comes with no key event.
        ((EditText) inScreen(home, R.id.et_register_repassword)).onEditorAction(EditorInfo.IME_ACTION_NEXT);
        // Back from register returns to the login fragment without finishing the screen; a second
        // back closes it.
        home.onBackPressed();
        idle();
        assertFalse(home.isFinishing());
        assertTrue(home.getCurrentFragment() instanceof SDKLoginFragment);
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void registerMakesAnAccountThatIsLoggedIn() {
        startGame();
        HomeActivity home = openLogin();
        // Hooked before registering, so the login type that the game's listener receives is
        // recorded.
        List<SDKHelper.VegaIDLoginType> heard = listenToLogins();
        clickInScreen(home, R.id.btn_register);
        typeInScreen(home, R.id.et_register_username, "lj_newbie");
        typeInScreen(home, R.id.et_register_password, "secret1");
        typeInScreen(home, R.id.et_register_repassword, "secret1");
        clickInScreen(home, R.id.btn_register);
        waitFor(home::isFinishing);
        assertEquals(SDKHelper.VegaIDLoginType.REGISTER_USERNAME, heard.get(0));
        assertFalse(token().isEmpty());
        // accountid is turned into text because the payload and mAccount.mId hold the id as a
        // string.
        String id = String.valueOf(server.account("lj_newbie").get("accountid"));
        assertEquals("ON_LOGIN access_token=" + token() + "&userId=" + id, lastUnity());

        game.LoginOut();
        loginAs(openLogin(), "lj_newbie", "secret1");
        assertEquals(id, SDKSingleton.getInstance().mAccount.mId);
    }

    @Test
    public void forgotPasswordSetsANewPasswordWithTheMailedCode() {
        server.addAccount("lj_forgot", "oldpass1");
        server.set("lj_forgot", "email", "lj_forgot@example.com");
        startGame();
        HomeActivity home = openLogin();
        clickInScreen(home, R.id.btn_forgot_password);
        typeInScreen(home, R.id.et_username, "lj_forgot");
        // The click is not followed by idle, so the request is still in flight when back is
        // pressed.
        inScreen(home, R.id.btn_forgot_continue).performClick();
        // Back before the answer leaves the screen for good.
        home.onBackPressed();
        // executePendingTransactions applies the back at once; quiet then lets the late answer
        // arrive, which must not bring the confirm screen back.
        home.getSupportFragmentManager().executePendingTransactions();
        quiet();
        assertTrue(home.getCurrentFragment() instanceof SDKLoginFragment);

        clickInScreen(home, R.id.btn_forgot_password);
        typeInScreen(home, R.id.et_username, "lj_forgot");
        clickInScreen(home, R.id.btn_forgot_continue);
        waitFor(() -> home.getCurrentFragment() instanceof SDKConfirmForgotPassFragment);
        // lastCode reads the code the server sent to that address for this reset.
        String code = server.lastCode("lj_forgot@example.com");
        ((EditText) inScreen(home, R.id.et_repass)).onEditorAction(EditorInfo.IME_ACTION_NEXT);

        // Always differs from the real code: 111111 when the real code is 000000, otherwise
        // 000000.
        typeInScreen(home, R.id.et_otp, code.equals("000000") ? "111111" : "000000");
        typeInScreen(home, R.id.et_pass, "newpass1");
        typeInScreen(home, R.id.et_repass, "newpass1");
        clickInScreen(home, R.id.btn_complete_get_pass);
        waitFor(() -> "Mã xác thực không đúng".equals(ShadowToast.getTextOfLatestToast()));

        typeInScreen(home, R.id.et_otp, code);
        clickInScreen(home, R.id.btn_complete_get_pass);
        // The right code returns to the login fragment, where the old password is refused and the
        // new one logs in.
        waitFor(() -> home.getCurrentFragment() instanceof SDKLoginFragment);
        typeInScreen(home, R.id.et_username, "lj_forgot");
        typeInScreen(home, R.id.et_password, "oldpass1");
        clickInScreen(home, R.id.btn_login);
        waitFor(() -> "Sai tên đăng nhập hoặc mật khẩu".equals(ShadowToast.getTextOfLatestToast()));
        loginAs(home, "lj_forgot", "newpass1");
        assertEquals("lj_forgot", SDKSingleton.getInstance().mAccount.mName);
    }

    @Test
    public void loginOutForgetsTheTokenAndTellsTheGame() {
        server.addAccount("lj_out", "secret1");
        startGame();
        loginAs(openLogin(), "lj_out", "secret1");
        game.LoginOut();
        idle();
        assertEquals("", token());
        // Logout clears the remembered token and sends ON_LOGOUT with an empty payload.
        assertEquals("ON_LOGOUT ", lastUnity());
        // code starts at 1, so the wait ends on any other result code; with no session the account
        // that comes back is null.
        int[] code = {1};
        VegaIDAccountObject[] info = {null};
        SDKHelper.getAccountInfo((c, msg, acc) -> { code[0] = c; info[0] = acc; });
        waitFor(() -> code[0] != 1);
        assertNull(info[0]);
        game.Login();
        idle();
        assertEquals("LOGIN_SCREEN", shadowOf(game).getNextStartedActivity().getStringExtra("SCREEN_SHOW"));
    }

    @Test
    public void sessionEndedElsewhereLogsTheGameOut() {
        server.addAccount("lj_kicked", "secret1");
        startGame();
        loginAs(openLogin(), "lj_kicked", "secret1");
        server.kickAccount("lj_kicked");
        // Any authorized call notices the ended session: the app forgets the token and sends
        // ON_LOGOUT to the game.
        SDKHelper.getBalance((code, msg, vxu) -> { });
        waitFor(() -> "ON_LOGOUT ".equals(lastUnity()));
        assertEquals("", token());

        game.LoginOut();
        loginAs(openLogin(), "lj_kicked", "secret1");
        // With the tokens expired as well, the app first calls the refreshtoken path. The refresh
        // fails for the ended session, and the result is the same logout.
        server.expireTokens();
        server.kickAccount("lj_kicked");
        SDKHelper.getBalance((code, msg, vxu) -> { });
        waitFor(() -> "ON_LOGOUT ".equals(lastUnity()));
        assertEquals("/id/authorize/refreshtoken", server.lastPath());
        assertEquals("", token());
    }

    @Test
    public void publicCallsReturnWhatTheServerHolds() {
        server.addAccount("lj_public", "secret1");
        server.set("lj_public", "totalcoin", 4321);
        startGame();
        assertFalse(SDKHelper.hasLogin());
        int[] refused = {0};
        // Without a login, getBalance answers with a nonzero code.
        SDKHelper.getBalance((code, msg, vxu) -> refused[0] = code);
        waitFor(() -> refused[0] != 0);
        loginAs(openLogin(), "lj_public", "secret1");
        assertTrue(SDKHelper.hasLogin());
        int[] balance = {-1};
        SDKHelper.getBalance((code, msg, vxu) -> balance[0] = vxu);
        waitFor(() -> balance[0] != -1);
        assertEquals(4321, balance[0]);
        VegaIDAccountObject[] info = new VegaIDAccountObject[2];
        SDKHelper.getAccountInfo((code, msg, acc) -> info[0] = acc);
        // getAccountInfo returns the account's name, and autoLogin returns the account with the
        // coin total set on the server.
        SDKHelper.autoLogin((code, msg, acc, type) -> info[1] = acc);
        waitFor(() -> info[0] != null && info[1] != null);
        assertEquals("lj_public", info[0].mName);
        assertEquals(4321, info[1].mTotal_Coin);

        // setExtGame's value goes out as ext_game with the product list request.
        SDKHelper.setExtGame("zone-7");
        boolean[] listed = {false};
        SDKRequest.doInitGP((ok, code, msg, data) -> listed[0] = true);
        waitFor(() -> listed[0]);
        assertEquals("zone-7", server.paramsOf("/bill/ListInAppProducts").get("ext_game"));
        // Every request so far went through one queue and its four network threads.
        assertTrue(Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count() <= 4);

        boolean[] closed = {false};
        SDKHelper.setOnCloseSDKListener(() -> closed[0] = true);
        game.LoginOut();
        HomeActivity home = openLogin();
        // The close control calls the listener set through setOnCloseSDKListener and finishes the
        // screen.
        click(home, R.id.close_navigation_fake);
        assertTrue(closed[0]);
        assertTrue(home.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** Unity calls Login() with no remembered token: the login screen opens. */
    private HomeActivity openLogin() {
        game.Login();
        idle();
        return follow(game, HomeActivity.class);
    }

    /**
     * Types into the top fragment, submits and waits for the screen to finish; a refused login
     * fails through waitFor's ten-second limit.
     */
    private HomeActivity loginAs(HomeActivity home, String name, String password) {
        typeInScreen(home, R.id.et_username, name);
        typeInScreen(home, R.id.et_password, password);
        clickInScreen(home, R.id.btn_login);
        waitFor(home::isFinishing);
        return home;
    }

    /**
     * Overwrites ANDROID_ID, which the requests send as DeviceId; startGame only fills it when it
     * is empty.
     */
    private static void setDeviceId(String id) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    private String token() {
        // Read from the app's preferences; after a logout or a failed login the asserts expect an
        // empty string.
        return PreferenceUtil.getRememberAccessToken(game);
    }

    /**
     * Returns the latest quick register or quick login path in the request log, or null when there
     * is none. Entries start with the path followed by a space, so splitting at the first space
     * isolates it.
     */
    private String lastLoginPath() {
        List<String> r = server.requests();
        for (int i = r.size() - 1; i >= 0; i--) {
            String p = r.get(i).split(" ", 2)[0];
            if (p.equals("/id/quickregister") || p.equals("/id/quicklogin")) {
                return p;
            }
        }
        return null;
    }

    /** Wraps the game's login listener to record the login type it hears. */
    private static List<SDKHelper.VegaIDLoginType> listenToLogins() {
        List<SDKHelper.VegaIDLoginType> heard = new ArrayList<>();
        OnVegaIdLoginListener game = SDKSingleton.getInstance().onLoginListener;
        // The original listener is kept and called after the type is recorded, so the game still
        // gets its ON_LOGIN.
        SDKSingleton.getInstance().onLoginListener = (msg, acc, type) -> {
            heard.add(type);
            game.onResult(msg, acc, type);
        };
        return heard;
    }

    /** A view of the screen on top, not of a screen still leaving. */
    private static View inScreen(HomeActivity home, int id) {
        return home.getCurrentFragment().getView().findViewById(id);
    }

    private static void typeInScreen(HomeActivity home, int id, String text) {
        ((EditText) inScreen(home, id)).setText(text);
    }

    private static void clickInScreen(HomeActivity home, int id) {
        // Idles after the click so that work the fragment posted has run before the next step.
        inScreen(home, id).performClick();
        idle();
    }
}
