// Stand-in for Play services' on-complete listener.
package N0;

public interface b_2 {
    void a(k_2 task);
}
