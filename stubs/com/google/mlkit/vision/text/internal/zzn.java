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

public class zzn {
    /** Closed. */
    public final AtomicBoolean a = new AtomicBoolean();
    /** The engine, pinned while this is open. */
    public final RecognizerEngine b_2;
    /** Cancellation source; its value is the token calls run under. */
    public final Holder c = new Holder(1);
    public final Executor d_2;

    /** The options chose the engine, and the logger has nothing more to log here. */
    public zzn(RecognizerEngine engine, Executor executor, EventLogger logger, RecognizerOptions options) {
        this.b_2 = engine;
        this.d_2 = executor;
        ((AtomicInteger) engine.cornerPoints).incrementAndGet();
    }

    /** Cancels the calls not yet run and unpins the engine; later calls fail. */
    public synchronized void close() {
        if (a.getAndSet(true)) return;
        ((TaskHandle) ((Holder) c.value).value).cancel();
        ((AtomicInteger) b_2.cornerPoints).decrementAndGet();
    }
}
