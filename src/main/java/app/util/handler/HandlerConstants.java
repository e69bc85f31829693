package app.util.handler;

import android.os.Handler;

public class HandlerConstants {
    public static final int INITIAL_VALUE = 0;

    static {
        // A Handler is created during class initialisation and not kept
        new Handler();
    }
}
