package com.google.android.ump;

import android.app.Activity;

/**
 * Stand-in for the consent SDK's consent form. No consent screen is built: showing the form
 * records consent at once and reports it dismissed with no error.
 */
public class ConsentForm {

    private final ConsentInformation consentInfo;

    ConsentForm(ConsentInformation consentInfo) {
        this.consentInfo = consentInfo;
    }

    public void show(Activity activity, OnConsentFormDismissedListener onDismissed) {
        consentInfo.status = ConsentInformation.ConsentStatus.OBTAINED;
        onDismissed.onConsentFormDismissed(null);
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
