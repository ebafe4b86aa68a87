// Stand-in for the maps plug-in's result sink.
package c2;

public interface x {
    void f(Object result);
}
