/*
 * Robolectric tests that drive the main menu by clicking its views, then check what ended up in
 * the default shared preferences, in fields of the application object and in the menu's views.
 * Each test gets its application from TestApp.start() and a freshly set-up MainMenu. The grid and
 * category tests follow the intent the menu started and build that activity from it. The sound
 * test builds the game itself and checks that it honours the setting. The sound test borrows
 * WordSearchGameTest's helpers to drag across a word's tiles.
 */
package com.pelrivex.crossword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.puzzle.LevelInfo;

@RunWith(RobolectricTestRunner.class)
public class WordSearchMenuTest {

    MainMyApplication app;
    MainMenu menu;
    SharedPreferences prefs;

    @Before
    public void openMenu() {
        app = TestApp.start();
        menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    @Test
    public void languageChoiceIsSavedAndReloadsThatLanguage() {
        menu.findViewById(R.id.iv_language).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Row 7 of the dialog's list, with the same id, is the entry the checks below expect to be
        // Russian.
        dialog.getListView().performItemClick(null, 7, 7);

        // The default is empty, so the check passes only if "ru" was actually written.
        assertEquals("ru", prefs.getString("APP_LANGUAGE", ""));
        assertEquals("Животные", app.categories.get(0).getTitle());
        assertEquals(R.drawable.header_ru, shadowOf(menu.titleView.getDrawable()).getCreatedFromResId());
        assertFalse(app.words.isEmpty());
        for (LevelInfo word : app.words) {
            // Every loaded word must be uppercase Cyrillic letters only, Ё included; the word
            // itself is the failure message, so a bad word is named.
            assertTrue(word.getName(), word.getName().matches("[А-ЯЁ]+"));
        }
    }

    @Test
    public void gridSizeCyclesAndTheGameBuildsThatGrid() {
        menu.findViewById(R.id.iv_grid).performClick();
        // The size is held as a String here, while the game below is checked by counting rows and
        // cells.
        assertEquals("10", app.gridSize);
        menu.findViewById(R.id.iv_play).performClick();
        Intent play = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainActivityWS.class.getName(), play.getComponent().getClassName());
        // The game is built from the very intent the menu started, so whatever the menu put in it
        // reaches the game.
        MainActivityWS game = Robolectric.buildActivity(MainActivityWS.class, play).setup().get();
        assertEquals(10, game.tablelayout.getChildCount());
        // Ten rows, and ten cells in the last row (index 9), make the expected 10 by 10 grid.
        assertEquals(10, ((android.view.ViewGroup) game.tablelayout.getChildAt(9)).getChildCount());

        menu.findViewById(R.id.iv_grid_icon).performClick();
        menu.findViewById(R.id.iv_grid).performClick();
        assertEquals("8", app.gridSize);
    }

    @Test
    public void pickedCategoryIsShownSavedAndItsWordsLoaded() {
        menu.findViewById(R.id.iv_category).performClick();
        Intent pick = shadowOf(menu).getNextStartedActivity();
        MainCategory categories = Robolectric.buildActivity(MainCategory.class, pick).setup().get();
        GridView grid = categories.findViewById(R.id.gridView);
        assertEquals(22, grid.getAdapter().getCount());
        // The test expects position 2 to become category 3, one more than the position.
        grid.performItemClick(null, 2, 2);

        assertTrue(categories.isFinishing());
        Intent result = shadowOf(categories).getResultIntent();
        assertEquals(999, shadowOf(categories).getResultCode());
        // Robolectric does not route the picker's result back by itself, so it is handed to the
        // menu with the same request intent and code 999.
        shadowOf(menu).receiveResult(pick, 999, result);
        assertEquals(3, app.currentCategory);
        assertEquals(3, prefs.getInt("CURRENT_CATEGORY", 0));
        // Each loaded word must come from the English word table's rows for category 3, and
        // exactly ten are loaded.
        java.util.List<String> body = TestApp.query(app, "select name from wordlist_en where catid = 3");
        assertEquals(10, app.words.size());
        for (LevelInfo word : app.words) {
            assertTrue(word.getName(), body.contains(word.getName()));
        }
    }

    @Test
    public void themeCyclesThroughSixAndIsSaved() {
        menu.findViewById(R.id.iv_theme).performClick();
        assertEquals(2, prefs.getInt("CURRENT_THEME", 0));
        assertEquals(R.drawable.ract_green_dark, shadowOf(menu.mainLayout.getBackground()).getCreatedFromResId());
        // Five more clicks take the theme 2, 3, 4, 5, 6 and back to 1, so six themes cycle.
        for (int i = 0; i < 5; i++) {
            menu.findViewById(R.id.iv_theme_icon).performClick();
        }
        assertEquals(1, app.currentTheme);
        assertEquals(R.drawable.ract_blue, app.backgroundRes);
    }

    @Test
    public void soundOffIsSavedAndSilencesTheGame() {
        menu.findViewById(R.id.iv_sound).performClick();
        // The default is true, so only an explicitly saved false passes.
        assertFalse(prefs.getBoolean("SOUND", true));
        assertEquals(R.drawable.menu_sound_off, shadowOf(menu.soundIconView.getDrawable()).getCreatedFromResId());

        MainActivityWS game = Robolectric.buildActivity(MainActivityWS.class).setup().get();
        // Runs what the game posted to the main looper during setup before its words are read.
        shadowOf(Looper.getMainLooper()).idle();
        WordSearchGameTest.drag(game, WordSearchGameTest.tilesOf(game, game.wordsTouched.get(0)));
        assertEquals(1, game.foundNumber);
        // Robolectric's player moves to STARTED when started, so PREPARED shows the found sound
        // was not played.
        assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.PREPARED, shadowOf(game.foundSound).getState());
    }
}
