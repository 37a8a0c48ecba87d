/*
 * Lets the user pick start and end times for one physical training and saves it to the diary with
 * the calories burned. The arguments supply the date, the start time, the training name and
 * calories per hour, and both time calendars begin at that start. Two time-picker buttons edit the
 * shared calendars cal_nachalo and cal_konec, which the save button later reads. On save the code
 * checks the interval, turns it into hours and minutes, computes calories, writes a Data record
 * through the activity's DataBaseHelper, stores the diary position in shared preferences and pops
 * the back stack.
 */
package ru.galbenex.adg;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Locale;

import ru.galbenex.adg.customElements.MyButton;
import ru.galbenex.adg.db.Data;
import ru.galbenex.adg.db.DataBaseHelper;

/**
 * Silences the lint warning for inflating the layout with a null parent in onCreateView.
 */
@SuppressLint("InflateParams")
public class TraningListAddToDiary extends Fragment {

    Calendar cal_nachalo;

    private static final int DATA_TYPE_PRODUCT = 1;
    private static final int DATA_TYPE_WATER = 2;
    private static final int DATA_TYPE_WEIGHT = 3;
    /**
     * Type code passed as the first Data argument for every entry saved by this screen.
     */
    private static final int DATA_TYPE_TRANING = 4;

    MyButton startTime;
    MyButton endTime;
    SharedPreferences sp;
    SharedPreferences.Editor edit;
    DataBaseHelper dbh;
    TextView tv_title;
    Calendar cal_konec;
    View v;
    Calendar date;

    /**
     * Calories per hour from the arguments; without arguments it stays 0, so every saved entry
     * gets 0.0 calories.
     */
    float hour_kkal = 0;
    /**
     * Date and start time from the arguments; without arguments they stay 0, yet they still build
     * the stored date string and the preference values.
     */
    int year = 0;
    int month = 0;
    int day = 0;
    int hour = 0;
    int minute = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps this fragment instance, and so its fields, across configuration changes of the
        // activity.
        setRetainInstance(true);
        getActivity().setTitle(getString(R.string.phisical_training));
        // The host must be MainActivity; any other activity makes this cast throw
        // ClassCastException.
        MainActivity ma = (MainActivity) getActivity();
        dbh = ma.getDataBaseHelper();
        v = inflater.inflate(R.layout.lv_add_traning, null);
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        tv_title = (TextView) v.findViewById(R.id.tv_title_lv_add_traning);
        Button addTraningToDiary = (Button) v.findViewById(R.id.btn_add_traning_to_diary);

        Bundle extras = getArguments();

        // Start and end begin at the current time, or at the time from the arguments. The pickers
        // change only hour and minute, so the other calendar fields are never read for the entry.
        cal_nachalo = Calendar.getInstance(Locale.US);
        cal_konec = Calendar.getInstance(Locale.US);
        date = Calendar.getInstance(Locale.US);

        startTime = (MyButton) v.findViewById(R.id.btn_add_traning_to_diary111);
        endTime = (MyButton) v.findViewById(R.id.btn_add_traning_to_diary222);

        startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the start calendar's current hour and minute, so a second
                // opening shows the last chosen time.
                TimePickerDialog tpd = TimePickerDialog.newInstance(
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
                                // Only hour and minute change; the label shows them zero-padded,
                                // so 7 and 5 appear as "07:05" under the start caption.
                                cal_nachalo.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                cal_nachalo.set(Calendar.MINUTE, minute);

                                startTime.setText(String.format(Locale.getDefault(), "%s\n%02d:%02d",
                                        getString(R.string.start_time), hourOfDay, minute));
                            }
                        },
                        cal_nachalo.get(Calendar.HOUR_OF_DAY),
                        cal_nachalo.get(Calendar.MINUTE),
                        true,
                        false
                );
                tpd.show(getActivity().getSupportFragmentManager(), "TimeStartTime");
            }
        });

        endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog tpd = TimePickerDialog.newInstance(
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
                                // Mirrors the start picker but writes to cal_konec, which the save
                                // button compares against cal_nachalo.
                                cal_konec.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                cal_konec.set(Calendar.MINUTE, minute);

                                endTime.setText(String.format(Locale.getDefault(), "%s\n%02d:%02d",
                                        getString(R.string.end_time), hourOfDay, minute));
                            }
                        },
                        cal_konec.get(Calendar.HOUR_OF_DAY),
                        cal_konec.get(Calendar.MINUTE),
                        true,
                        false
                );
                tpd.show(getActivity().getSupportFragmentManager(), "TimeStartTime");
            }
        });

        if (extras != null) {
            // Expected layout: day, month, year, hour, minute, title, calories per hour at indexes
            // 0 to 6; a missing key or a non-numeric value throws here.
            String[] strings = extras.getStringArray("addProductDateAndTime");
            year = Integer.valueOf(strings[2]);
            month = Integer.valueOf(strings[1]);
            day = Integer.valueOf(strings[0]);
            hour = Integer.valueOf(strings[3]);
            minute = Integer.valueOf(strings[4]);

            date.set(year, month, day, hour, minute);
            // Both calendars get the same time, so saving before moving the end time hits the
            // error dialog below.
            cal_nachalo.setTime(date.getTime()); cal_konec.setTime(date.getTime());

            String hour_and_minute = String.format(Locale.getDefault(), "%02d:%02d", hour, minute);

            startTime.setText(String.format(Locale.getDefault(), "%s\n%s", getString(R.string.start_time), hour_and_minute));
            endTime.setText(String.format(Locale.getDefault(), "%s\n%s", getString(R.string.end_time), hour_and_minute));

            tv_title.setText(strings[5]);
            // The training title is also reported as the analytics screen name.
            ma.sendScreenToAnalytics(strings[5]);
            hour_kkal = Float.valueOf(strings[6]);
        }

        addTraningToDiary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Duration split into whole hours (vremya_tx) and leftover minutes (vremya_ty).
                int vremya_tx = 0;
                int vremya_ty = 0;

                int hour_nachalo = cal_nachalo.get(Calendar.HOUR_OF_DAY);
                int minute_nachalo = cal_nachalo.get(Calendar.MINUTE);

                int hour_konec = cal_konec.get(Calendar.HOUR_OF_DAY);
                int minute_konec = cal_konec.get(Calendar.MINUTE);

                // Rejects an end at or before the start, in minutes since midnight. Equal times,
                // such as the initial ones, are rejected.
                if (hour_nachalo * 60 + minute_nachalo >= hour_konec * 60 + minute_konec) {
                    AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
                    adb.setTitle(getString(R.string.error));
                    adb.setMessage(getString(R.string.error_select_time_end_traning));
                    adb.setPositiveButton(getString(R.string.ponyatno), null);
                    adb.show();

                } else {
                    // Cases by minutes: 10:15 to 12:15 gives 2 h; 10:10 to 10:40 gives 30 min;
                    // 10:50 to 12:20 borrows an hour, giving 1 h and 60 - 30 = 30 min; 10:10 to
                    // 12:40 gives 2 h 30 min.
                    if ((hour_nachalo < hour_konec) & (minute_nachalo == minute_konec)) {
                        vremya_tx = Math.abs(hour_nachalo - hour_konec);

                        Log.e("Traning", "1");
                    }
                    else if ((hour_nachalo == hour_konec) & (minute_nachalo != minute_konec)) {
                        vremya_ty = Math.abs(minute_konec - minute_nachalo);

                        Log.e("Traning", "2");
                    }
                    else if ((hour_nachalo < hour_konec) & (minute_nachalo > minute_konec)) {
                        vremya_tx = Math.abs(hour_nachalo - hour_konec)-1;
                        vremya_ty = 60 - Math.abs(minute_nachalo - minute_konec);

                        Log.e("Traning", "3");
                    }
                    else if ((hour_nachalo < hour_konec) & (minute_nachalo < minute_konec)) {
                        vremya_tx = Math.abs(hour_nachalo - hour_konec);
                        vremya_ty = Math.abs(minute_nachalo - minute_konec);

                        Log.e("Traning", "4");
                    }
                    else {
                        vremya_tx = Math.abs(hour_nachalo - hour_konec);
                        vremya_ty = Math.abs(minute_nachalo - minute_konec);

                        Log.e("Traning", "5");
                    }

                    // Hours times the rate plus minutes as a fraction of an hour, e.g. 1 h 30 min
                    // at 300 gives 300 + 30 * 300 / 60 = 450.
                    float summ = (vremya_tx * hour_kkal) + ((vremya_ty * hour_kkal)/60);

                    String vremya_nachalo_dolg = Integer.toString(year);
                    // Month and day are zero-padded to two digits, taking the month number exactly
                    // as it came from the arguments.
                    String i_mounth = month<10 ? "0"+Integer.toString(month) : Integer.toString(month);
                    String i_day    = day<10   ? "0"+Integer.toString(day)   : Integer.toString(day);

                    String hour_nachalo_tx = hour_nachalo<10 ? "0"+Integer.toString(hour_nachalo) : Integer.toString(hour_nachalo);
                    String minute_nachalo_ty = minute_nachalo<10 ? "0"+Integer.toString(minute_nachalo) : Integer.toString(minute_nachalo);

                    String hour_konec_tx = hour_konec<10 ? "0"+Integer.toString(hour_konec) : Integer.toString(hour_konec);
                    String minute_konec_ty = minute_konec<10 ? "0"+Integer.toString(minute_konec) : Integer.toString(minute_konec);

                    // Start key is the year followed by month, day, hour and minute as two digits
                    // each; month 3, day 7, start 9:05 append "0307" and "0905" to the year.
                    vremya_nachalo_dolg += i_mounth+ i_day + hour_nachalo_tx + minute_nachalo_ty;
                    String name_physyc_troning = tv_title.getText().toString();
                    // Rounds the calories to one decimal, half up: 112.25 becomes 112.3, and 450
                    // is stored as "450.0".
                    BigDecimal bd = new BigDecimal(summ);
                    bd = bd.setScale(1, RoundingMode.HALF_UP);
                    String kkal_summ = Float.toString(bd.floatValue());
                    // End time keeps only hour and minute, e.g. 12:20 becomes "1220".
                    String vremya_konec = hour_konec_tx + minute_konec_ty;

                    // The start key fills two of the Data arguments; the title comes from the
                    // label set from the arguments.
                    dbh.Add2Data(new Data(DATA_TYPE_TRANING, name_physyc_troning, vremya_nachalo_dolg, vremya_konec, vremya_nachalo_dolg, kkal_summ));

                    // Marks that a training was added and records its date and start time under
                    // the diary keys, so the diary side can reopen that position.
                    edit = sp.edit();
                    edit.putBoolean("goBackTraning", true);
                    edit.putInt("diaryYear", year);
                    edit.putInt("diaryMonth", month);
                    edit.putInt("diaryDay", day);
                    edit.putInt("diaryHour", hour_nachalo);
                    edit.putInt("diaryMinute", minute_nachalo);
                    // commit writes synchronously, so the values are saved before the back stack
                    // is popped and this screen closes.
                    edit.commit();
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        });

        // Returns the view inflated above, whose buttons now carry the listeners set in this
        // method.
        return v;
    }
}
