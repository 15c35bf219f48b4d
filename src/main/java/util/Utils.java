/*
 * Runs tasks on one shared background thread, so they execute one at a time in the order they were
 * submitted; log forwards to LogHelper.
 */
package util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import helper.LogHelper;

public class Utils {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** Runs the task on a background thread, off the main thread. */
    public static void execute(Runnable task) {
        executor.execute(task);
    }

    public static void log(String message) {
        LogHelper.d(message);
    }
}
