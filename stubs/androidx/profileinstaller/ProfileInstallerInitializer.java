// Stand-in for AndroidX profileinstaller's startup initializer (compile-only: nothing in the app starts it)
package androidx.profileinstaller;

public class ProfileInstallerInitializer {
}
