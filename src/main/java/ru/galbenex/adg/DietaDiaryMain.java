/*
 * Shows one day of a diet diary: the day's food, water, weight and training rows in a list, plus a
 * second pager page with the day's totals measured against norms stored in shared preferences.
 * onCreateView inflates the layout and calls initViews, which wires the date label, the add
 * controls and the two-page ViewPager. After that, every change ends in updateListViewAndTable,
 * which reloads the rows for the date in dateandtime, rebuilds the adapter with per-type edit and
 * delete dialogs, and recomputes all totals and colours. dateandtime is shared state: the date
 * picker replaces it, the water and weight dialogs overwrite its hour and minute, and the add
 * screens receive its parts in a bundle. Record keys are strings of year, zero-based month, day,
 * hour and minute, every part but the year padded to two digits, and a day's rows are fetched with
 * the first eight characters.
 */
package ru.galbenex.adg;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.github.rubensousa.floatingtoolbar.FloatingToolbar;
import com.nineoldandroids.view.ViewHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import ru.galbenex.adg.Adapters.CustomRVAdapterDietDiaryMain;
import ru.galbenex.adg.customElements.MaterialRippleLayout;
import ru.galbenex.adg.customElements.MyTextView;
import ru.galbenex.adg.customElements.RowItemDietDiaryMain;
import ru.galbenex.adg.customElements.SamplePagerAdapter;
import ru.galbenex.adg.customElements.TimePicker24Hours;
import ru.galbenex.adg.db.Data;
import ru.galbenex.adg.db.DataBaseHelper;

/**
 * The fragment also acts as the date picker's OnDateSetListener, reached through onDateSet, and as
 * a bare DialogInterface.OnClickListener whose onClick only dismisses the dialog it is given.
 */
