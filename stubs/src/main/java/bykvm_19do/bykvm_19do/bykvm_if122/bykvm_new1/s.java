/* Stand-in for a GroMore ad SDK internal (obfuscated name): reads the method and class of the frame that called the
 * method taking the stack trace (trace[0] is getStackTrace, trace[1] that method). */
package bykvm_19do.bykvm_19do.bykvm_if122.bykvm_new1;

public class s {
    public static String a(StackTraceElement[] trace) {
        return trace.length > 2 ? trace[2].getMethodName() : "";
    }

    public static String b(StackTraceElement[] trace) {
        return trace.length > 2 ? trace[2].getClassName() : "";
    }
}
