package session;

/**
 * Keeps the value it is created with; nothing reads more than that.
 */
public final class SessionHelper {
    public final int value;

    public SessionHelper(int value) {
        this.value = value;
    }
}
