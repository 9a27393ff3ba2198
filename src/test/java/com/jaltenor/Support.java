package com.jaltenor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** What the tests share: the server stand-in behind the proxy settings, waiting, the game's start. */
class Support {

    /** Starts the config server stand-in and points the app's requests at it. */
    static HttpServer startServer() throws Exception {
        // Port 0 lets the system pick a free port.
        HttpServer server = ConfigServer.start(0, Path.of("stubs/server/config.json"));
        proxyTo(server.getAddress().getPort());
        return server;
    }

    static void proxyTo(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Runs the main looper until the condition holds, for 10 seconds at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Each pass runs the main looper's pending tasks, then sleeps 20 ms so background threads
        // can post their results.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails the test when 10 seconds pass without the condition.
        assertTrue(condition.getAsBoolean());
    }

    static AppConfig config(String banner, String interstitial, boolean virality) {
        AppConfig config = new AppConfig();
        // Null means absent, and the has-flag follows from that.
        config.setHasAdmobBanner(banner != null);
        config.setAdmobBanner(banner);
        config.setHasAdmobInterstitial(interstitial != null);
        config.setAdmobInterstitial(interstitial);
        config.setHasVirality(virality);
        return config;
    }

    /** The game as the app reaches it: the start screen's Start with the config. */
    static MainActivity startGame(AppConfig config) {
        StartActivity start = Robolectric.buildActivity(StartActivity.class,
                new Intent().putExtra("config", config)).setup().get();
        start.findViewById(R.id.Start).performClick();
        Intent game = shadowOf(start).getNextStartedActivity();
        // The game is built from the intent that Start fired, so its extras are what the app
        // passes.
        return Robolectric.buildActivity(MainActivity.class, game).setup().get();
    }

    static void tap(GridView grid, int position) {
        // A fresh cell is made for the click; the position doubles as the id, matching getItemId.
        View cell = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(cell, position, position);
    }

    /** Taps the visible tiles that spell word. */
    static void spell(MainActivity game, String word) {
        // A letter with no visible tile is skipped; otherwise the first visible match is tapped.
        for (char letter : word.toCharArray()) {
            for (int i = 0; i < game.listSuggest.size(); i++) {
                Suggest tile = game.listSuggest.get(i);
                if (!tile.hidden && tile.letter == letter) {
                    tap(game.gv3, i);
                    break;
                }
            }
        }
    }
}
