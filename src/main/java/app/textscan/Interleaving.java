/*
 * Merges two strings by alternating characters, taking the first string's character first.
 */
package app.textscan;

public abstract class Interleaving {
    /**
     * s must be as long as s2 or one longer, otherwise IllegalArgumentException is thrown; for
     * example "abc" and "de" give "adbec".
     */
    public static String interleave(String s, String s2) {
        if(s.length() - s2.length() >= 0 && s.length() - s2.length() <= 1) {
            StringBuilder builder = new StringBuilder(s.length() + s2.length());
            for(int i = 0; i < s.length(); ++i) {
                builder.append(s.charAt(i));
                if(s2.length() > i) {
                    builder.append(s2.charAt(i));
                }
            }
            return builder.toString();
        }
        throw new IllegalArgumentException("Invalid input received");
    }
}
