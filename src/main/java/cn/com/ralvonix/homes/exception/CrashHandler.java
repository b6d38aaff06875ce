/*
 * Records uncaught exceptions in crash.log under the app's cache directory, then passes each one
 * on to the handler that was installed before. init must run first with a Context, since
 * uncaughtException reads the cache directory from it.
 */
package cn.com.ralvonix.homes.exception;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import cn.com.ralvonix.homes.utils.LogUtil;

/**
 * Writes an uncaught exception's stack trace to crash.log in the cache directory, then hands the
 * exception on to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        // Without this check a second init would save this handler as its own predecessor, and
        // uncaughtException would then call itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Opening in append mode keeps earlier entries, and the writer is closed before the
        // handoff.
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(context.getCacheDir(), "crash.log"), true))) {
            writer.println(System.currentTimeMillis() + " " + thread.getName());
            ex.printStackTrace(writer);
        } catch (Exception e) {
            LogUtil.e("CrashHandler", "crash log not written", e);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
