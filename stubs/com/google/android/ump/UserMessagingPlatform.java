package com.google.android.ump;

import android.content.Context;

/**
 * Stand-in for the consent SDK's entry point: it gives the app's consent information and loads a
 * consent form, which always loads.
 */
public class UserMessagingPlatform {

    private static ConsentInformation consentInfo;

    public static ConsentInformation getConsentInformation(Context context) {
        if (consentInfo == null) {
            consentInfo = new ConsentInformation();
        }
        return consentInfo;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onLoaded,
            OnConsentFormLoadFailureListener onFailed) {
        // The SDK fetches the form and answers later; here success arrives before the call
        // returns.
        onLoaded.onConsentFormLoadSuccess(new ConsentForm(getConsentInformation(context)));
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }
}
