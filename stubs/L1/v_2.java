// Stand-in for the UI engine's key event response.
package L1;

public interface v_2 {
    void a(boolean handled);
}
