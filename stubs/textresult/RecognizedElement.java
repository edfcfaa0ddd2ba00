// Stand-in for ML Kit's recognised text element (compile-only: nothing in the app starts it)
package textresult;

public class RecognizedElement {
    public String text;
}
