// Stand-in for the maps plug-in's helper that hands an error to a result sink.
package J0;

public final class d_2 {
    public static void b(c2.x sink, Throwable error) {
        sink.f(error);
    }
}
