/*
 * Smoke test of the launcher path: building MainSplash through setup() must run inside the
 * application class named in the manifest and show both the word search entry and the crossword
 * entry.
 */
package com.pelrivex.crossword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher would: MainSplash inside the manifest's MainMyApplication.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashShowsBothEntries() {
        MainSplash splash = Robolectric.buildActivity(MainSplash.class).setup().get();

        // RuntimeEnvironment returns the application built from the manifest, so this fails if the
        // manifest names another class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainMyApplication);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.wordsearch).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.crossword).getVisibility());
    }
}
