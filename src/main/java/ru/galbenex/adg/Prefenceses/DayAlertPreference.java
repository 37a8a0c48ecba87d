/*
 * Shows seven weekday checkboxes, each mirroring a boolean in the default SharedPreferences under
 * "dni_alert_" plus that day's java.util.Calendar constant. getView binds the boxes, checks them
 * from the stored values, and then attaches one listener per box that commits changes at once.
 */
package ru.galbenex.adg.Prefenceses;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.Calendar;

import ru.galbenex.adg.R;

/**
 * Holds no state of its own beyond the view references, which getView overwrites for whichever row
 * view it is given.
 */
public class DayAlertPreference extends Preference {

	SharedPreferences sp;
	SharedPreferences.Editor edit;
	CheckBox chMonday;
	CheckBox chTuesday;
	CheckBox chWednesday;
	CheckBox chThursday;
	CheckBox chFriday;
	CheckBox chSaturday;
	CheckBox chSunday;

	public DayAlertPreference(Context context) {
		super(context);
	}

	public DayAlertPreference(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public DayAlertPreference(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}

	@Override
	public View getView(View convertView, ViewGroup parent) {
		View v = super.getView(convertView, parent);

		// Fetched on each getView because the constructors do not set sp; edit is never assigned.
		sp = PreferenceManager.getDefaultSharedPreferences(getContext());
		chMonday = ((CheckBox) v.findViewById(R.id.chb_monday_dni_pref));
		chTuesday = ((CheckBox) v.findViewById(R.id.chb_tuesday_dni_pref));
		chWednesday = ((CheckBox) v.findViewById(R.id.chb_wednesday_dni_pref));
		chThursday = ((CheckBox) v.findViewById(R.id.chb_thursday_dni_pref));
		chFriday = ((CheckBox) v.findViewById(R.id.chb_friday_dni_pref));
		chSaturday = ((CheckBox) v.findViewById(R.id.chb_saturday_dni_pref));
		chSunday = ((CheckBox) v.findViewById(R.id.chb_sunday_dni_pref));

		// Keys use Calendar constants, so Monday reads "dni_alert_2". Monday to Friday fall back
		// to true when nothing is stored.
		chMonday.setChecked(sp.getBoolean("dni_alert_" + Integer.toString(Calendar.MONDAY), true));
		chTuesday.setChecked(sp.getBoolean("dni_alert_" + Integer.toString(Calendar.TUESDAY), true));
		chWednesday.setChecked(sp.getBoolean("dni_alert_" + Integer.toString(Calendar.WEDNESDAY), true));
		chThursday.setChecked(sp.getBoolean("dni_alert_" + Integer.toString(Calendar.THURSDAY), true));
		chFriday.setChecked(sp.getBoolean("dni_alert_" + Integer.toString(Calendar.FRIDAY), true));
		// The weekend falls back to false, so on a fresh install only weekdays are checked;
		// Saturday's key is "dni_alert_7".
		chSaturday.setChecked(sp.getBoolean("dni_alert_" + Integer.toString(Calendar.SATURDAY), false));
		chSunday.setChecked(sp.getBoolean("dni_alert_" + Integer.toString(Calendar.SUNDAY), false));

		// The listeners are attached after the initial setChecked calls, so loading the stored
		// state does not go through them. Each listener writes only its own day's key.
		chMonday.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				// commit writes synchronously on the calling thread and returns once the value is
				// stored.
				sp.edit().putBoolean("dni_alert_" + Integer.toString(Calendar.MONDAY), isChecked).commit();
			}
		});
		chTuesday.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				sp.edit().putBoolean("dni_alert_" + Integer.toString(Calendar.TUESDAY), isChecked).commit();
			}
		});
		chWednesday.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				sp.edit().putBoolean("dni_alert_" + Integer.toString(Calendar.WEDNESDAY), isChecked).commit();
			}
		});
		chThursday.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				sp.edit().putBoolean("dni_alert_" + Integer.toString(Calendar.THURSDAY), isChecked).commit();
			}
		});
		chFriday.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				sp.edit().putBoolean("dni_alert_" + Integer.toString(Calendar.FRIDAY), isChecked).commit();
			}
		});
		chSaturday.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				sp.edit().putBoolean("dni_alert_" + Integer.toString(Calendar.SATURDAY), isChecked).commit();
			}
		});
		chSunday.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				// Sunday's key is "dni_alert_1", because Calendar numbers Sunday as the first day.
				sp.edit().putBoolean("dni_alert_" + Integer.toString(Calendar.SUNDAY), isChecked).commit();
			}
		});

		return v;
	}

}