@SuppressLint({"ValidFragment", "InflateParams"})
public class DietaDiaryMain extends Fragment implements
		DatePickerDialog.OnDateSetListener, DialogInterface.OnClickListener {
	Bundle bundleDialog;

	TextView tvDate;
	MaterialRippleLayout mrlDate;
	// Both the day being shown and the time base for new entries. It is created lazily in
	// initViews or setTimeAndUpdateList and replaced by onDateSet, and the water and weight
	// dialogs set its hour and minute. The label, the list and the next record's time therefore
	// all come from this one object, and the retained instance keeps it across host recreation.
	Calendar dateandtime;

	// Shown instead of the old button row unless OldAddButtonsDiary is set; updateListViewAndTable
	// attaches it to the floating toolbar on every reload.
	FloatingActionButton mFab;
	FloatingToolbar mFloatingToolbar;

	RecyclerView rv_diray_main;// Общий список
	CustomRVAdapterDietDiaryMain adapter;// Адапттер основного списка
	private RecyclerView.LayoutManager mLayoutManager;// Лайоут менеджер основного списка
	// The displayed day's rows. Every item dialog indexes this list with the adapter position and
	// reads the field at click time. It is replaced together with a brand-new adapter on each
	// reload, so positions and list stay in step.
	List<RowItemDietDiaryMain> rowItems;
	// Default shared preferences, fetched in onCreateView and again in onResume if still null.
	// Both initViews and the totals read their switches and norms from here, so it must be set
	// before either runs.
	SharedPreferences sp;
	SharedPreferences.Editor edit;

	ViewPager mViewPager;// Pager
	LayoutInflater inflater_main;// layoutinflater
	// Exactly two pages, in this order: index 0 is the list page lv_page and index 1 is the totals
	// table. The pager listener and the summary strip both rely on index 1 being the totals.
	List<View> pages;
	SamplePagerAdapter pagerAdapter;

	LinearLayout ll;
	// Obtained from the host activity in onCreateView, before the first updateListViewAndTable
	// call, which reads and writes all diary rows through it.
	DataBaseHelper dbh;
	// Lives on the list page; each reload makes it visible when the day has no rows and hides it
	// otherwise.
	TextView tv_not_found;
	final String LOG_TAG = "myLogs";

	View lv_page; // Первая страничка (лист)
	View table_page; // Вторая страничка

	// Root of the dieta_diary_main layout. initViews and the totals code look up views in it, so
	// onCreateView inflates it before calling initViews.
	View v;

	private MainActivity mact;

	// Type codes stored in each diary row. The totals loop compares them against get_dataType, the
	// adapter listener receives them on click, and new Data records are created with them.
	private static final int DATA_TYPE_NULL = 0;
	private static final int DATA_TYPE_PRODUCT = 1;
	private static final int DATA_TYPE_WATER = 2;
	private static final int DATA_TYPE_WEIGHT = 3;
	private static final int DATA_TYPE_TRANING = 4;

	public DietaDiaryMain() {
	}

	// Returns defaultData when the stored preference is empty or exactly "0"; otherwise it turns
	// decimal commas into dots. For example, "0" with default "30" gives "30" and "1,5" gives
	// "1.5". Callers hand the result straight to Float.valueOf or Double.valueOf, so any other
	// non-numeric text makes those parsers throw NumberFormatException.
	private String checkStringKBZhU(String inString, String defaultData) {
		if (inString.equals("") || inString.length() < 1 || inString.equals("0")) {
			inString = defaultData;
		} else {
			inString = convertString(inString);
		}
		return inString;
	}

	// Ensures dateandtime exists before formatting it, then refreshes the date label and reloads
	// the list and totals for that day. onResume and onDateSet both end here.
	private void setTimeAndUpdateList() {
		if (dateandtime == null) {
			dateandtime = Calendar.getInstance();
		}
		tvDate.setText(getStringFromCalendar(dateandtime));
		updateListViewAndTable(dateandtime);
	}

	// Saves a water record at the calendar's date and time with the entered amount kept as typed
	// text. The key is built field by field below, each field but the year padded to two digits.
	public void AddRecordVipitVody(Calendar calendar, String vodaValue) {
		String year = Integer.toString(calendar.get(Calendar.YEAR));
		String month = null;
		String day = null;
		String hours = null;
		String minuts = null;
		// Calendar.MONTH is zero-based, so the stored month runs from "00" to "11". The day key in
		// updateListViewAndTable uses the same convention, so both must change together.
		if (calendar.get(Calendar.MONTH) < 10) {
			month = "0"
					+ Integer.toString(calendar.get(Calendar.MONTH));
		} else {
			month = Integer.toString(calendar.get(Calendar.MONTH));
		}
		if (calendar.get(Calendar.DAY_OF_MONTH) < 10) {
			day = "0"
					+ Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
		} else {
			day = Integer.toString(calendar
					.get(Calendar.DAY_OF_MONTH));
		}
		if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
			hours = "0"
					+ Integer.toString(calendar.get(Calendar.HOUR_OF_DAY));
		} else {
			hours = Integer
					.toString(calendar.get(Calendar.HOUR_OF_DAY));
		}
		if (calendar.get(Calendar.MINUTE) < 10) {
			minuts = "0"
					+ Integer.toString(calendar.get(Calendar.MINUTE));
		} else {
			minuts = Integer.toString(calendar.get(Calendar.MINUTE));
		}
		// Twelve characters, year then month, day, hour and minute. Month index 2, day 5 and 9:07
		// produce a key ending in "02050907".
		String addDateTime = year + month + day + hours + minuts;

		// The same key is passed for both date fields of the new record; the value stays the raw
		// entered string, possibly with a comma, and is converted only when totals are summed.
		Data d = new Data(DATA_TYPE_WATER, addDateTime, addDateTime,
				vodaValue);
		dbh.Add2Data(d);
		// Reloads the day of the given calendar; from the water dialog this is dateandtime itself.
		updateListViewAndTable(calendar);
	}

	// Same key building as the water method, but the record is stored with the weight type code
	// and the weight string.
	public void AddRecordVzvesitsya(Calendar calendar, String vesValue) {
		String year = Integer.toString(calendar.get(Calendar.YEAR));
		String month = null;
		String day = null;
		String hours = null;
		String minuts = null;
		if (calendar.get(Calendar.MONTH) < 10) {
			month = "0"
					+ Integer.toString(calendar.get(Calendar.MONTH));
		} else {
			month = Integer.toString(calendar.get(Calendar.MONTH));
		}
		if (calendar.get(Calendar.DAY_OF_MONTH) < 10) {
			day = "0"
					+ Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
		} else {
			day = Integer.toString(calendar
					.get(Calendar.DAY_OF_MONTH));
		}
		if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
			hours = "0"
					+ Integer.toString(calendar.get(Calendar.HOUR_OF_DAY));
		} else {
			hours = Integer
					.toString(calendar.get(Calendar.HOUR_OF_DAY));
		}
		if (calendar.get(Calendar.MINUTE) < 10) {
			minuts = "0"
					+ Integer.toString(calendar.get(Calendar.MINUTE));
		} else {
			minuts = Integer.toString(calendar.get(Calendar.MINUTE));
		}
		String addDateTime = year + month + day + hours + minuts;

		Data d = new Data(DATA_TYPE_WEIGHT, addDateTime, addDateTime,
				vesValue);
		dbh.Add2Data(d);
		updateListViewAndTable(calendar);
	}

	// Opens the product database search in the main frame, handing it the current dateandtime. The
	// back stack entry lets the back button return to the diary.
	@SuppressWarnings("deprecation")
    void addFromBase() {
		Bundle bun = new Bundle();
		int y = dateandtime.get(Calendar.YEAR);
		int m = dateandtime.get(Calendar.MONTH);
		int d = dateandtime.get(Calendar.DAY_OF_MONTH);
		int h = dateandtime.get(Calendar.HOUR_OF_DAY);
		int mi = dateandtime.get(Calendar.MINUTE);

		// The order is day, zero-based month, year, hour, minute. The three add methods share the
		// key "addProductDateAndTime" and this order, so the receiving screens must read it the
		// same way.
		bun.putStringArray("addProductDateAndTime", new String[] {
				Integer.toString(d), Integer.toString(m),
				Integer.toString(y), Integer.toString(h),
				Integer.toString(mi) });

		AddProductDbSearch addProductDialog = new AddProductDbSearch();
		addProductDialog.setArguments(bun);

		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter,
				R.anim.pop_exit);
		// Replaces whatever fragment occupies the activity's MainFrame container, with the enter
		// and exit animations set just above.
		ft.replace(getActivity().findViewById(R.id.MainFrame).getId(),
				addProductDialog);
		ft.addToBackStack("MainTag");
		ft.commit();
	}

	// Same transaction as addFromBase, but it opens the favourites list with the same date bundle.
	@SuppressWarnings("deprecation")
    void addFromFavorite() {
		Bundle bun = new Bundle();
		int y = dateandtime.get(Calendar.YEAR);
		int m = dateandtime.get(Calendar.MONTH);
		int d = dateandtime.get(Calendar.DAY_OF_MONTH);
		int h = dateandtime.get(Calendar.HOUR_OF_DAY);
		int mi = dateandtime.get(Calendar.MINUTE);

		bun.putStringArray("addProductDateAndTime", new String[] {
				Integer.toString(d), Integer.toString(m),
				Integer.toString(y), Integer.toString(h),
				Integer.toString(mi) });

		FavoritiesDiary favDial = new FavoritiesDiary();
		favDial.setArguments(bun);

		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter,
				R.anim.pop_exit);
		ft.replace(getActivity().findViewById(R.id.MainFrame).getId(),
				favDial);
		ft.addToBackStack("MainTag");
		ft.commit();
	}

	// Same transaction as addFromBase, but it opens the training list with the same date bundle.
	@SuppressWarnings("deprecation")
    void addTraning() {
		Bundle bun = new Bundle();
		int y = dateandtime.get(Calendar.YEAR);
		int m = dateandtime.get(Calendar.MONTH);
		int d = dateandtime.get(Calendar.DAY_OF_MONTH);
		int h = dateandtime.get(Calendar.HOUR_OF_DAY);
		int mi = dateandtime.get(Calendar.MINUTE);

		bun.putStringArray("addProductDateAndTime", new String[] {
				Integer.toString(d), Integer.toString(m),
				Integer.toString(y), Integer.toString(h),
				Integer.toString(mi) });

		TraningList traningDial = new TraningList();
		traningDial.setArguments(bun);

		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter,
				R.anim.pop_exit);
		ft.replace(getActivity().findViewById(R.id.MainFrame).getId(),
				traningDial);
		ft.addToBackStack("MainTag");
		ft.commit();
	}

	// Builds a dialog from the shared alert layout for entering drunk water. The time picker stays
	// hidden until the inserted checkbox is ticked, and on OK the entry is saved at dateandtime's
	// date with the picker's hour and minute.
	void addWater() {
		final View alert_view = getActivity().getLayoutInflater().inflate(
                R.layout.custom_alert_vipit_diary, null);
		final TextView tvPrompt = (TextView) alert_view
                .findViewById(R.id.tv_vvedite_ves_custom_alert_voda);
		final TimePicker24Hours tmpckr = (TimePicker24Hours) alert_view
                .findViewById(R.id.TimePicker24Hours_voda);
		// Hidden by default; the checkbox below only toggles visibility, and the OK handler reads
		// the picker's values whether or not it was shown.
		tmpckr.setVisibility(View.GONE);

		tvPrompt.setText(R.string.enter_new_weight_kg);
		LinearLayout ll = (LinearLayout) alert_view
                .findViewById(R.id.ll_change_time_alert);
		CheckBox chBox = new CheckBox(getActivity());
		chBox.setChecked(false);
		chBox.setText(getString(R.string.izmenit_vremya_zapisi));
		chBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked) {
					tmpckr.setVisibility(View.VISIBLE);
				} else {
					tmpckr.setVisibility(View.GONE);
				}
			}
		});
		// The layout's time-change container is emptied so that the checkbox made here is its only
		// child.
		ll.removeAllViews();
		ll.addView(chBox);
		tvPrompt.setText(R.string.vvedite_znach_vip_vody_ml);
		CheckBox fav = (CheckBox) alert_view
                .findViewById(R.id.checkBox_customAlert_favorite);
		// The favourite checkbox from the shared layout does not apply to water, so it is hidden.
		fav.setVisibility(View.GONE);
		final EditText tv_ves = (EditText) alert_view
                .findViewById(R.id.et_voda_custom_alert_ves_diary);
		tv_ves.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Caps the amount at 3000. Text that does not parse counts as 0 and is kept. Over
				// the cap, the last character is removed and the shortened text is checked again,
				// since setText fires this watcher once more. Typing "3001" leaves "300", and
				// pasting "99999" becomes "9999" and then "999".
				if (s.toString().length() > 0) {
					float etFloatValue = 0;
					try {
						etFloatValue = Float.valueOf(s.toString());
					} catch (Exception e) {
						etFloatValue = 0;
					}
					if (etFloatValue > 3000) {
						Toast toast = Toast
                                .makeText(getActivity(),
                                        R.string.error_bolshe_3_litrov,
                                        Toast.LENGTH_LONG);
						toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 0);
						toast.show();
						tv_ves.setText(tv_ves.getText()
                                .toString()
                                .substring(
                                        0,
                                        tv_ves.getText().toString().length() - 1));
						// setText puts the caret at the start, so it is moved back to the end to
						// let typing continue.
						tv_ves.setSelection(tv_ves.getText().toString().length());
					}
				}

			}
		});
		// /Кнопки Доб и Отмена
		AlertDialog.Builder editAlert = new AlertDialog.Builder(
                getActivity());

		editAlert.setTitle(R.string.vipit_vody);
		editAlert.setView(alert_view);
		editAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				TimePicker24Hours tmpckr = (TimePicker24Hours) alert_view
                        .findViewById(R.id.TimePicker24Hours_voda);
				int year = dateandtime.get(Calendar.YEAR);
				int month = dateandtime.get(Calendar.MONTH);
				int day = dateandtime.get(Calendar.DAY_OF_MONTH);
				// Changes dateandtime in place, keeping its date and taking the picker's hour and
				// minute with zero seconds. The next record and later dialogs use this changed
				// time.
				dateandtime.set(year, month, day, tmpckr.getCurrentHour(),
						tmpckr.getCurrentMinute(), 00);

				// Only emptiness is checked here; any non-empty text, including one that is not a
				// number, is saved as typed.
				if (tv_ves.getText().toString().length() > 0) {
					AddRecordVipitVody(dateandtime, tv_ves.getText().toString());

				} else {
					Toast.makeText(getActivity(), R.string.vy_ne_vveli_vody,
							Toast.LENGTH_LONG).show();
				}
				dialog.dismiss();
			}
		});
		editAlert.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		editAlert.show();
	}

	// Same dialog flow as addWater, with weight prompts, a 500 cap instead of 3000 and a centred
	// warning toast.
	void addWeight() {
		final View alert_view = getActivity().getLayoutInflater().inflate(
				R.layout.custom_alert_vipit_diary, null);
		TextView tvPrompt = (TextView) alert_view
                .findViewById(R.id.tv_vvedite_ves_custom_alert_voda);
		final TimePicker24Hours tmpckr = (TimePicker24Hours) alert_view
                .findViewById(R.id.TimePicker24Hours_voda);
		tmpckr.setVisibility(View.GONE);

		LinearLayout ll = (LinearLayout) alert_view
                .findViewById(R.id.ll_change_time_alert);
		CheckBox chBox = new CheckBox(getActivity());
		chBox.setChecked(false);
		chBox.setText(R.string.change_record_time);
		chBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked) {
					tmpckr.setVisibility(View.VISIBLE);
				} else {
					tmpckr.setVisibility(View.GONE);
				}
			}
		});
		ll.removeAllViews();
		ll.addView(chBox);
		tvPrompt.setText(getString(R.string.enter_your_weight_kg));
		CheckBox fav = (CheckBox) alert_view
                .findViewById(R.id.checkBox_customAlert_favorite);
		fav.setVisibility(View.GONE);
		final EditText tv_ves = (EditText) alert_view
                .findViewById(R.id.et_voda_custom_alert_ves_diary);
		tv_ves.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() > 0) {
					float etFloatValue = 0;
					try {
						etFloatValue = Float.valueOf(s.toString());
					} catch (Exception e) {
						etFloatValue = 0;
					}
					// A value over 500 loses its last character, so "5001" becomes "500", and the
					// watcher runs again on the shorter text.
					if (etFloatValue > 500) {
						Toast toast = Toast
                                .makeText(getActivity(),
                                        "Слишком большой вес!",
                                        Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						tv_ves.setText(tv_ves.getText()
                                .toString()
                                .substring(
                                        0,
                                        tv_ves.getText().toString().length() - 1));
						tv_ves.setSelection(tv_ves.getText().toString().length());
					}
				}

			}
		});
		// /Кнопки Доб и Отмена
		AlertDialog.Builder editAlert = new AlertDialog.Builder(
                getActivity());

		editAlert.setTitle(R.string.vstante_na_vesy);
		editAlert.setView(alert_view);
		editAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				int year = dateandtime.get(Calendar.YEAR);
				int month = dateandtime.get(Calendar.MONTH);
				int day = dateandtime.get(Calendar.DAY_OF_MONTH);
				// As in the water dialog, dateandtime takes the picker's hour and minute before
				// the weight record is written with it.
				dateandtime.set(year, month, day, tmpckr.getCurrentHour(),
						tmpckr.getCurrentMinute(), 00);

				if (tv_ves.getText().toString().length() > 0) {
					AddRecordVzvesitsya(dateandtime, tv_ves.getText().toString());
				} else {
					Toast.makeText(getActivity(), R.string.vy_ne_vveli_ves,
							Toast.LENGTH_LONG).show();
				}
				dialog.dismiss();
			}
		});
		editAlert.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		editAlert.show();
	}

	// Turns decimal commas into dots so Float.valueOf can parse user text, so "72,4" becomes
	// "72.4". An empty string gives "0".
	public String convertString(String value) {
		String convertedValue = null;
		if (value.length() < 1 || value == "") {
			convertedValue = "0";
		} else {
			convertedValue = value.replaceAll(",", ".");
		}

		return convertedValue;
	}

	// Formats a date label as the day number, the month name and the year, followed by the
	// god_sokr suffix. The month name comes from the mesyacy array, indexed by the zero-based
	// Calendar month, so the array needs twelve entries in calendar order.
	public String getStringFromCalendar(Calendar calndr) {
		String mon = getActivity()
                .getResources()
                .getStringArray(R.array.mesyacy)[calndr
                .get(Calendar.MONTH)];
		return Integer.toString(calndr.get(Calendar.DAY_OF_MONTH)) + " " + mon
				+ " " + calndr.get(Calendar.YEAR)
				+ getActivity().getResources().getString(R.string.god_sokr);
    }

	// Picks the grammatical form of the word for hours to follow a count. 1 takes chas, 2 to 4
	// take chasa, and 5 to 20 take chasov. Above 20 only the last digit counts: 21 gives chas, 23
	// gives chasa, and 25 or 30 give chasov. Zero and negative counts take the short form
	// chas_korotkiy.
	public String get_Chasov(int hour) {
		String chasov = null;
		if (hour == 1) {
			chasov = getString(R.string.chas);
		} else if (hour == 2 | hour == 3 | hour == 4) {
			chasov = getString(R.string.chasa);
		} else if (hour < 21 & hour > 4) {
			chasov = getString(R.string.chasov);
		} else if (hour > 20) {
			String toStr = Integer.toString(hour);
			if (toStr.length() > 1) {
				int lastInt = Integer.valueOf(toStr.substring(toStr.length() - 1));
				if (lastInt == 1) {
					chasov = getString(R.string.chas);
				} else if (lastInt == 2 | lastInt == 3 | lastInt == 4) {
					chasov = getString(R.string.chasa);
				} else if (lastInt == 0 | lastInt > 4) {
					chasov = getString(R.string.chasov);
				}
			} else {
				chasov = getString(R.string.chas_korotkiy);
			}
		} else {
			chasov = getString(R.string.chas_korotkiy);
		}

		return chasov;
	}

	// Same rules as get_Chasov for minutes: 1 or 41 gives minutu, 3 or 22 gives minuty, 12 or 50
	// gives minut. Zero, as in the minutes part of a two-hour duration, gets the short form
	// minut_korotkiy.
	public String get_Minut(int minut) {
		String minutes = null;
		if (minut == 1) {
			minutes = getString(R.string.minutu);
		} else if (minut == 2 | minut == 3 | minut == 4) {
			minutes = getString(R.string.minuty);
		} else if (minut < 21 & minut > 4) {
			minutes = getString(R.string.minut);
		} else if (minut > 20) {
			String toStr = Integer.toString(minut);
			if (toStr.length() > 1) {
				int lastInt = Integer.valueOf(toStr.substring(toStr.length() - 1));
				if (lastInt == 1) {
					minutes = getString(R.string.minutu);
				} else if (lastInt == 2 | lastInt == 3 | lastInt == 4) {
					minutes = getString(R.string.minuty);
				} else if (lastInt == 0 | lastInt > 4) {
					minutes = getString(R.string.minut);
				}
			} else {
				minutes = getString(R.string.minut_korotkiy);
			}
		} else {
			minutes = getString(R.string.minut_korotkiy);
		}

		return minutes;
    }

	// Looks up and wires the screen's views. It needs v, inflater_main and sp set beforehand, and
	// it fills dateandtime when that is null. It must also run before any updateListViewAndTable
	// call, because that method relies on tv_not_found, lv_page, table_page, mFab and
	// mFloatingToolbar created here.
	@SuppressWarnings("static-access")
    @SuppressLint("InflateParams")
	public void initViews() {
		if (dateandtime == null) {
			dateandtime = Calendar.getInstance(Locale.US);
		}

		mrlDate = (MaterialRippleLayout) v
                .findViewById(R.id.mrlDateDietaDiaryMain);
		tvDate = (TextView) v.findViewById(R.id.tvDateDietaDiaryMain);
		// The picker opens on dateandtime's day. The calendar variable is the same object, not a
		// copy, and the picked day comes back through onDateSet.
		mrlDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Calendar calendar = Calendar.getInstance();
				if (dateandtime != null) {
					calendar = dateandtime;
				}
				DatePickerDialog newDialog = DatePickerDialog.newInstance(
						DietaDiaryMain.this, calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH), true);
				// A single tap on a day closes the picker and delivers the date at once.
				newDialog.setCloseOnSingleTapDay(true);
				newDialog
						.show(getActivity().getSupportFragmentManager(), "datepicker");
			}
		});

		rv_diray_main = (RecyclerView) v.findViewById(R.id.rv_diary_page_1);

		mFloatingToolbar = (FloatingToolbar) v.findViewById(R.id.floatingToolbar);
		mFab = (FloatingActionButton) v.findViewById(R.id.fabFloating);

		RelativeLayout rl_add_eda = (RelativeLayout) v
                .findViewById(R.id.rl_add_eda);
		// Asks where to add a product from: the negative button opens favourites, the positive
		// button opens the product database, and the neutral button just closes the question.
		rl_add_eda.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder alertFromBaseOrFavorite = new AlertDialog.Builder(
						getActivity());

				alertFromBaseOrFavorite.setTitle(R.string.add_product);
				alertFromBaseOrFavorite
                        .setMessage(R.string.viberite_otkuda_dobavit_product);
				alertFromBaseOrFavorite
                        .setNegativeButton(
                                R.string.favorites,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        addFromFavorite();
                                    }
                                });
				alertFromBaseOrFavorite.setPositiveButton(
						getString(R.string.base_products),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								addFromBase();
							}
						});
				alertFromBaseOrFavorite.setNeutralButton(
						getString(R.string.cancel),
						null);
				alertFromBaseOrFavorite.show();

			}
		});

		RelativeLayout rl_add_voda = (RelativeLayout) v
                .findViewById(R.id.rl_add_voda);
		rl_add_voda.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addWater();
			}
		});

		RelativeLayout rl_add_ves = (RelativeLayout) v
                .findViewById(R.id.rl_add_ves);
		rl_add_ves.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addWeight();
			}
		});

		RelativeLayout rl_add_traning = (RelativeLayout) v
                .findViewById(R.id.rl_add_traning);
		rl_add_traning.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addTraning();
			}
		});

		final LinearLayout ll_kratkoe_itogo = (LinearLayout) v
                .findViewById(R.id.ll_kratkoe_itogo);

		mViewPager = (ViewPager) v.findViewById(R.id.pagerrr);

		pages = new ArrayList<View>();
		// The two pages are inflated without a parent; the ViewPager adapter attaches them later.
		lv_page = inflater_main.inflate(R.layout.dieta_diary_page_1, null);
		tv_not_found = (TextView) lv_page
				.findViewById(R.id.tv_not_found_diary_page_1);
		// Starts hidden; the first reload sets it from the row count.
		tv_not_found.setVisibility(View.INVISIBLE);
		table_page = inflater_main.inflate(R.layout.itogo_day_diary, null);
		pages.add(lv_page);
		pages.add(table_page);

		// Defaults to true. When on, tapping the short summary strip jumps to the totals page and
		// the strip hides while that page is selected. When off, the strip is never shown.
		if (sp.getBoolean("SmallItogoEnabled", true)) {
			ll_kratkoe_itogo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(1);
				}
			});

			mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int page) {
					// Index 1 is the totals table, which already shows the same figures as the
					// strip.
					if (page == 1) {
						ll_kratkoe_itogo.setVisibility(View.GONE);
					} else {
						ll_kratkoe_itogo.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
		} else {
			ll_kratkoe_itogo.setVisibility(View.GONE);
		}

		// Defaults to false. When set, the row of separate add buttons replaces the floating
		// button; otherwise the floating button and toolbar are the entry points.
		if (sp.getBoolean("OldAddButtonsDiary", false)) {
			mFab.setVisibility(View.GONE);
			LinearLayout ll_add_buttons = (LinearLayout) v
                .findViewById(R.id.ll_add_buttons);
			ll_add_buttons.setVisibility(View.VISIBLE);
		} else {
			mFab.setVisibility(View.VISIBLE);
			LinearLayout ll_add_buttons = (LinearLayout) v
                .findViewById(R.id.ll_add_buttons);
			ll_add_buttons.setVisibility(View.GONE);
		}

		pagerAdapter = new SamplePagerAdapter(pages);// Адаптер для viewPager
		mViewPager.setAdapter(pagerAdapter);
	}

	// Casts and caches the host activity, again whenever the retained fragment has a new host
	// (after a rotation). The cast fails if the host is not a MainActivity.
	public MainActivity ma() {
		if (mact != getActivity()) {
			mact = (MainActivity) getActivity();
		}
		return mact;
	}

	// The fragment-level dialog listener only closes the dialog; the buttons built in this class
	// all use their own listeners.
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Removes items added by others before inflating menu_diary, so the bar shows only the
		// diary menu.
		menu.clear();
		inflater.inflate(R.menu.menu_diary, menu);
	}

	@SuppressWarnings("deprecation")
	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 final Bundle savedInstanceState) {
		setHasOptionsMenu(true);

		// Kept for initViews, which inflates the two pager pages with it, and for the totals help
		// dialog.
		inflater_main = inflater;
		bundleDialog = savedInstanceState;
		sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Fields such as dateandtime, rowItems and dbh survive host recreation, while views are
		// rebuilt here each time.
		setRetainInstance(true);
		v = inflater.inflate(R.layout.dieta_diary_main, null);
		// ma() casts the host to MainActivity, so this fragment works only inside that activity.
		ma().sendScreenToAnalytics("Дневник калорий");

		dbh = ma().getDataBaseHelper();
		initViews();

		if (getActivity() != null) {
			getActivity().setTitle(getString(R.string.diet_diary));
		}

		// initViews has already filled dateandtime when it was null, so the list is loaded here
		// every time; onResume then loads it again.
		if (dateandtime != null) {
			updateListViewAndTable(dateandtime);
		}

		boolean calcPohValue = sp.getBoolean("calc_sohr_sohr", true);

		// The first-run prompt appears when the calculation setting is on (default true), the user
		// has not opted out, and the desired weight preference is one character or less. The
		// default "0" passes that test.
		if (!sp.getBoolean("noShowAlertNorm", false) & calcPohValue) {
			String startData = sp.getString("zhelaemiy_ves", "0");
			if (startData.length() <= 1) {
				AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
				final CheckBox chb = new CheckBox(getActivity());
				chb.setChecked(false);
				chb.setText(R.string.bolshe_ne_pokazivat);
				adb.setView(chb);
				adb.setMessage(R.string.dieta_diary_need_enter_data);
				adb.setTitle(
						getString(R.string.vnimanie));

				adb.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens the calculator with a "FromDiary" marker under calcpohResultDiary,
						// tagged and stacked as "CalcPoh".
						CalcPoh fragment = new CalcPoh();
						Bundle bundle = new Bundle();
						bundle.putStringArray("calcpohResultDiary",
								new String[] { "FromDiary" });
						fragment.setArguments(bundle);
						FragmentTransaction ft = getActivity()
								.getSupportFragmentManager()
								.beginTransaction();
						ft.setCustomAnimations(R.anim.enter, R.anim.exit,
								R.anim.pop_enter, R.anim.pop_exit);
						ft
								.replace(
										getActivity()
												.findViewById(R.id.MainFrame)
												.getId(), fragment,
										"CalcPoh");
						ft.addToBackStack("CalcPoh");
						ft.commit();
					}
				});

				adb.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The "don't show again" box is saved only when the user answers No;
						// answering Yes opens the calculator without saving the choice.
						if (chb.isChecked()) {
							edit = sp.edit();
							edit.putBoolean("noShowAlertNorm", true);
							edit.commit();
						}
						dialog.dismiss();
					}
				});

				adb.show();
			}
		}
		return v;
	}

	@Override
	public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear,
			int dayOfMonth) {
		dateandtime = Calendar.getInstance();
		// The time of day stays the current time, because the calendar is created fresh just above.
		dateandtime.set(Calendar.YEAR, year);
		dateandtime.set(Calendar.MONTH, monthOfYear);
		dateandtime.set(Calendar.DAY_OF_MONTH, dayOfMonth);

		// Refreshes the date label and reloads rows and totals for the newly picked day.
		setTimeAndUpdateList();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.e("Menu", Integer.toString(item.getItemId()));
		if (item.getItemId() == R.id.menu_chart) {
			ma().showGraphic();
		} else if (item.getItemId() == R.id.menu_my_products) {
			ma().showMyProducts();
		}
		// Both menu items are handled by the host activity; the call to super still runs for every
		// item.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		// sp can still be null if onResume runs before onCreateView has set it, so it is fetched
		// here too.
		if (sp == null) {
			sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		}
		// Reloads the day on every resume, so records added on the pushed add screens appear on
		// return.
		setTimeAndUpdateList();

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	// Reloads the displayed day and redraws everything that depends on it. It builds the day key,
	// fetches rows through dbh and installs a fresh adapter whose click listener opens the
	// per-type dialogs. It then re-wires the floating toolbar and recomputes totals, norms and
	// colours on both the summary strip and the totals page. Every add, edit and delete path calls
	// it again.
	public void updateListViewAndTable(Calendar calendar) {
		rowItems = null;
		String finalDate = null;

		String yearStr = null;
		String monthStr = null;
		String dayStr = null;

		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		// Same padding and zero-based month as the record keys, so the eight characters match the
		// start of stored keys.
		if (month < 10) {
			monthStr = "0" + Integer.toString(month);
		} else {
			monthStr = Integer.toString(month);
		}
		if (day < 10) {
			dayStr = "0" + Integer.toString(day);
		} else {
			dayStr = Integer.toString(day);
		}
		yearStr = Integer.toString(year);

		// Month index 2 and day 5 give a key ending in "0205".
		finalDate = yearStr + monthStr + dayStr;

		rowItems = dbh.getDiaryDataByIntDate(finalDate);
		// The result is read with size() right away, so dbh must return a list, possibly empty,
		// rather than null.
		if (rowItems.size() > 0) {
			tv_not_found.setVisibility(View.INVISIBLE);
		} else {
			tv_not_found.setVisibility(View.VISIBLE);
		}

		// A new adapter and layout manager are made on every reload instead of updating the old
		// ones, which keeps adapter positions aligned with the new rowItems.
		adapter = new CustomRVAdapterDietDiaryMain(getActivity(), rowItems);

		mLayoutManager = new LinearLayoutManager(getActivity());
		// The list is the one inside lv_page, the first pager page, so it is looked up there.
		rv_diray_main = (RecyclerView) lv_page
				.findViewById(R.id.rv_diary_page_1);
		rv_diray_main.setLayoutManager(mLayoutManager);

		// The adapter reports the row's type code and position. Weight, water and product rows get
		// delete, cancel and edit choices. Training rows get only a delete confirmation that shows
		// duration and calories.
		adapter.setRVDiaryListener(new CustomRVAdapterDietDiaryMain.RVDiaryListener() {
			@Override
			public void onItemClick(int type, final int position) {
				if (type == DATA_TYPE_WEIGHT) {
					AlertDialog.Builder del = new AlertDialog.Builder(getActivity());
					// Title shows the row's time, the weight and the unit, for example "08:30"
					// followed by the my_weight text and the value.
					del.setTitle(rowItems.get(position).get_Hours()
							+ ":"
							+ rowItems.get(position).get_Minuts()
							+ " "
							+getString(R.string.my_weight)+" "
							+ rowItems.get(position).get_ves()
							+ " "
							+ getString(R.string.kg))
							.setMessage(getString(R.string.udalit_ili_izmenit))
							.setPositiveButton(getString(R.string.udalit),
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											dialog.dismiss();
											// Rows are deleted by pid; the reload then rebuilds
											// rowItems, so a position must not be reused after
											// this.
											dbh.DeleteFromDiaryDataByPid(rowItems
													.get(position).get_pid());
											updateListViewAndTable(dateandtime);
										}
									})
							.setNegativeButton(getString(R.string.cancel)

									,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									})
							.setNeutralButton(
									getString(R.string.izmenit),
									new DialogInterface.OnClickListener() {

										@SuppressLint("InflateParams")
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											AlertDialog.Builder editAlert = new AlertDialog.Builder(
													getActivity());

											editAlert.setTitle(rowItems
													.get(position)
													.get_Hours()
													+ ":"
													+ rowItems
															.get(position)
															.get_Minuts()
													+ " "
													+ getString(R.string.my_weight)+" "
													+ rowItems
															.get(position)
															.get_ves() + " "+ getString(R.string.kg));

											// The edit dialog reuses the add-dialog layout with
											// the hidden time picker and the checkbox that reveals
											// it.
											final View alert_view = getActivity().getLayoutInflater().inflate(R.layout.custom_alert_vipit_diary, null);
											TextView tvPrompt = (TextView) alert_view.findViewById(R.id.tv_vvedite_ves_custom_alert_voda);
											final TimePicker24Hours tmpckr = (TimePicker24Hours) alert_view.findViewById(R.id.TimePicker24Hours_voda);
											tmpckr.setVisibility(View.GONE);
											// The picker is preset to the row's own hour and
											// minute, so leaving the checkbox unticked saves the
											// original time.
											tmpckr.setCurrentHour(
													Integer.valueOf(rowItems.get(position).get_Hours()));
											tmpckr.setCurrentMinute(
												Integer.valueOf(rowItems.get(position).get_Minuts()));
											tvPrompt.setText(R.string.enter_new_weight_kg);
											LinearLayout ll = (LinearLayout) alert_view.findViewById(R.id.ll_change_time_alert);
											CheckBox chBox = new CheckBox(getActivity());
											chBox.setChecked(false);
											chBox.setText(getString(R.string.izmenit_vremya_zapisi));
											chBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

												@Override
												public void onCheckedChanged(CompoundButton buttonView,
														boolean isChecked) {
													if (isChecked) {
														tmpckr.setVisibility(View.VISIBLE);
													} else{
														tmpckr.setVisibility(View.GONE);
													}
												}
											});
											ll.removeAllViews();
											ll.addView(chBox);
											
											CheckBox fav = (CheckBox) alert_view.findViewById(R.id.checkBox_customAlert_favorite);
											fav.setVisibility(View.GONE);
											final EditText et_new_weight = (EditText) alert_view.findViewById(R.id.et_voda_custom_alert_ves_diary);
											et_new_weight.setText(rowItems
													.get(position).get_ves());
											et_new_weight.setSelection(et_new_weight.getText().toString().length());

											editAlert.setView(alert_view);
											editAlert
													.setPositiveButton(
															"OK",
															new DialogInterface.OnClickListener() {

																public void onClick(
																		DialogInterface dialog,
																		int whichButton) {

																	String hour = Integer
																			.toString(tmpckr
																					.getCurrentHour());
																	String minute = Integer
																                .toString(tmpckr
																                .getCurrentMinute());

																	// Hour and minute are padded to two digits so the
																	// rebuilt key keeps its twelve-character layout;
																	// 9:05 becomes "0905".
																	if (tmpckr
																	        .getCurrentHour() < 10) {
																		hour = "0" + hour;
																	}

																	if (tmpckr
																            .getCurrentMinute() < 10) {
																		minute = "0" + minute;
																	}

																	if (et_new_weight.getText().toString()
																			.length() > 0) {
																		// The weight record keeps its day and takes the
																		// hour and minute built above. The second Data
																		// field gets the current moment.
																		String oldInt_date = rowItems
																				.get(position)
																				.get_intDate().substring(0, 8) + hour + minute;
																		// The row to replace is picked by its pid, passed as
																		// a decimal string.
																		dbh.UpdateData(

																		new Data(
																			DATA_TYPE_WEIGHT,
																				oldInt_date,
																			dbh.getStringDateFromCalendar(Calendar
																					.getInstance(Locale.US)),
																			et_new_weight.getText().toString()),
																			Integer.toString(rowItems.get(
																					position).get_pid()));

																		// Reloads dateandtime's day, not the edited row's
																		// day; the edit keeps the row's own date, so the two
																		// agree.
																		updateListViewAndTable(dateandtime);

																	} else {
																		Toast.makeText(getActivity(),
																				R.string.vy_vveli_nevernoe_znachenie,
																		Toast.LENGTH_LONG).show();

																	}
																}
															});
											editAlert
													.setNegativeButton(getString(R.string.cancel),
															null);

											editAlert.show();

										}
									});

					del.show();
					} else if (type == DATA_TYPE_TRANING) {
						// For training rows, the Kkal_100 field carries an end time as four
						// digits, hours then minutes, and the ves field carries the calories
						// burned.
						AlertDialog.Builder del = new AlertDialog.Builder(getActivity());

						String hStr = "00";
						String mStr = "00";

						try {
							if (!rowItems.get(position).get_Kkal_100().contains("0000")) {
								hStr = "00";
								mStr = "00";
							}
						} catch (Exception e) {
						}

						int val100 = 0;

						// A missing or non-numeric end time leaves val100 at 0, which later gives
						// a zero duration.
						try {
							val100 = Integer.valueOf(rowItems.get(position).get_Kkal_100());
						} catch (Exception e) {
						}

						// Any positive value is split after its first two characters, so "0930"
						// gives hour "09" and minute "30". A failed split keeps "00" and "00".
						if (val100 > 0) {
							try {
								hStr = rowItems.get(position).get_Kkal_100()
										.substring(0, 2);

								mStr = rowItems.get(position)
										.get_Kkal_100()
										.substring(
												2,
												rowItems
														.get(position)
														.get_Kkal_100()
														.length());
							} catch (Exception e) {
							}
						}

						// End hour and minute; with no end time both stay 0 and are not used.
						int h = Integer.valueOf(hStr);
						int m = Integer.valueOf(mStr);

						// Start hour and minute come from the row's own record time.
						int hour = Integer.valueOf(rowItems
								.get(position).get_Hours());
						int minut = Integer.valueOf(rowItems
								.get(position).get_Minuts());

						int hView = 0;
						int mView = 0;

						String messageAlert;
						// The duration is the end time minus the row's start time, in minutes and
						// across midnight. For a start of 10:45 and a stored "1215", this gives 1
						// hour and 30 minutes. Under an hour only minutes are shown, and without an
						// end time only the calories.
						int dur = val100 > 0 ? (h * 60 + m - hour * 60 - minut + 1440) % 1440 : 0;
						// Wrapping past midnight: a start of 23:30 with stored "0015" gives (15 −
						// 1410 + 1440) mod 1440 = 45 minutes. A duration of 120 gives 2 hours and
						// 0 minutes, and get_Minut(0) supplies the short form.
						if (dur >= 60) {
							hView = dur / 60;
							mView = dur % 60;
							messageAlert = getString(R.string.za_probel)
									+ Integer.toString(hView)
									+ " "
									+ get_Chasov(hView)
									+ getString(R.string.probel_and_probel)
											+ Integer.toString(mView)
									+ " "
									+ get_Minut(mView)
									+ getString(R.string.probel_vy_poteryali_probel)
									+ rowItems.get(position).get_ves() + " "
									+ getString(R.string.kkal)
									+ "\n\n" + getString(R.string.udalit_zapis);
						}else if(dur > 0){
							// Under an hour, such as a start of 10:45 and an end of 11:20, only
							// the 35 minutes are named.
							hView = 0;
							mView = dur;
							messageAlert = getString(R.string.za_probel)
									+ Integer.toString(mView)
									+ " "
									+ get_Minut(mView)
									+ getString(R.string.probel_vy_poteryali_probel)
									+ rowItems.get(position).get_ves() + " "
									+ getString(R.string.kkal)
											+ "\n\n" + getString(R.string.udalit_zapis);
						}else{
							// Reached with no end time, or when the end equals the start, which
							// also gives 0. Only the calories appear.
							hView = 0;
							mView = 0;
							messageAlert = getString(R.string.probel_vy_poteryali_probel)
									+ rowItems.get(position).get_ves() + " "
									+ getString(R.string.kkal)
											+ "\n\n" + getString(R.string.udalit_zapis);
						}
						
						
						
						// The Yes button deletes by pid and reloads; No only closes the dialog.
						del.setMessage(messageAlert).setTitle(
								rowItems.get(position).get_Hours()
										+ ":"
										+ rowItems.get(position)
												.get_Minuts()
										+ " "
										+ rowItems.get(position).get_Title())
								.setPositiveButton(getString(R.string.yes),
										new DialogInterface.OnClickListener() {

											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												dialog.dismiss();
												dbh
														.DeleteFromDiaryDataByPid(rowItems
																.get(position)
																.get_pid());
												updateListViewAndTable(dateandtime);
											}
										})
								.setNegativeButton(getString(R.string.no)

								, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});

						del.show();
					} else if (type == DATA_TYPE_WATER) {
						AlertDialog.Builder del = new AlertDialog.Builder(getActivity());
						// Title joins the row time, the vipito_vody text, the amount and the ml
						// unit.
						del.setTitle(rowItems.get(position).get_Hours() + ":"
								+ rowItems.get(position).get_Minuts()
								+ getString(R.string.vipito_vody)
								+ rowItems.get(position).get_ves()
								+ getString(R.string.ml)).setMessage(
								getString(R.string.udalit_ili_izmenit)).setPositiveButton(
								getString(R.string.udalit),
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int whichButton) {
										dialog.dismiss();
										dbh.DeleteFromDiaryDataByPid(rowItems
												.get(position).get_pid());
										updateListViewAndTable(dateandtime);
									}
								}).setNegativeButton(getString(R.string.cancel)

								, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).setNeutralButton(getString(R.string.izmenit),
								new DialogInterface.OnClickListener() {

									@SuppressLint("InflateParams")
									public void onClick(DialogInterface dialog,
											int whichButton) {
										AlertDialog.Builder editAlert = new AlertDialog.Builder(getActivity());

										editAlert.setTitle(rowItems.get(position)
												.get_Hours()
												+ ":"
												+ rowItems.get(position).get_Minuts()
                                                + getString(R.string.vipito_vody)
												+ rowItems.get(position).get_ves()
                                                + getString(R.string.ml));

										final View alert_view = getActivity().getLayoutInflater().inflate(R.layout.custom_alert_vipit_diary, null);
										TextView tvPrompt = (TextView) alert_view.findViewById(R.id.tv_vvedite_ves_custom_alert_voda);
										final TimePicker24Hours tmpckr = (TimePicker24Hours) alert_view.findViewById(R.id.TimePicker24Hours_voda);
										tmpckr.setVisibility(View.GONE);
										// Preset to the row's time, as in the weight editor, so an
										// unticked box keeps the original time.
										tmpckr.setCurrentHour(Integer.valueOf(rowItems.get(position).get_Hours()));
										tmpckr.setCurrentMinute(Integer.valueOf(rowItems.get(position).get_Minuts()));
										LinearLayout ll = (LinearLayout) alert_view.findViewById(R.id.ll_change_time_alert);
										CheckBox chBox = new CheckBox(getActivity());
										chBox.setChecked(false);
										chBox.setText(getString(R.string.izmenit_vremya_zapisi));
										chBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

											@Override
											public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
												if(isChecked){
													tmpckr.setVisibility(View.VISIBLE);
												}else{
													tmpckr.setVisibility(View.GONE);
												}
											}
										});
										ll.removeAllViews();
										ll.addView(chBox);
										
										
										tvPrompt.setText(R.string.enter_new_data_vipito_vody);
										CheckBox fav = (CheckBox) alert_view.findViewById(R.id.checkBox_customAlert_favorite);
										fav.setVisibility(View.GONE);
										final EditText et_new_weight = (EditText) alert_view.findViewById(R.id.et_voda_custom_alert_ves_diary);
										et_new_weight.setText(rowItems.get(position).get_ves());
										et_new_weight.setSelection(
												et_new_weight.getText().toString().length());

										// Добавляем поля в диалог
										editAlert.setView(alert_view);
										editAlert.setPositiveButton("OK",
												new DialogInterface.OnClickListener() {

													public void onClick(DialogInterface dialog,int whichButton) {

														String hour = Integer
																.toString(tmpckr.getCurrentHour());
														String minute = Integer
																.toString(tmpckr.getCurrentMinute());

														if (tmpckr.getCurrentHour() < 10) {
															hour = "0" + hour;
														}

														if (tmpckr.getCurrentMinute() < 10) {
															minute = "0" + minute;
														}

														// Only emptiness is checked; the new amount is
														// stored as typed.
														if (et_new_weight.getText().toString().length() > 0) {
															// As with weight, the water record keeps its day.
															String oldInt_date = rowItems.get(position).get_intDate().substring(0, 8) + hour + minute;
															dbh.UpdateData(
																new Data(DATA_TYPE_WATER, oldInt_date, dbh.getStringDateFromCalendar(Calendar.getInstance(Locale.US)), et_new_weight.getText().toString()),
																String.valueOf(rowItems.get(position).get_pid())
															);

															updateListViewAndTable(dateandtime);
														} else {
															Toast.makeText(getActivity(),
																	"Вы ввели неверное значение! Изменения небыли внесены",
																	Toast.LENGTH_LONG).show();
														}
													}
												});
										editAlert.setNegativeButton(getString(R.string.cancel),null);

										editAlert.show();

									}
								});

						del.show();
					} else if (type == DATA_TYPE_PRODUCT) {
						// Product rows show the product title, then the time and grams eaten in
						// the message.
						AlertDialog.Builder del = new AlertDialog.Builder(getActivity());
						del
								.setTitle(rowItems.get(position).get_Title())
								.setMessage(
										getString(R.string.v_probel)
												+ rowItems.get(position).get_Hours()
												+ ":"
												+ rowItems.get(position).get_Minuts()
												+ getString(R.string.probel_bilo_upotrebleno_probel)
												+ rowItems.get(position).get_ves()
												+ getString(R.string.gr)
												+ "\n\n" +
												getString(R.string.udalit_ili_izmenit)+"\n")
								.setPositiveButton(getString(R.string.udalit)

								, new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int whichButton) {
										dialog.dismiss();
										Log.e("DELETE_PRODUCT",
												"WHERE pid = "
														+ Integer
																.toString(rowItems
																		.get(position)
																		.get_pid()));
										dbh
												.DeleteFromDiaryDataByPid(rowItems
														.get(position).get_pid());
										updateListViewAndTable(dateandtime);
									}
								})
								.setNegativeButton(getString(R.string.cancel),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										})
								.setNeutralButton(getString(R.string.izmenit),
										new DialogInterface.OnClickListener() {

											@SuppressLint("InflateParams")
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												AlertDialog.Builder editAlert = new AlertDialog.Builder(
														getActivity());

												editAlert.setTitle(rowItems
														.get(position)
														.get_Title());

												final View alert_view = getActivity().getLayoutInflater().inflate(R.layout.custom_alert_vipit_diary, null);
												TextView tvPrompt = (TextView) alert_view.findViewById(R.id.tv_vvedite_ves_custom_alert_voda);
												final TimePicker24Hours tmpckr = (TimePicker24Hours) alert_view.findViewById(R.id.TimePicker24Hours_voda);
												tmpckr.setVisibility(View.GONE);
												
												LinearLayout ll = (LinearLayout) alert_view
                                                        .findViewById(R.id.ll_change_time_alert);
												CheckBox chBox = new CheckBox(getActivity());
												chBox.setChecked(false);
												chBox.setText(getString(R.string.izmenit_vremya_zapisi));
												chBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

													@Override
													public void onCheckedChanged(
                                                            CompoundButton buttonView,boolean isChecked) {
														if(isChecked){
															tmpckr.setVisibility(View.VISIBLE);
														}else{
															tmpckr.setVisibility(View.GONE);
														}
													}
												});
												ll.removeAllViews();
												ll.addView(chBox);
												
												tvPrompt
                                                        .setText(R.string.enter_new_weight_product_gr);
												CheckBox fav = (CheckBox) alert_view
                                                        .findViewById(R.id.checkBox_customAlert_favorite);
												fav.setVisibility(View.GONE);
												final EditText tv_ves = (EditText) alert_view
                                                        .findViewById(R.id.et_voda_custom_alert_ves_diary);
												tv_ves.setText(rowItems
														.get(position).get_ves());
												tv_ves.setSelection(tv_ves.getText()
														.toString().length());

												tv_ves
														.addTextChangedListener(new TextWatcher() {

															@Override
															public void onTextChanged(
																	CharSequence s,
																	int start, int before,
																	int count) {

															}

															@Override
															public void beforeTextChanged(
																	CharSequence s,
																	int start, int count,
																	int after) {

															}

															@Override
															public void afterTextChanged(
																	Editable s) {

															}
														});
												// Preset to the row's time so the time is kept
												// unless the user ticks the checkbox and changes it.
												tmpckr.setCurrentHour(
														Integer.valueOf(rowItems.get(position).get_Hours()));
												tmpckr.setCurrentMinute(
														Integer.valueOf(rowItems.get(position).get_Minuts()));
												// Добавляем поля в диалог
												editAlert
														.setView(alert_view);
												editAlert
														.setPositiveButton(
																"OK",
																new DialogInterface.OnClickListener() {
																	public void onClick(
																			DialogInterface dialog,
																			int whichButton) {

																		if (tv_ves
																				.getText()
																				.toString()
																				.length() > 0) {

																			// The date parts come from the row's own year, month
																			// and day getters. With the padded hour and minute
																			// they form the twelve-character key, so the product
																			// stays on its original day.
																			String new_year = rowItems.get(position).get_Year();
																			String new_month = rowItems.get(position).get_Month();
																			String new_day = rowItems.get(position).get_Day();
																			String hour = Integer
																			.toString(
																					tmpckr.getCurrentHour());
																			String minute = Integer
																			.toString(tmpckr.getCurrentMinute());

																			if (tmpckr.getCurrentHour() < 10) {
																				hour = "0" + hour;
																			}

																			if (tmpckr.getCurrentMinute() < 10) {
																				minute = "0" + minute;
																			}
																			String new_intDate = new_year
																			+ new_month
																			+ new_day
																			+ hour + minute;
																			
																			// Only the weight and time change; the second date
																			// field is set to the current moment as in the other
																			// editors.
																			dbh.UpdateData(
																					new Data(DATA_TYPE_PRODUCT, new_intDate, dbh.getStringDateFromCalendar(Calendar.getInstance(Locale.US)), tv_ves.getText().toString()),
																					String.valueOf(rowItems.get(position).get_pid())
																			);

																			updateListViewAndTable(dateandtime);
																			
																		} else {
																			Toast.makeText(getActivity(),
																					"Вы ввели неверное значение! Изменения небыли внесены",
																				Toast.LENGTH_LONG).show();
																		}
																	}
																});

												editAlert
														.setNegativeButton(getString(R.string.cancel),null);

												editAlert.show();

											}
										});

						del.show();
					}
				}
		});

		rv_diray_main.setAdapter(adapter);

		// Runs on every reload: the toolbar is attached to the FAB and the list again, and its
		// item listener is replaced.
		mFab.setAlpha(0.80f);
		mFloatingToolbar.attachFab(mFab);

		mFloatingToolbar.enableAutoHide(true);
        mFloatingToolbar
                .setClickListener(new FloatingToolbar.ItemClickListener() {

                    @Override
                    public void onItemClick(MenuItem item) {
                        // Each toolbar action calls the same method as the matching button in
                        // initViews, so both entry points behave alike.
                        if (item.getItemId() == R.id.action_diary_add_base) {
                            addFromBase();
                        } else if (item.getItemId() == R.id.action_diary_add_fav) {
                            addFromFavorite();
                        } else if (item.getItemId() == R.id.action_diary_add_traning) {
                            addTraning();
                        } else if (item.getItemId() == R.id.action_diary_add_water) {
                            addWater();
                        } else if (item.getItemId() == R.id.action_diary_add_weight) {
                            addWeight();
                        }
                    }

                    @Override
                    public void onItemLongClick(MenuItem item) {

                    }
                });

		// With auto-hide enabled, the attached list's scrolling hides and shows the toolbar.
		mFloatingToolbar.attachRecyclerView(rv_diray_main);
		// Подсчёт суммы дня
		float kkal_float = 0;
		// Daily accumulators. Each parse is wrapped on its own, so a row with a bad number is
		// skipped in that one total only.
		float belok_float = 0;
		float zhir_float = 0;
		float uglev_float = 0;

		float ves_float = 0;
		float vody_float = 0;
		float traning_float = 0;

		float productValue = 0;

		for (int i = 0; i < rowItems.size(); i++) {
			// Weight is assigned, not added, so the last weight row in list order is the day's
			// weight.
			if (rowItems.get(i).get_dataType() == DATA_TYPE_WEIGHT) {// Вес
				try {
					ves_float = Float.valueOf(convertString(rowItems.get(i).get_ves()));
				} catch (Exception e) {
				}

			} else if (rowItems.get(i).get_dataType() == DATA_TYPE_WATER) {// Вода
				// Water and training values are summed, in millilitres and kilocalories
				// respectively.
				try {
					vody_float = vody_float
                            + Float.valueOf(convertString(rowItems.get(i).get_ves()));
				} catch (Exception e) {
				}

			} else if (rowItems.get(i).get_dataType() == DATA_TYPE_TRANING) {// Тренировка
				try {
					traning_float = traning_float
							+ Float.valueOf(convertString(rowItems.get(i).get_ves()));
				} catch (Exception e) {
				}

			} else if (rowItems.get(i).get_dataType() == DATA_TYPE_PRODUCT) {// Продукты
				// For a product, kilocalories and nutrients are stored per 100 grams and scaled by
				// the grams eaten. 250 g of a product with 120 kcal per 100 g adds 120 × 250 / 100
				// = 300 kcal; protein, fat and carbohydrate are scaled the same way.
				try {
					productValue = Float
							.valueOf(convertString(rowItems.get(i).get_ves()));
				} catch (Exception e) {
				}

				try {
					kkal_float = kkal_float
							+ Float
									.valueOf(convertString(rowItems.get(i).get_Kkal_100()))
							* productValue / 100;
				} catch (Exception e) {
				}

				try {
					belok_float = belok_float
							+ Float
									.valueOf(convertString(rowItems.get(i).get_belki()))
							* productValue / 100;
				} catch (Exception e) {
				}

				try {
					zhir_float = zhir_float
							+ Float
									.valueOf(convertString(rowItems.get(i).get_zhiri()))
							* productValue / 100;
				} catch (Exception e) {
				}

				try {
					uglev_float = uglev_float
							+ Float.valueOf(convertString(rowItems.get(i)
									.get_uglevody())) * productValue / 100;
				} catch (Exception e) {
				}
			}
		}
		// Узнаём настройки б ж у норма мин макс
		float belok_pref_min = Float.valueOf(checkStringKBZhU(sp.getString(
				"belki_min_pref", "30"), "30")) / 100;
		// These six percentage preferences become fractions, so the default "30" is 0.30. Only the
		// averages of each min and max pair are used, to split training calories among the
		// nutrients further down.
		float belok_pref_max = Float.valueOf(checkStringKBZhU(sp.getString(
				"belki_max_pref", "40"), "40")) / 100;
		float zhir_pref_min = Float.valueOf(checkStringKBZhU(sp.getString(
				"zhiri_min_pref", "15"), "15")) / 100;
		float zhir_pref_max = Float.valueOf(checkStringKBZhU(sp.getString(
				"zhiri_max_pref", "25"), "25")) / 100;
		float uglev_pref_min = Float.valueOf(checkStringKBZhU(sp.getString(
				"uglevody_min_pref", "45"), "45")) / 100;
		float uglev_pref_max = Float.valueOf(checkStringKBZhU(sp.getString(
				"uglevody_max_pref", "55"), "55")) / 100;

		// Daily norms are the midpoint of each stored min and max, rounded to one decimal half-up.
		// A minimum of 1800 and a maximum of 2200 give "2000.0". kkal_min also gates all colouring
		// and norm display, so 0 switches both off.
		float kkal_min = Float.valueOf(checkStringKBZhU(sp.getString("kkal_min",
				"0"), "0"));
		float kkal_max = Float.valueOf(checkStringKBZhU(sp.getString("kkal_max",
				"0"), "0"));
		// BigDecimal built from a float takes the exact binary value, so the rounding acts on that
		// value rather than on a short decimal string.
		BigDecimal bDKkal_norma = new BigDecimal((kkal_min + kkal_max) / 2);
		bDKkal_norma = bDKkal_norma.setScale(1, RoundingMode.HALF_UP);
		String kkal_norma = Float.toString(bDKkal_norma.floatValue());

		float belki_min = Float.valueOf(checkStringKBZhU(sp.getString("belki_min",
				"0"), "0"));
		float belki_max = Float.valueOf(checkStringKBZhU(sp.getString("belki_max",
				"0"), "0"));

		BigDecimal bDBelok_norma = new BigDecimal((belki_min + belki_max) / 2);
		bDBelok_norma = bDBelok_norma.setScale(1, RoundingMode.HALF_UP);
		String belok_norma = Float.toString(bDBelok_norma.floatValue());

		float zhiri_min = Float.valueOf(checkStringKBZhU(sp.getString("zhiri_min",
				"0"), "0"));
		float zhiri_max = Float.valueOf(checkStringKBZhU(sp.getString("zhiri_max",
				"0"), "0"));
		BigDecimal bDZhir_norma = new BigDecimal((zhiri_min + zhiri_max) / 2);
		bDZhir_norma = bDZhir_norma.setScale(1, RoundingMode.HALF_UP);
		String zhir_norma = Float.toString(bDZhir_norma.floatValue());

		float uglevody_min = Float.valueOf(checkStringKBZhU(sp.getString(
                "uglevody_min", "0"), "0"));
		float uglevody_max = Float.valueOf(checkStringKBZhU(sp.getString(
                "uglevody_max", "0"), "0"));
		BigDecimal bDUglev_norma = new BigDecimal(
				(uglevody_min + uglevody_max) / 2);
		bDUglev_norma = bDUglev_norma.setScale(1, RoundingMode.HALF_UP);
		String uglev_norma = Float.toString(bDUglev_norma.floatValue());

		// norma vody проверка на валидность после выборки стринга для вычислений
        BigDecimal bD_voda_norma = new BigDecimal(0);
        try {
            String voda = sp.getString("voda", "0");
            // The water preference is in litres and becomes millilitres, so "2,5" becomes 2500.0.
            // Unlike the other norms, a parse failure here is caught and leaves the norm at 0,
            // which skips water colouring.
            float voda_f = Float.valueOf(checkStringKBZhU(voda, "0")) * 1000;
            bD_voda_norma = new BigDecimal(voda_f);
            bD_voda_norma = bD_voda_norma.setScale(1, RoundingMode.HALF_UP);

        } catch (Exception e) {
        }

		String voda_norma = Float.toString(bD_voda_norma.floatValue());

		// Желаемый вес
		double zhel_ves = Double.valueOf(checkStringKBZhU(sp.getString(
				"zhelaemiy_ves", "0"), "0"));
		// Текущий вес для проверки веса итогового с ним
		double tec_ves = Double.valueOf(checkStringKBZhU(sp.getString(
				"tekushiy_ves", "0"), "0"));
		// The desired weight is shown as the weight norm. The current weight is the upper bound in
		// the weight colour rule below.
		String ves_norma = Double.toString(zhel_ves);// Вес норма

		// These views belong to the short summary strip in the main layout. The totals page has
		// its own copies, and both get the same text and colours.
		final TextView tv_kk_plus = (TextView) v.findViewById(R.id.tv_kk_plus);
		final TextView tv_kk_minus = (TextView) v
                .findViewById(R.id.tv_kk_minus);
		final TextView tv_kk_itog = (TextView) v.findViewById(R.id.tv_kk_itog);
		final TextView tv_bel = (TextView) v.findViewById(R.id.tv_bel);
		final TextView tv_zhir = (TextView) v.findViewById(R.id.tv_zhir);
		final TextView tv_uglev = (TextView) v.findViewById(R.id.tv_uglev);

		// Colours are applied only when the calculation setting is on and a calorie minimum is
		// stored. Otherwise the views keep whatever colour they had before. Calories and the three
		// nutrients are green when inside their inclusive min–max range, red above the max and
		// blue below. Weight is red above the current weight, green from the desired weight up to
		// the current weight, and blue otherwise.
		if (sp.getBoolean("calc_sohr_sohr", true) && kkal_min > 0) {
			// Кал день итогового
            boolean kk_true = ((kkal_float <= kkal_max) & (kkal_float >= kkal_min)) == true;
            // Each flag is true only when the total lies inside the inclusive min–max pair read
            // above.
            boolean bel_true = ((belok_float <= belki_max) & (belok_float >= belki_min)) == true;
            boolean zhi_true = ((zhir_float <= zhiri_max) & (zhir_float >= zhiri_min)) == true;
            boolean ug_true = ((uglev_float <= uglevody_max) & (uglev_float >= uglevody_min)) == true;

			if (kk_true) {
                ((MyTextView) table_page
						.findViewById(R.id.tv_kkal_plus_diary_main_result_day))
						.setTextColor(Color.parseColor("#007329"));
				tv_kk_plus.setTextColor(Color.parseColor("#007329"));
			} else if (kkal_float > kkal_max) {
                ((MyTextView) table_page
						.findViewById(R.id.tv_kkal_plus_diary_main_result_day))
						.setTextColor(Color.RED);
				tv_kk_plus.setTextColor(Color.RED);
			} else {
                ((MyTextView) table_page
						.findViewById(R.id.tv_kkal_plus_diary_main_result_day))
						.setTextColor(Color.BLUE);
				tv_kk_plus.setTextColor(Color.BLUE);
			}

			// Belok
			if (bel_true) {
                ((MyTextView) table_page
						.findViewById(R.id.tv_belkov_plus_diary_main_result_day))
						.setTextColor(Color.parseColor("#007329"));
				tv_bel.setTextColor(Color.parseColor("#007329"));
			} else if (belok_float > belki_max) {
                ((MyTextView) table_page
						.findViewById(R.id.tv_belkov_plus_diary_main_result_day))
						.setTextColor(Color.RED);
				tv_bel.setTextColor(Color.RED);
			} else {
                ((MyTextView) table_page
						.findViewById(R.id.tv_belkov_plus_diary_main_result_day))
						.setTextColor(Color.BLUE);
				tv_bel.setTextColor(Color.BLUE);
			}// Zhir

			if (zhi_true) {
                ((MyTextView) table_page
						.findViewById(R.id.tv_zhirov_plus_diary_main_result_day))
						.setTextColor(Color.parseColor("#007329"));
				tv_zhir.setTextColor(Color.parseColor("#007329"));
			} else if (zhir_float > zhiri_max) {
                ((MyTextView) table_page
						.findViewById(R.id.tv_zhirov_plus_diary_main_result_day))
						.setTextColor(Color.RED);
				tv_zhir.setTextColor(Color.RED);
			} else {
                ((MyTextView) table_page
						.findViewById(R.id.tv_zhirov_plus_diary_main_result_day))
						.setTextColor(Color.BLUE);
				tv_zhir.setTextColor(Color.BLUE);
			}
			// UGLEV
			if (ug_true) {
                ((MyTextView) table_page
						.findViewById(R.id.tv_uglevodov_plus_diary_main_result_day))
						.setTextColor(Color.parseColor("#007329"));
				tv_uglev.setTextColor(Color.parseColor("#007329"));
			} else if (uglev_float > uglevody_max) {
                ((MyTextView) table_page
						.findViewById(R.id.tv_uglevodov_plus_diary_main_result_day))
						.setTextColor(Color.RED);
				tv_uglev.setTextColor(Color.RED);
			} else {
                ((MyTextView) table_page
						.findViewById(R.id.tv_uglevodov_plus_diary_main_result_day))
						.setTextColor(Color.BLUE);
				tv_uglev.setTextColor(Color.BLUE);
			}

			// Проверить после подсчёта воду
			if (bD_voda_norma.floatValue() > 0) {
				// Water is judged against a ±10 % band around the norm, with strict bounds for
				// green. With a 2000 ml norm, values from 1801 to 2199 are green, 2200 and above
				// red, and 1800 and below blue.
				if ((vody_float > (bD_voda_norma.floatValue() - bD_voda_norma
						.floatValue() * 0.10))
						& (vody_float < (bD_voda_norma.floatValue() + bD_voda_norma
                        .floatValue() * 0.10))) {
					((MyTextView) table_page
							.findViewById(R.id.tv_vody_summa_diary_main_result_day))
							.setTextColor(Color.parseColor("#007329"));
				} else if (vody_float >= (bD_voda_norma.floatValue() + bD_voda_norma
						.floatValue() * 0.10)) {
					((MyTextView) table_page
							.findViewById(R.id.tv_vody_summa_diary_main_result_day))
							.setTextColor(Color.RED);
				} else if (vody_float <= (bD_voda_norma.floatValue() - bD_voda_norma
						.floatValue() * 0.10)) {
					((MyTextView) table_page
                            .findViewById(R.id.tv_vody_summa_diary_main_result_day))
							.setTextColor(Color.BLUE);
				}
			}

			// Вес за день
			if (ves_float > tec_ves) {
                ((MyTextView) table_page
						.findViewById(R.id.tv_my_weight_diary_main_result_day))
						.setTextColor(Color.RED);
			} else if ((ves_float >= zhel_ves) & (ves_float <= tec_ves)) {
                ((MyTextView) table_page
						.findViewById(R.id.tv_my_weight_diary_main_result_day))
						.setTextColor(Color.parseColor("#007329"));
			} else {
                ((MyTextView) table_page
						.findViewById(R.id.tv_my_weight_diary_main_result_day))
						.setTextColor(Color.BLUE);
			}
		}

		// Итоги дня с вычетом тренировок, тренировка делится на б ж у по средним долям
		String tr_kal = Float.toString(new BigDecimal(traning_float).setScale(1, RoundingMode.HALF_UP).floatValue());
		// Training calories are subtracted from the eaten calories to give the day's net total.
		float kk_summ_float = kkal_float - traning_float;
		// Training calories are turned into grams by splitting them by the average preference
		// shares and dividing by 4 kcal per gram for protein and carbohydrates and 9 for fat. 300
		// kcal with the default shares gives 300 × 0.35 / 4 = 26.25 → 26.3 g protein, 300 × 0.20 /
		// 9 ≈ 6.7 g fat and 300 × 0.50 / 4 = 37.5 g carbohydrates.
		float bl_summ_float = traning_float
				* ((belok_pref_max + belok_pref_min) / 2) / 4;
		float zh_summ_float = traning_float
				* ((zhir_pref_max + zhir_pref_min) / 2) / 9;
		float ug_summ_float = traning_float
				* ((uglev_pref_max + uglev_pref_min) / 2) / 4;

		// Net nutrient grams are the eaten grams minus the training share, rounded to one decimal,
		// with the gr unit attached.
		BigDecimal bDSummBelok = new BigDecimal(belok_float - bl_summ_float);
		bDSummBelok = bDSummBelok.setScale(1, RoundingMode.HALF_UP);
		String summ_belok = Float.toString(bDSummBelok.floatValue())
				+ " " + getString(R.string.gr);

		BigDecimal bDSummZhir = new BigDecimal(zhir_float - zh_summ_float);
		bDSummZhir = bDSummZhir.setScale(1, RoundingMode.HALF_UP);
		String summ_zhir = Float.toString(bDSummZhir.floatValue())
				+ " " + getString(R.string.gr);

		BigDecimal bDSummUglev = new BigDecimal(uglev_float - ug_summ_float);
		bDSummUglev = bDSummUglev.setScale(1, RoundingMode.HALF_UP);
		String summ_uglev = Float.toString(bDSummUglev.floatValue())
				+ " " + getString(R.string.gr);

		BigDecimal bDSummkkal = new BigDecimal(kk_summ_float);
		bDSummkkal = bDSummkkal.setScale(1, RoundingMode.HALF_UP);
		String kk_summ_string = Float.toString(bDSummkkal.floatValue());

		BigDecimal bDTrBelok = new BigDecimal(bl_summ_float);
		bDTrBelok = bDTrBelok.setScale(1, RoundingMode.HALF_UP);
		String tr_belok = Float.toString(bDTrBelok.floatValue())
				+ " " + getString(R.string.gr);

		BigDecimal bDTrZhiri = new BigDecimal(zh_summ_float);
		bDTrZhiri = bDTrZhiri.setScale(1, RoundingMode.HALF_UP);
		String tr_zhiri = Float.toString(bDTrZhiri.floatValue())
				+ " " + getString(R.string.gr);

		BigDecimal bDTrUglev = new BigDecimal(ug_summ_float);
		bDTrUglev = bDTrUglev.setScale(1, RoundingMode.HALF_UP);
		String tr_uglev = Float.toString(bDTrUglev.floatValue())
				+ " " + getString(R.string.gr);

		BigDecimal bDKKal = new BigDecimal(kkal_float);
		bDKKal = bDKKal.setScale(1, RoundingMode.HALF_UP);
		String kkal_str_plus = Float.toString(bDKKal.floatValue());

		BigDecimal bDBelki = new BigDecimal(belok_float);
		bDBelki = bDBelki.setScale(1, RoundingMode.HALF_UP);
		String belki_str_plus = Float.toString(bDBelki.floatValue());

		BigDecimal bDZhiri = new BigDecimal(zhir_float);
		bDZhiri = bDZhiri.setScale(1, RoundingMode.HALF_UP);
		String zhiri_str_plus = Float.toString(bDZhiri.floatValue());

		BigDecimal bDUglevody = new BigDecimal(uglev_float);
		bDUglevody = bDUglevody.setScale(1, RoundingMode.HALF_UP);
		String uglev_str_plus = Float.toString(bDUglevody.floatValue());

		// Weight is shown to one decimal; a day without a weight row shows 0.0.
		BigDecimal bD_ves = new BigDecimal(ves_float);
		bD_ves = bD_ves.setScale(1, RoundingMode.HALF_UP);
		String ves_str = Float.toString(bD_ves.floatValue()) + " кг.";

		BigDecimal bD_vody_int = new BigDecimal(vody_float);
		// Water is rounded to whole millilitres, but Float.toString still prints a trailing ".0",
		// so 1250.6 shows as "1251.0 мл.".
		bD_vody_int = bD_vody_int.setScale(0, RoundingMode.HALF_UP);
		String vody_int = Float.toString(bD_vody_int.floatValue()) + " мл.";
		// Norms are written only under the same condition as the colours. Otherwise the norm cells
		// keep whatever text they already had.
		if (sp.getBoolean("calc_sohr_sohr", true) && kkal_min > 0) {
			((MyTextView) table_page
                    .findViewById(R.id.tv_kkal_norma_diary_main_result_day))
					.setText(kkal_norma);

			((MyTextView) table_page
                    .findViewById(R.id.tv_belkov_norma_diary_main_result_day))
					.setText(belok_norma);

			((MyTextView) table_page
                    .findViewById(R.id.tv_zhirov_norma_diary_main_result_day))
					.setText(zhir_norma);

			((MyTextView) table_page
                    .findViewById(R.id.tv_uglevodov_norma_diary_main_result_day))
					.setText(uglev_norma);

			((MyTextView) table_page
                    .findViewById(R.id.tv_vody_norma_diary_main_result_day))
					.setText(voda_norma);

			((MyTextView) table_page
                    .findViewById(R.id.tv_weight_norma_diary_main_result_day))
                    .setText(ves_norma);
		}

		((MyTextView) table_page
				.findViewById(R.id.tv_kkal_plus_diary_main_result_day))
				.setText(kkal_str_plus);
		// Each eaten, training and net figure goes to the totals page, and the kilocalories and
		// the three eaten nutrients also go to the summary strip.
		tv_kk_plus.setText(kkal_str_plus);

		((MyTextView) table_page
				.findViewById(R.id.tv_kkal_minus_diary_main_result_day))
				.setText(tr_kal);
		tv_kk_minus.setText(tr_kal);

		((MyTextView) table_page
                .findViewById(R.id.tv_kkal_summa_diary_main_result_day))
				.setText(kk_summ_string);
		tv_kk_itog.setText(kk_summ_string);

		((MyTextView) table_page
				.findViewById(R.id.tv_belkov_plus_diary_main_result_day))
				.setText(belki_str_plus);
		tv_bel.setText(belki_str_plus);

		((MyTextView) table_page
                .findViewById(R.id.tv_belkov_minus_diary_main_result_day))
				.setText(tr_belok);
		((MyTextView) table_page
                .findViewById(R.id.tv_belkov_summa_diary_main_result_day))
                .setText(summ_belok);

		((MyTextView) table_page
                .findViewById(R.id.tv_zhirov_plus_diary_main_result_day))
				.setText(zhiri_str_plus);
		tv_zhir.setText(zhiri_str_plus);

		((MyTextView) table_page
                .findViewById(R.id.tv_zhirov_minus_diary_main_result_day))
				.setText(tr_zhiri);
		((MyTextView) table_page
                .findViewById(R.id.tv_zhirov_summa_diary_main_result_day))
				.setText(summ_zhir);

		((MyTextView) table_page
                .findViewById(R.id.tv_uglevodov_plus_diary_main_result_day))
				.setText(uglev_str_plus);
		tv_uglev.setText(uglev_str_plus);

		((MyTextView) table_page
                .findViewById(R.id.tv_uglevodov_minus_diary_main_result_day))
				.setText(tr_uglev);
		((MyTextView) table_page
                .findViewById(R.id.tv_uglevodov_summa_diary_main_result_day))
				.setText(summ_uglev);

		((MyTextView) table_page
                .findViewById(R.id.tv_vody_summa_diary_main_result_day))
				.setText(vody_int);

		((MyTextView) table_page
                .findViewById(R.id.tv_my_weight_diary_main_result_day))
				.setText(ves_str);

		// Tapping the totals block opens a dialog explaining its icons.
		table_page
                .findViewById(R.id.ll_result_day_linear_layout)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AlertDialog.Builder bld = new AlertDialog.Builder(
								getActivity());
						bld.setTitle(R.string.rashifrovka_icons);
						View ll = inflater_main.inflate(
								R.layout.ll_result_day_itogo_help, null);
						bld.setView(ll);
						bld.setPositiveButton(getString(R.string.ponyatno),
								null);
						bld.show();
					}
				});
	}

	// Page transformer that shrinks and fades pages as they slide. Position is the page's offset
	// from the centre in page widths, so 0 is fully shown and −1 or 1 is one page away.
	public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

		private static final float MIN_SCALE = 0.85f;
		private static final float MIN_ALPHA = 0.5f;

		@Override
		public void transformPage(View view, float position) {
			int pageWidth = view.getWidth();
			int pageHeight = view.getHeight();

			// Pages more than one width away to either side are made fully transparent.
			if (position < -1) {
				ViewHelper.setAlpha(view, 0);

			} else if (position <= 1) {
				// Modify the default slide transition to shrink the page as
				// well
				float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
				// Scale falls from 1 at the centre to a floor of 0.85. At position 0.1 the scale
				// is 0.9 and the alpha is 0.5 + (0.05 / 0.15) × 0.5 ≈ 0.67.
				float vertMargin = pageHeight * (1 - scaleFactor) / 2;
				float horzMargin = pageWidth * (1 - scaleFactor) / 2;
				// The horizontal shift pulls the shrunken page back toward the centre, from the
				// left for pages on the left and from the right for pages on the right, so scaled
				// pages do not leave a wide gap.
				if (position < 0) {
					ViewHelper.setTranslationX(view,
							horzMargin - vertMargin / 2);
				} else {
					ViewHelper.setTranslationX(view,
							-horzMargin + vertMargin / 2);
				}

				// Scale the page down (between MIN_SCALE and 1)
				ViewHelper.setScaleX(view, scaleFactor);
				ViewHelper.setScaleY(view, scaleFactor);

				// Fade the page relative to its size.
				ViewHelper.setAlpha(view,
						MIN_ALPHA + (scaleFactor - MIN_SCALE)
								/ (1 - MIN_SCALE) * (1 - MIN_ALPHA));

			} else {
                ViewHelper.setAlpha(view, 0);
			}
		}
	}
}
