/*
 * Shared setup for the Robolectric tests. start registers the three raw sounds with
 * ShadowMediaPlayer and polls until the application has its categories. idleUntil is the polling
 * loop for any background work, badge finds the floating HintBadge, and query reads the app's
 * database directly, decrypting values of the name column with the app's key.
 */
package com.pelrivex.crossword;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.puzzle.AesDecryptor;

/** Starts the app from its Application and waits for the word database to be copied and read. */
final class TestApp {

    static MainMyApplication start() {
        MainMyApplication app = (MainMyApplication) RuntimeEnvironment.getApplication();
        // Robolectric's MediaPlayer can only prepare sources it has been told about; each raw
        // sound is declared 200 ms long with no preparation delay.
        for (int raw : new int[] {R.raw.foundit, R.raw.click, R.raw.wrong}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName()
                    + "/" + raw), new ShadowMediaPlayer.MediaInfo(200, 0));
        }
        // The database copy and load finish off the main thread, so the looper is driven until
        // categories appear; a timeout is not reported here.
        idleUntil(() -> !app.categories.isEmpty());
        return app;
    }

    /** Runs the main looper until work on other threads has made the condition true, or 30 s pass. */
    static boolean idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Idling runs whatever background threads have posted back to the main thread, and the
            // short sleep gives them time to post.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more, so one that turned true right at the deadline still
        // counts.
        return condition.getAsBoolean();
    }

    /** The HintBadge laid over an activity's content. */
    static View badge(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            // Only direct children of the content frame are checked, which is where
            // HintBadge.Builder adds the badge; null is returned when there is none.
            if (content.getChildAt(i) instanceof HintBadge) return content.getChildAt(i);
        }
        return null;
    }

    /** The first column of a query on the copied database, decrypted when it is the name column. */
    static List<String> query(MainMyApplication app, String sql, String... args) {
        List<String> rows = new ArrayList<>();
        try (Cursor c = app.dbHelper.getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                String value = c.getString(0);
                // Only a first column called name is decrypted; other columns, such as scores,
                // come back as stored.
                rows.add(c.getColumnName(0).equals("name") ? AesDecryptor.decrypt(app.decryptKey, value) : value);
            }
        }
        return rows;
    }
}
