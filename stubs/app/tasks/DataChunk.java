// Stand-in for AndroidX profileinstaller's profile data entry (compile-only: nothing in the app starts it)
package app.tasks;

public final class DataChunk {
}
