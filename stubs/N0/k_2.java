// Stand-in for Play services' finished task: whether it succeeded, and its result, which a failed
// task doesn't have.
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
        if (!successful) {
            throw new IllegalStateException("The task failed");
        }
        return result;
    }
}
