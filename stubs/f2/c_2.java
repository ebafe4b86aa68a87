// Stand-in for the UI engine's message reply.
package f2;

public interface c_2 {
    void e(Object reply);
}
