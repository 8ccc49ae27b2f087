/*
 * Registers a new account by phone through HomeActivity and checks that one wrong code is refused
 * before the right one logs the player in. The register-by-phone button is clicked twice, first to
 * open the form and then to send the number, and the code is taken from the test server with
 * lastCode. After success it checks the account's mobile, the remembered access token and the
 * ON_LOGIN message sent to Unity.
 */
package com.mx.mimenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mimenix.sdk.R;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.ui.activity.HomeActivity;
import com.mimenix.sdk.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegisterByPhoneEmailTest extends AppTestBase {

    @Test
    public void phoneCodeRegistersAndLogsInAfterOneWrongCode() {
        // For a non-negative nanoTime ending in 042, this gives "09876501042"; adding 1000 keeps
        // the suffix at four digits.
        String phone = "0987650" + (System.nanoTime() % 1000 + 1000);
        startGame();
        game.Login();
        HomeActivity home = follow(game, HomeActivity.class);
        click(home, R.id.btn_register);
        click(home, R.id.btn_register_phone);
        type(home, R.id.et_register_phone, phone);
        click(home, R.id.btn_register_phone);
        waitFor(() -> home.findViewById(R.id.et_otp) != null);
        String code = server.lastCode(phone);

        // The wrong code can never equal the real one: "000000" is used unless that is the real
        // code, and then "111111".
        type(home, R.id.et_otp, code.equals("000000") ? "111111" : "000000");
        click(home, R.id.btn_complete);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("không đúng"));
        // After the wrong code no account is set.
        assertNull(SDKSingleton.getInstance().mAccount);

        type(home, R.id.et_otp, code);
        click(home, R.id.btn_complete);
        waitFor(home::isFinishing);
        String token = SDKSingleton.getInstance().mAccount.mAccess_Token;
        assertEquals(phone, SDKSingleton.getInstance().mAccount.mMobile);
        assertEquals(token, PreferenceUtil.getRememberAccessToken(home));
        assertEquals("ON_LOGIN access_token=" + token + "&userId=" + SDKSingleton.getInstance().mAccount.mId,
                lastUnity());
    }
}
