// Stand-in for ML Kit's init provider: starts MlKitContext when the app starts.
package com.google.mlkit.common.internal;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import app.mlkit.MlKitContext;

public class MlKitInitProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        // A new start (e.g. each Robolectric test's new Application) replaces the context before.
        synchronized (MlKitContext.lock) {
            MlKitContext.instance = null;
            MlKitContext.initialize(getContext());
        }
        return false;
    }

    // Serves no data.
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
    public String getType(Uri uri) { return null; }
    public Uri insert(Uri uri, ContentValues values) { return null; }
    public int delete(Uri uri, String selection, String[] args) { return 0; }
    public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
