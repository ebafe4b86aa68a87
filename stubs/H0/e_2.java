// Stand-in for Play services' location settings result, which carries the states.
package H0;

public final class e_2 {
    public final f_2 c;

    public e_2(f_2 c) {
        this.c = c;
    }
}
