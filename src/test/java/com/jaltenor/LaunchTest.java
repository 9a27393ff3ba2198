/*
 * Robolectric tests of the launch path: SplashActivity fetches the config through a proxied local
 * server, or shows a dialog when that fails, and passes an AppConfig to StartActivity, which hands
 * it on to MainActivity. CreateAppConfig is also checked alone for how it turns raw values into
 * the three flags.
 */
package com.jaltenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Runs before each test so each one sees the same network country.
     */
    @Before
    public void setCountry() {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setNetworkCountryIso("us");
    }

    @Test
    public void launchWithServerUpOpensStartWithItsConfig() throws Exception {
        HttpServer server = Support.startServer();
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The fetch completes asynchronously, so waitFor pumps the main looper until the
            // splash finishes after starting the next screen.
            Support.waitFor(() -> splash.isFinishing());
            Intent start = shadowOf(splash).getNextStartedActivity();
            assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
            AppConfig config = (AppConfig) start.getSerializableExtra("config");
            assertEquals("banner-unit-1", config.AdmobBanner);
            assertEquals("interstitial-unit-1", config.AdmobInterstitial);
            assertTrue(config.hasAdmobBanner && config.hasAdmobInterstitial && config.hasVirality);
            // The fetched config is also kept where Unsee of GetPrefs() reads it back.
            assertTrue(splash.Unsee(splash.GetPrefs()).contains("banner-unit-1"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void launchWithServerDownShowsTheDownDialog() throws Exception {
        // The socket is closed before the splash starts, so nothing listens on the proxy port and
        // the request fails.
        try (ServerSocket free = new ServerSocket(0)) {
            Support.proxyTo(free.getLocalPort());
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Support.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog down = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(down).getMessage().toString().startsWith("Oops, our server is down"));
        // On failure no next screen starts; only the dialog's positive button ends the splash.
        assertNull(shadowOf(splash).getNextStartedActivity());
        down.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Support.waitFor(() -> splash.isFinishing());
    }

    @Test
    public void startAndContinueOpenTheGameWithTheConfig() {
        AppConfig config = Support.config("b", null, false);
        // Both buttons must pass the same config to MainActivity and finish StartActivity.
        for (int button : new int[] {R.id.Start, R.id.Continue}) {
            StartActivity start = Robolectric.buildActivity(StartActivity.class,
                    new Intent().putExtra("config", config)).setup().get();
            start.findViewById(button).performClick();
            Intent game = shadowOf(start).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), game.getComponent().getClassName());
            assertEquals("b", ((AppConfig) game.getSerializableExtra("config")).AdmobBanner);
            assertTrue(start.isFinishing());
        }
    }

    @Test
    public void createAppConfigSetsTheFlags() {
        // An empty banner and a null interstitial both count as absent; virality is on only for
        // "1", so "0" and "2" leave it off.
        AppConfig none = create("", null, "0");
        assertFalse(none.hasAdmobBanner || none.hasAdmobInterstitial || none.hasVirality);
        AppConfig both = create("b", "i", "1");
        assertTrue(both.hasAdmobBanner && both.hasAdmobInterstitial && both.hasVirality);
        assertFalse(create("b", "i", "2").hasVirality);
    }

    private static AppConfig create(String banner, String interstitial, String virality) {
        // Built without setup, so onCreate does not run and no fetch starts; CreateAppConfig alone
        // starts the next screen with its config.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        splash.CreateAppConfig(banner, interstitial, virality);
        AppConfig config = (AppConfig) shadowOf(splash).getNextStartedActivity().getSerializableExtra("config");
        assertNotNull(config);
        return config;
    }
}
