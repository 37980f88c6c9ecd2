/*
 * Writes the crashing thread's name and stack trace as UTF-8 to last_crash.txt in the app's files
 * directory, then passes the same thread and error to the handler that was installed before this
 * one.
 */
package startup;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/** 未捕获异常：把堆栈写进 filesDir/last_crash.txt（下次启动由 MainActivity 提示），再交给原处理器。 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Context context, Thread.UncaughtExceptionHandler previous) {
        // Keeps only the application context, not the context the caller passed in.
        this.context = context.getApplicationContext();
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        // The file is opened without append, so each crash replaces the previous report.
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "last_crash.txt"))) {
            out.write(("线程：" + thread.getName() + "\n" + Log.getStackTraceString(error)).getBytes(StandardCharsets.UTF_8));
        } catch (Throwable ignored) {
            // 写文件失败也要交给原处理器
        }
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
