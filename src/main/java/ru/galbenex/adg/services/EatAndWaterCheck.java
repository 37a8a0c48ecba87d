/*
 * Service that checks six meal time slots for today every ten minutes and posts reminders. A diary
 * reminder goes out while a slot's window is open and the product check returns true, and a water
 * reminder during the half hour before the slot starts when the water check returns false.
 * onCreate needs the license and services preferences, seeds default slot times once, starts the
 * CheckDB timer and, if update checks are on, a daily version check answered through a
 * DataBaseHelper listener. Twelve boolean flags are the only state shared between ticks, keeping
 * each reminder to one notification per slot until cleared.
 */
package ru.galbenex.adg.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import ru.galbenex.adg.MainActivity;
import ru.galbenex.adg.MyApp;
import ru.galbenex.adg.R;
import ru.galbenex.adg.db.DataBaseHelper;

public class EatAndWaterCheck extends Service {

    /**
     * Drives CheckDB: first run at once, then every 600000 ms (10 minutes), on the timer's own
     * background thread.
     */
    private Timer myTimer;
    /**
     * Fires the version check at once and then every 86400000 ms (24 hours); stays null unless
     * update checks were on at creation.
     */
    private Timer updateTimer;
    /**
     * Set from MyApp.mContext and cast to MyApp in onCreate to reach the shared database helper.
     */
    Context ctx;
    SharedPreferences sp;
    SharedPreferences.Editor edit;
    /**
     * eat0 to eat5: set once the water reminder for slot 0 to 5 has been sent; cleared on any tick
     * outside that slot's pre-meal half hour.
     */
    boolean eat0 = false;
    boolean eat1 = false;
    boolean eat2 = false;
    boolean eat3 = false;
    boolean eat4 = false;
    boolean eat5 = false;
    /**
     * eda0 to eda5: set once the diary reminder for slot 0 to 5 has been sent; all six are cleared
     * together by the final else in CheckDB. Like eat0 to eat5, they live only in this instance,
     * so a recreated service starts with every reminder armed.
     */
    boolean eda0 = false;
    boolean eda1 = false;
    boolean eda2 = false;
    boolean eda3 = false;
    boolean eda4 = false;
    boolean eda5 = false;
    DataBaseHelper dbh;

