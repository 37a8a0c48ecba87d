/*
 * Shows an auto-backup row with an on/off checkbox and a start-time button, backed by the default
 * SharedPreferences keys auto_backup_anabled, auto_backup_hour and auto_backup_minute. getView
 * binds the child views, then setValues renders the stored time, dims and disables the time row
 * when backup is off, and may prompt for the storage permission. Toggling the checkbox, or
 * confirming a time in the picker dialog, writes the new value and calls setValues again. Each
 * such call ends in MyHelper.restartAlarm.
 */
package ru.galbenex.adg.Prefenceses;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.nineoldandroids.view.ViewHelper;

import java.util.Locale;

import ru.galbenex.adg.Helpers.MyHelper;
import ru.galbenex.adg.Helpers.PermissionsHelper;
import ru.galbenex.adg.R;

public class AutoBackupTimePrefence extends Preference {

	boolean enabled;

	String name;

	Context context;
	View v;

	SharedPreferences sp;
	SharedPreferences.Editor edit;

	CheckBox activated;
	Button btn_nachalo;
	LinearLayout ll;

	/**
	 * Reads no attributes, so sp, edit and name stay unset here; getView sets sp and edit itself.
	 */
	public AutoBackupTimePrefence(Context context) {
		super(context);
		this.context = context;
	}

	public AutoBackupTimePrefence(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;

		sp = PreferenceManager.getDefaultSharedPreferences(context);
		edit = sp.edit();

		TypedArray a = context.obtainStyledAttributes(attr,
				R.styleable.TimeEatPrefences, 0, 0);
		// eat_name is the title and eat_on the default switch state. A stored
		// "auto_backup_anabled" value takes precedence over that default.
		name = a.getString(R.styleable.TimeEatPrefences_eat_name);
		enabled = sp.getBoolean("auto_backup_anabled",
				a.getBoolean(R.styleable.TimeEatPrefences_eat_on, false));
		a.recycle();
	}

	public AutoBackupTimePrefence(Context context, AttributeSet attr,
			int defStyle) {
		super(context, attr, defStyle);
		this.context = context;

		sp = PreferenceManager.getDefaultSharedPreferences(context);
		edit = sp.edit();

		TypedArray a = context.obtainStyledAttributes(attr,
				R.styleable.TimeEatPrefences, 0, 0);
		name = a.getString(R.styleable.TimeEatPrefences_eat_name);
		enabled = sp.getBoolean("auto_backup_anabled",
				a.getBoolean(R.styleable.TimeEatPrefences_eat_on, false));
		a.recycle();
	}

	/**
	 * With up false, only the time label is refreshed, and the activ argument is ignored; with up
	 * true, the checkbox, dimming and button state also follow activ. Either way the permission
	 * check and restartAlarm run. A stored 7:05 is shown as "07:05", and no stored time is shown
	 * as "23:00".
	 */
	private void setValues(boolean up, boolean activ) {
		if (up) activated.setChecked(activ);
		int sp_hour_nachalo = sp.getInt("auto_backup_hour", 23);
		int sp_minute_nachalo = sp.getInt("auto_backup_minute", 0);
		btn_nachalo.setText(String.format(Locale.getDefault(), "%02d:%02d", sp_hour_nachalo, sp_minute_nachalo));
		if (up) {
			if (activ) {
				ViewHelper.setAlpha(ll, 1);
			}
			else {
				ViewHelper.setAlpha(ll, 0.5f);
			}
			btn_nachalo.setEnabled(activ);
		}
		// Checked on every setValues call, so the explanation dialog can reappear on each toggle
		// or time change until the permission is granted.
		if (PermissionsHelper.areExplicitPermissionsRequired() && !PermissionsHelper.isPermissionGranted(getContext(),
				Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			AlertDialog.Builder b = new AlertDialog.Builder(getContext());
			b.setTitle("Нужны разрешения");
			b.setMessage("Для возможности резервного копирования базы необходимы разрешения на доступ к внутренней памяти. Пожалуйста, дайте разрешения, когда появится запрос.");
			b.setPositiveButton("Понятно", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Checks again at click time, because the permission may have been granted
					// while the dialog was open.
					if (PermissionsHelper.areExplicitPermissionsRequired() &&
							!PermissionsHelper.isPermissionGranted(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						PermissionsHelper.requestPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 155);
					}
				}
			});
			b.show();
		}
		// Runs after every render, including the first one from getView, not only after a user
		// change.
		MyHelper.restartAlarm(context);
	}

	@Override
	public View getView(View convertView, ViewGroup parent) {
		v = super.getView(convertView, parent);
		// The one-argument constructor leaves sp unset, so the preferences are fetched again here.
		sp = PreferenceManager.getDefaultSharedPreferences(context);
		edit = sp.edit();
		// Here the fallback is false, not the eat_on attribute that the constructors read.
		enabled = sp.getBoolean("auto_backup_anabled", false);

		btn_nachalo = (Button) v.findViewById(R.id.btn_nachalo_auto_backup);

		activated = (CheckBox) v.findViewById(R.id.chb_enabled_auto_backup);
		ll = ((LinearLayout) v
				.findViewById(R.id.ll_nachalo_auto_backup));
		setValues(true, enabled);
		activated.setChecked(sp.getBoolean("auto_backup_anabled", false));
		activated
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						// Goes through the editor created in getView; apply and then commit both
						// persist the same pending change.
						edit.putBoolean("auto_backup_anabled", isChecked).apply();
						edit.commit();
						setValues(true, isChecked);
					}
				});
		btn_nachalo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens at 23:00, the same default that setValues uses.
				final TimePicker tp = new TimePicker(context);
				tp.setIs24HourView(true);
				tp.setCurrentHour(23);
				tp.setCurrentMinute(0);
				android.app.AlertDialog.Builder ad = new android.app.AlertDialog.Builder(context);
				// Drops the last character of name, so a six-character name gives a five-character
				// title.
				ad.setTitle(name.substring(0, name.length() - 1));
				ad.setMessage("Установите время начала");
				ad.setView(tp);
				ad.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								// Hour and minute are committed one after the other;
								// setValues(false, false) then refreshes only the label text.
								edit.putInt("auto_backup_hour", tp.getCurrentHour())
										.commit();
								edit.putInt("auto_backup_minute", tp.getCurrentMinute()).commit();
								setValues(false, false);
							}
						});
				ad.setNegativeButton("Отмена", null);
				ad.show();
			}
		});
		return v;
	}

}
