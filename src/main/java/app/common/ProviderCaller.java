/*
 * Calls a ContentProvider method through ContentResolver.call, retrying briefly while the provider
 * returns nothing. Callers pass either a provider class, from which a content URI is built under
 * the app's package, or a URI with or without a context. Every overload ends in the same retry
 * loop. A process-wide flag records the first call that met a SecurityException.
 */
package app.common;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import app.core.AppContextHolder;
import kotlin.jvm.internal.Intrinsics;

public final class ProviderCaller {
    /**
     * Set once per process, the first time a call finishes with at least one SecurityException;
     * nothing in this class resets it.
     */
    public static boolean securityWarned;
    public static final ProviderCaller instance = new ProviderCaller();

    public final Bundle call(Context context, Class<?> classType, String method, String arg, Bundle extras) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(classType, "contentProviderClass");
        Intrinsics.checkNotNullParameter(method, "method");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(classType, "classType");
        Uri parse = Uri.parse(Intrinsics.stringPlus("content://", context.getPackageName() + "." + classType.getName()));
        Intrinsics.checkNotNullExpressionValue(parse, "parse(\"content://$contentProviderName\")");
        return call(context, parse, method, arg, extras);
    }

    public final Bundle call(Uri uri, String method, String arg, Bundle extras) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        Intrinsics.checkNotNullParameter(method, "method");
        // Uses the app-wide context from AppContextHolder.
        return call(AppContextHolder.Companion.getContext(), uri, method, arg, extras);
    }

    public final Bundle call(Context context, Uri uri, String method, String arg, Bundle extras) {
        Bundle result = null;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(uri, "uri");
        Intrinsics.checkNotNullParameter(method, "method");
        int attempts = 0;
        int securityFailures = 0;
        // Up to three attempts while the provider returns nothing
        do {
            attempts++;
            try {
                result = context.getContentResolver().call(uri, method, arg, extras);
            } catch (SecurityException unused) {
                securityFailures++;
            } catch (IllegalArgumentException unused2) {
                break;
            }
            if (result != null) {
                break;
            }
            // Waits 3 ms between attempts; the sleep also runs after the third null result, just
            // before the loop ends.
            try {
                Thread.sleep(3);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (attempts < 3);
        if (securityFailures != 0 && !securityWarned) {
            securityWarned = true;
            // Elapsed time is broken down here but not used further
            long seconds = (System.currentTimeMillis() - (long) 0) / 1000;
            if (seconds > 60) {
                long minutes = seconds / 60;
                if (minutes > 60) {
                    long hours = minutes / 60;
                    if (hours > 24) {
                        long days = hours / 24;
                    }
                }
            }
        }
        return result;
    }
}
