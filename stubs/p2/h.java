// Stand-in for the runtime's equality check.
package p2;

import java.util.Objects;

public final class h {
    public static boolean a(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
