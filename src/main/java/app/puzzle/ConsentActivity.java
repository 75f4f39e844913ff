/*
 * Runs the User Messaging Platform consent flow each time this activity is created. onCreate calls
 * requestConsentInfo, which sets consentInfo, clears the stored state and asks for an update. On
 * success it calls loadConsentForm, which keeps the form in consentForm and shows it depending on
 * the consent status read at that moment. A dismissal that leaves the status OBTAINED loads the
 * form again. Every callback reads consentInfo, so it must be set before loadConsentForm runs.
 */
package app.puzzle;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class ConsentActivity extends AppCompatActivity {

    /**
     * Set only in requestConsentInfo and read by every callback in this class.
     */
    private ConsentInformation consentInfo;
    /**
     * Replaced on each successful load; the show calls below use the latest form.
     */
    private ConsentForm consentForm;

    /**
     * Runs once from onCreate. The form is loaded only from the success callback and only when
     * a consent form is available; the failure callback does nothing.
     */
    private void requestConsentInfo() {
        consentInfo = UserMessagingPlatform.getConsentInformation(this);
        // Clears the consent state the library has saved, so the status starts from scratch on
        // each creation of this activity.
        consentInfo.reset();
        new ConsentDebugSettings.Builder(this)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .setForceTesting(true)
                .build();
        // Tells the request the user is not under the age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        // Returns at once; the outcome arrives later on one of the two listeners passed here.
        consentInfo.requestConsentInfoUpdate(this, params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // The consent information state was updated.
                        if (consentInfo.isConsentFormAvailable()){
                            loadConsentForm();
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError error) {
                    }
                });
    }

    /**
     * Public, so it can be called again after a dismissal; consentInfo must already be set, since
     * both load callbacks read it.
     */
    public void loadConsentForm() {
        UserMessagingPlatform.loadConsentForm(this,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm form) {
                        consentForm = form;
                        consentInfo.getConsentStatus();
                        // The form is shown only when the status is UNKNOWN or REQUIRED. Each
                        // check reads the status again instead of reusing a saved value.
                        if(consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.UNKNOWN){
                            consentForm.show(ConsentActivity.this, new ConsentForm.OnConsentFormDismissedListener() {
                                @Override
                                public void onConsentFormDismissed(FormError error) {
                                    // Reloading runs loadConsentForm again, which shows a form
                                    // only if the status is then UNKNOWN or REQUIRED.
                                    if (consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
                                        // App can reload its consent information.
                                        loadConsentForm();
                                    }
                                }
                            });
                        }
                        // A separate check rather than an else, so a status that reads REQUIRED
                        // here also gets a show call.
                        if(consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED){
                            consentForm.show(ConsentActivity.this, new ConsentForm.OnConsentFormDismissedListener() {
                                @Override
                                public void onConsentFormDismissed(FormError error) {
                                    if (consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
                                        // App can reload its consent information.
                                        loadConsentForm();
                                    }
                                }
                            });
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError error) {
                        // A failed load only shows a long toast; nothing here retries the load.
                        Toast.makeText(getBaseContext(), "Consent reques failed", Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No content view is set; the activity exists only to run the consent request.
        requestConsentInfo();
    }
}
