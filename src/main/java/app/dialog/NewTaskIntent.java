/*
 * Explicit Intent to the given class that always adds the same fixed launch flag value; both
 * arguments must be non-null.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public final class NewTaskIntent extends Intent {
    public NewTaskIntent(Context context, Class<?> cls) {
        super(context, cls);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(cls, "cls");
        this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }
}
