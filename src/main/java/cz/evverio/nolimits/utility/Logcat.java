/*
 * Static logging helpers grouped by level (debug, error, info, verbose, warning), each with and
 * without an explicit tag, plus error variants taking a Throwable.
 */
package cz.evverio.nolimits.utility;

/**
 * Logging facade; all methods are no-ops, so nothing is written to the log.
 */
public class Logcat {

    public static final String TAG = "NOLIMITS";

    /**
     * Every argument, including null, is ignored, so calls have no side effect and cannot throw
     * from inside this method.
     */
    public static void d(String message) {
    }

    public static void d(String tag, String message) {
    }

    public static void e(String message) {
    }

    public static void e(String message, Throwable e) {
    }

    public static void e(String tag, String message) {
    }

    public static void e(String tag, String message, Throwable e) {
    }

    public static void i(String message) {
    }

    public static void i(String tag, String message) {
    }

    public static void v(String message) {
    }

    public static void v(String tag, String message) {
    }

    public static void w(String message) {
    }

    public static void w(String tag, String message) {
    }
}
