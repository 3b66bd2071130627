package com.lib.logger;

import android.content.Context;
import android.os.Build;
import android.util.Log;

// Uncaught-exception handler of the maker's logger: writes the crash (app, version, device, thread and stack
// trace) to the log file at once, then hands the exception on to the handler that was installed before it
// (the system one, which ends the process).
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    private ExceptionHandler(Context context, Thread.UncaughtExceptionHandler previous) {
        this.context = context;
        this.previous = previous;
    }

    public static Thread.UncaughtExceptionHandler inContext(Context context) {
        Context app = context != null && context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app != null) Logger.setContext(app);
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // installing twice must not chain the handler to itself
        while (current instanceof ExceptionHandler) current = ((ExceptionHandler) current).previous;
        return new ExceptionHandler(app, current);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            String name = "";
            if (context != null) {
                try {
                    name = context.getString(R.string.app_name);
                } catch (Exception ignored) {
                }
            }
            String report = "Uncaught exception in " + name
                    + " (thread \"" + (thread != null ? thread.getName() : "?") + "\")"
                    + ", device " + Build.MANUFACTURER + " " + Build.MODEL
                    + ", Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
            Logger.writeNow(Log.ERROR, "CRASH", report, ex);
        } catch (Throwable ignored) {
            // never fail inside the crash handler
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    }
}
