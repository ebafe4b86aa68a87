// Stand-in for the UI engine's error: a code, a message and details.
package c2;

public final class i_2 extends RuntimeException {
    public final String code;
    public final Object details;

    public i_2(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
