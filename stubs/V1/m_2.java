// Stand-in for the UI engine's channel reply: keeps the answer for the UI side to read.
package V1;

import java.util.Arrays;
import java.util.List;

public class m_2 implements W1.o_2 {
    public List<Object> reply;

    public void a() {
        reply = Arrays.asList("notImplemented");
    }

    public void b(String code, String message, Object details) {
        reply = Arrays.asList("error", code, message, details);
    }

    public void c(Object value) {
        reply = Arrays.asList("success", value);
    }
}
