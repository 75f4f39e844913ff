package game;

import android.app.Activity;

import app.puzzle.ActionListener;

/**
 * Stand-in for the interstitial-ad pacing of the ads SDK. It counts the game's actions; every
 * n-th action is where an interstitial would show, and none shows, so the listener is never
 * called.
 */
public class LevelTimer {

    private final int actionsPerAd;
    private int actions;

    public LevelTimer(Activity activity, ActionListener listener, int actionsPerAd) {
        this.actionsPerAd = actionsPerAd;
    }

    public void registerAction() {
        actions++;
        if (actions % actionsPerAd == 0) {
            // An interstitial would show here.
            actions = 0;
        }
    }

    public void reset() {
        actions = 0;
    }
}
