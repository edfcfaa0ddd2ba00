/*
 * Static helpers that mix hash parts, wrap one object in a fresh map keyed by its class, and turn
 * maps into read-only copies. They also build scanner, holder and record objects from a kind code
 * and reject non-null arguments by throwing ClassCastException. Every member is static and no
 * state is shared between calls.
 */
package app.internal.util;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.G5;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.Y5;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.l5;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.records.ValueRecord;
import app.textscan.TextScanner;
import app.values.ValueHolder;

public abstract class TypeSupport
{
    public static int combineHashes(int defaultHash, int subHash, int typeHash) {
        // This is plain int addition, so a large sum wraps around instead of failing.
        return l5.H(defaultHash) + subHash + typeHash;
    }

    public static ClassCastException castFailure(Object object) {
        // Calling getClass on a null argument throws NullPointerException before anything is
        // returned. Otherwise the exception is only returned, and the caller must throw it.
        object.getClass();
        return new ClassCastException();
    }

    public static String appendInt(int index, String message) {
        // Appends the decimal index to the message; for example, (3, "item ") gives "item 3".
        return message + index;
    }

    public static HashMap singleClassMap(Class type, TextScanner scanner) {
        // Each call returns a new mutable map holding just this one entry, so callers may add more
        // entries before copying it.
        HashMap hashMap = new HashMap();
        hashMap.put(type, scanner);
        return hashMap;
    }

    public static HashMap singleHolderMap(Class type, ValueHolder scanner) {
        HashMap hashMap = new HashMap();
        hashMap.put(type, scanner);
        return hashMap;
    }

    public static HashMap singleRecordMap(Class type, ValueRecord scanner) {
        HashMap hashMap = new HashMap();
        hashMap.put(type, scanner);
        return hashMap;
    }

    public static Map unmodifiableCopy(HashMap copy) {
        // Copying first means later changes to the argument do not show through the view. Writes
        // to the result throw UnsupportedOperationException.
        return Collections.unmodifiableMap(new HashMap(copy));
    }

    public static TextScanner createFromMap(HashMap copy, int kind) {
        // A null map fails here with NullPointerException from the HashMap copy, before any
        // scanner is built.
        Collections.unmodifiableMap(new HashMap(copy));
        return new TextScanner(kind);
    }

    public static ValueHolder createHolderFromMap(HashMap copy, int kind) {
        Collections.unmodifiableMap(new HashMap(copy));
        return new ValueHolder(kind);
    }

    public static ValueRecord createRecordFromMap(HashMap copy, int kind) {
        Collections.unmodifiableMap(new HashMap(copy));
        return new ValueRecord(kind);
    }

    /**
     * Only a null argument returns normally; any instance throws ClassCastException.
     */
    public static void throwIfNotNullG5(G5 instance) {
        if (instance != null) {
            throw new ClassCastException();
        }
    }

    public static void throwIfNotNullY5(Y5 instance) {
        if (instance != null) {
            throw new ClassCastException();
        }
    }

    public static void throwIfNotNull(Object instance) {
        if (instance != null) {
            throw new ClassCastException();
        }
    }

    public static void validateMapCopy(HashMap copy) {
        Collections.unmodifiableMap(new HashMap(copy));
    }
}
