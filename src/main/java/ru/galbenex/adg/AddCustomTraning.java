/*
 * Lets the user log a physical-training entry by hand: a name, a kilocalorie value, and a start
 * and end time picked with two time dialogs. A five-string argument array supplies the date and
 * initial time and seeds two Calendars, cal_nachalo for the start and cal_konec for the end, which
 * the dialog listeners then update. Pressing add validates the times and fields, then builds a
 * start key of year, month, day, hour and minute digits and an end key of hour and minute. It
 * saves a Data row through the activity's DataBaseHelper, writes the date and time to default
 * SharedPreferences and pops the back stack.
 */
package ru.galbenex.adg;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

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
 * InflateParams is suppressed because add_custom_traning is inflated without a parent view.
 */
@SuppressLint("InflateParams")
public class AddCustomTraning extends Fragment {

    DataBaseHelper dbh;
    SharedPreferences sp;
    SharedPreferences.Editor edit;
    View v;
    EditText et_name, et_kkal;
    /**
     * cal_nachalo holds the start time and cal_konec the end time, and only their hour and minute
     * are read when saving. date is a scratch Calendar used to copy the argument date into both.
     */
    Calendar cal_nachalo, cal_konec, date;
    float hour_kkal = 0;
    /**
     * Date and time taken from the arguments. They stay 0 when no arguments are given, and year,
     * month and day go straight into the saved key and the preferences.
     */
    int year = 0;
    int month = 0;
    int day = 0;
    int hour = 0;
    int minute = 0;
    MyButton startTime, endTime;

    private static final int DATA_TYPE_PRODUCT = 1;
    private static final int DATA_TYPE_WATER = 2;
    private static final int DATA_TYPE_WEIGHT = 3;
    /**
     * Only the training type is used in this class, as the first argument to Data.
     */
    private static final int DATA_TYPE_TRANING = 4;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the fragment instance across configuration changes, so the fields and calendars
        // survive a rotation while the view is rebuilt.
        setRetainInstance(true);
        if (getActivity() != null)
            getActivity().setTitle(getString(R.string.phisical_training));

        MainActivity mainActivity = (MainActivity) getActivity();

        if (mainActivity != null)
            mainActivity.getSupportActionBar().setSubtitle(getString(R.string.manual_add));

        if (mainActivity != null)
            dbh = mainActivity.getDataBaseHelper();

        v = inflater.inflate(R.layout.add_custom_traning, null);
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        et_name = (EditText) v.findViewById(R.id.et_name_custom_upr);
        et_kkal = (EditText) v.findViewById(R.id.et_kkal_custom_upr);
        startTime = (MyButton) v.findViewById(R.id.btn_add_traning_to_diary111);
        endTime = (MyButton) v.findViewById(R.id.btn_add_traning_to_diary222);

