/*
 * Static logging facade with one method per level plus a stack-trace variant, matching the ILogger
 * interface method for method. Every static method here has an empty body and ignores its key,
 * format and arguments.
 */
package com.solmevia.appcom.monitor.base;

public class SkyMonitorLog {

    /**
     * Same signatures as the static methods, so an implementation can be matched call for call.
     */
    public interface ILogger {

        void d(String key, String format, Object... args);

        void e(String key, String format, Object... args);

        void i(String key, String format, Object... args);

        void printErrStackTrace(String key, Throwable e, String format, Object... args);

        void v(String key, String format, Object... args);

        void w(String key, String format, Object... args);
    }

    public static void d(String key, String format, Object... args) {

    }

    public static void e(String key, String format, Object... args) {

    }

    public static void i(String key, String format, Object... args) {

    }

    public static void printErrStackTrace(String key, Throwable e, String format, Object... args) {

    }

    public static void v(String key, String format, Object... args) {

    }

    public static void w(String key, String format, Object... args) {

    }
}
