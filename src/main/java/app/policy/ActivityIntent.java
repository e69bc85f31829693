/*
 * Builds an explicit intent to the given activity class that brings an existing instance forward
 * and clears the activities above it.
 */
package app.policy;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityIntent extends Intent {
    public ActivityIntent(Context context, Class<?> cls) {
        super(context, cls);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(cls, "cls");
        // FLAG_ACTIVITY_SINGLE_TOP | FLAG_ACTIVITY_CLEAR_TOP
        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }
}
