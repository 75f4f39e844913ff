package e1;

/**
 * Stand-in for the ads SDK's ad request, built by {@code new f_2.a_2().c()}. It carries nothing.
 */
public class f_2 {

    /** The request builder. */
    public static class a_2 {
        public f_2 c() {
            return new f_2();
        }
    }
}
