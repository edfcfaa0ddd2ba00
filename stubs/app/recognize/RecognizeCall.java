// Stand-in for ML Kit's recognition call: runs the recognizer's engine on one image.
package app.recognize;

import app.vision.ImageInput;

import com.google.mlkit.vision.text.internal.TextRecognizerImpl;

import java.util.concurrent.Callable;

public final class RecognizeCall implements Callable {
    public final TextRecognizerImpl recognizer;
    public final ImageInput image;

    public RecognizeCall(TextRecognizerImpl recognizer, ImageInput image) {
        this.recognizer = recognizer;
        this.image = image;
    }

    /** The OcrResult. */
    @Override
    public Object call() throws Exception {
        return recognizer.engine.recognize(image.bitmap);
    }
}
