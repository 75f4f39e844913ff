package f3;

import android.app.Activity;

/**
 * Stand-in for the consent SDK's consent information. It answers as for a user who still has to
 * consent: an update succeeds, a form is available, and the status is 2 (required) until a shown
 * form records consent, status 3 (obtained).
 */
public class c_2 {

    int status = 2;

    /** Resets the consent: it is required again. */
    public void d() {
        status = 2;
    }

    /** Updates the consent information; the update always succeeds. */
    public void b(Activity activity, d_2 params, b_2 onUpdated, a_2 onFailed) {
        onUpdated.a();
    }

    /** Whether a consent form is available. */
    public boolean a() {
        return true;
    }

    /** The consent status: 2 required, 3 obtained. */
    public int c() {
        return status;
    }

    /** Called when the update succeeded. */
    public interface b_2 {
        void a();
    }

    /** Called when the update failed. */
    public interface a_2 {
        void a(e_2 error);
    }
}
