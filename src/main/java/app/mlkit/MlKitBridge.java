package app.mlkit;

import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;

import androidx.emoji2.text.EmojiSpan;

import collections.ListTransforms;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.c4;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.h3;

import components.InstanceFactory;
import components.ServiceContainer;

import dynamite.ModuleSelector;
import dynamite.SelectionOutcome;
import dynamite.VersionSource;

import functions.Mapper;

import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.Set;

import support.BatchEditor;

import tasks.FailureListener;
import tasks.JobRunnable;

import textresult.RecognizedBlock;
import textresult.RecognizedElement;

import time.TimeSource;

import visiontext.Converter;
import visiontext.TextElementParcel;

/**
 * One class serving several callback interfaces. The mode picks how convert behaves.
 */
public final class MlKitBridge implements InstanceFactory, FailureListener, Converter, h3, TimeSource, ModuleSelector {
  public final int mode;

  public MlKitBridge(int i) {
    this.mode = i;
  }

  public MlKitBridge(final androidx.fragment.app.d owner) {
    this.mode = 8;
  }

    // Deletes the requested range around the cursor, widened to cover every emoji span it touches.
    public static boolean deleteEmojiAroundSelection(BatchEditor inputConnection, Editable editable,
                                                     int beforeLength, int afterLength, boolean inCodePoints) {
        // Returns true only when an emoji span was found and the widened range deleted. Otherwise
        // nothing is deleted.
        boolean deleted = false;
        if (editable != null && beforeLength >= 0 && afterLength >= 0) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            // Acts only on a collapsed cursor. A real selection or a missing cursor returns false.
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                int end;
                if (inCodePoints) {
                    // Step back over the code points; an unpaired surrogate gives -1
                    int remaining = Math.max(beforeLength, 0);
                    int textLength = editable.length();
                    findStart:
                    {
                        // A surrogate pair counts as one code point. Example: "ab" plus a two-char
                        // emoji with the cursor at 4 and beforeLength 1 passes the low, then the
                        // high surrogate, leaving start at 2.
                        if (selectionStart >= 0 && textLength >= selectionStart && remaining >= 0) {
                            boolean pendingLowSurrogate = false;
                            while (true) {
                                if (remaining == 0) {
                                    break findStart;
                                }
                                selectionStart--;
                                if (selectionStart < 0) {
                                    if (pendingLowSurrogate) {
                                        break;
                                    }
                                    // Running out of text before the count is used up clamps the
                                    // start to 0.
                                    selectionStart = 0;
                                    break findStart;
                                }
                                char c = editable.charAt(selectionStart);
                                if (pendingLowSurrogate) {
                                    if (!Character.isHighSurrogate(c)) {
                                        break;
                                    }
                                    remaining--;
                                    pendingLowSurrogate = false;
                                } else if (!Character.isSurrogate(c)) {
                                    remaining--;
                                } else if (Character.isHighSurrogate(c)) {
                                    break;
                                } else {
                                    pendingLowSurrogate = true;
                                }
                            }
                        }
                        // Reached only on bad arguments or an unpaired surrogate.
                        selectionStart = -1;
                    }

                    // Step forward over the code points; an unpaired surrogate gives -1
                    int remainingAfter = Math.max(afterLength, 0);
                    end = editable.length();
                    findEnd:
                    {
                        if (selectionEnd >= 0 && end >= selectionEnd && remainingAfter >= 0) {
                            boolean pendingHighSurrogate = false;
                            while (true) {
                                if (remainingAfter == 0) {
                                    end = selectionEnd;
                                    break findEnd;
                                }
                                // Running off the end leaves end at the text length.
                                if (selectionEnd >= end) {
                                    if (pendingHighSurrogate) {
                                        break;
                                    }
                                    break findEnd;
                                }
                                char c = editable.charAt(selectionEnd);
                                if (pendingHighSurrogate) {
                                    if (!Character.isLowSurrogate(c)) {
                                        break;
                                    }
                                    remainingAfter--;
                                    selectionEnd++;
                                    pendingHighSurrogate = false;
                                } else if (!Character.isSurrogate(c)) {
                                    remainingAfter--;
                                    selectionEnd++;
                                } else if (Character.isLowSurrogate(c)) {
                                    break;
                                } else {
                                    selectionEnd++;
                                    pendingHighSurrogate = true;
                                }
                            }
                        }
                        end = -1;
                    }
                    // An unpaired surrogate on either side aborts without deleting.
                    if (selectionStart == -1 || end == -1) {
                        return deleted;
                    }
                } else {
                    // In char units the range is simply clamped to the text.
                    selectionStart = Math.max(selectionStart - beforeLength, 0);
                    end = Math.min(selectionEnd + afterLength, editable.length());
                }
                // Each emoji span overlapping the range widens it to that span's full extent, so
                // no emoji is left half deleted. Example: range 3..4 with a span at 2..4 deletes
                // 2..4.
                EmojiSpan[] emojiSpans = editable.getSpans(selectionStart, end, EmojiSpan.class);
                if (emojiSpans != null && emojiSpans.length > 0) {
                    for (EmojiSpan span : emojiSpans) {
                        int spanStart = editable.getSpanStart(span);
                        int spanEnd = editable.getSpanEnd(span);
                        selectionStart = Math.min(spanStart, selectionStart);
                        end = Math.max(spanEnd, end);
                    }
                    int deleteStart = Math.max(selectionStart, 0);
                    int deleteEnd = Math.min(end, editable.length());
                    // The batch edit makes the deletion a single change for the input connection.
                    inputConnection.beginBatchEdit();
                    editable.delete(deleteStart, deleteEnd);
                    inputConnection.endBatchEdit();
                    deleted = true;
                }
            }
        }
        return deleted;
    }

    @Override
    public SelectionOutcome select(final Context context, String moduleId, final VersionSource versions) {
        final SelectionOutcome outcome = new SelectionOutcome();
        // A remote module version wins. The local version is looked up only when the remote one is
        // 0, and if both are 0 the choice is left as constructed.
        if ((outcome.remoteVersion = versions.getRemoteVersion(context, moduleId, true)) != 0) {
            outcome.choice = 1;
        } else if ((outcome.localVersion = versions.getLocalVersion(context, moduleId)) != 0) {
            outcome.choice = -1;
        }
        return outcome;
    }

    @Override
    public long elapsedTime() {
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes.
        return SystemClock.elapsedRealtime();
    }

    @Override
    public String c(final Object element) {
        return ((c4) element).a;
    }

    @Override
    public Object create(final ServiceContainer container) {
        final CleanupRegistry registry = new CleanupRegistry();
        final CleanupAction action = new CleanupAction(0);
        final ReferenceQueue referenceQueue = registry.referenceQueue;
        final Set references = registry.registry;
        // The registry's own reference goes into the same set the cleaner thread drains.
        references.add(new CleanupReference(registry, referenceQueue, references, action));
        final JobRunnable cleaner = new JobRunnable(referenceQueue, references, 5, false);
        final Thread cleanupThread = new Thread(cleaner, "MlKitCleaner");
        // As a daemon, the cleaner thread does not keep the process alive.
        cleanupThread.setDaemon(true);
        cleanupThread.start();
        return registry;
    }

    @Override
    public Object convert(final Object datum) {
        switch (this.mode) {
            case 5: {
                final TextElementParcel parcel = (TextElementParcel) datum;
                final String text = parcel.text;
                final String label = parcel.label;
                final Rect bounds = parcel.bounds;
                final ArrayList corners = parcel.corners;
                final RecognizedBlock block = new RecognizedBlock(text, bounds, corners, label);
                final ArrayList children = parcel.children;
                // A null child list is treated as empty.
                ListTransforms.applyAll(children == null ? new ArrayList() : children, new Mapper(5));
                return block;
            }
            default: {
                final String text = (String) ((RecognizedElement) datum).text;
                // A missing element text becomes an empty string, never null.
                return text == null ? "" : text;
            }
        }
    }

    @Override
    public void onFailure(final Exception e) {
        // The failure is only logged and nothing is retried.
        Log.e("OptionalModuleUtils", "Failed to request modules install request", e);
    }
}
