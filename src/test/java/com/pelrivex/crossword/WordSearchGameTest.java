/*
 * Robolectric tests of the word search game. startGame sets up MainMenu, then MainActivityWS, and
 * idles the looper so a puzzle is laid out. tilesOf finds a word's tiles by their letter tags, and
 * drag feeds them to the first tile as one touch gesture, which is how every test finds words.
 * Tests cover puzzle creation, finding, hints, refresh, finishing with scores and play counts,
 * replay and stars, the FlowLayout word list, the exit dialog, word placement, word loading by
 * play count, best-time saving and the database copy.
 */
package com.pelrivex.crossword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.puzzle.LevelInfo;
import app.puzzle.WordListDatabase;

@RunWith(RobolectricTestRunner.class)
public class WordSearchGameTest {

    MainMyApplication app;
    MainActivityWS game;

    @Before
    public void startGame() {
        app = TestApp.start();
        Robolectric.buildActivity(MainMenu.class).setup();
        game = Robolectric.buildActivity(MainActivityWS.class).setup().get();
        // Idling runs anything the game posted during setup before a test reads its state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The tiles of a word as the grid shows it, read left to right or top to bottom. */
    static List<GridTouchView> tilesOf(MainActivityWS game, String word) {
        // The grid is square, rows by rows, and each tile's view id is its index r * rows + c,
        // starting at 0.
        int rows = game.rows;
        for (int id = 0; id < rows * rows; id++) {
            // Only across (0, 1) and down (1, 0) are tried from every cell; a tile already marked
            // dragging breaks the match, so found words are not matched again.
            for (int[] step : new int[][] {{0, 1}, {1, 0}}) {
                List<GridTouchView> tiles = new ArrayList<>();
                int r = id / rows, c = id % rows;
                // The loop stops at the grid edge; a run cut short has fewer tiles than the word,
                // and the next start or direction is tried.
                for (int k = 0; k < word.length() && r < rows && c < rows; k++, r += step[0], c += step[1]) {
                    GridTouchView tile = game.findViewById(r * rows + c);
                    if (tile.dragging || !tile.getTag().toString().equals(word.substring(k, k + 1))) break;
                    tiles.add(tile);
                }
                if (tiles.size() == word.length()) return tiles;
            }
        }
        throw new AssertionError(word + " is not in the grid");
    }

    /** A finger put down on the first tile and drawn across the others, as GridTouchView receives it. */
    static void drag(MainActivityWS game, List<GridTouchView> tiles) {
        GridTouchView first = tiles.get(0);
        long now = SystemClock.uptimeMillis();
        // All events go to the first tile; each move carries the centre of the next tile, computed
        // from its on-screen location.
        first.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        float x = 0, y = 0;
        for (GridTouchView tile : tiles) {
            int[] loc = new int[2];
            tile.getLocationOnScreen(loc);
            x = loc[0] + tile.getWidth() / 2f;
            y = loc[1] + tile.getHeight() / 2f;
            first.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The finger lifts at the last tile's centre, and the looper is idled so that any result
        // of the drag, such as a found word, is applied.
        first.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newPuzzleListsAndPlacesTheCategoryWords() {
        // Every listed word must come from category 1 of the English word list and be placed in
        // full.
        List<String> animals = TestApp.query(app, "select name from wordlist_en where catid = 1");
        assertFalse(game.wordsTouched.isEmpty());
        // fl shows one word view per listed word.
        assertEquals(game.wordsTouched.size(), game.fl.getChildCount());
        for (String word : game.wordsTouched) {
            assertTrue(word, animals.contains(word));
            assertEquals(word.length(), tilesOf(game, word).size());
        }
        // A new game starts the clock at 00:00 and, with no best time saved, shows 10:00 as the
        // best.
        assertEquals("00:00", game.tvTimer.getText().toString());
        assertEquals("10:00", game.tvBestScore.getText().toString());
    }

    @Test
    public void dragAcrossAWordFindsItAndAWrongDragClears() {
        String word = game.wordsTouched.get(0);
        List<GridTouchView> tiles = tilesOf(game, word);
        // Two tiles are not a word: nothing is found, the selection resets to zero tiles and the
        // tile returns to the app's background.
        drag(game, tiles.subList(0, 2));
        assertEquals(0, game.foundNumber);
        assertEquals(0, game.selectionTiles);
        assertFalse(tiles.get(0).dragging);
        assertEquals(app.backgroundRes, shadowOf(tiles.get(0).getBackground()).getCreatedFromResId());

        // The full drag finds the word: the count becomes 1, the tiles stay marked with the found
        // background, and the found sound has moved past PREPARED.
        drag(game, tiles);
        assertEquals(1, game.foundNumber);
        assertTrue(tiles.get(0).dragging);
        assertEquals(R.drawable.a01, shadowOf(tiles.get(0).getBackground()).getCreatedFromResId());
        assertNotEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(game.foundSound).getState());
    }

    @Test
    public void threeHintsAGameThenAMessage() {
        View badge = TestApp.badge(game);
        // The first hint animates the start tile of the first placed word.
        View firstWordStart = game.findViewById(game.tilesIds.get(0));
        badge.performClick();
        assertNotNull(firstWordStart.getAnimation());
        badge.performClick();
        badge.performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        // Three hints pass with no toast, and the fourth is refused with a message.
        badge.performClick();
        assertEquals("oops! only 3 hints allowed per game", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshStartsANewPuzzle() {
        // A word is found first, so the refresh must reset the found count as well as lay out a
        // new puzzle whose words are all in the grid.
        drag(game, tilesOf(game, game.wordsTouched.get(0)));
        game.findViewById(R.id.iv_refresh).performClick();
        assertEquals(0, game.foundNumber);
        assertEquals(game.wordsTouched.size(), game.fl.getChildCount());
        for (String word : game.wordsTouched) {
            tilesOf(game, word);
        }
    }

    @Test
    public void finishingSavesABetterTimeRaisesPlayCountsAndNextBringsOtherWords() {
        // These snapshots of the placed words and the loaded word names are compared with what the
        // game holds after the finish and after Next.
        List<String> placed = new ArrayList<>(game.wordsTouched);
        List<String> before = new ArrayList<>();
        for (LevelInfo w : app.words) before.add(w.getName());
        for (String word : placed) {
            drag(game, tilesOf(game, word));
        }
        // Finding every word shows the finish dialog; the time beats the 10:00 default and is
        // saved as the easy score both in memory and in the database, and the medium score is left
        // alone.
        assertTrue(game.fdialog.isShowing());
        assertTrue(game.currentScore.compareTo("10:00") < 0);
        assertEquals(game.currentScore, app.categories.get(0).getEasyScore());
        assertEquals(game.currentScore, TestApp.query(app, "select scoreeasy from categories_en where catid = 1").get(0));
        assertEquals("10:00", TestApp.query(app, "select scoremedium from categories_en where catid = 1").get(0));
        // Exactly the placed words reach playcount 1, so finishing counts each placed word once.
        for (String word : TestApp.query(app, "select name from wordlist_en where playcount = 1")) {
            assertTrue(word, placed.contains(word));
        }
        assertEquals(placed.size(), TestApp.query(app, "select name from wordlist_en where playcount = 1").size());

        // Next level loads a different word set and closes the dialog; Home, clicked after the
        // dialog is shown again, finishes the game.
        game.fdialog.findViewById(R.id.iv_next_level).performClick();
        List<String> after = new ArrayList<>();
        for (LevelInfo w : app.words) after.add(w.getName());
        assertNotEquals(before, after);
        assertFalse(game.fdialog.isShowing());
        game.fdialog.show();
        game.fdialog.findViewById(R.id.iv_home).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void replayBringsBackTheSamePuzzleAndASlowFinishEarnsOneStar() {
        List<String> words = new ArrayList<>(game.wordsTouched);
        // Each letters row is cloned, so a later change made in place to game.letters cannot alter
        // the copy.
        List<Integer> starts = new ArrayList<>(game.tilesIds);
        String[][] letters = new String[game.rows][];
        for (int r = 0; r < game.rows; r++) letters[r] = game.letters[r].clone();
        for (String word : words) drag(game, tilesOf(game, word));
        // A finish this fast earns three stars.
        assertEquals(3, game.starsCount);

        // Replay keeps the same words, starts and letters but clears the found count and shows
        // every word view again.
        game.fdialog.findViewById(R.id.iv_replay).performClick();
        assertEquals(words, game.wordsTouched);
        assertEquals(starts, game.tilesIds);
        assertTrue(Arrays.deepEquals(letters, game.letters));
        assertEquals(0, game.foundNumber);
        assertEquals(words.size(), game.fl.getChildCount());

        // The running timer is cancelled and the elapsed time set to 14 minutes, so the second
        // finish is slow and earns one star.
        CountDownTimer clock = game.timer;
        clock.cancel();
        game.elapsedTime = 14 * 60 * 1000;
        for (String word : words) drag(game, tilesOf(game, word));
        assertTrue(game.fdialog.isShowing());
        assertEquals(1, game.starsCount);
    }

    @Test
    public void wordListRowsFitInsideItsPaddingAndTakeChildrenDeclaredInXml() {
        // Five children 100 px wide, three 20 px tall and two 40 px tall, go into a layout 250 px
        // wide with 10 px padding: 230 px of room fits two per row, so children 0 and 1, 2 and 3,
        // and 4 form the rows.
        FlowLayout fl = new FlowLayout(game, null);
        fl.setPadding(10, 10, 10, 10);
        for (int height : new int[] {20, 20, 20, 40, 40}) {
            GradientDrawable shape = new GradientDrawable();
            shape.setSize(100, height);
            ImageView child = new ImageView(game);
            child.setImageDrawable(shape);
            // The params come from generateLayoutParams with an attribute set, as an XML layout
            // would supply them.
            child.setLayoutParams(fl.generateLayoutParams(Robolectric.buildAttributeSet()
                    .addAttribute(android.R.attr.layout_width, "wrap_content")
                    .addAttribute(android.R.attr.layout_height, "wrap_content").build()));
            fl.addView(child);
        }
        fl.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        fl.layout(0, 0, fl.getMeasuredWidth(), fl.getMeasuredHeight());
        assertEquals(250, fl.getMeasuredWidth());
        assertEquals(fl.getChildAt(2).getTop(), fl.getChildAt(3).getTop());
        for (int i = 0; i < fl.getChildCount(); i++) {
            // Every right edge stays within 240, the width less the right padding, and every
            // bottom stays above the bottom padding.
            assertTrue(fl.getChildAt(i).getRight() <= 240);
            assertTrue(fl.getChildAt(i).getBottom() <= fl.getMeasuredHeight() - 10);
        }
    }

    @Test
    public void backAsksToExitContinueStaysMainMenuLeaves() {
        game.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        // The exit dialog holds a banner ad; the positive button keeps the game going and the
        // negative one leaves it.
        assertNotNull(exit.findViewById(R.id.bannerAdView));
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(game.isFinishing());
        game.onBackPressed();
        exit = (AlertDialog) ShadowDialog.getLatestDialog();
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void placementStaysInsideTheGridAndOnlyFillsEmptyCells() {
        // 200 rounds, each on a grid filled with "1", the empty-cell mark, plus one blocking Q at
        // a cell that moves from round to round.
        Set<Integer> verticalStartRows = new HashSet<>();
        for (int round = 0; round < 200; round++) {
            game.letters = new String[game.rows][game.rows];
            for (String[] row : game.letters) Arrays.fill(row, "1");
            game.letters[round % game.rows][(round / 3) % game.rows] = "Q";
            game.wordsTouched.clear();
            game.tilesIds.clear();
            // Both methods return 0 when the word was placed; each placed 7-letter word adds
            // exactly 7 letters, so two placements make 14, and the Q is never overwritten.
            int placedH = game.placeWordHorizontal("PENGUIN");
            int placedV = game.placeWordVertical("GIRAFFE");
            assertEquals("Q", game.letters[round % game.rows][(round / 3) % game.rows]);
            int filled = 0;
            for (String[] row : game.letters) for (String cell : row) if (!cell.equals("1") && !cell.equals("Q")) filled++;
            assertEquals(7 * ((placedH == 0 ? 1 : 0) + (placedV == 0 ? 1 : 0)), filled);
            // Each recorded start id, row * rows + column, must hold the first letter of its word.
            for (int i = 0; i < game.tilesIds.size(); i++) {
                int id = game.tilesIds.get(i);
                assertEquals(game.wordsTouched.get(i).substring(0, 1), game.letters[id / game.rows][id % game.rows]);
            }
            // Vertical start rows are collected to show that the lowest possible start, rows - 7
            // for a 7-letter word, is reached.
            if (placedV == 0) verticalStartRows.add(game.tilesIds.get(game.tilesIds.size() - 1) / game.rows);
        }
        assertTrue(verticalStartRows.contains(game.rows - 7));
        for (String[] row : game.letters) Arrays.fill(row, "1");
        // On an all-empty grid ELEPHANT is placed vertically and ends with T on the bottom row.
        assertEquals(0, game.placeWordVertical("ELEPHANT"));
        assertEquals("T", game.letters[game.rows - 1][game.tilesIds.get(game.tilesIds.size() - 1)]);
    }

    @Test
    public void loadWordsTakesTheLeastPlayedOfEachLengthOrOneLength() {
        // One category 6 word gets playcount 5, so it counts as played and must not be chosen.
        app.execSql("update wordlist_en set playcount = 5 where name in (select name from wordlist_en where catid = 6 limit 1)");
        // This call yields ten unplayed words, two of each length from 3 to 7.
        app.loadWords(6, 8, "en");
        assertEquals(10, app.wordCount);
        List<String> nature = TestApp.query(app, "select name from wordlist_en where catid = 6 and playcount = 0");
        int[] perLength = new int[8];
        for (LevelInfo w : app.words) {
            assertTrue(w.getName(), nature.contains(w.getName()));
            perLength[w.getName().length()]++;
        }
        for (int len = 3; len <= 7; len++) assertEquals(2, perLength[len]);

        // With these arguments only eight words come back, all from a single length, five letters.
        app.loadWords(20, 10, "en");
        assertEquals(8, app.words.size());
        for (LevelInfo w : app.words) assertEquals(5, w.getName().length());
    }

    @Test
    public void onlyABetterTimeIsSavedForTheDifficultyPlayed() {
        // A medium best of 01:30 is stored and reloaded, and gameLevel "2" selects medium, so the
        // new game shows 01:30 as the best.
        app.updateRow("categories_en", "scoremedium", "catid", 1, "01:30");
        app.loadCategories();
        app.gameLevel = "2";
        game = Robolectric.buildActivity(MainActivityWS.class).setup().get();
        assertEquals("01:30", game.tvBestScore.getText().toString());

        // 02:05 is slower and leaves 01:30 in place; 01:29 is faster and replaces it in the
        // database and in memory, while the easy score stays at its default.
        game.tvTimer.setText("02:05");
        game.saveBestScore();
        assertEquals("01:30", TestApp.query(app, "select scoremedium from categories_en where catid = 1").get(0));
        game.tvTimer.setText("01:29");
        game.saveBestScore();
        assertEquals("01:29", TestApp.query(app, "select scoremedium from categories_en where catid = 1").get(0));
        assertEquals("01:29", app.categories.get(0).getMediumScore());
        assertEquals("10:00", app.categories.get(0).getEasyScore());
    }

    @Test
    public void databaseIsCopiedOnFirstStartAndNotAgain() throws Exception {
        File db = app.getDatabasePath("wordlist.db");
        assertTrue(db.exists());
        // A score is changed and the helper closed; initDatabase on a new WordListDatabase must
        // keep the existing file, so the changed score survives.
        app.execSql("update categories_en set scoreeasy = '03:00' where catid = 2");
        app.dbHelper.close();
        new WordListDatabase(app).initDatabase();
        assertEquals("03:00", TestApp.query(app, "select scoreeasy from categories_en where catid = 2").get(0));
    }
}
