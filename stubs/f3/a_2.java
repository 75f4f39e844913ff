package f3;

import android.content.Context;

/** Stand-in for the consent SDK's debug settings; they change nothing here. */
public class a_2 {

    /** The debug settings builder: b sets the geography, c marks a test device. */
    public static class a_3 {
        public a_3(Context context) {
        }

        public a_3 b(int geography) {
            return this;
        }

        public a_3 c(boolean testDevice) {
            return this;
        }

        public a_2 a() {
            return new a_2();
        }
    }
}
