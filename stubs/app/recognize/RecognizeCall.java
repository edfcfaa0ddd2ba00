// Stand-in for ML Kit's recognition call: runs the recognizer's engine on one image.
package app.recognize;

import app.vision.ImageInput;

import com.google.mlkit.vision.text.internal.zzn;

import java.util.concurrent.Callable;

public final class RecognizeCall implements Callable {
    public final zzn recognizer;
    public final ImageInput image;

    public RecognizeCall(zzn recognizer, ImageInput image) {
        this.recognizer = recognizer;
        this.image = image;
    }

    /** The OcrResult. */
    @Override
    public Object call() throws Exception {
        return recognizer.b_2.recognize(image.bitmap);
    }
}
