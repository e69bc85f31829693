/*
 * Exposes the native doDaemon call from the ProcessDaemon library, which is loaded once at class
 * initialization; the constants name an indicator folder and two indicator files that a caller can
 * pass as doDaemon's folder and file-name arguments.
 */
package com.calvidex.keepalive.process;

/**
 * 通过 native 库 ProcessDaemon 守护进程
 */
public class PermanentProcessDaemon {

    public static final String DAEMON_DIR_NAME = "daemon_indicators";
    public static final String INDICATOR_ASSISTANT_FILENAME = "daemon_indicator_a";
    public static final String INDICATOR_PERSISTENT_FILENAME = "daemon_indicator_p";

    private static final String TAG = "PermanentProcessDaemon";

    static {
        try {
            System.loadLibrary("ProcessDaemon");
        } catch (Throwable throwable) {
            // A load failure is only printed, so the class still initializes, but a later doDaemon
            // call throws UnsatisfiedLinkError.
            throwable.printStackTrace();
        }
    }

    public native void doDaemon(String daemonFilePath, String folder, String pFileName, String aFileName, Callback callback);

    /**
     * 传给 JNI 层的回调
     */
    public interface Callback {
    }

}
