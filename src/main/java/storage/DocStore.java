package storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.bradavio.alldoctopdf.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import app.textscan.LicenseVerifier;

/**
 * kind 1 is the scan library (backend: the folder "scans" with its index file); kind 2 the
 * licence and counter store (backend: the app's SharedPreferences).
 */
public final class DocStore {
    public final Object context;
    public final Object backend;

    public DocStore(MainActivity activity, int kind) {
        context = activity;
        if (kind == 1) {
            File dir = new File(activity.getFilesDir(), "scans");
            dir.mkdirs();
            backend = dir;
        } else {
            backend = activity.getSharedPreferences("alldoctopdf", Context.MODE_PRIVATE);
        }
    }

    /** Tells the page that the scan ended without a document. */
    public void failScan(String reason) {
        ((MainActivity) context).callJs("DocLocal.onScanned", "null", JSONObject.quote(reason));
    }

    public static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date());
    }

    private File indexFile() {
        return new File((File) backend, "index.json");
    }

    /** The library's entries, newest first; an empty array when the index is missing or unreadable. */
    public JSONArray readIndex() {
        try (FileInputStream in = new FileInputStream(indexFile())) {
            return new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    public void writeIndex(JSONArray items) {
        try (OutputStream out = new FileOutputStream(indexFile())) {
            out.write(items.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            android.util.Log.w("AllDocToPdf", "index", e);
        }
    }

    /** A random id made once and kept in the preferences. */
    public String installId() {
        SharedPreferences p = (SharedPreferences) backend;
        String id = p.getString("install", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            p.edit().putString("install", id).apply();
        }
        return id;
    }

    public String appIdentity() {
        return ((Context) context).getPackageName();
    }

    public String deviceIdentity() {
        return Settings.Secure.getString(((Context) context).getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The install's code, whether the stored key is valid and until when, and today's and this
     * month's counters (a counter of another day or month counts 0); fallback when that fails.
     */
    public String licenceJson(String fallback) {
        try {
            SharedPreferences p = (SharedPreferences) backend;
            String app = appIdentity(), device = deviceIdentity(), install = installId();
            String expiry = LicenseVerifier.verify(p.getString("key", ""), app,
                    ((Context) context).getString(2131558455).trim(), device, install);
            String month = new SimpleDateFormat("yyyyMM", Locale.ROOT).format(new Date());
            return new JSONObject()
                    .put("code", LicenseVerifier.installCode(app, device, install))
                    .put("licensed", expiry != null)
                    .put("expiry", expiry == null ? JSONObject.NULL : expiry)
                    .put("count", today().equals(p.getString("day", "")) ? p.getInt("count", 0) : 0)
                    .put("month2count", month.equals(p.getString("month2", "")) ? p.getInt("month2count", 0) : 0)
                    .toString();
        } catch (Exception e) {
            return fallback;
        }
    }
}
