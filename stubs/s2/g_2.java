// Stand-in for the runtime's text helpers.
package s2;

public final class g_2 {
    public static CharSequence z(String text) {
        return text.strip();
    }

    public static boolean w(String text) {
        return text.isBlank();
    }
}