    /**
     * Runs on the timer thread, so the database helper and notifications are used off the main
     * thread. c is read once, so every slot in one tick is compared against the same instant.
     */
    public void CheckDB() {
                        Calendar c = Calendar.getInstance(Locale.US);
                        TimeZone tz = TimeZone.getDefault();
                        Date date = new Date();
                        int year = c.get(Calendar.YEAR);
                        // MONTH is zero-based (January is 0) and is passed that way to calStart,
                        // calEnd and both database checks.
                        int month = c.get(Calendar.MONTH);
                        int day = c.get(Calendar.DAY_OF_MONTH);
                        // DAY_OF_WEEK does not depend on locale: SUNDAY is 1 through SATURDAY 7,
                        // so the key for Monday is dni_alert_2.
                        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
                        // по умолчанию напоминания включены только в будние дни
                        if (sp.getBoolean("dni_alert_" + Integer.toString(dayOfWeek), !(dayOfWeek == Calendar.SATURDAY | dayOfWeek == Calendar.SUNDAY))) {
                            for (int i = 0; i < 6; i++) {
                                // Slots 0 to 4 are on by default and slot 5 off, matching what
                                // setDefaultPrefencesForEat writes.
                                if (sp.getBoolean("eat_time_" + Integer.toString(i) + "_enabled", i != 5)) {
                                    Calendar calStart = Calendar.getInstance(Locale.getDefault());
                                    Calendar calEnd = Calendar.getInstance(Locale.getDefault());
                                    // A missing time reads as 0, which gives a window from 0:00 to
                                    // 0:00.
                                    int hourStart = sp.getInt("eat_time_" + Integer.toString(i) + "_hour_nachalo", 0);
                                    int minuteStart = sp.getInt("eat_time_" + Integer.toString(i) + "_minute_nachalo", 0);
                                    int hourEnd = sp.getInt("eat_time_" + Integer.toString(i) + "_hour_konec", 0);
                                    int minuteEnd = sp.getInt("eat_time_" + Integer.toString(i) + "_minute_konec", 0);
                                    calStart.set(year, month, day, hourStart, minuteStart, 0);
                                    calEnd.set(year, month, day, hourEnd, minuteEnd, 0);

                                    // Both bounds are inclusive: with slot 2 at 13:00 to 14:00,
                                    // ticks from 13:00 through 14:00 qualify.
                                    if (c.getTimeInMillis() >= calStart.getTimeInMillis() & c.getTimeInMillis() <= calEnd.getTimeInMillis()) {
                                        // Non-short-circuit &, so checkProduct is queried even
                                        // when EatCheckEnabled is false; a reminder goes out only
                                        // when checkProduct returns true and the setting is on.
                                        if (dbh.checkProduct(year, month, day, hourStart, hourEnd, minuteStart, minuteEnd) & sp.getBoolean("EatCheckEnabled", true)) {
                                            // Each branch fires once for its slot by setting its
                                            // flag. A tick whose slot flag is already set matches
                                            // no branch and reaches the final else, which clears
                                            // all six flags. Example, slot 2 at 13:00 to 14:00:
                                            // 13:05 sends and sets eda2, 13:15 finds eda2 set and
                                            // clears every flag, 13:25 sends again.
                                            if (i == 0 & !eda0) {
                                                Log.e("EDA", "0");
                                                sendNotif(getString(R.string.perviy_zavtrak), getString(R.string.ne_zabudte_zapolnit_dnevnik));
                                                eda0 = true;
                                            } else if (i == 1 & !eda1) {
                                                Log.e("EDA", "1");
                                                sendNotif(getString(R.string.vtoroy_zavtrak), getString(R.string.ne_zabudte_zapolnit_dnevnik));
                                                eda1 = true;
                                            } else if (i == 2 & !eda2) {
                                                Log.e("EDA", "2");
                                                sendNotif(getString(R.string.obed), getString(R.string.ne_zabudte_zapolnit_dnevnik));
                                                eda2 = true;
                                            } else if (i == 3 & !eda3) {
                                                Log.e("EDA", "3");
                                                sendNotif(getString(R.string.poldnik), getString(R.string.ne_zabudte_zapolnit_dnevnik));
                                                eda3 = true;
                                            } else if (i == 4 & !eda4) {
                                                Log.e("EDA", "4");
                                                sendNotif(getString(R.string.uzhin), getString(R.string.ne_zabudte_zapolnit_dnevnik));
                                                eda4 = true;
                                            } else if (i == 5 & !eda5) {
                                                Log.e("EDA", "5");
                                                sendNotif(getString(R.string.vreamya_zavtraka), getString(R.string.ne_zabudte_zapolnit_dnevnik));
                                                eda5 = true;
                                            } else {
                                                eda0 = false;
                                                eda1 = false;
                                                eda2 = false;
                                                eda3 = false;
                                                eda4 = false;
                                                eda5 = false;
                                            }
                                        }
                                    }
                                    // The midpoint calendar cal is only logged; nothing below
                                    // reads it.
                                    Calendar cal = Calendar.getInstance(Locale.getDefault());
                                    cal.setTimeInMillis((calStart.getTimeInMillis() + calEnd.getTimeInMillis()) / 2);
                                    Log.e("Cal_SREDNEE", Long.toString(cal.getTimeInMillis()));
                                    Calendar calNach = Calendar.getInstance(Locale.getDefault());
                                    calNach.set(year, month, day, hourStart, minuteStart, 0);
                                    // Subtracting the current zone offset and then now leaves
                                    // calNach holding the gap from now to the slot start, so its
                                    // local HOUR_OF_DAY and MINUTE read as that gap. Example: now
                                    // 12:40 and start 13:00 give 20 minutes, read as hour 0,
                                    // minute 20.
                                    calNach.setTimeInMillis(calNach.getTimeInMillis() - tz.getOffset(date.getTime()));
                                    calNach.setTimeInMillis(calNach.getTimeInMillis() - c.getTimeInMillis());
                                    Log.e("RAZNICA_" + Integer.toString(i), Integer.toString(calNach.get(Calendar.HOUR_OF_DAY)) + " : " + Integer.toString(calNach.get(Calendar.MINUTE)) + " : " + Integer.toString(calNach.get(Calendar.SECOND)) + " | " + Integer.toString(calNach.get(Calendar.DAY_OF_MONTH)) + "." + Integer.toString(calNach.get(Calendar.MONTH)) + "." + Integer.toString(calNach.get(Calendar.YEAR)));
                                    // Passes when the start is 0 to 30 minutes ahead; seconds
                                    // aren't checked, so a gap of 30:59 still passes. A start
                                    // already passed, say 10 minutes ago, reads as 23:50 and
                                    // fails.
                                    if ((calNach.get(Calendar.HOUR_OF_DAY) == 0) & (calNach.get(Calendar.MINUTE) <= 30)) {
                                        long l = calStart.getTimeInMillis();
                                        // 30 * 60000 ms is 30 minutes, so rez holds the time half
                                        // an hour before the start, e.g. 12:30 for a 13:00 slot,
                                        // and checkWater gets today's date with that hour and
                                        // minute.
                                        long m30 = l - 30 * 60000;
                                        Calendar rez = Calendar.getInstance(Locale.US);
                                        rez.setTimeInMillis(m30);
                                        // & again evaluates checkWater even when WaterCheckEnabled
                                        // is false; a reminder goes out only when checkWater
                                        // returns false and the setting is on.
                                        if (!dbh.checkWater(year, month, day, rez.get(Calendar.HOUR_OF_DAY), rez.get(Calendar.MINUTE)) & sp.getBoolean("WaterCheckEnabled", true)) {
                                            // This chain has no else, so a set flag only
                                            // suppresses repeats until the branch below clears it.
                                            if (i == 0 & !eat0) {
                                                sendNotif(getString(R.string.skoro_zavtrak), getString(R.string.ne_zabudte_vipit_vody_pered_edoy));
                                                eat0 = true;
                                            } else if (i == 1 & !eat1) {
                                                sendNotif(getString(R.string.skoro_vtoroy_zavtrak), getString(R.string.ne_zabudte_vipit_vody_pered_edoy));
                                                eat1 = true;
                                            } else if (i == 2 & !eat2) {
                                                sendNotif(getString(R.string.skoro_obed), getString(R.string.ne_zabudte_vipit_vody_pered_edoy));
                                                eat2 = true;
                                            } else if (i == 3 & !eat3) {
                                                sendNotif(getString(R.string.skoro_poldnik), getString(R.string.ne_zabudte_vipit_vody_pered_edoy));
                                                eat3 = true;
                                            } else if (i == 4 & !eat4) {
                                                sendNotif(getString(R.string.skoro_uzhin), getString(R.string.ne_zabudte_vipit_vody_pered_edoy));
                                                eat4 = true;
                                            } else if (i == 5 & !eat5) {
                                                sendNotif(getString(R.string.skoro_nochnoe_pereedanie), getString(R.string.ne_zabudte_vipit_vody_pered_edoy));
                                                eat5 = true;
                                            }
                                        }
                                    } else if (calNach.get(Calendar.DAY_OF_MONTH) > 0) {
                                        if (i == 0) {
                                            eat0 = false;
                                        } else if (i == 1) {
                                            eat1 = false;
                                        } else if (i == 2) {
                                            eat2 = false;
                                        } else if (i == 3) {
                                            eat3 = false;
                                        } else if (i == 4) {
                                            eat4 = false;
                                        } else if (i == 5) {
                                            eat5 = false;
                                        }

                                    }
                                }
                            }
                        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        Log.e("SERVICE", "onBind");
        // Returning null means binding yields no interface; the service works through start
        // requests.
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("SERVICE", "onConfigurationChanged");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("SERVICE", "onCreate");
        // Needs MyApp.mContext to be the MyApp instance, or the cast below throws
        // ClassCastException.
        ctx = MyApp.mContext;
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        dbh = ((MyApp) ctx).getDataBaseHelper();
        // Without the license flag, the service only writes the default slot times, overwriting
        // any stored ones, and neither schedules timers nor stops itself. With the license but
        // services off, it stops itself right after creation.
        if (sp.getBoolean("licenseAGR", false)) {
            if (sp.getBoolean("ServicesEnabled", false)) {
                // 777 comes back only when the slot 0 start hour was never stored or holds 777, so
                // defaults are seeded on first use; once written, slot 0 holds 7 and this check no
                // longer fires.
                if (sp.getInt("eat_time_" + Integer.toString(0) + "_hour_nachalo", 777) == 777) {
                    setDefaultPrefencesForEat();
                }
                myTimer = new Timer();
                myTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        CheckDB();
                    }
                }, 0, 600000);
                if (sp.getBoolean("check_update", true)) {
                    // The listener is set before the update timer starts, so the first
                    // getVersionNumber call already reports to it.
                    dbh.setOnVersionNumberReceiveListener(new DataBaseHelper.OnVersionNumberReceiveListener() {
                        @Override
                        public void onFailedReceive(String reason) {
                            Log.e("Проверка обновлений", "Ошибка!");
                        }

                        @Override
                        public void onNeedUpdate(int newVersion, int currentVersion) {
                            // Checked again because the setting can be switched off after the
                            // timer was scheduled.
                            if (sp.getBoolean("check_update", true)) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ru.galbenex.adg"));
                                NotificationUtils.getInstance(ctx).createInfoNotification("Доступно обновление", "Худеем вместе", R.drawable.ic_launcher, intent);

                            }
                        }

                        @Override
                        public void onNoNeedUpdate() {
                            Log.e("Проверка обновлений", "Обновление не требуется!");
                        }
                    });
                    updateTimer = new Timer();
                    updateTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Checked on each daily run, so turning the setting off skips later
                            // checks without cancelling the timer.
                            if (sp.getBoolean("check_update", true)) {
                                // The timer thread starts a new thread that only posts to the main
                                // looper, so getVersionNumber always runs on the main thread.
                                final Handler handler = new Handler(Looper.getMainLooper());
                                Runnable r = new Runnable() {
                                    @Override
                                    public void run() {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                dbh.getVersionNumber();
                                                Log.e("TIMER", "CheckVersion");
                                            }
                                        });
                                    }
                                };
                                new Thread(r).start();
                            }
                        }
                    }, 0, 86400000);


                }
            }else
                    stopSelf();
        } else {
            setDefaultPrefencesForEat();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("SERVICE", "onDestroy");
        // Null checks are needed because the timers exist only when onCreate took the enabled
        // path.
        if (myTimer != null) myTimer.cancel();
        if (updateTimer != null) updateTimer.cancel();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("SERVICE", "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    void sendNotif(String header, String bodyText) {
        // Tapping the notification opens MainActivity with extra OpenDiary set to 1.
        Intent intent=new Intent(this, MainActivity.class);
        intent.putExtra("OpenDiary",1);
        // Body text goes in before the header, the same order the update notice in onCreate uses
        // for its two strings.
        NotificationUtils.getInstance(ctx).createInfoNotification(bodyText, header,R.drawable.ic_eda_google,intent);
    }

    /**
     * Overwrites all six slots unconditionally: 0 at 7:00 to 8:00, 1 at 10:00 to 10:30, 2 at 13:00
     * to 14:00, 3 at 16:00 to 16:30, 4 at 19:00 to 20:00, and 5 left at 0:00 to 0:00 and disabled.
     * Start minutes are always 0.
     */
    public void setDefaultPrefencesForEat() {
        for (int i = 0; i < 6; i++) {
            // One editor with a synchronous commit per slot, so each slot is fully stored before
            // the next and before onCreate goes on to schedule CheckDB.
            SharedPreferences.Editor editor = sp.edit();
            if (i != 5) {
                editor.putBoolean("eat_time_" + Integer.toString(i) + "_enabled", true);
            } else {
                editor.putBoolean("eat_time_" + Integer.toString(i) + "_enabled", false);
            }
            int hourStart = 0;
            int hourEnd = 0;
            int minuteEnd = 0;
            if (i == 0) {
                hourStart = 7;
                hourEnd = 8;
            } else if (i == 1) {
                hourStart = 10;
                hourEnd = 10;
                minuteEnd = 30;
            } else if (i == 2) {
                hourStart = 13;
                hourEnd = 14;
            } else if (i == 3) {
                hourStart = 16;
                hourEnd = 16;
                minuteEnd = 30;
            } else if (i == 4) {
                hourStart = 19;
                hourEnd = 20;
            }
            editor.putInt("eat_time_" + Integer.toString(i) + "_hour_nachalo", hourStart);
            editor.putInt("eat_time_" + Integer.toString(i) + "_minute_nachalo", 0);
            editor.putInt("eat_time_" + Integer.toString(i) + "_hour_konec", hourEnd);
            editor.putInt("eat_time_" + Integer.toString(i) + "_minute_konec", minuteEnd);
            editor.commit();
        }
    }

}
