package app.scan;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Trace;

import androidx.lifecycle.z_2;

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

    public final Object target;
    public final int kind;

    public DispatchTask(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Each case casts target to its own type, so kind and target must always be built as a
        // matching pair.
        switch (this.kind) {
            case 0:
                return;
            case 1: {
                final NetworkAvailabilityCallback networkAvailabilityCallback = (NetworkAvailabilityCallback) this.target;
                final MainActivity mainActivity = networkAvailabilityCallback.activity;
                // Tells the page that the network is available again; no arguments are passed.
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
                final androidx.emoji2.text.o_2 loader = (androidx.emoji2.text.o_2) this.target;
                final Object lock = loader.d;
                // With no callback registered there is nobody to notify, so the font fetch is
                // skipped entirely.
                synchronized (lock) {
                    if (loader.h == null) {
                        return;
                    }
                }
                try {
                    final FontResult font = loader.c();
                    final int code = font.resultCode;
                    if (code == 2) {
                        synchronized (loader.d) {
                        }
                    }
                    // Any non-zero result, including 2, is thrown here and reaches the catch
                    // below, which reports it through failed.
                    if (code != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + code + ")");
                    }
                    EmojiMetadata metadata;
                    try {
                        // The sections nest. The inner finally closes MetadataRepo.create and the
                        // outer one closes buildTypeface, so each begin has exactly one end even
                        // when an exception escapes.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        final Context context = loader.a;
                        final FontResult[] fonts = {font};
                        final Typeface typeface = TypefaceBuilder.IMPL.build(context, fonts, 0);
                        final MappedByteBuffer buffer = FileMapper.map(loader.a, font.uri);
                        // A missing mapped buffer or typeface becomes an exception, so it reaches
                        // failed like any other error.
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
                    // The callback is read and invoked under the lock that guards it, so it cannot
                    // be swapped out during the call.
                    synchronized (loader.d) {
                        final LoadCallback callback = loader.h;
                        if (callback != null) {
                            callback.loaded(metadata);
                        }
                    }
                    // b runs after success here and after failure in the catch, so it runs exactly
                    // once per load.
                    loader.b();
                } catch (Throwable th) {
                    synchronized (loader.d) {
                        final LoadCallback callback = loader.h;
                        if (callback != null) {
                            callback.failed(th);
                        }
                    }
                    loader.b();
                }
                return;
            }
            case 5: {
                final z_2 owner = (z_2) this.target;
                final int resumed = owner.b;
                final androidx.lifecycle.t_2 registry = owner.f;
                // When b is 0, c is set and ON_PAUSE is dispatched. The ON_STOP check below
                // depends on c, so within one run pause always comes before stop.
                if (resumed == 0) {
                    owner.c = true;
                    registry.d(androidx.lifecycle.l_2.ON_PAUSE);
                }
                if (owner.a == 0 && owner.c) {
                    registry.d(androidx.lifecycle.l_2.ON_STOP);
                    owner.d = true;
                }
                return;
            }
            default:
                return;
        }
    }
}
