/*
 * Logs each uncaught throwable to the file log, then forwards it to the default handler captured
 * when this handler was built.
 */
package ru.galbenex.adg.exception;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    Thread.UncaughtExceptionHandler oldHandler =
            Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Logger.log(e);

        if (oldHandler != null)
            oldHandler.uncaughtException(t, e);
    }

}
