// Stand-in for ML Kit's TextRecognizerOptions: the Latin-script recognizer, read with tesseract's English data.
package app.options;

public final class RecognizerOptions {
    public static final RecognizerOptions DEFAULT = new RecognizerOptions("play-services-mlkit-text-recognition", "eng");

    public final String name;
    /** Tesseract's language. */
    public final String language;

    public RecognizerOptions(String name, String language) {
        this.name = name;
        this.language = language;
    }

    /** The library name its logger goes by. */
    public String getName() {
        return name;
    }
}
