// Stand-in for the Google Play services version constant that the document scanner needs.
package playservices;

public abstract class ServiceVersion {
    /** The lowest com.google.android.gms version code that the scanner runs on. */
    public static final int minimum = 12451000;
}
