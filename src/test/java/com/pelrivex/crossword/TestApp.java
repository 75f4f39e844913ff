package com.pelrivex.crossword;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import app.puzzle.AesDecryptor;

/** Starts the app from its Application and waits for the word database to be copied and read. */
final class TestApp {

    static MainMyApplication start() {
        MainMyApplication app = (MainMyApplication) RuntimeEnvironment.getApplication();
        for (int raw : new int[] {R.raw.foundit, R.raw.click, R.raw.wrong}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName()
                    + "/" + raw), new ShadowMediaPlayer.MediaInfo(200, 0));
        }
        long end = System.currentTimeMillis() + 30000;
        while (app.categories.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return app;
    }

    /** The first column of a query on the copied database, decrypted when it is the name column. */
    static List<String> query(MainMyApplication app, String sql, String... args) {
        List<String> rows = new ArrayList<>();
        try (Cursor c = app.dbHelper.getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                String value = c.getString(0);
                rows.add(c.getColumnName(0).equals("name") ? AesDecryptor.decrypt(app.decryptKey, value) : value);
            }
        }
        return rows;
    }
}
