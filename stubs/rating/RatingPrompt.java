package rating;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

/**
 * Small working replacement for an app-rating prompt library. monitor() remembers, in the app's
 * preferences, the day monitoring began; once the given days have passed it asks, after the
 * delay, for a rating. Rate opens the app's store page and ends the prompting; Later dismisses
 * it, and with mustRotate the prompt comes back after another period of days.
 */
public class RatingPrompt {

    static final String START_DAY = "rating_prompt_start_day";
    static final String DONE = "rating_prompt_done";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final Activity activity;
    private final SharedPreferences prefs;
    private boolean mustRotate;
    private long delayMillis;
    private long daysUntilPrompt;

    public RatingPrompt(Activity activity) {
        this.activity = activity;
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    public RatingPrompt mustRotate(boolean mustRotate) {
        this.mustRotate = mustRotate;
        return this;
    }

    public RatingPrompt setDelayInMillis(long delayMillis) {
        this.delayMillis = delayMillis;
        return this;
    }

    public RatingPrompt setDaysUntilPrompt(long days) {
        this.daysUntilPrompt = days;
        return this;
    }

    public void monitor() {
        if (prefs.getBoolean(DONE, false)) {
            return;
        }
        long today = System.currentTimeMillis() / DAY_MILLIS;
        if (!prefs.contains(START_DAY)) {
            prefs.edit().putLong(START_DAY, today).apply();
            return;
        }
        if (today - prefs.getLong(START_DAY, today) >= daysUntilPrompt) {
            new Handler(Looper.getMainLooper()).postDelayed(this::ask, delayMillis);
        }
    }

    private void ask() {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Enjoying the game?")
                .setMessage("Please take a moment to rate it.")
                .setPositiveButton("Rate", (dialog, which) -> {
                    prefs.edit().putBoolean(DONE, true).apply();
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + activity.getPackageName())));
                })
                .setNegativeButton("Later", (dialog, which) -> {
                    if (mustRotate) {
                        prefs.edit().putLong(START_DAY, System.currentTimeMillis() / DAY_MILLIS).apply();
                    } else {
                        prefs.edit().putBoolean(DONE, true).apply();
                    }
                })
                .show();
    }
}
