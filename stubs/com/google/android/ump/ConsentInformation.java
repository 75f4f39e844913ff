package com.google.android.ump;

import android.app.Activity;

/**
 * Stand-in for the consent SDK's consent information. It answers as for a user who still has to
 * consent: an update succeeds, a form is available, and the status is REQUIRED until a shown form
 * records consent, OBTAINED.
 */
public class ConsentInformation {

    /** The consent statuses. */
    public @interface ConsentStatus {
        int UNKNOWN = 0;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    int status = ConsentStatus.REQUIRED;

    /** Resets the consent: it is required again. */
    public void reset() {
        status = ConsentStatus.REQUIRED;
    }

    /** Updates the consent information; the update always succeeds. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onUpdated, OnConsentInfoUpdateFailureListener onFailed) {
        // The SDK answers later, after a network request, and may fail; here success is reported
        // before this returns.
        onUpdated.onConsentInfoUpdateSuccess();
    }

    public boolean isConsentFormAvailable() {
        return true;
    }

    public int getConsentStatus() {
        return status;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
