/*
 * Robolectric tests of the crossword screen, opened the way a player opens it: each test starts on
 * the Animals entry of MainMenuCross and builds Crossword from the intent that click starts.
 * Helpers find board tiles by the resource names s1, s2 and so on, press keyboard keys k1 to k26
 * by letter, and read texts and the latest dialog. The board is eight tiles wide, so a word going
 * down steps by 8. Tests cover level layout, letter entry, checking, hints, skipping, saving on
 * back, crossing words, hand-written answer lines and key sounds.
 */
package com.pelrivex.crossword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrosswordTest {

    MainMyApplication app;
    MainMenuCross menu;
    Crossword game;

    @Before
    public void openAnimals() {
        app = TestApp.start();
        menu = Robolectric.buildActivity(MainMenuCross.class).setup().get();
        game = open(R.id.tv_animal);
    }

    /**
     * Clicking the entry on the shared menu records the intent it would start; building Crossword
     * from that intent reproduces a real launch.
     */
    Crossword open(int entry) {
        menu.findViewById(entry).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        return Robolectric.buildActivity(Crossword.class, intent).setup().get();
    }

    /**
     * Tiles are numbered from 1 in their resource names, so tile 1 is the top-left corner and tile
     * 64 the bottom-right.
     */
    CustomGridTV tile(int n) {
        return game.findViewById(game.getResources().getIdentifier("s" + n, "id", game.getPackageName()));
    }

    void type(String letters) {
        // 'A' gives k1 and 'Z' gives k26; only uppercase A to Z map to a key, and any other
        // character finds no view.
        for (char c : letters.toCharArray()) {
            game.findViewById(game.getResources().getIdentifier("k" + (c - 'A' + 1), "id", game.getPackageName()))
                    .performClick();
        }
    }

    String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    String dialogText() {
        // Reads the text view of the most recent dialog, so it must come after the action that
        // shows that dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.text_dialog)).getText().toString();
    }

    @Test
    public void eachEntryOpensItsCrosswordWithTitleAndLevelCount() {
        // Each entry view opens its own mode; every mode has three levels and starts on the first,
        // with both counts shown as two digits.
        int[] entries = {R.id.iv_animal, R.id.tv_fruits, R.id.iv_transport, R.id.tv_extras};
        String[] modes = {"animals", "fruitsnveg", "transport", "extras"};
        String[] titles = {"Animals", "Fruits & Vegetables", "Transport", "Extras"};
        for (int i = 0; i < 4; i++) {
            game = open(entries[i]);
            assertEquals(modes[i], app.getGameMode());
            assertEquals(titles[i], text(R.id.tv_title));
            assertEquals("03", text(R.id.tv_totallevels));
            assertEquals("01", text(R.id.tv_score));
        }
    }

    @Test
    public void aLevelLaysItsWordsWithStarsOnFirstTilesAndTheFirstHint() {
        // Word starts at tiles 1, 2, 5 and 36 show a star and have status Start; tile 64 is a
        // blank tile tagged # and is hidden.
        for (int start : new int[] {1, 2, 5, 36}) {
            assertEquals("☆", tile(start).getText().toString());
            assertEquals("Start", tile(start).getStatus());
        }
        assertEquals("R", tile(3).getTag());
        assertEquals(View.VISIBLE, tile(37).getVisibility());
        assertEquals(View.INVISIBLE, tile(64).getVisibility());
        assertEquals("#", tile(64).getTag());
        assertEquals("It runs fast and you can ride it", text(R.id.hint_text));
    }

    @Test
    public void aSelectedWordFillsInOrderAndATappedTileTakesOneLetter() {
        // Tapping a word start selects that word and shows its hint. Typed letters then fill it
        // down the column, 5, 13, 21, 29 and 37, and the extra X does not spill onto tile 39.
        tile(5).performClick();
        assertEquals("A big bird that hunts from the sky", text(R.id.hint_text));
        type("EAGLEX");
        assertEquals("E", tile(5).getText().toString());
        assertEquals("A", tile(13).getText().toString());
        assertEquals("E", tile(37).getText().toString());
        assertEquals("R", tile(39).getTag());
        assertEquals("", tile(39).getText().toString());

        // Tapping a tile that is not a word start takes exactly one letter there and leaves the
        // word next to it untouched.
        tile(39).performClick();
        type("Q");
        assertEquals("Q", tile(39).getText().toString());
        assertEquals("E", tile(37).getText().toString());
    }

    @Test
    public void checkMarksWrongTilesPinkThenASolvedBoardMovesOn() {
        // With no word selected, the first word, HORSE across from tile 1, is filled; HORSX puts X
        // on tile 5, where E belongs.
        type("HORSX");
        // k27 is the check key; its dialog also holds a banner ad view.
        game.findViewById(R.id.k27).performClick();
        assertEquals("Not yet solved.\n Please check again", dialogText());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.bannerAdView));
        // Tile 5 is shared by HORSE and EAGLE and holds X, so it turns pink, while tile 4 is
        // correct and keeps its normal colour.
        assertEquals(R.drawable.ract_pink, shadowOf(tile(5).getBackground()).getCreatedFromResId());
        assertEquals(R.color.color3, shadowOf(tile(4).getBackground()).getCreatedFromResId());

        // Filling all four words solves the level: the count moves to 02 and the second level's
        // first hint is shown.
        tile(5).performClick();
        type("EAGLE");
        tile(2).performClick();
        type("OWL");
        tile(36).performClick();
        type("DEER");
        game.findViewById(R.id.k27).performClick();
        assertEquals("Well Done!!! \n Click Ok to move next.", dialogText());
        assertEquals("02", text(R.id.tv_score));
        assertEquals("A big striped cat", text(R.id.hint_text));
    }

    @Test
    public void theHintPictureShowsEveryOtherLetterOfTheCurrentWord() {
        // The hint keeps letters at even positions and puts underscores at odd ones, so HORSE
        // gives H_R_E; selecting OWL at tile 2 switches the hint to it.
        game.findViewById(R.id.hint_img).performClick();
        assertEquals("H_R_E", dialogText());
        tile(2).performClick();
        game.findViewById(R.id.hint_img).performClick();
        assertEquals("O_L", dialogText());
    }

    @Test
    public void nextSkipsAndTheLastLevelWrapsToTheFirst() {
        // Next skips one level; two more skips pass level 03 and wrap back to 01 with a fresh
        // board.
        game.findViewById(R.id.btn_next).performClick();
        assertEquals("02", text(R.id.tv_score));
        assertEquals("A big striped cat", text(R.id.hint_text));
        game.findViewById(R.id.btn_next).performClick();
        game.findViewById(R.id.btn_next).performClick();
        assertEquals("01", text(R.id.tv_score));
        assertEquals("☆", tile(1).getText().toString());
    }

    @Test
    public void backSavesAndReopeningRestoresBoardAndLevel() {
        // Level 2's first word starts at tile 1, so TI fills tiles 1 and 2.
        game.findViewById(R.id.btn_next).performClick();
        type("TI");
        game.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button saves the game and leaves; the looper is idled so the queued click
        // handling runs before finishing is checked.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());

        // Reopening the same mode restores level 02 and the typed letters, and the untouched start
        // at tile 5 still shows its star.
        game = open(R.id.iv_animal);
        assertEquals("02", text(R.id.tv_score));
        assertEquals("T", tile(1).getText().toString());
        assertEquals("I", tile(2).getText().toString());
        assertEquals("☆", tile(5).getText().toString());
    }

    @Test
    public void aCrossingTileKeepsTheStartOfTheWordThatBeginsThere() {
        // Tile 2 is both the O of HORSE and the start of OWL; it keeps status Start, so tapping it
        // selects OWL.
        assertEquals("O", tile(2).getTag());
        assertEquals("Start", tile(2).getStatus());
        tile(2).performClick();
        // OWL runs down from 2 through 10 to 18, so tile 18 is highlighted and tile 3 of HORSE is
        // not, and typing fills only OWL's tiles.
        assertEquals(R.color.light_font, shadowOf(tile(18).getBackground()).getCreatedFromResId());
        assertEquals(R.color.color3, shadowOf(tile(3).getBackground()).getCreatedFromResId());
        type("OWL");
        assertEquals("L", tile(18).getText().toString());
        assertEquals("", tile(3).getText().toString());
    }

    /**
     * Replaces the level data with a single answer line and sets level to -1, so the movenext that
     * follows lands on that line.
     */
    void play(String line) {
        game.answerLines = new String[] {line};
        game.level = -1;
        game.movenext(null);
    }

    @Test
    public void aLineOfFewerWordsEndingInAnEmptyEntryLoads() {
        // HORSE,1,a lays HORSE across tiles 1 to 5, and the empty entry after the bar adds
        // nothing; tile 9 belongs to no word and is hidden.
        play("HORSE,1,a|");
        assertEquals("☆", tile(1).getText().toString());
        assertEquals("E", tile(5).getTag());
        assertEquals(View.INVISIBLE, tile(9).getVisibility());
    }

    @Test
    public void aStartTileInsideALaterWordSelectsAndHintsItsOwnWord() {
        // HORSE runs down from tile 2 through tile 10, where OWL starts across; tapping tile 10
        // must select OWL, not HORSE, which also covers it.
        play("OWL,10,a|HORSE,2,d|,end");
        tile(2).performClick();
        assertEquals("It runs fast and you can ride it", text(R.id.hint_text));
        tile(10).performClick();
        assertEquals("A bird that hoots at night", text(R.id.hint_text));
        game.findViewById(R.id.hint_img).performClick();
        assertEquals("O_L", dialogText());
    }

    @Test
    public void aShortHintLineIsPassedOverWhenLookingUpALongerWord() {
        // The first hint line is empty, so the lookup for HORSE has to pass over it; the second
        // line supplies the word, its hint and a colour.
        game.hintLines = new String[] {"", "HORSE|Gallops|#8B4513"};
        tile(1).performClick();
        assertEquals("Gallops", text(R.id.hint_text));
    }

    @Test
    public void eachKeySoundIsReleasedWhenItEnds() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created records its shadow. Each key press makes one, and since
        // TestApp.start declared every sound 200 ms long, one second of looper time lets both
        // finish and be released.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        type("HO");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, players.size());
        for (ShadowMediaPlayer player : players) assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }
}
