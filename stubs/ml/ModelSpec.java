// Stand-in for ML Kit's model description (compile-only: nothing in the app starts it)
package ml;

public class ModelSpec {
}
