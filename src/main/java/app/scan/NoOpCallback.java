/*
 * A Callback that adds no behavior of its own.
 */
package app.scan;

import app.ui.Callback;

public final class NoOpCallback implements Callback {
}
