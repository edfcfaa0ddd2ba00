/*
 * Writes one debug line tagged TransportRuntime. plus className, formatting a single argument.
 */
package app.textscan;

import android.util.Log;

public abstract class TransportLog {
  public static void debug(String className, String format, Object arg) {
    Log.d("TransportRuntime.".concat(className), String.format(format, arg));
  }
}
