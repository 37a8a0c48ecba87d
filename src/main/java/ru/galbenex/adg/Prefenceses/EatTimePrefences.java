/*
 * Shows one meal-time row, with a title, a start button, an end button and an enable checkbox. The
 * row's XML attributes supply a position index plus default start and end times. Values are stored
 * in the default SharedPreferences under "eat_time_<position>_" keys, with the suffixes enabled,
 * hour_nachalo, minute_nachalo, hour_konec and minute_konec. getView binds the views and calls
 * setValues, which reads the stored times over the XML defaults, fills the buttons and caches the
 * times. The picker dialogs are seeded from that cache, and their OK buttons commit new values and
 * render again.
 */
package ru.galbenex.adg.Prefenceses;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.nineoldandroids.view.ViewHelper;

import ru.galbenex.adg.R;

public class EatTimePrefences extends Preference {

	/**
	 * Part of every preference key, so two rows sharing a position read and write the same values.
	 */
	private int position;
	/**
	 * Default start and end times from XML, used only when nothing is stored for this position.
	 */
	private int hour_nachalo;
	private int minute_nachalo;
	private int hour_konec;
	private int minute_konec;
	private String name;
	private boolean enabled;

	private Context context;
	private View v;

	private SharedPreferences sp;
	private SharedPreferences.Editor edit;

	private TextView tv_eat_name;
	private Button btn_nachalo;
	private Button btn_konec;
	private CheckBox activated;

	/**
	 * The times as last shown by setValues. The picker dialogs open at these values, so setValues
	 * must run before any button click, which getView ensures.
	 */
	private int sp_hour_nachalo = 0;
	private int sp_minute_nachalo = 0;
	private int sp_hour_konec = 0;
	private int sp_minute_konec = 0;

	/**
	 * Reads no attributes: position stays 0, and sp, edit and name stay unset.
	 */
	public EatTimePrefences(Context context) {
		super(context);
		this.context = context;
	}

	public EatTimePrefences(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;

		sp = PreferenceManager.getDefaultSharedPreferences(context);
		edit = sp.edit();

		TypedArray a = context.obtainStyledAttributes(attr,
				R.styleable.TimeEatPrefences, 0, 0);
		// Without eat_on, every position except 5 starts enabled. A stored _enabled value takes
		// precedence over both.
		position = a.getInt(R.styleable.TimeEatPrefences_eat_position, 0);
		name = a.getString(R.styleable.TimeEatPrefences_eat_name);
		hour_nachalo = a.getInt(R.styleable.TimeEatPrefences_eat_hour_nachalo, 0);
		minute_nachalo = a.getInt(R.styleable.TimeEatPrefences_eat_minute_nachalo, 0);
		hour_konec = a.getInt(R.styleable.TimeEatPrefences_eat_hour_konec, 0);
		minute_konec = a.getInt(R.styleable.TimeEatPrefences_eat_minute_konec, 0);
		enabled = sp.getBoolean("eat_time_" + Integer.toString(position)
				+ "_enabled", a.getBoolean(R.styleable.TimeEatPrefences_eat_on, (position != 5)));
		a.recycle();
	}

	public EatTimePrefences(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		this.context = context;

		sp = PreferenceManager.getDefaultSharedPreferences(context);
		edit = sp.edit();

		TypedArray a = context.obtainStyledAttributes(attr,
				R.styleable.TimeEatPrefences, 0, 0);
		position = a.getInt(R.styleable.TimeEatPrefences_eat_position, 0);
		name = a.getString(R.styleable.TimeEatPrefences_eat_name);
		hour_nachalo = a.getInt(R.styleable.TimeEatPrefences_eat_hour_nachalo, 0);
		minute_nachalo = a.getInt(R.styleable.TimeEatPrefences_eat_minute_nachalo, 0);
		hour_konec = a.getInt(R.styleable.TimeEatPrefences_eat_hour_konec, 0);
		minute_konec = a.getInt(R.styleable.TimeEatPrefences_eat_minute_konec, 0);
		enabled = sp.getBoolean("eat_time_" + Integer.toString(position)
				+ "_enabled", a.getBoolean(R.styleable.TimeEatPrefences_eat_on, (position != 5)));
		a.recycle();
	}

