package com.google.android.ump;

import android.content.Context;

/** Stand-in for the consent SDK's debug settings; they change nothing here. */
public class ConsentDebugSettings {

    /** The debug geographies. */
    public @interface DebugGeography {
        int DEBUG_GEOGRAPHY_EEA = 1;
    }

    /** The debug settings builder. */
    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setDebugGeography(int geography) {
            return this;
        }

        public Builder setForceTesting(boolean forceTesting) {
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
