// Stand-in for the scanner screen of Google Play services (a device screen): no camera here, so it finishes cancelled.
package com.google.mlkit.vision.documentscanner.internal;

import android.app.Activity;
import android.os.Bundle;

public final class GmsDocumentScanningDelegateActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
