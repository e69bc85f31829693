package app.pay;

import android.os.Handler;

public final class PayHandler {
    public static final Handler handler = new Handler();
    public static final PayHandler INSTANCE = null;
}
