// Stand-in for the UI engine's channel call: the method name and its arguments.
package W1;

import java.util.Map;

public final class m_2 {
    public final String a;
    private final Map<String, Object> arguments;

    public m_2(String a, Map<String, Object> arguments) {
        this.a = a;
        this.arguments = arguments;
    }

    public Object a(String key) {
        return arguments.get(key);
    }
}
