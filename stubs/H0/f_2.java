// Stand-in for Play services' location settings states.
package H0;

public final class f_2 {
    public final boolean b;
    public final boolean c;

    public f_2(boolean gpsUsable, boolean networkUsable) {
        this.b = gpsUsable;
        this.c = networkUsable;
    }
}
