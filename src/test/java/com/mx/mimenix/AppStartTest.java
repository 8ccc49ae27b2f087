/*
 * Checks what the SDK holds once the app has started under Robolectric. The first test covers the
 * settings that SDKSingleton reads from resources when the application is created. The second
 * covers the review flag and context that starting MainActivity stores once the server has
 * answered.
 */
package com.mx.mimenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mimenix.sdk.R;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.control.SDKHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends AppTestBase {

    @Test
    public void applicationLoadsTheSettingsFromResources() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ExampleApplication);
        SDKSingleton s = SDKSingleton.getInstance();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.client_key), s.CLIENT_KEY);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_id), s.mAppId);
        assertEquals(SDKHelper.VegaIDServiceType.VEGAGAME, s.mServiceType);
        assertEquals(1000, s.mRateRecharge);
        assertNotNull(s.mServiceName);
    }

    @Test
    public void gameStartStoresTheServersReviewState() {
        // The flag is set before startGame so that the start-up request sees 1. The finally puts
        // it back to 0 because the server is static and shared by every later test.
        server.setCheckReview(1);
        try {
            startGame();
            waitFor(() -> SDKSingleton.getInstance().checkReview == 1);
            assertEquals(game, SDKSingleton.context);
            assertNotNull(SDKSingleton.getInstance().onTokenExpiredListener);
        } finally {
            server.setCheckReview(0);
        }
    }
}
