// Stand-in for the location plug-in's error callback.
package V1;

public interface j_2 {
    void onError(int code);
}
