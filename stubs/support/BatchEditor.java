// Stand-in for AndroidX emoji2's input connection (compile-only: nothing in the app starts it)
package support;

public interface BatchEditor {
    void beginBatchEdit();

    void endBatchEdit();
}
