// Stand-in for the runtime's result box.
package g2;

public final class d_2 {
    public final Object a;

    public d_2(Object a) {
        this.a = a;
    }
}
