package f3;

import android.content.Context;

/**
 * Stand-in for the consent SDK's entry point: a gives the app's consent information, b loads a
 * consent form, which always loads.
 */
public class f_2 {

    private static c_2 consentInfo;

    public static c_2 a(Context context) {
        if (consentInfo == null) {
            consentInfo = new c_2();
        }
        return consentInfo;
    }

    public static void b(Context context, b_2 onLoaded, a_2 onFailed) {
        onLoaded.b(new f3.b_2(a(context)));
    }

    /** Called with the loaded form. */
    public interface b_2 {
        void b(f3.b_2 form);
    }

    /** Called when the form failed to load. */
    public interface a_2 {
        void a(e_2 error);
    }
}
