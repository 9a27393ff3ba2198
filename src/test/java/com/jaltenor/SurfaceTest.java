/*
 * Robolectric tests of the features around the game: the share screen on the tenth launch, ads
 * driven by the config, the exit dialog on Back, writing a screenshot, and RestClient's requests,
 * cookies and JSON readers. Network tests reach local servers through Support.proxyTo, and
 * asynchronous results are awaited with Support.waitFor.
 */
package com.jaltenor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;

import com.google.android.gms.ads.AdView;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@RunWith(RobolectricTestRunner.class)
public class SurfaceTest {

    /**
     * numRun is set to 9, so the launch that follows is the tenth.
     */
    private static MainActivity tenthLaunch(boolean virality) {
        RuntimeEnvironment.getApplication().getSharedPreferences("APP_PREFS", 0).edit()
                .putInt("numRun", 9).commit();
        return Support.startGame(Support.config(null, null, virality));
    }

    @Test
    public void tenthLaunchWithViralityOpensTheShareScreen() {
        Intent opened = shadowOf(tenthLaunch(true)).getNextStartedActivity();
        assertEquals(AppygenActivity.class.getName(), opened.getComponent().getClassName());
        // Without virality the tenth launch starts no other screen.
        assertNull(shadowOf(tenthLaunch(false)).getNextStartedActivity());

        AppygenActivity screen = Robolectric.buildActivity(AppygenActivity.class).setup().get();
        screen.findViewById(R.id.share).performClick();
        // The share button wraps a plain-text ACTION_SEND in a chooser; its text holds the app
        // name and the package id.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("Guess the Country") && text.contains("com.jaltenor"));
    }

    @Test
    public void adsFollowTheConfig() {
        // No banner unit means nothing is added to the banner container.
        assertEquals(0, Support.startGame(Support.config(null, null, false)).rlBanner.getChildCount());
        MainActivity game = Support.startGame(Support.config("banner-1", "inter-1", false));
        assertEquals("Ad banner-1", ((AdView) game.rlBanner.getChildAt(0)).getText().toString());
        Support.spell(game, "FRANCE");
        // counter is 1 after the first solved level and back to 0 after the second.
        assertEquals(1, game.counter);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnContinue).performClick();
        Support.spell(game, "JAPAN");
        assertEquals(0, game.counter);
    }

    @Test
    public void backAsksBeforeClosingTheGame() throws Exception {
        MainActivity game = Support.startGame(Support.config(null, "inter-1", false));
        game.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit", shadowOf(exit).getTitle().toString());
        // The negative button only closes the dialog, so the game keeps running; the positive one
        // finishes it.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Support.waitFor(() -> !exit.isShowing());
        assertFalse(game.isFinishing());
        game.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Support.waitFor(() -> game.isFinishing());
    }

    @Test
    public void captureScreenWritesAJpeg() throws Exception {
        Support.startGame(Support.config(null, null, false)).captureScreen();
        byte[] jpeg = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "test.jpg").toPath());
        // A JPEG starts with the bytes 0xFF 0xD8, the start-of-image marker.
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, new byte[] {jpeg[0], jpeg[1]});
    }

    private static JsonElement getRank() throws Exception {
        // A one-element array lets the anonymous callback hand its result back to this method.
        JsonElement[] result = new JsonElement[1];
        new RestClient().APICONTROL.GetRank(new Callback<JsonElement>() {
            public void success(JsonElement json, Response response) {
                result[0] = json;
            }

            public void failure(RetrofitError error) {
                // Rethrowing makes a failed request fail the test instead of waiting the full 10
                // seconds.
                throw error;
            }
        });
        // Retrofit delivers the callback on the main looper, which waitFor pumps.
        Support.waitFor(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void rankingComesFromTheServer() throws Exception {
        HttpServer server = Support.startServer();
        try {
            JsonElement ranking = getRank();
            // The stub config server returns a two-entry ranking.
            assertEquals(2, ranking.getAsJsonArray().size());
            assertEquals("Ana", ranking.getAsJsonArray().get(0).getAsJsonObject().get("name").getAsString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void cookiesGoOnEveryRequestOnceSet() throws Exception {
        List<String> cookies = new CopyOnWriteArrayList<String>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // String.valueOf records "null" for a request sent without a Cookie header.
            cookies.add(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
            // The body length 2 matches the two bytes of "[]" written next.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("[]".getBytes());
            exchange.close();
        });
        server.start();
        Support.proxyTo(server.getAddress().getPort());
        try {
            // The first request goes out before any cookie is set, so only the second one carries
            // the header.
            getRank();
            RestClient.setCookies("session=abc");
            getRank();
            assertEquals(List.of("null", "session=abc"), cookies);
        } finally {
            // The cookie is held statically, so it is cleared to keep it from reaching other
            // tests.
            RestClient.setCookies(null);
            server.stop(0);
        }
    }

    @Test
    public void readersGiveTheFieldOrNull() {
        RestClient client = new RestClient();
        // statuscode, message and x sit inside the request object, while y and list sit at the top
        // level.
        String json = "{\"request\":{\"statuscode\":\"200\",\"message\":\"ok\",\"x\":\"1\"},\"y\":\"2\",\"list\":[1,2]}";
        assertEquals("200", client.StatusParser(json));
        assertEquals("ok", client.MessageParser(json));
        assertEquals("1", client.RequestFieldParser(json, "x"));
        assertEquals("2", client.FieldParser(json, "y"));
        assertEquals(2, client.ArrayParser(json, "list").length());
        assertTrue(client.isJSONValid("[1]"));
        assertFalse(client.isJSONValid("not json"));
        // Text that is not JSON, and a JSON object without the fields, both make each reader
        // return null instead of throwing.
        for (String bad : new String[] {"not json", "{}"}) {
            assertNull(client.StatusParser(bad));
            assertNull(client.MessageParser(bad));
            assertNull(client.RequestFieldParser(bad, "x"));
            assertNull(client.FieldParser(bad, "y"));
            assertNull(client.ArrayParser(bad, "list"));
        }
    }
}
