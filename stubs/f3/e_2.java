package f3;

/** Stand-in for the consent SDK's error; the stand-in never reports one. */
public class e_2 {
}
