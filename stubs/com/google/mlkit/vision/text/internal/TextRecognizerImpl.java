// Stand-in for ML Kit's text recognizer client: its engine (the model resource), executor and cancel.
package com.google.mlkit.vision.text.internal;

import app.component.RecognizerEngine;
import app.options.RecognizerOptions;
import app.textscan.EventLogger;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import tasks.TaskHandle;

import util.Holder;

public class TextRecognizerImpl {
    public final AtomicBoolean closed = new AtomicBoolean();
    /** The engine, pinned while this is open. */
    public final RecognizerEngine engine;
    /** Cancellation source; its value is the token calls run under. */
    public final Holder cancellationSource = new Holder(1);
    public final Executor executor;

    /** The options chose the engine, and the logger has nothing more to log here. */
    public TextRecognizerImpl(RecognizerEngine engine, Executor executor, EventLogger logger, RecognizerOptions options) {
        this.engine = engine;
        this.executor = executor;
        ((AtomicInteger) engine.cornerPoints).incrementAndGet();
    }

    /** Cancels the calls not yet run and unpins the engine; later calls fail. */
    public synchronized void close() {
        if (closed.getAndSet(true)) return;
        ((TaskHandle) ((Holder) cancellationSource.value).value).cancel();
        ((AtomicInteger) engine.cornerPoints).decrementAndGet();
    }
}
