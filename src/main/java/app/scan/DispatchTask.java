/*
 * Runs one small job on target, chosen by kind, on whatever thread the runnable is posted to. Kind
 * 1 tells the page it is online, kind 2 refreshes a scanner activity's options menu, kind 4 loads
 * emoji font metadata and reports it to a callback, and kind 5 sends pending pause and stop events
 * for the process lifecycle. Kind 0 and any unknown kind do nothing. The runtime type of target
 * must match what the chosen branch casts it to.
 */
package app.scan;

import android.graphics.Typeface;
import android.os.Trace;

import androidx.emoji2.text.FontRequestMetadataLoader;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.bradavio.alldoctopdf.MainActivity;
import com.google.mlkit.vision.documentscanner.internal.GmsDocumentScanningDelegateActivity;

import java.nio.MappedByteBuffer;

import app.textscan.FileMapper;
import app.textscan.LoadCallback;
import app.textscan.MetadataReader;
import emoji.EmojiMetadata;
import fonts.FontResult;
import typefaces.TypefaceBuilder;

/** Petites tâches postées sur un thread, choisies selon kind. */
public final class DispatchTask implements Runnable {

    /**
     * Its type depends on kind; a mismatch makes the cast in run throw ClassCastException.
     */
    public final Object target;
    public final int kind;

    public DispatchTask(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                return;
            case 1: {
                // The activity is read through the callback object, so the JS call goes to the
                // activity that registered it.
                final NetworkAvailabilityCallback networkAvailabilityCallback = (NetworkAvailabilityCallback) this.target;
                final MainActivity mainActivity = networkAvailabilityCallback.activity;
                mainActivity.callJs("DocLocal.onOnline");
                return;
            }
            case 2:
                ((GmsDocumentScanningDelegateActivity) this.target).invalidateOptionsMenu();
                return;
            case 3:
                ((androidx.activity.j_2) this.target).e();
                return;
            case 4: {
                final FontRequestMetadataLoader loader = (FontRequestMetadataLoader) this.target;
                // A load whose callback is already gone is dropped before any font work starts.
                synchronized (loader.lock) {
                    if (loader.callback == null) {
                        return;
                    }
                }
                try {
                    final FontResult font = loader.retrieveFontInfo();
                    final int code = font.resultCode;
                    if (code == 2) {
                        synchronized (loader.lock) {
                        }
                    }
                    // Only code 0 goes on; code 1, for example, throws "fetchFonts result is not
                    // OK. (1)", which the catch below passes to callback.failed.
                    if (code != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + code + ")");
                    }
                    EmojiMetadata metadata;
                    try {
                        // Trace sections nest; each finally ends one, so begin and end stay paired
                        // even when building or mapping throws.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        final FontResult[] fonts = {font};
                        final Typeface typeface = TypefaceBuilder.IMPL.build(loader.context, fonts, 0);
                        final MappedByteBuffer buffer = FileMapper.map(loader.context, font.uri);
                        // A missing typeface or mapping becomes an exception, so the failure path
                        // below is used instead of building metadata from null.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            metadata = new EmojiMetadata(typeface, MetadataReader.read(buffer));
                        } finally {
                            Trace.endSection();
                        }
                    } finally {
                        Trace.endSection();
                    }
                    // The callback is read and called under the lock that guards it, so it cannot
                    // change between the null check and the call.
                    synchronized (loader.lock) {
                        final LoadCallback callback = loader.callback;
                        if (callback != null) {
                            callback.loaded(metadata);
                        }
                    }
                    // cleanUp runs after success here and after failure in the catch, so it runs
                    // exactly once per load.
                    loader.cleanUp();
                } catch (Throwable th) {
                    // Every Throwable from retrieval, building or the callback itself ends here
                    // and is reported as a failure.
                    synchronized (loader.lock) {
                        final LoadCallback callback = loader.callback;
                        if (callback != null) {
                            callback.failed(th);
                        }
                    }
                    loader.cleanUp();
                }
                return;
            }
            case 5: {
                final ProcessLifecycleOwner owner = (ProcessLifecycleOwner) this.target;
                final LifecycleRegistry registry = owner.registry;
                // With nothing resumed, pauseSent is set and ON_PAUSE is dispatched. The ON_STOP
                // check below depends on pauseSent, so within one run pause always comes before stop.
                if (owner.resumedCounter == 0) {
                    owner.pauseSent = true;
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                // ON_STOP needs no started owners and a pause already sent, either in this run or
                // an earlier one; stopSent is set only after the event is dispatched.
                if (owner.startedCounter == 0 && owner.pauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    owner.stopSent = true;
                }
                return;
            }
            default:
                return;
        }
    }
}
