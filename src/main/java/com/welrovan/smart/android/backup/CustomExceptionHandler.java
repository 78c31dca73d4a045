package com.welrovan.smart.android.backup;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

/**
 * Writes an uncaught exception's report, with the app's version, into the crash folder, where
 * Crash.onStart finds it on the next start; then hands the exception on to the handler that was
 * there before.
 */
public class CustomExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private final String dirPath;
    private final Thread.UncaughtExceptionHandler previous;

    /** url is where the report would go at once; reports are sent by Crash on the next start instead. */
    public CustomExceptionHandler(Context context, String dirPath, String url) {
        this.context = context.getApplicationContext();
        this.dirPath = dirPath;
        // The handler that is the default at this moment is kept, so build this one before
        // installing it as the default; built afterwards, it would hand each crash on to itself.
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        try {
            // A failure while writing the report is swallowed, so the exception always still
            // reaches the previous handler below.
            writeReport(thread, error);
        } catch (IOException | RuntimeException ignored) {
        }
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }

    /** The report's file, named by the time of the crash. */
    File writeReport(Thread thread, Throwable error) throws IOException {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "unknown";
        }
        StringWriter trace = new StringWriter();
        error.printStackTrace(new PrintWriter(trace));
        String report = "Version: " + version + "\n"
                + "Android: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")\n"
                + "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\n"
                + "Thread: " + thread.getName() + "\n\n"
                + trace;
        File dir = new File(dirPath);
        if (!dir.exists()) dir.mkdirs();
        // The name is crash_ followed by the time in milliseconds. Two crashes in the same
        // millisecond share one name, and the second overwrites the first.
        File file = new File(dir, "crash_" + System.currentTimeMillis() + ".txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(report.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }
}
