/*
 * Each public logging call goes through log(), which prints to logcat on the caller's thread and,
 * for file output, formats the line at once and queues it on one background thread that runs
 * append(). writeNow() skips that queue and calls append() directly for the crash handler.
 * append() is synchronized, so queued lines and a crash line never interleave in the file. It
 * prepends a device header to the first line after start-up, and again after setFilePath or
 * setLogFolder resets headerWritten. Each write first tries the SAF folder through appendToTree()
 * and falls back to a plain file from logDirectory() when that returns false.
 */
package com.lib.logger;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// The maker's logger. Every call carries a flag toFile: the line always goes to logcat when debug logging is
// on (warnings and errors go there in any case), and it is also appended to the log file when file logging is
// on and the flag is true. The log file is <fileName>_yyyy-MM-dd.log: in the SAF folder given by
// #setLogFolder(Uri) on Android 11+, otherwise in the folder given by #setFilePath(String) (falling back to
// the app's external files folder).
public final class Logger {

    /**
     * Read by callers' threads and by the writer thread, hence volatile; settings such as the
     * folder and file name are read at write time, so they also apply to lines already queued.
     */
    private static volatile boolean debugLogging = false;
    private static volatile boolean fileLogging = false;
    private static volatile String fileName = "log";
    /**
     * Null or blank means the app's external files folder, or its internal files folder when there
     * is none.
     */
    private static volatile String filePath = null;
    private static volatile Uri logFolder = null;
    private static volatile String appVersion = "";
    private static volatile Context context = null;
    /**
     * Cleared only by setFilePath and setLogFolder, so a new day's file, started by the date in
     * currentFileName, gets no header of its own.
     */
    private static volatile boolean headerWritten = false;
    // the SAF log file last written (saves a folder listing per line)
    private static String treeFileName = null;
    /**
     * These three are touched only from appendToTree, which runs inside the synchronized append(),
     * so they need no volatile.
     */
    private static Uri treeFileFolder = null;
    private static Uri treeFileUri = null;

