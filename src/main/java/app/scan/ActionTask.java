/*
 * Carries out one action that JsBridge posts to the UI thread, chosen by kind and applied to a
 * single text value. Kinds 0 and 2 open the text as a URI with ACTION_VIEW, kind 1 shares it as
 * plain text through a chooser, and any other kind copies it to the clipboard. When no activity
 * can handle an intent, the page is told through DocLocal.onNoHandler.
 */
package app.scan;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bradavio.alldoctopdf.MainActivity;

/** Ouvre des composants tiers (lien, partage) et copie du texte. */
public final class ActionTask implements Runnable {

    /**
     * Picks the branch in run; JsBridge passes 3 for copy, which reaches the default branch.
     */
    public final int kind;
    public final JsBridge bridge;
    public final String text;

    public ActionTask(JsBridge jsBridge, String str, int i) {
        this.kind = i;
        this.bridge = jsBridge;
        this.text = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                MainActivity activity = this.bridge.activity;
                try {
                    // ActivityNotFoundException is unchecked, so without this catch it would
                    // propagate out of run on the UI thread; the page gets a callback instead.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(text)));
                } catch (ActivityNotFoundException ignored) {
                    activity.callJs("DocLocal.onNoHandler");
                }
                return;
            }

            case 1: // shareText(text)
            {
                final MainActivity activity = this.bridge.activity;
                final Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, this.text);
                try {
                    // A chooser with no title makes the system ask for the target on each share
                    // instead of using a default app.
                    activity.startActivity(Intent.createChooser(send, null));
                } catch (ActivityNotFoundException ignored) {
                    activity.callJs("DocLocal.onNoHandler");
                }
                return;
            }

            case 2: // openWhatsApp(url https://wa.me/…)
            {
                final MainActivity activity = this.bridge.activity;
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(text)));
                } catch (ActivityNotFoundException ignored) {
                    activity.callJs("DocLocal.onNoHandler");
                }
                return;
            }

            default: // copyText(text)
                final ClipboardManager clipboard = (ClipboardManager) this.bridge.activity
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // getSystemService may return null; in that case the copy is skipped with no error
                // reported to the page.
                if (clipboard != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText("All Doc to PDF", this.text));
                }
                return;
        }
    }
}
