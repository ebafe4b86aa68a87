// Stand-in for the UI engine's channel call handler.
package W1;

public interface n {
    void onMethodCall(m_2 call, o_2 result);
}
