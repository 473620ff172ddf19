/*
 * Android logging that derives the tag and a "[method:line] " prefix from the first stack frame
 * outside LogPlus. Each call builds a new stack trace, so every log line has that cost.
 */
package cn.ralvefen.commonlibrary.utils;

import android.util.Log;

public class LogPlus {
    private LogPlus() {
    }

    public static void i(String msg) {
        Caller c = caller();
        Log.i(c.tag, c.prefix + msg);
    }

    public static void w(String msg) {
        Caller c = caller();
        Log.w(c.tag, c.prefix + msg);
    }

    public static void e(String msg) {
        Caller c = caller();
        Log.e(c.tag, c.prefix + msg);
    }

    public static void e(String msg, Throwable t) {
        Caller c = caller();
        Log.e(c.tag, c.prefix + msg, t);
    }

    private static Caller caller() {
        // Frame 0 is caller() itself. Skipping every LogPlus frame, including the public method
        // that was called, leaves the first frame of the code that called LogPlus.
        StackTraceElement[] trace = new Throwable().getStackTrace();
        for (StackTraceElement element : trace) {
            if (!element.getClassName().equals(LogPlus.class.getName())) {
                return new Caller(element);
            }
        }
        return new Caller(null);
    }

    private static final class Caller {
        final String tag;
        final String prefix;

        Caller(StackTraceElement element) {
            if (element == null) {
                tag = "LogPlus";
                prefix = "";
                return;
            }
            String name = element.getClassName();
            name = name.substring(name.lastIndexOf('.') + 1);
            int inner = name.indexOf('$');
            tag = inner > 0 ? name.substring(0, inner) : name;
            prefix = "[" + element.getMethodName() + ":" + element.getLineNumber() + "] ";
        }
    }
}
