/*
 * Holds one global, publicly mutable ads switch; it defaults to false.
 */
package app.ads;

public final class AdFlags {
    public static boolean adsEnabled;
}
