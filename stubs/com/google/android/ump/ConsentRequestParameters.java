package com.google.android.ump;

/** Stand-in for the consent SDK's request parameters. */
public class ConsentRequestParameters {

    /** The parameters builder. */
    public static class Builder {
        public Builder setTagForUnderAgeOfConsent(boolean underAge) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
