/*
 * Builds a fresh TextRecognizerImpl on each call from the RecognizerComponent that
 * MlKitContext.getInstance() returns.
 */
package app.textscan;

import app.component.RecognizerComponent;
import app.component.RecognizerEngine;
import app.mlkit.MlKitContext;
import app.options.RecognizerOptions;
import app.telemetry.TelemetryLoggers;

import com.google.mlkit.vision.text.internal.TextRecognizerImpl;

import java.util.concurrent.Executor;

/**
 * Factory that creates ML Kit text recognizer instances from the registered recognizer component.
 */
public abstract class RecognizerFactory {
    @SuppressWarnings("unchecked")
    public static TextRecognizerImpl create(RecognizerOptions options) {
        RecognizerComponent componentRegistrar = (RecognizerComponent) MlKitContext.getInstance().getComponent(RecognizerComponent.class);
        // The engine is looked up with the same options object, the executor comes from the
        // component's provider, and the telemetry logger is named by options.getName(). A registry
        // holding other types fails the casts.
        return new TextRecognizerImpl(
            (RecognizerEngine) componentRegistrar.instances.get(options),
            (Executor) componentRegistrar.executorHolder.provider.get(),
            TelemetryLoggers.forName(options.getName()),
            options
        );
    }
}
