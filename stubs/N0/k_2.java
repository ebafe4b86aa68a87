// Stand-in for Play services' finished task: whether it succeeded, and its result.
package N0;

public final class k_2 {
    private final boolean successful;
    private final Object result;

    public k_2(boolean successful, Object result) {
        this.successful = successful;
        this.result = result;
    }

    public boolean b() {
        return successful;
    }

    public Object a() {
        return result;
    }
}
