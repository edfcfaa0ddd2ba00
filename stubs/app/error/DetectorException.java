// Stand-in for ML Kit's MlKitException: a failure with its status code.
package app.error;

public class DetectorException extends Exception {
    public final int code;

    public DetectorException(int code, String message) {
        super(message);
        this.code = code;
    }
}
