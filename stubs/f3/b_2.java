package f3;

import android.app.Activity;

/**
 * Stand-in for the consent SDK's consent form. No consent screen is built: showing the form
 * records consent at once and reports it dismissed with no error.
 */
public class b_2 {

    private final c_2 consentInfo;

    b_2(c_2 consentInfo) {
        this.consentInfo = consentInfo;
    }

    /** Shows the form. */
    public void a(Activity activity, a_2 onDismissed) {
        consentInfo.status = 3;
        onDismissed.a(null);
    }

    /** Called when the form is dismissed. */
    public interface a_2 {
        void a(e_2 error);
    }
}
