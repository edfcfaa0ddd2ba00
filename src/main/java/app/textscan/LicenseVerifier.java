package app.textscan;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class LicenseVerifier {
    /** This install's code: the three identities joined with "|". */
    public static String installCode(String appIdentity, String deviceIdentity, String installId)
            throws java.security.NoSuchAlgorithmException {
        return LicenseCodes.deriveCode(appIdentity + "|" + deviceIdentity + "|" + installId);
    }

    /**
     * The key's expiry when it verifies for this install's code (derived from the three
     * identities) today and at the current minute; null otherwise.
     */
    public static String verify(String key, String appIdentity, String publicKey, String deviceIdentity, String installId) {
        try {
            String code = installCode(appIdentity, deviceIdentity, installId);
            Date now = new Date();
            return LicenseCodes.verifySerial(key, code, publicKey,
                    new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(now),
                    new SimpleDateFormat("yyyyMMddHHmm", Locale.ROOT).format(now));
        } catch (Exception e) {
            return null;
        }
    }
}
