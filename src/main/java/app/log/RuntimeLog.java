/*
 * Level-gated logging helpers: each method builds the prefixed tag and acts only when
 * Log.isLoggable allows that level; error passes the message and throwable to Log.e.
 */
package app.log;

import android.os.Build;
import android.util.Log;

/**
 * Android 系统日志工具。
 *
 * <p>所有 TAG 都会补上 <code>TRuntime.</code> 前缀，API 26 以下截断为 23 个字符。
 */
public final class RuntimeLog {

    public static void debug(String tag, String format, Object arg) {
        String realTag = buildTag(tag);
        // By default Android treats INFO and above as loggable, so DEBUG checks pass only when a
        // log.tag property enables them.
        if (Log.isLoggable(realTag, Log.DEBUG)) {
            String.format(format, arg);
        }
    }

    public static void debug(String tag, String format, Object... args) {
        String realTag = buildTag(tag);
        if (Log.isLoggable(realTag, Log.DEBUG)) {
            String.format(format, args);
        }
    }

    public static void info(String tag, String format, Object arg) {
        String realTag = buildTag(tag);
        if (Log.isLoggable(realTag, Log.INFO)) {
            String.format(format, arg);
        }
    }

    public static void warn(String tag, String format, Object arg) {
        String realTag = buildTag(tag);
        if (Log.isLoggable(realTag, Log.WARN)) {
            String.format(format, arg);
        }
    }

    public static void error(String tag, String message, Throwable throwable) {
        String realTag = buildTag(tag);
        if (Log.isLoggable(realTag, Log.ERROR)) {
            Log.e(realTag, message, throwable);
        }
    }

    private static String buildTag(String tag) {
        // Below API 26, Log.isLoggable throws for tags longer than 23 characters, so the tag is
        // clipped there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            String realTag = "TRuntime." + tag;
            return clipTag(realTag);
        }
        return "TRuntime." + tag;
    }

    private static String clipTag(String realTag) {
        // Example: tag ImageDecoderWorker gives a 27-character tag, clipped to
        // TRuntime.ImageDecoderWo.
        if (realTag.length() > 23) {
            return realTag.substring(0, 23);
        }
        return realTag;
    }
}
