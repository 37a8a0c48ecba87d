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

import ru.galbenex.adg.R;

/**
 * Seven weekday checkboxes, each stored at once as "dni_alert_N". N runs from 1 for Sunday to 7
 * for Saturday, so Monday is dni_alert_2 and Sunday is dni_alert_1.
 */
public class DayAlertPreference extends Preference {

	SharedPreferences sp;
	SharedPreferences.Editor edit;
	CheckBox ch1;
	CheckBox ch2;
	CheckBox ch3;
	CheckBox ch4;
	CheckBox ch5;
	CheckBox ch6;
	CheckBox ch7;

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

		// The keys here must match whatever reads dni_alert_N elsewhere. The numbering is not the
		// order of the checkboxes.
		sp = PreferenceManager.getDefaultSharedPreferences(getContext());
		ch1 = ((CheckBox) v.findViewById(R.id.chb_monday_dni_pref));
		ch2 = ((CheckBox) v.findViewById(R.id.chb_tuesday_dni_pref));
		ch3 = ((CheckBox) v.findViewById(R.id.chb_wednesday_dni_pref));
		ch4 = ((CheckBox) v.findViewById(R.id.chb_thursday_dni_pref));
		ch5 = ((CheckBox) v.findViewById(R.id.chb_friday_dni_pref));
		ch6 = ((CheckBox) v.findViewById(R.id.chb_saturday_dni_pref));
		ch7 = ((CheckBox) v.findViewById(R.id.chb_sunday_dni_pref));

		// Unstored days default to on for Monday through Friday and off for Saturday and Sunday.
		// These run before the listeners exist, so loading writes nothing.
		ch1.setChecked(sp.getBoolean("dni_alert_" + Integer.toString(2), true));
		ch2.setChecked(sp.getBoolean("dni_alert_" + Integer.toString(3), true));
		ch3.setChecked(sp.getBoolean("dni_alert_" + Integer.toString(4), true));
		ch4.setChecked(sp.getBoolean("dni_alert_" + Integer.toString(5), true));
		ch5.setChecked(sp.getBoolean("dni_alert_" + Integer.toString(6), true));
		ch6.setChecked(sp.getBoolean("dni_alert_" + Integer.toString(7), false));
		ch7.setChecked(sp.getBoolean("dni_alert_" + Integer.toString(1), false));

		ch1.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				// commit writes synchronously on every toggle. Each key must match the one read
				// above for the same checkbox.
				sp.edit().putBoolean("dni_alert_" + Integer.toString(2), isChecked).commit();
			}
		});
		ch2.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				sp.edit().putBoolean("dni_alert_" + Integer.toString(3), isChecked).commit();
			}
		});
		ch3.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				sp.edit().putBoolean("dni_alert_" + Integer.toString(4), isChecked).commit();
			}
		});
		ch4.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				sp.edit().putBoolean("dni_alert_" + Integer.toString(5), isChecked).commit();
			}
		});
		ch5.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				sp.edit().putBoolean("dni_alert_" + Integer.toString(6), isChecked).commit();
			}
		});
		ch6.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				sp.edit().putBoolean("dni_alert_" + Integer.toString(7), isChecked).commit();
			}
		});
		ch7.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				// Sunday is day 1 even though its checkbox comes last.
				sp.edit().putBoolean("dni_alert_" + Integer.toString(1), isChecked).commit();
			}
		});

		return v;
	}

}
