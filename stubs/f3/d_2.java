package f3;

/** Stand-in for the consent SDK's request parameters. */
public class d_2 {

    /** The parameters builder: b sets the under-age flag. */
    public static class a_2 {
        public a_2 b(boolean underAge) {
            return this;
        }

        public d_2 a() {
            return new d_2();
        }
    }
}
