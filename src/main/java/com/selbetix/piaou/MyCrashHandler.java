package com.selbetix.piaou;

import android.content.Context;

import com.selbetix.piaou.stats.ErrorStats;
import com.selbetix.piaou.utils.CollectUserInfo;
import com.selbetix.piaou.utils.LogWriter;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Catches uncaught exceptions: the crash is reported (with device and user context) and written
 * to the log file, then handed to the handler that was installed before, which ends the process
 * as usual.
 */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler {

    private static final MyCrashHandler INSTANCE = new MyCrashHandler();

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private MyCrashHandler() {
    }

    public static MyCrashHandler instance() {
        return INSTANCE;
    }

    /**
     * Installs this handler once; later calls only refresh the context.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            String info = "【崩溃】线程：" + thread.getName() + CollectUserInfo.collectUserInfo(context);
            ErrorStats.reportError(context, throwable, info);
            StringWriter stackTrace = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stackTrace));
            LogWriter.getInstance().print(MyCrashHandler.class, info + "\n" + stackTrace);
        } catch (Throwable ignored) {
            // Reporting must never hide the original crash.
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
