/*
 * Robolectric tests that drive MainActivity as a player would, through Support, over solving,
 * undoing, buying a reveal or a hint, finishing the last level and restoring saved progress. The
 * game starts with 200 coins: a reveal costs 8, a hint 20, and a solved level adds 4. A last test
 * checks SolutionAdapter and SuggestAdapter on their own.
 */
package com.jaltenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * No ad units and no virality, so no share screen or ads appear.
     */
    private static MainActivity game() {
        return Support.startGame(Support.config(null, null, false));
    }

    /**
     * The top-left pixel of the flag serves as a fingerprint to tell whether the level's image
     * changed.
     */
    private static int pixel(MainActivity game) {
        return ((BitmapDrawable) game.img.getDrawable()).getBitmap().getPixel(0, 0);
    }

    /**
     * The icon opens a confirm dialog, and its bReveal button makes the purchase.
     */
    private static void buy(MainActivity game, int icon) {
        game.findViewById(icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bReveal).performClick();
    }

    /**
     * Written before the game starts, so MainActivity reads these values when it is created.
     */
    private static void saveProgress(int coins, int current) {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.jaltenor", 0).edit()
                .putInt("coins", coins).putInt("current", current).commit();
    }

    @Test
    public void playALevel() {
        MainActivity game = game();
        int france = pixel(game);
        // Fills all six slots of FRANCE, with E in slot 4 and C in slot 5, so a full but wrong
        // board shows the toast.
        Support.spell(game, "FRANEC");
        assertEquals("Incorrect Answer!", ShadowToast.getTextOfLatestToast());
        int tile = game.adtSolution.getItem(4).getTag();
        // Tapping a filled slot empties it and shows the tile it came from again; after slots 4
        // and 5 are emptied, "CE" refills them in order.
        Support.tap(game.gv2, 4);
        assertFalse(game.listSuggest.get(tile).hidden);
        Support.tap(game.gv2, 5);
        Support.spell(game, "CE");

        Dialog next = ShadowDialog.getLatestDialog();
        GridView word = next.findViewById(R.id.gvContinue);
        assertEquals('F', ((Solution) word.getAdapter().getItem(0)).getSolution());
        assertEquals(6, word.getAdapter().getCount());
        assertEquals("2", ((TextView) next.findViewById(R.id.textView5)).getText().toString());
        // 200 starting coins plus 4 for the solved level.
        assertEquals(204, game.prefs.getInt("coins", 0));
        assertEquals(1, game.prefs.getInt("current", 0));
        next.findViewById(R.id.btnContinue).performClick();
        assertEquals("Level 2", game.tvLevel.getText().toString());
        assertNotEquals(france, pixel(game));
    }

    @Test
    public void revealPutsARightLetterForEightCoins() {
        MainActivity game = game();
        buy(game, R.id.ivReveal);
        assertEquals('F', game.adtSolution.getItem(0).getSolution());
        assertEquals("192 Coins", game.tvCoin.getText().toString());
        // A revealed slot ignores taps, so its letter stays.
        Support.tap(game.gv2, 0);
        assertEquals('F', game.adtSolution.getItem(0).getSolution());

        // 5 coins are fewer than the 8 a reveal costs: an alert appears and neither the board nor
        // the coins change.
        game.coinV = 5;
        buy(game, R.id.ivReveal);
        assertEquals("You don't have enough coins.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals('\0', game.adtSolution.getItem(1).getSolution());
        assertEquals(5, game.coinV);
    }

    @Test
    public void hintShowsTheCapitalForTwentyCoins() {
        MainActivity game = game();
        buy(game, R.id.ivRemove);
        assertEquals("HINT : PARIS", game.tip.getText().toString());
        assertEquals(View.VISIBLE, game.tip.getVisibility());
        // 200 minus 20.
        assertEquals(180, game.coinV);
    }

    @Test
    public void lastLevelOpensTheFinishDialog() {
        // current is a 0-based level index, so 5 is the sixth and last level, whose answer is
        // ITALY.
        saveProgress(200, 5);
        MainActivity game = game();
        Support.spell(game, "ITALY");
        Dialog finish = ShadowDialog.getLatestDialog();
        finish.findViewById(R.id.btnCon).performClick();
        assertFalse(finish.isShowing());
        // A new game opens at level 1, so finishing the last level resets the saved progress.
        assertEquals("Level 1", game().tvLevel.getText().toString());
    }

    @Test
    public void aNewLaunchRestoresCoinsAndLevel() {
        saveProgress(50, 2);
        MainActivity game = game();
        // Saved index 2 is shown as Level 3.
        assertEquals("Level 3", game.tvLevel.getText().toString());
        assertEquals("50 Coins", game.tvCoin.getText().toString());
    }

    @Test
    public void boardAndTileRules() {
        Context context = RuntimeEnvironment.getApplication();
        // Slots after the adds: R (tile 3), X (tile 7), M (tile 1), then E (tile 0), making the
        // board full but wrong at slot 1.
        SolutionAdapter board = new SolutionAdapter(context, "ROME", new ArrayList<Solution>());
        board.add('R', 3);
        board.add('X', 7);
        board.add('M', 1);
        assertFalse(board.isFull());
        board.add('E', 0);
        assertTrue(board.isFull());
        assertFalse(board.isMatch());
        // Slot 1 gets O, and the result carries tile 7, the X that was taken out.
        Solution out = board.autoReplace();
        assertEquals(7, out.getTag());
        assertEquals('O', out.getSolution());
        assertTrue(board.isRevealed(1));
        assertFalse(board.isRevealed(0));
        assertTrue(board.isMatch());

        List<Suggest> tiles = new ArrayList<Suggest>();
        SuggestAdapter suggest = new SuggestAdapter(context, "ROME", tiles);
        assertEquals(SuggestAdapter.TILES, tiles.size());
        StringBuilder letters = new StringBuilder();
        for (Suggest tile : tiles) {
            letters.append(tile.letter);
        }
        for (char letter : "ROME".toCharArray()) {
            assertTrue(letters.indexOf(String.valueOf(letter)) >= 0);
        }
        // Only one tile is hidden, even when the random fill also holds an O.
        suggest.hidden('O');
        int hidden = 0;
        for (Suggest tile : tiles) {
            hidden += tile.hidden ? 1 : 0;
        }
        assertEquals(1, hidden);
    }
}
