// Stand-in for Play services' on-failure listener.
package N0;

public interface c_2 {
    void c(Exception e);
}
