/*
 * Checks the licence state the bridge reports, the daily and monthly counters kept in the
 * entitlement store's SharedPreferences, and the serial format checked by LicenseCodes and
 * LicenseVerifier. Serials are built here by keys and serial: an EC key signs the prefix, the
 * token and the expiry joined by bars, and the serial carries the expiry and the signature.
 * verifySerial takes the serial, the token, the Base64 public key, the current day and the current
 * minute, and returns the expiry or null.
 */
package app.scan;

import static app.scan.FilesInTest.bridge;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

import app.textscan.LicenseCodes;
import app.textscan.LicenseVerifier;

import com.bradavio.alldoctopdf.AppLauncher;
import com.bradavio.alldoctopdf.MainActivity;
import com.bradavio.alldoctopdf.RecordingWebView;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Licence state, activation and the conversion counters. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class LicenceTest {

    @Test
    public void everyKeyIsRefusedWithTheAppsEmptyPublicKey() throws Exception {
        MainActivity activity = AppLauncher.launch(new Intent(Intent.ACTION_MAIN));
        JsBridge bridge = bridge(activity);
        JSONObject info = new JSONObject(bridge.licenceInfo());
        // The install code is two groups of five characters, each a capital letter or a digit from
        // 2 to 9, joined by a hyphen.
        assertTrue(info.getString("code").matches("[A-Z2-9]{5}-[A-Z2-9]{5}"));
        assertFalse(info.getBoolean("licensed"));
        // Quotes and spaces around the key do not get it accepted; the code stays the same and no
        // key is stored.
        JSONObject after = new JSONObject(bridge.activate(" \"ADP1-L-AAAA\" "));
        assertFalse(after.getBoolean("licensed"));
        assertEquals(info.getString("code"), after.getString("code"));
        assertFalse(((SharedPreferences) activity.entitlementStore.backend).contains("key"));
        assertEquals("1.1.1", new JSONObject(bridge.appVersion()).getString("name"));
    }

    @Test
    public void countersCountPerDayAndPerMonth() throws Exception {
        MainActivity activity = AppLauncher.launch(new Intent(Intent.ACTION_MAIN));
        JsBridge bridge = bridge(activity);
        SharedPreferences prefs = (SharedPreferences) activity.entitlementStore.backend;
        // countPdfConversion raises the daily count, and countToPdf raises the monthly
        // month2count.
        bridge.countPdfConversion();
        bridge.countPdfConversion();
        bridge.countToPdf();
        JSONObject info = new JSONObject(bridge.licenceInfo());
        assertEquals(2, info.getInt("count"));
        assertEquals(1, info.getInt("month2count"));

        // Backdating the stored day and month stamps makes licenceInfo report both counters as
        // zero, and the next calls restart each counter at one.
        prefs.edit().putString("day", "20000101").putString("month2", "200001").commit();
        info = new JSONObject(bridge.licenceInfo());
        assertEquals(0, info.getInt("count"));
        assertEquals(0, info.getInt("month2count"));
        bridge.countPdfConversion();
        bridge.countToPdf();
        assertEquals(1, new JSONObject(bridge.licenceInfo()).getInt("count"));
        assertEquals(1, prefs.getInt("month2count", 0));
    }

    /**
     * Makes a fresh 256-bit EC key pair, whose public half is handed to the verifier as Base64
     * X.509 bytes.
     */
    static KeyPair keys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        return generator.generateKeyPair();
    }

    /**
     * Signs the UTF-8 text ADP1|token|expiry with SHA256withECDSA and returns
     * ADP1-expiry-signature, with the signature in unpadded URL-safe Base64. For token T and
     * expiry L the signed text is ADP1|T|L.
     */
    static String serial(KeyPair keys, String token, String expiry) throws Exception {
        Signature signer = Signature.getInstance("SHA256withECDSA");
        signer.initSign(keys.getPrivate());
        signer.update(("ADP1|" + token + "|" + expiry).getBytes(StandardCharsets.UTF_8));
        return "ADP1-" + expiry + "-" + Base64.getUrlEncoder().withoutPadding().encodeToString(signer.sign());
    }

    @Test
    public void serialRules() throws Exception {
        KeyPair keys = keys();
        String pub = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
        // An L expiry passes and is returned as it is.
        assertEquals("L", LicenseCodes.verifySerial(serial(keys, "T", "L"), "T", pub, "20260101", "202601010000"));
        // Another token, another prefix or a broken signature each give null.
        assertNull(LicenseCodes.verifySerial(serial(keys, "T", "L"), "U", pub, "20260101", "202601010000"));
        assertNull(LicenseCodes.verifySerial(serial(keys, "T", "L").replace("ADP1", "ADP2"), "T", pub, "20260101", "202601010000"));
        assertNull(LicenseCodes.verifySerial(serial(keys, "T", "L"), "T", "", "20260101", "202601010000"));
        assertNull(LicenseCodes.verifySerial("ADP1-L-***", "T", pub, "20260101", "202601010000"));
        // A four-digit expiry fits neither the day form nor the minute form and is refused.
        assertNull(LicenseCodes.verifySerial(serial(keys, "T", "2026"), "T", pub, "20260101", "202601010000"));

        // An eight-digit day expiry holds through the last minute of that day and fails on the
        // next day.
        String day = serial(keys, "T", "20260615");
        assertEquals("20260615", LicenseCodes.verifySerial(day, "T", pub, "20260615", "202606152359"));
        assertNull(LicenseCodes.verifySerial(day, "T", pub, "20260616", "202606160000"));
        // A twelve-digit minute expiry holds until the minute before and fails at that minute;
        // quotes and spaces around the serial are stripped first.
        String minute = serial(keys, "T", "202606151200");
        assertEquals("202606151200", LicenseCodes.verifySerial(" '" + minute + "' ", "T", pub, "20260615", "202606151159"));
        assertNull(LicenseCodes.verifySerial(minute, "T", pub, "20260615", "202606151200"));
    }

    @Test
    public void aKeyVerifiesOnlyForTheInstallItWasMadeFor() throws Exception {
        KeyPair keys = keys();
        String pub = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
        // The install code is deriveCode applied to app, device and install id joined by bars.
        String code = LicenseCodes.deriveCode("app|device|install");
        assertEquals(code, LicenseVerifier.installCode("app", "device", "install"));
        // Tomorrow in yyyyMMdd, computed as now plus 86400000 ms, so the day expiry is still
        // valid.
        String tomorrow = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date(System.currentTimeMillis() + 86400000L));
        String key = serial(keys, code, tomorrow);
        assertEquals(tomorrow, LicenseVerifier.verify(key, "app", pub, "device", "install"));
        // The same key fails for another install id, because the code it was signed for differs.
        assertNull(LicenseVerifier.verify(key, "app", pub, "device", "other"));
    }
}
