package app.textscan;

public abstract class LicenseCodes {
  /**
   * Always 10 symbols from a 32-letter alphabet, 5 bits each, joined as two groups of five with a
   * dash; only the first 7 hash bytes are consumed.
   */
  public static String deriveCode(String token) throws java.security.NoSuchAlgorithmException {
    // Derive a 5-5 code from a token, in base32
    java.security.MessageDigest md = java.security.MessageDigest.getInstance("SHA-256");
    byte[] h = md.digest("alldoctopdf|".concat(token).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    final String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    StringBuilder sb = new StringBuilder();
    int bits = 0, buf = 0, i = 0;
    while (sb.length() < 10) {
      if (bits < 5) {
        // buf loses its high bits as it shifts, which is harmless because reads only use the
        // newest bits, never more than 12.
        buf = (buf << 8) | (h[i++] & 0xff);
        bits += 8;
      }
      sb.append(alphabet.charAt((buf >> (bits - 5)) & 31));
      bits -= 5;
    }
    String s = sb.substring(0, 5) + "-" + sb.substring(5);
    return s;
  }

  /**
   * Verifies an offline license serial of the form ADP1-expiry-signature with an
   * ECDSA public key and returns the expiry part, or null if it is not valid.
   */
  public static String verifySerial(final String serialRaw, final String token, final String publicKeyBase64,
      final String today, final String expiryCutoff) {
    try {
      String serial = "";

      if (publicKeyBase64 == null || publicKeyBase64.isEmpty()) {
        return null;
      }
      if (serialRaw != null) {
        // Whitespace and straight and typographic quote marks are removed before parsing.
        serial = serialRaw.replaceAll("[\\s\"'«»“”]", "");
      }

      // A limit of 3 keeps any further dashes in the signature, which URL-safe Base64 may contain.
      String[] serialParts = serial.split("-", 3);
      if (serialParts.length != 3 || !"ADP1".equals(serialParts[0])) {
        return null;
      }

      String expiry = serialParts[1];
      // "L" passes and skips both date checks.
      if (!expiry.equals("L") && !expiry.matches("\\d{8}|\\d{12}")) {
        return null;
      }
      // Short dates (YYYYMMDD) expire on the given day.
      // Long dates (YYYYMMDDHHMM) expire at the given minute.
      if (expiry.length() == 8 && today.compareTo(expiry) > 0) {
        return null;
      }
      // Both date checks compare strings, so today must be 8 digits and expiryCutoff 12; an
      // 8-digit expiry equal to today still passes.
      if (expiry.length() == 12 && expiryCutoff.compareTo(expiry) >= 0) {
        return null;
      }

      java.security.PublicKey publicKey = java.security.KeyFactory.getInstance("EC")
          .generatePublic(new java.security.spec.X509EncodedKeySpec(
              java.util.Base64.getDecoder().decode(publicKeyBase64)));
      java.security.Signature verifier = java.security.Signature.getInstance("SHA256withECDSA");
      verifier.initVerify(publicKey);
      // The signature covers the token and expiry, so a serial only verifies for the token it was
      // signed with.
      verifier.update(("ADP1|" + token + "|" + expiry).getBytes(java.nio.charset.StandardCharsets.UTF_8));
      // The key is standard Base64 but the signature is URL-safe Base64.
      byte[] signature = java.util.Base64.getUrlDecoder().decode(serialParts[2]);
      return verifier.verify(signature) ? expiry : null;
    } catch (Exception e) {
      // Any failure, including malformed Base64, a bad key or a null date argument, yields null.
      return null;
    }
  }
}