        // The listener reads cal_nachalo only when the button is clicked. The field is assigned
        // further down in this method, before any click can happen.
        startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the calendar's current hour and minute. Choosing a time
                // writes it back into cal_nachalo and relabels the button with %02d padding, so 7
                // and 5 give 07:05.
                TimePickerDialog tpd = TimePickerDialog.newInstance(
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(RadialPickerLayout radialPickerLayout, int hour, int minute) {
                                cal_nachalo.set(Calendar.HOUR_OF_DAY, hour);
                                cal_nachalo.set(Calendar.MINUTE, minute);

                                startTime.setText(String.format(Locale.getDefault(), getString(R.string.start_time)+"\n%02d:%02d",
                                        hour, minute));
                            }
                        },
                        cal_nachalo.get(Calendar.HOUR_OF_DAY),
                        cal_nachalo.get(Calendar.MINUTE),
                        true, false
                );
                tpd.show(getActivity().getSupportFragmentManager(), "TimeStartTime");
            }
        });

        endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works like the start picker but for cal_konec. The end time is only compared at
                // save time, so a time earlier than the start is accepted here and rejected when
                // adding.
                TimePickerDialog tpd = TimePickerDialog.newInstance(
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(RadialPickerLayout radialPickerLayout, int hour, int minute) {
                                cal_konec.set(Calendar.HOUR_OF_DAY, hour);
                                cal_konec.set(Calendar.MINUTE, minute);

                                endTime.setText(String.format( getString(R.string.end_time)+"\n%02d:%02d",
                                        hour, minute));
                            }
                        },
                        cal_konec.get(Calendar.HOUR_OF_DAY),
                        cal_konec.get(Calendar.MINUTE),
                        true, false
                );
                tpd.show(getActivity().getSupportFragmentManager(), "TimeStartTime");
            }
        });
        Button btn_add = (Button) v.findViewById(R.id.btn_add_traning_to_diary);

        final Bundle bundle_a = this.getArguments();

        cal_nachalo = Calendar.getInstance(Locale.US);
        cal_konec = Calendar.getInstance(Locale.US);
        date = Calendar.getInstance(Locale.US);

        if (bundle_a != null) {

            // The argument array is read by index: 0 is day, 1 month, 2 year, 3 hour and 4 minute.
            // Integer.valueOf throws NumberFormatException if any of them is not a plain integer.
            String timeSetTime = bundle_a.getStringArray("addProductDateAndTimeCustom")[0];
            String timeSetDate = bundle_a.getStringArray("addProductDateAndTimeCustom")[1];
            String timeSetYear = bundle_a.getStringArray("addProductDateAndTimeCustom")[2];
            String timeSetHour = bundle_a.getStringArray("addProductDateAndTimeCustom")[3];
            String timeSetMinute = bundle_a.getStringArray("addProductDateAndTimeCustom")[4];

            year = Integer.valueOf(timeSetYear);
            month = Integer.valueOf(timeSetDate);
            day = Integer.valueOf(timeSetTime);

            hour = Integer.valueOf(timeSetHour);
            minute = Integer.valueOf(timeSetMinute);

            // month is passed to Calendar.set unchanged, and Calendar counts months from 0, so the
            // number later written into the key and the preferences is the zero-based month. Start
            // and end are both seeded from this one moment, so the end must be moved before the
            // time check will pass.
            date.set(year, month, day, hour, minute);
            cal_nachalo.setTime(date.getTime()); cal_konec.setTime(date.getTime());

            String time = String.format(Locale.getDefault(), "%02d:%02d", hour, minute);
            startTime.setText(String.format("%s\n%s", getString(R.string.start_time), time));
            endTime.setText(String.format("%s\n%s", getString(R.string.end_time), time));
        }


        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int timeStartHour = cal_nachalo.get(Calendar.HOUR_OF_DAY);
                int timeStartMinute = cal_nachalo.get(Calendar.MINUTE);
                int timeEndHour = cal_konec.get(Calendar.HOUR_OF_DAY);
                int timeEndMinute = cal_konec.get(Calendar.MINUTE);
                float kkal = 0;


                // Times are compared as minutes since midnight: 09:30 is 570 and 10:00 is 600, so
                // that pair passes. Equal times, or an end before the start, show the error and
                // stop, so an interval that crosses midnight is rejected.
                if (timeStartHour * 60 + timeStartMinute >= timeEndHour * 60 + timeEndMinute) {
                    AlertDialog.Builder errorTime = new AlertDialog.Builder(getActivity());
                    errorTime.setTitle(getString(R.string.error));
                    errorTime.setMessage(getString(R.string.vremya_okonchaniya_dolzhno_bit_bolshe_nachala));
                    errorTime.setPositiveButton(getString(R.string.ponyatno), null);
                    errorTime.show();
                    return;
                }

                // If either field is empty, a dialog is shown and nothing is saved. This check
                // runs after the time check, so a bad time is reported first.
                if (et_kkal.getText().toString().length() < 1 || et_name.getText().toString().length() < 1) {
                    AlertDialog.Builder werror = new AlertDialog.Builder(
                            getActivity());
                    werror.setTitle(getString(R.string.error));
                    werror.setMessage(getString(R.string.proverte_vse_polya_nazvanie_kkal));
                    werror.setPositiveButton(getString(R.string.ponyatno), null);
                    werror.show();
                } else {
                    try {
                        // A value that Float.valueOf cannot parse shows a toast and returns
                        // without saving.
                        kkal = Float.valueOf(et_kkal.getText().toString());
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), getString(R.string.ooops_chtoto_poshlo_ne_tak), Toast.LENGTH_LONG).show();
                        return;
                    }

                    String tmonth, tdays, thours, tminutes, tend_hour, tend_minute;

                    // Each part below 10 gets a leading zero, so every part except the year has
                    // two digits.
                    if (month < 10) {
                        tmonth = "0" + Integer.toString(month);
                    } else {
                        tmonth = Integer.toString(month);
                    }
                    if (day < 10) {
                        tdays = "0" + Integer.toString(day);
                    } else {
                        tdays = Integer.toString(day);
                    }
                    if (timeStartHour < 10) {
                        thours = "0" + Integer.toString(timeStartHour);
                    } else {
                        thours = Integer.toString(timeStartHour);
                    }
                    if (timeStartMinute < 10) {
                        tminutes = "0" + Integer.toString(timeStartMinute);
                    } else {
                        tminutes = Integer.toString(timeStartMinute);
                    }

                    if (timeEndHour < 10) {
                        tend_hour = "0" + Integer.toString(timeEndHour);
                    } else {
                        tend_hour = Integer.toString(timeEndHour);
                    }
                    if (timeEndMinute < 10) {
                        tend_minute = "0" + Integer.toString(timeEndMinute);
                    } else {
                        tend_minute = Integer.toString(timeEndMinute);
                    }

                    // Example: year 2017, month 3, day 9 and a start of 8:05 give 2017, 03, 09, 08
                    // and 05, joined as 201703090805.
                    String intDate = Integer.toString(year) +
                            tmonth + tdays + thours + tminutes;

                    String name = et_name.getText().toString();

                    // The float is rounded half up to one decimal place from its exact binary
                    // value: 12.25 becomes 12.3, but 2.35 is stored as slightly under 2.35 and
                    // becomes 2.3.
                    BigDecimal bd = new BigDecimal(kkal);
                    bd = bd.setScale(1, RoundingMode.HALF_UP);

                    String traning_hour_kkal = Float.toString(bd.floatValue());

                    String startIntTime = intDate;
                    // The end key is only the end hour and minute, so 10:00 gives 1000, and it
                    // carries no date.
                    String endIntTime = tend_hour + tend_minute;

                    // The start key is passed twice, as intDate and as startIntTime.
                    dbh.Add2Data(new Data(DATA_TYPE_TRANING, name, intDate, endIntTime, startIntTime, traning_hour_kkal));

                    // The flag and the start date and time are committed synchronously before the
                    // back stack is popped, so they are already stored when the previous screen
                    // returns.
                    edit = sp.edit();
                    edit.putBoolean("goBackTraning", true);
                    edit.putInt("diaryYear", year);
                    edit.putInt("diaryMonth", month);
                    edit.putInt("diaryDay", day);
                    edit.putInt("diaryHour", timeStartHour);
                    edit.putInt("diaryMinute", timeStartMinute);
                    edit.commit();
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        });

        return v;
    }

    /**
     * Clears the subtitle set in onCreateView. onStop does the same, and this call covers
     * destruction as well.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null)
            ((MainActivity) getActivity()).getSupportActionBar().setSubtitle("");
    }

    /**
     * Clears the subtitle as soon as the fragment stops, so the next screen does not inherit it.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (getActivity() != null)
            ((MainActivity) getActivity()).getSupportActionBar().setSubtitle("");
    }

}
