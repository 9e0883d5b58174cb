/*
 * Holds one static Logger, starting as a LoggerDefault; setLogger replaces it for every later
 * getLogger caller in the process.
 */
package com.selbetix.piaou.widget.photoview.log;

/**
 * 这里是类似于单例模式的的开发模式提供logger的变换接口
 */
public final class LogManager {

    private static Logger logger = new LoggerDefault();

    public static void setLogger(Logger logger) {
        LogManager.logger = logger;
    }

    public static Logger getLogger() {
        return logger;
    }
}
