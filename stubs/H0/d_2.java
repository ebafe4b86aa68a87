// Stand-in for Play services' location settings response.
package H0;

public final class d_2 {
    public final e_2 a;

    public d_2(e_2 a) {
        this.a = a;
    }
}
