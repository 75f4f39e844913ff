package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's ad request, built by {@code new AdRequest.Builder().build()}. It
 * carries nothing.
 */
public class AdRequest {

    /** The request builder. */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
