// Stand-in for the location plug-in's listener that holds the waiting reply.
package V1;

public final class c_2 {
    public final W1.o_2 h;

    public c_2(W1.o_2 h) {
        this.h = h;
    }
}