    /**
     * A single thread keeps queued lines in call order; being a daemon, it never keeps the JVM
     * from exiting while writes are pending.
     */
    private static final ExecutorService writer = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "lib-logger");
        t.setDaemon(true);
        return t;
    });

    private Logger() {
    }

    public static void setDebugLogging(boolean enabled) {
        debugLogging = enabled;
    }

    public static void setFileLogging(boolean enabled) {
        fileLogging = enabled;
    }

    public static void setFileLogging(Boolean enabled) {
        fileLogging = enabled != null && enabled;
    }

    /**
     * A null or blank name is ignored and the old one kept; surrounding spaces are trimmed, so "
     * app " gives files named app_ followed by the day and .log.
     */
    public static void setFileName(String name) {
        if (name != null && name.trim().length() != 0) fileName = name.trim();
    }

    public static void setFilePath(String path) {
        filePath = path;
        headerWritten = false;
    }

    public static void setLogFolder(Uri folder) {
        logFolder = folder;
        headerWritten = false;
    }

    public static void setAppVersion(String version) {
        appVersion = version != null ? version : "";
    }

    /**
     * The application context is kept when there is one, so an Activity passed in is not held
     * after it ends.
     */
    public static void setContext(Context ctx) {
        context = ctx != null ? ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx : null;
    }

    public static void v(String tag, String msg, boolean toFile) {
        log(Log.VERBOSE, tag, msg, null, toFile);
    }

    public static void d(String tag, String msg, boolean toFile) {
        log(Log.DEBUG, tag, msg, null, toFile);
    }

    public static void i(String tag, String msg, boolean toFile) {
        log(Log.INFO, tag, msg, null, toFile);
    }

    public static void w(String tag, String msg, boolean toFile) {
        log(Log.WARN, tag, msg, null, toFile);
    }

    public static void e(String tag, String msg, boolean toFile) {
        log(Log.ERROR, tag, msg, null, toFile);
    }

    public static void e(String tag, String msg, Throwable tr, boolean toFile) {
        log(Log.ERROR, tag, msg, tr, toFile);
    }

    private static void log(int level, String tag, String msg, Throwable tr, boolean toFile) {
        final String t = tag != null ? tag : "Logger";
        final String m = msg != null ? msg : "";
        // Levels from Log.WARN up (WARN, ERROR, ASSERT) reach logcat even with debug logging off;
        // for example, d(tag, msg, true) with debug off and file logging on writes only to the
        // file.
        if (debugLogging || level >= Log.WARN) {
            try {
                if (tr != null) Log.println(level, t, m + '\n' + Log.getStackTraceString(tr));
                else Log.println(level, t, m);
            } catch (RuntimeException | LinkageError ignored) {
                // logcat is not available (plain JVM)
            }
        }
        // The line is formatted here, on the caller's thread, so its timestamp is the time of the
        // call, not of the later write.
        if (toFile && fileLogging) {
            final String line = formatLine(level, t, m, tr);
            try {
                // execute() throws RejectedExecutionException once the executor accepts no more
                // tasks; the line is then dropped.
                writer.execute(() -> append(line));
            } catch (RuntimeException ignored) {
            }
        }
    }

    // Writes a line at once, on the calling thread (used by the crash handler before the process dies).
    static void writeNow(int level, String tag, String msg, Throwable tr) {
        // Because append is synchronized, this waits for any write the background thread has in
        // progress; lines still in the queue land after the crash line.
        append(formatLine(level, tag, msg, tr));
    }

    private static String formatLine(int level, String tag, String msg, Throwable tr) {
        // A new SimpleDateFormat is made per call because that class is not thread-safe and
        // formatLine runs on any caller's thread.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        StringBuilder sb = new StringBuilder();
        sb.append(time).append(' ').append(levelChar(level)).append('/').append(tag).append(": ").append(msg);
        if (tr != null) {
            StringWriter sw = new StringWriter();
            tr.printStackTrace(new PrintWriter(sw));
            sb.append('\n').append(sw);
        }
        sb.append('\n');
        return sb.toString();
    }

    private static char levelChar(int level) {
        switch (level) {
            case Log.VERBOSE: return 'V';
            case Log.DEBUG: return 'D';
            case Log.INFO: return 'I';
            case Log.WARN: return 'W';
            // Any other level, such as Log.ASSERT, is written as E.
            default: return 'E';
        }
    }

    static String currentFileName() {
        // The date is taken at write time, so lines written after midnight go to a new file.
        return fileName + "_" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + ".log";
    }

    private static synchronized void append(String text) {
        try {
            // The flag is set before writing, so the header is prepended at most once per reset,
            // to the first line after it.
            if (!headerWritten) {
                headerWritten = true;
                text = header() + text;
            }
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            Uri folder = logFolder;
            Context ctx = context;
            // SAF folders are used only from API 30 (R) on and only with a context; below R,
            // without a context, or when appendToTree fails, the line goes to the plain file.
            if (folder != null && ctx != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (appendToTree(ctx, folder, bytes)) return;
            }
            File dir = logDirectory(ctx);
            // With no context and no usable filePath there is nowhere to write, and the line is
            // dropped.
            if (dir == null) return;
            if (!dir.exists()) dir.mkdirs();
            // The true flag opens in append mode; the file is created on its first write.
            try (FileOutputStream os = new FileOutputStream(new File(dir, currentFileName()), true)) {
                os.write(bytes);
            }
        } catch (Exception e) {
            try {
                Log.w("Logger", "Log file write failed: " + e.getMessage());
            } catch (RuntimeException | LinkageError ignored) {
            }
        }
    }

    private static String header() {
        String name = "";
        Context ctx = context;
        if (ctx != null) {
            try {
                name = ctx.getString(R.string.app_name);
            } catch (Exception ignored) {
            }
        }
        return "---- " + name + " " + appVersion + " | " + Build.MANUFACTURER + " " + Build.MODEL
                + " | Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ") ----\n";
    }

    /**
     * Order of choice: filePath if it exists or can be created and is writable, then
     * getExternalFilesDir(null), which is null when external storage is unavailable, then the
     * internal getFilesDir().
     */
    private static File logDirectory(Context ctx) {
        String path = filePath;
        if (path != null && path.trim().length() != 0) {
            File dir = new File(path);
            if ((dir.exists() || dir.mkdirs()) && dir.canWrite()) return dir;
        }
        if (ctx != null) {
            File ext = ctx.getExternalFilesDir(null);
            if (ext != null) return ext;
            return ctx.getFilesDir();
        }
        return null;
    }

    private static boolean appendToTree(Context ctx, Uri treeUri, byte[] bytes) {
        try {
            DocumentFile dir = DocumentFile.fromTreeUri(ctx, treeUri);
            // A null or unwritable tree gives false, so append() falls back to the plain file.
            if (dir == null || !dir.canWrite()) return false;
            String name = currentFileName();
            // The cached Uri is reused only for the same file name in the same tree, so a new day
            // or a new folder costs one findFile listing.
            Uri target = (name.equals(treeFileName) && treeUri.equals(treeFileFolder)) ? treeFileUri : null;
            if (target == null) {
                DocumentFile file = dir.findFile(name);
                // octet-stream: the provider must not add an extension of its own to the name
                if (file == null) file = dir.createFile("application/octet-stream", name);
                if (file == null) return false;
                target = file.getUri();
                treeFileName = name;
                treeFileFolder = treeUri;
                treeFileUri = target;
            }
            // The "wa" mode asks the provider for write-append, so earlier lines are kept.
            try (OutputStream os = ctx.getContentResolver().openOutputStream(target, "wa")) {
                if (os == null) return false;
                os.write(bytes);
            }
            return true;
        } catch (Exception e) {
            // Clearing the cached Uri makes the next write look the file up, or create it, again.
            treeFileUri = null;
            return false;
        }
    }
}
