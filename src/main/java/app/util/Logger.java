/*
 * Logging stubs: both methods discard their arguments and output nothing.
 */
package app.util;

/**
 * 日志工具类（当前不输出任何日志）
 */

public class Logger {

    public static void logInfo(String clazz, String info) {
    }

    public static void logError(String clazz, String info) {
    }
}
