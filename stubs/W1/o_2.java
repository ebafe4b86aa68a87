// Stand-in for the UI engine's channel reply type.
package W1;

public interface o_2 {
}
