/*
 * Robolectric tests that drive the app across its screens: splash consent and routing, the rating
 * prompt, the remove-ads badge and the purchase check, back presses into More Apps and out, the
 * More Apps list and network checks, and a Crossword opened with no mode. Each test starts from
 * TestApp.start, which waits until the word categories are loaded, and shares the default
 * preferences. Recorded purchases are cleared after every test so that one test's purchase never
 * reaches activities built in the next.
 */
package com.pelrivex.crossword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;

import com.android.volley.Request;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.pelrivex.Extras.ActivityMoreApps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import billing.BillingHelper;
import billing.Purchase;
import helpers.AppItem;
import helpers.AppsGridAdapter;

@RunWith(RobolectricTestRunner.class)
public class AppJoinsUpTest {

    MainMyApplication app;
    SharedPreferences prefs;

    @Before
    public void start() {
        app = TestApp.start();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    @After
    public void forgetPurchases() {
        BillingHelper.clearPurchases();
    }

    /**
     * Call this before building an activity, so that its network check, whenever it runs, finds no
     * active connection.
     */
    void noNetwork() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void splashRecordsConsentAndEachEntryOpensItsMenu() {
        // setup() takes the splash through create, start and resume; consent must already read
        // OBTAINED by then, and no toast may have been shown.
        MainSplash splash = Robolectric.buildActivity(MainSplash.class).setup().get();
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED,
                UserMessagingPlatform.getConsentInformation(splash).getConsentStatus());
        assertNull(ShadowToast.getTextOfLatestToast());
        // The entry starts its menu and finishes the splash, so a fresh splash is built to try the
        // crossword entry.
        splash.findViewById(R.id.wordsearch).performClick();
        assertEquals(MainMenu.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        splash = Robolectric.buildActivity(MainSplash.class).setup().get();
        splash.findViewById(R.id.crossword).performClick();
        assertEquals(MainMenuCross.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bothMenusStartTheRatingPrompt() {
        Robolectric.buildActivity(MainMenuCross.class).setup();
        assertTrue(prefs.contains("rating_prompt_start_day"));
        // Clearing the preferences between the two menus shows that the second menu writes the key
        // itself and does not inherit it.
        prefs.edit().clear().commit();
        Robolectric.buildActivity(MainMenu.class).setup();
        assertTrue(prefs.contains("rating_prompt_start_day"));
    }

    @Test
    public void unpaidRemoveAdsKeepsTheBadgeAndAds() {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        // The badge is found as the HintBadge child of the content frame; without a purchase a
        // click leaves it visible and ads stay enabled.
        View badge = TestApp.badge(menu);
        assertEquals(View.VISIBLE, badge.getVisibility());
        badge.performClick();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertTrue(app.enabled);
        assertTrue(prefs.getBoolean("ShowAds", false));
    }

    @Test
    public void aVerifiedPurchaseRemovesTheBadgeAndAdsAnotherPayloadDoesNot() {
        // A remove-ads purchase whose payload differs from the expected one does not count, so the
        // badge stays and ads remain on.
        BillingHelper.recordPurchase(new Purchase("com.pelrivex.crossword.removeads", "other", 0));
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        assertEquals(View.VISIBLE, TestApp.badge(menu).getVisibility());
        assertTrue(app.enabled);

        // With the expected payload the next menu hides the badge, turns ads off and stores
        // ShowAds as false.
        BillingHelper.recordPurchase(new Purchase("com.pelrivex.crossword.removeads", "mypurchasetoken", 0));
        menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        assertEquals(View.GONE, TestApp.badge(menu).getVisibility());
        assertFalse(app.enabled);
        assertFalse(prefs.getBoolean("ShowAds", true));
    }

    @Test
    public void backOpensMoreAppsWhoseCloseStaysAndExitLeaves() {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        // With a network the first back press opens More Apps for a result instead of finishing.
        menu.onBackPressed();
        IntentForResult more = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(ActivityMoreApps.class.getName(), more.intent.getComponent().getClassName());
        assertFalse(menu.isFinishing());

        ActivityMoreApps apps = Robolectric.buildActivity(ActivityMoreApps.class, more.intent).setup().get();
        apps.findViewById(R.id.btn_close).performClick();
        // receiveResult hands the More Apps result back to the menu as the framework would; after
        // Close the menu stays open.
        shadowOf(menu).receiveResult(more.intent, shadowOf(apps).getResultCode(), shadowOf(apps).getResultIntent());
        assertFalse(menu.isFinishing());

        apps = Robolectric.buildActivity(ActivityMoreApps.class, more.intent).setup().get();
        apps.findViewById(R.id.btn_exit).performClick();
        // Exit returns RETVAL 1, and the menu finishes once it receives that result.
        assertEquals(1, shadowOf(apps).getResultIntent().getIntExtra("RETVAL", 0));
        shadowOf(menu).receiveResult(more.intent, shadowOf(apps).getResultCode(), shadowOf(apps).getResultIntent());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void theSecondBackLeaves() {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        // Two back presses without returning from More Apps: the first opens it, the second
        // finishes the menu.
        menu.onBackPressed();
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void withoutANetworkTheFirstBackLeaves() {
        noNetwork();
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        menu.onBackPressed();
        assertNull(shadowOf(menu).getNextStartedActivityForResult());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void moreAppsListRequestFailsAndLeavesTheGridEmptyATappedAppOpensItsLink() {
        // Only create() runs, so the list request sent there can be watched; the listener flags
        // completion of any request on the activity's queue.
        ActivityMoreApps apps = Robolectric.buildActivity(ActivityMoreApps.class).create().get();
        GridView grid = apps.findViewById(R.id.gridView);
        AppsGridAdapter adapter = (AppsGridAdapter) grid.getAdapter();
        final boolean[] finished = {false};
        apps.getRequestQueue().addRequestFinishedListener((Request<Object> request) -> finished[0] = true);
        // The request completes on Volley's threads, so the main looper is idled until it has
        // finished; it fails here and the adapter stays empty.
        assertTrue(TestApp.idleUntil(() -> finished[0]));
        assertEquals(0, adapter.getCount());

        AppItem item = new AppItem();
        item.setTitle("Puzzles");
        item.setImageUrl("");
        item.setPlayStoreUrl("market://details?id=example.puzzles");
        adapter.add(item);
        // onItemClick is called directly for position 0, the item just added, which must open an
        // ACTION_VIEW of its store link.
        apps.onItemClick(grid, null, 0, 0);
        Intent open = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("market://details?id=example.puzzles", open.getDataString());
    }

    @Test
    public void moreAppsWithoutANetworkTellsTheUser() {
        noNetwork();
        Robolectric.buildActivity(ActivityMoreApps.class).setup();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCrosswordRecreatedBeforeAnyModeIsChosenClosesInsteadOfCrashing() {
        // Built with no intent, so no mode has been chosen; the application's mode reads wild and
        // the game finishes instead of crashing.
        Crossword game = Robolectric.buildActivity(Crossword.class).setup().get();
        assertEquals("wild", app.getGameMode());
        assertTrue(game.isFinishing());
    }
}
