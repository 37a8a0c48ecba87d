/*
 * Appends timestamped text and formatted throwables to one file named log. The file sits in a
 * dot-prefixed folder on external storage when it is mounted, and otherwise in the app's data
 * directory. init must run first: it stores the Application, which the fallback lookup needs, and
 * fixes logFile once. getDir and getAppDir both overwrite the shared static directory, and
 * getLogInZip zips into whichever folder was chosen last.
 */
package ru.galbenex.adg.exception;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {
    /**
     * Root of external storage; set only by getDir when the card is mounted.
     */
    private static File baseDir = null;
    //название папки в корневой директории
    private static final String FOLDER_NAME = ".GalbenexVmeste";
    //папка с логами
    private static File directory = null;
    //состояние sd-карты
    private static String sdState;
    //формат даты
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    //объект даты
    private static Date date = new Date();
    //объект файла для записи лога
    private static File logFile = null;
    //контекст приложения
    private static Application app;

    //получение папки приложения во внутреннем хранилище
    public static File getAppDir() {
            // Parent of the files directory, the app's own data directory; needs app to have been
            // stored by init.
            directory = new File( app.getFilesDir().getParent());
            if (!directory.exists())
                directory.mkdirs();
            return directory;
    }

    //получение даты в синхронном режиме
    //для предотвращения ошибок из-за многопоточности
    private static synchronized String getDate() {
        date.setTime(System.currentTimeMillis());
        return dateFormat.format(date);
    }

    //получение папки на Sd-карте или в папке приложения
   public static File getDir() {
        // Read again on each call, so the choice between card and internal folder can differ
        // between calls.
        sdState = Environment.getExternalStorageState();
        if (sdState.equals(Environment.MEDIA_MOUNTED)) {
            baseDir = Environment.getExternalStorageDirectory();
            directory = new File(baseDir, FOLDER_NAME);
            if (!directory.exists())
                directory.mkdirs();

        } else {
            directory = getAppDir();
        }
        return directory;
    }

    /**
     * Passes the log's absolute path and the name log.zip to Compress, zips into the current
     * directory and returns the File for log.zip there; needs init first because it reads logFile.
     */
    public static File getLogInZip() {
        String logPath=logFile.getAbsolutePath();
        Compress compress=new Compress(logPath,"log.zip");
        compress.zip(directory);
        return new File (directory,"log.zip");
    }
    public static void init(Application a) {
        app = a;
        // app is stored before getDir runs because getDir can fall back to getAppDir, which reads
        // app.
        logFile = new File(getDir(), "log");
    }

    public static void log(String s) {

        FileWriter fwriter = null;
        BufferedWriter bwriter = null;
        try {
            // true opens the file in append mode, so entries pile up across calls and app runs.
            fwriter = new FileWriter(logFile, true);
            bwriter = new BufferedWriter(fwriter);
            // Each entry is a Time= line followed by the text as given; no newline is added after
            // it, so callers end their own text, as log(Throwable) does.
            bwriter.write("Time=" + getDate() + " \n" + s);
            bwriter.flush();
        } catch (Exception e) {
            // Failures only reach logcat; the caller never sees them.
            Log.d("ExceptionHandler", logFile.toString() + " ошибка создания лога = " + e.getMessage());
        } finally {
            try {
                fwriter.close();
                bwriter.close();
            } catch (Exception e) {
            }
        }
    }

    public static void log(Throwable throwable) {
        // Only this throwable's own frames are written; causes are not walked.
        StackTraceElement[] el = throwable.getStackTrace();
        StringBuilder sb = new StringBuilder();
        sb.append("Exception: " + throwable.getClass().getName()
                + "\n");
        sb.append("Exception message: " + throwable.getMessage()
                + "\n");
        sb.append("Exception stacktrace follows:" + "\n");
        for (int i = 0; i < el.length; i++) {
            sb.append(el[i] + " \n");
        }
        sb.append("----------------------------------------" + "\n");
        log(sb.toString());
        // Also prints the trace to standard error, after the file write.
        throwable.printStackTrace();
    }

}