	/**
	 * The up flag works as in the other rows: false refreshes only the title and times, true also
	 * syncs the checkbox, dimming and button state. Values below 10 get a leading zero, so 9 and 5
	 * become "09:05", and 12 and 30 stay "12:30".
	 */
	private void setValues(boolean up, boolean activ) {
		if (up) activated.setChecked(activ);
		sp_hour_nachalo = sp
				.getInt("eat_time_" + Integer.toString(position)
						+ "_hour_nachalo", hour_nachalo);
		sp_minute_nachalo = sp.getInt("eat_time_" + Integer.toString(position)
								+ "_minute_nachalo", minute_nachalo);
		sp_hour_konec = sp
				.getInt("eat_time_" + Integer.toString(position)
						+ "_hour_konec", hour_konec);
		sp_minute_konec = sp.getInt("eat_time_" + Integer.toString(position)
								+ "_minute_konec", minute_konec);
		tv_eat_name.setText(name);
		String hour1;
		if (sp_hour_nachalo < 10) {
			hour1 = "0" + Integer.toString(sp_hour_nachalo);
		}
		else {
			hour1 = Integer.toString(sp_hour_nachalo);
		}
		String minute1;
		if (sp_minute_nachalo < 10) {
			minute1 = "0" + Integer.toString(sp_minute_nachalo);
		}
		else {
			minute1 = Integer.toString(sp_minute_nachalo);
		}
		btn_nachalo.setText(hour1 + ":" + minute1);

		String hour2;
		if (sp_hour_konec < 10) {
			hour2 = "0" + Integer.toString(sp_hour_konec);
		}
		else {
			hour2 =  Integer.toString(sp_hour_konec);
		}

		String minute2;
		if (sp_minute_konec < 10) {
			minute2 = "0" + Integer.toString(sp_minute_konec);
		}
		else {
			minute2 =  Integer.toString(sp_minute_konec);
		}
		btn_konec.setText(hour2 + ":" + minute2);
		// A disabled row keeps its times visible but at half opacity, and both buttons stop taking
		// clicks.
		if (up) {
			if (activ) {
				ViewHelper.setAlpha(v
						.findViewById(R.id.ll_nachalo_eat_time_prefence), 1);
				ViewHelper.setAlpha(v
						.findViewById(R.id.ll_konec_eat_time_prefence), 1);
				ViewHelper.setAlpha(tv_eat_name, 1);
			}
			else {
				ViewHelper.setAlpha(v
						.findViewById(R.id.ll_nachalo_eat_time_prefence),
						0.5f);
				ViewHelper.setAlpha(v
						.findViewById(R.id.ll_konec_eat_time_prefence), 0.5f);
				ViewHelper.setAlpha(tv_eat_name, 0.5f);
			}
			btn_nachalo.setEnabled(activ);
			btn_konec.setEnabled(activ);
		}
	}

	@Override
	public View getView(View convertView, ViewGroup parent) {
		v = super.getView(convertView, parent);

		tv_eat_name = ((TextView) v.findViewById(R.id.tv_name_eat_time));
		btn_nachalo = (Button) v.findViewById(R.id.btn_nachalo);
		btn_konec = (Button) v.findViewById(R.id.btn_konec);
		activated = (CheckBox) v.findViewById(R.id.chb_enabled_eat_time);
		// The listener of a recycled row is detached first, so the initial setChecked does not commit
		// anything; the switch shows the stored value.
		activated.setOnCheckedChangeListener(null);
		// The stored flag wins; the constructor's enabled value is only the fallback.
		setValues(true, sp.getBoolean("eat_time_" + Integer.toString(position) + "_enabled", enabled));
		activated.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				// The checkbox is already at isChecked when setValues re-sets it, and
				// CompoundButton fires listeners only on a change, so this does not loop.
				edit.putBoolean(
						"eat_time_" + Integer.toString(position) + "_enabled",
						isChecked).commit();
				setValues(true, isChecked);
			}
		});
		btn_nachalo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final TimePicker tp = new TimePicker(context);
				tp.setIs24HourView(true);
				// Seeds the picker with the start time the button currently shows.
				tp.setCurrentHour(sp_hour_nachalo);
				tp.setCurrentMinute(sp_minute_nachalo);
				AlertDialog.Builder ad = new AlertDialog.Builder(context);
				// The title is name minus its last character, as in the auto-backup row.
				ad.setTitle(name.substring(0, name.length() - 1));
				ad.setMessage(context.getString(R.string.set_start_time));
				ad.setView(tp);
				ad.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								// Hour and minute are committed separately, each as its own
								// synchronous write.
								edit.putInt(
										"eat_time_"
												+ Integer.toString(position)
												+ "_hour_nachalo",
										tp.getCurrentHour()).commit();
								edit.putInt(
										"eat_time_"
												+ Integer.toString(position)
												+ "_minute_nachalo",
										tp.getCurrentMinute()).commit();
								// Refreshes the button texts and the cached times only; the
								// checkbox and dimming are left as they are.
								setValues(false, false);
							}
						});
				ad.setNegativeButton(context.getText(R.string.cancel), null);
				ad.show();
			}
		});
		btn_konec.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final TimePicker tp = new TimePicker(context);
				tp.setIs24HourView(true);
				// Seeds the picker with the end time the button currently shows.
				tp.setCurrentHour(sp_hour_konec);
				tp.setCurrentMinute(sp_minute_konec);
				AlertDialog.Builder ad = new AlertDialog.Builder(context);
				ad.setTitle(name.substring(0, name.length() - 1));
				ad.setMessage(context.getString(R.string.set_end_time));
				ad.setView(tp);
				ad.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								// Start and end are stored independently, with no order enforced
								// between them; a 22:00 start with a 06:00 end is saved as given.
								edit.putInt("eat_time_"
										+ Integer.toString(position) + "_hour_konec", tp.getCurrentHour()).commit();
								edit.putInt("eat_time_"
										+ Integer.toString(position) + "_minute_konec", tp.getCurrentMinute()).commit();
								setValues(false, false);
							}
						});
				ad.setNegativeButton(context.getText(R.string.cancel), null);
				ad.show();
			}
		});
		return v;
	}

}
