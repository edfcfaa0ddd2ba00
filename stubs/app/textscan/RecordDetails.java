// Stand-in for ML Kit's log record details (compile-only: nothing in the app starts it)
package app.textscan;

public final class RecordDetails {
}
