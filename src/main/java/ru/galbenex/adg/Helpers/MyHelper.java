/*
 * Static file and scheduling helpers. copyFile streams one file into another. restartAlarm cancels
 * and recreates a daily wake-up alarm that broadcasts actionCopyBase to MessageReceiver at the
 * hour and minute saved in default preferences. CopyFileAsyncToSD copies a source file into a
 * directory as base.db on a background thread, keeping an earlier base.db as _base.db until the
 * copy succeeds, and reports through ExportFileListener.
 */
package ru.galbenex.adg.Helpers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Calendar;
import java.util.GregorianCalendar;

import ru.galbenex.adg.services.MessageReceiver;
import ru.galbenex.adg.views.DualProgressView;

public class MyHelper {

    static DualProgressView dpv;
    static AlertDialog ad;
    private static boolean isCancelled = false;

    /**
     * Copies in 1024-byte chunks until read returns -1 at end of stream; the destination is opened
     * from the start, so existing content is replaced.
     */
    public static void copyFile(File src, File dst) throws IOException {
        FileInputStream in = new FileInputStream(src);
        FileOutputStream out = new FileOutputStream(dst);
        // Transfer bytes from in to out
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }

    /**
     * @param context Контекст
     */
    public static void restartAlarm(Context context) {
        // Cancels the matching alarm first, so the alarm left afterwards is the one at the
        // currently saved time.
        stopAlarmManager(context);
        Calendar calendar = Calendar.getInstance();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to 23:00 when nothing is saved. Saved 7 and 30 give today at 07:30, with
        // seconds and milliseconds of now; the date is not moved forward when that time has
        // already passed.
        int hour = sp.getInt("auto_backup_hour", 23);
        int minutes = sp.getInt("auto_backup_minute", 0);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minutes);
        startAlarmManager(context,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE)
        );
    }

    private static void startAlarmManager(Context context, int year, int month, int dayOfMonth, int hourOfDay, int minute) {
        Calendar cal = GregorianCalendar.getInstance();
        // set fills only year through minute, so seconds and milliseconds keep their values from
        // the current moment.
        cal.set(year, month, dayOfMonth, hourOfDay, minute);
        long startTime = cal.getTimeInMillis();
        AlarmManager alarmManager = ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        Intent receiverIntent = new Intent(context.getApplicationContext(), MessageReceiver.class);
        receiverIntent.setAction("actionCopyBase");
        PendingIntent sender = PendingIntent.getBroadcast(context.getApplicationContext(), 0, receiverIntent, 0);
        if (alarmManager != null) {
            // Repeats every 24 hours from startTime on wall-clock time and wakes the device;
            // nothing is scheduled when the alarm service is unavailable.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, startTime, AlarmManager.INTERVAL_DAY, sender);
        }
    }

    private static void stopAlarmManager(Context context) {
        AlarmManager alarmManager = ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Must match startAlarmManager's intent: same receiver class, action and request code 0. A
        // PendingIntent is matched on these, so changing them in only one method leaves cancel
        // unable to find the scheduled alarm.
        Intent receiverIntent = new Intent(context.getApplicationContext(), MessageReceiver.class);
        receiverIntent.setAction("actionCopyBase");
        PendingIntent sender = PendingIntent.getBroadcast(context.getApplicationContext(), 0, receiverIntent, 0);
        if (alarmManager != null) {
            alarmManager.cancel(sender);
        }
    }

    /**
     * Called from doInBackground, so these callbacks run on the worker thread, not the UI thread.
     */
    public interface ExportFileListener {
        void onSuccess(File result);

        void onError(Exception e);

        void onWarn(String message);
    }

    public interface ProgressListener {
        void onStart();

        void onCurrentProgress(int progress, int max);

        void onTotalProgress(int progress, int max);

        void onSuccess(File result);

        void onMessage(String message);
    }

    private static class CopyFileAsyncToSD extends AsyncTask<String, String, File> {

        private File src;
        private File dst;
        /**
         * Holds the first open or copy failure; later steps check it to skip the transfer and the
         * success reports.
         */
        private Exception e;
        private String warnMessage = "";
        private ExportFileListener exportFileListener;

        public CopyFileAsyncToSD(File src, File dst, ExportFileListener exportFileListener) {
            this.src = src;
            this.dst = dst;
            this.exportFileListener = exportFileListener;
        }

        @Override
        protected File doInBackground(String... params) {
            File result = null;
            // mkdir creates a single level, so dst's parent must already exist; on failure nothing
            // is copied and null is returned.
            if (!dst.exists() && !dst.mkdir()) {
                exportFileListener.onError(new Exception("Ошибка удаления создания директории!"));
            } else {

                result = new File(dst.getPath() + File.separator + "base.db");

                if (result.exists()) {
                    File fOld = new File(dst.getPath() + File.separator + "_base.db");
                    // The existing base.db is moved aside before being overwritten; the warning is
                    // raised only when the rename fails and no _base.db exists, and copying
                    // proceeds either way.
                    if (!result.renameTo(fOld) && !fOld.exists()) {
                        exportFileListener.onWarn("Ошибка создания копии предыдущей версии базы");
                    }
                }
                FileChannel inChannel = null;
                FileChannel outChannel = null;
                try {
                    // If either open fails, e is set and the transfer below is skipped, while any
                    // channel already opened is still closed in finally.
                    inChannel = new FileInputStream(src).getChannel();
                    outChannel = new FileOutputStream(result).getChannel();
                } catch (FileNotFoundException e) {
                    exportFileListener.onError(e);
                    e.printStackTrace();
                    this.e = e;
                }
                try {
                    if (this.e == null) {
                        // Transfers the source from position 0 for size() bytes in one call.
                        inChannel.transferTo(0, inChannel.size(), outChannel);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    this.e = e;
                    exportFileListener.onError(e);
                } finally {
                    if (inChannel != null) {
                        try {
                            inChannel.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (outChannel != null) {
                        try {
                            outChannel.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Without a recorded failure, an existing base.db counts as success and a missing
                // one as an error; with a failure, onError was already called.
                if (this.e == null && result.exists()) {
                    exportFileListener.onSuccess(result);
                } else if (this.e == null) {
                    exportFileListener.onError(new Exception("Файл не создан!"));
                }
                if (this.e == null && result.exists()) {
                    File fOld = new File(dst.getPath() + File.separator + "_base.db");
                    // After success the _base.db backup is deleted, with a warning when delete
                    // returns false.
                    if (!fOld.delete()) {
                        exportFileListener.onWarn("Ошибка удаления копии старого файла");
                    }
                    exportFileListener.onSuccess(result);
                }
            }
            // Null only when the directory could not be made; otherwise the base.db File, even if
            // copying failed.
            return result;
        }

        @Override
        protected void onPostExecute(File s) {
            super.onPostExecute(s);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
