/*
 * Draws a nutrition diary chart for a chosen period. It loads ChartData records from the
 * activity's database helper and turns them into six line series built from getBelki, getZhiri,
 * getUglevody, getKkal100, getWater and getWeight. The period is picked from the options menu or
 * from one of two date picker dialogs. The choice is stored in default SharedPreferences under
 * chart_cal_type, chart_cal_start and chart_cal_end. onPrepareOptionsMenu reads the stored type,
 * sets the menu icon and redraws, so code that changes the period or toggles a checkbox calls
 * invalidateOptionsMenu to get a redraw.
 */
package ru.galbenex.adg.charts;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

import ru.galbenex.adg.MainActivity;
import ru.galbenex.adg.R;
import ru.galbenex.adg.db.ChartData;

/**
 * Implements the listener of two date picker libraries: the single-date dialog and the range
 * dialog. The two onDateSet overloads differ by their dialog parameter type, which decides which
 * one a dialog calls back.
 */
public class NewChart extends Fragment implements
		DatePickerDialog.OnDateSetListener,
		com.borax12.materialdaterangepicker.date.DatePickerDialog.OnDateSetListener {

	/**
	 * Tag passed to show() for the single-date picker dialog.
	 */
	public static final String DATEPICKER_TAG = "datepicker";

	/**
	 * Inflated in onCreateView; init() and every view lookup read from it, so it must be set
	 * before init() runs.
	 */
	View rootView;
	private CombinedChart chart;
	SharedPreferences sp;
	/**
	 * Their listeners only invalidate the options menu; the checked states are applied to the
	 * series by setDataSetVisibilities.
	 */
	CheckBox chbBelki, chbZhiri, chbUglevody, chbKkal, chbWater, chbWeight;
	TextView tvChartName;
	/**
	 * Indexed by ChartData.getMonth() in drawChart, so every day-level record's month must be a
	 * valid index into R.array.month_short.
	 */
	String[] monthsShort;
	/**
	 * Filled lazily by getMa(); drawChart reads this field directly, so getMa() must have run at
	 * least once before it.
	 */
	private MainActivity ma;

	/**
	 * Entry i of the first five series comes from record i of charDatas, with x index i, matching
	 * label i built by drawChart. An empty list gives six empty sets. The labels come from string
	 * resources, and setDataSetVisibilities later finds each set by those labels.
	 */
	private LineData generateLineData(List<ChartData> charDatas) {
		LineData d = new LineData();
		ArrayList<Entry> entriesBelki = new ArrayList<Entry>();
		for (int i = 0; i < charDatas.size(); i++) {
			// Passing index i is the same as appending, because the list grows by one on each
			// pass.
			entriesBelki.add(i, new Entry(charDatas.get(i).getBelki(), i));
			// Logs each record at error level under the tag PRINT; it has no effect on the chart.
			Log.e("PRINT", Integer.toString(charDatas.get(i).getDataType())
					+ " | " + Integer.toString(charDatas.get(i).getYear())
					+ " | " + Integer.toString(charDatas.get(i).getMonth())
					+ " | " + Integer.toString(charDatas.get(i).getDay())
					+ " - Белки=" + Float.toString(charDatas.get(i).getBelki()) );
		}
		LineDataSet lineDataSetB = new LineDataSet(entriesBelki,
				getString(R.string.belki));
		// Line, circles and value text share one colour so each series and its numbers read as a
		// unit.
		lineDataSetB.setColor(Color.parseColor("#008f00"));
		lineDataSetB.setLineWidth(2.5f);
		lineDataSetB.setDrawCubic(true);
		lineDataSetB.setCircleColor(Color.parseColor("#008f00"));
		lineDataSetB.setCircleSize(5f);
		lineDataSetB.setFillColor(Color.rgb(0, 238, 70));
		lineDataSetB.setDrawValues(true);
		lineDataSetB.setValueTextSize(10f);
		lineDataSetB.setValueTextColor(Color.parseColor("#008f00"));
		// Protein-like series and weight share the left axis; kkal and water are placed on the
		// right axis, which gives them their own scale.
		lineDataSetB.setAxisDependency(YAxis.AxisDependency.LEFT);
		// One formatter is shared by all six sets. It prints zero to two fraction digits in the
		// default locale, so 7.0 shows as "7" and 12.5 as "12.5".
		ValueFormatter formatter = new ValueFormatter() {
		    @Override
		    public String getFormattedValue(float value) {
		    	// A new NumberFormat is built on every call; nothing is shared between threads.
		    	NumberFormat nf = NumberFormat.getNumberInstance();
		    	nf.setMinimumFractionDigits(0);
		    	nf.setMaximumFractionDigits(2);
		    	return nf.format(value);
		    }
		};
		lineDataSetB.setValueFormatter(formatter);
		
		ArrayList<Entry> entriesZhiri = new ArrayList<Entry>();
		for (int i = 0; i < charDatas.size(); i++) {
			entriesZhiri.add(new Entry(charDatas.get(i).getZhiri(), i));
			Log.e("PRINT", Integer.toString(charDatas.get(i).getDataType())
					+ " | " + Integer.toString(charDatas.get(i).getYear())
					+ " | " + Integer.toString(charDatas.get(i).getMonth())
					+ " | " + Integer.toString(charDatas.get(i).getDay())
					+ " - Жиры=" + Float.toString(charDatas.get(i).getZhiri()) );
		}
		LineDataSet lineDataSetZ = new LineDataSet(entriesZhiri,
				getString(R.string.zhiri));
		lineDataSetZ.setColor(Color.parseColor("#e26a00"));
		lineDataSetZ.setLineWidth(2.5f);
		lineDataSetZ.setDrawCubic(true);
		lineDataSetZ.setCircleColor(Color.parseColor("#e26a00"));
		lineDataSetZ.setCircleSize(5f);
		lineDataSetZ.setFillColor(Color.rgb(240, 238, 70));
		lineDataSetZ.setDrawValues(true);
		lineDataSetZ.setValueTextSize(10f);
		lineDataSetZ.setValueTextColor(Color.parseColor("#e26a00"));
		lineDataSetZ.setAxisDependency(YAxis.AxisDependency.LEFT);
		lineDataSetZ.setValueFormatter(formatter);
		
		ArrayList<Entry> entriesUglevody = new ArrayList<Entry>();
		for (int i = 0; i < charDatas.size(); i++) {
			entriesUglevody.add(new Entry(charDatas.get(i).getUglevody(), i));
			Log.e("PRINT", Integer.toString(charDatas.get(i).getDataType())
					+ " | " + Integer.toString(charDatas.get(i).getYear())
					+ " | " + Integer.toString(charDatas.get(i).getMonth())
					+ " | " + Integer.toString(charDatas.get(i).getDay())
					+ " - Углеводы=" + Float.toString(charDatas.get(i).getUglevody()) );
		}
		LineDataSet lineDataSetUglevody = new LineDataSet(entriesUglevody,
				getString(R.string.uglevody));
		lineDataSetUglevody.setColor(Color.parseColor("#3399FF"));
		lineDataSetUglevody.setLineWidth(2.5f);
		lineDataSetUglevody.setDrawCubic(true);
		lineDataSetUglevody.setCircleColor(Color.parseColor("#3399FF"));
		lineDataSetUglevody.setCircleSize(5f);
		lineDataSetUglevody.setFillColor(Color.rgb(0, 238, 70));
		lineDataSetUglevody.setDrawValues(true);
		lineDataSetUglevody.setValueTextSize(10f);
		lineDataSetUglevody.setValueTextColor(Color.parseColor("#3399FF"));
		lineDataSetUglevody.setAxisDependency(YAxis.AxisDependency.LEFT);
		lineDataSetUglevody.setValueFormatter(formatter);
		
		ArrayList<Entry> entriesKkal = new ArrayList<Entry>();
		for (int i = 0; i < charDatas.size(); i++) {
			entriesKkal.add(new Entry(charDatas.get(i).getKkal100(), i));
			Log.e("PRINT", Integer.toString(charDatas.get(i).getDataType())
					+ " | " + Integer.toString(charDatas.get(i).getYear())
					+ " | " + Integer.toString(charDatas.get(i).getMonth())
					+ " | " + Integer.toString(charDatas.get(i).getDay())
					+ " - Ккал=" + Float.toString(charDatas.get(i).getKkal100()) );
		}
		LineDataSet lineDataSetKkal = new LineDataSet(entriesKkal,
				getString(R.string.kkal));
		lineDataSetKkal.setColor(Color.parseColor("#CC0033"));
		lineDataSetKkal.setLineWidth(2.5f);
		lineDataSetKkal.setDrawCubic(true);
		lineDataSetKkal.setCircleColor(Color.parseColor("#CC0033"));
		lineDataSetKkal.setCircleSize(5f);
		lineDataSetKkal.setFillColor(Color.rgb(0, 238, 70));
		lineDataSetKkal.setDrawValues(true);
		lineDataSetKkal.setValueTextSize(10f);
		lineDataSetKkal.setValueTextColor(Color.parseColor("#CC0033"));
		// Right axis, shared only with the water series.
		lineDataSetKkal.setAxisDependency(YAxis.AxisDependency.RIGHT);
		lineDataSetKkal.setValueFormatter(formatter);
		
		ArrayList<Entry> entriesWater = new ArrayList<Entry>();
		for (int i = 0; i < charDatas.size(); i++) {
			entriesWater.add(new Entry(charDatas.get(i).getWater(), i));
			Log.e("PRINT", Integer.toString(charDatas.get(i).getDataType())
					+ " | " + Integer.toString(charDatas.get(i).getYear())
					+ " | " + Integer.toString(charDatas.get(i).getMonth())
					+ " | " + Integer.toString(charDatas.get(i).getDay())
					+ " - Water=" + Float.toString(charDatas.get(i).getWater()) );
		}
		LineDataSet lineDataSetWater = new LineDataSet(entriesWater,
				getString(R.string.voda));
		lineDataSetWater.setColor(Color.parseColor("#0000ff"));
		lineDataSetWater.setLineWidth(2.5f);
		lineDataSetWater.setDrawCubic(true);
		lineDataSetWater.setCircleColor(Color.parseColor("#0000ff"));
		lineDataSetWater.setCircleSize(5f);
		lineDataSetWater.setFillColor(Color.rgb(0, 238, 70));
		lineDataSetWater.setDrawValues(true);
		lineDataSetWater.setValueTextSize(10f);
		lineDataSetWater.setValueTextColor(Color.parseColor("#0000ff"));
		lineDataSetWater.setAxisDependency(YAxis.AxisDependency.RIGHT);
		lineDataSetWater.setValueFormatter(formatter);
		
		ArrayList<Entry> entriesWeight = new ArrayList<Entry>();
		// The weight series uses getWeightRes, which can return fewer points than charDatas. Entry
		// i is the i-th kept or averaged weight, and the list is rebuilt for each bound check and
		// each get.
		for (int i = 0; i < getWeightRes(charDatas).size(); i++) {
			entriesWeight.add(new Entry(getWeightRes(charDatas).get(i).getWeight(), i));
			Log.e("PRINT", Integer.toString(charDatas.get(i).getDataType())
					+ " | " + Integer.toString(charDatas.get(i).getYear())
					+ " | " + Integer.toString(charDatas.get(i).getMonth())
					+ " | " + Integer.toString(charDatas.get(i).getDay())
					+ " - Weight=" + Float.toString(getWeightRes(charDatas).get(i).getWeight()) );
		}
		// This set's label comes from R.string.my_weight, which setDataSetVisibilities matches to
		// chbWeight.
		LineDataSet lineDataSetWeight = new LineDataSet(entriesWeight,
				getString(R.string.my_weight));
		lineDataSetWeight.setColor(Color.rgb(60, 220, 78));
		lineDataSetWeight.setDrawCubic(true);
		lineDataSetWeight.setLineWidth(2.5f);
		lineDataSetWeight.setCircleColor(Color.rgb(60, 220, 78));
		lineDataSetWeight.setCircleSize(5f);
		lineDataSetWeight.setFillColor(Color.rgb(0, 238, 70));
		lineDataSetWeight.setDrawValues(true);
		lineDataSetWeight.setValueTextSize(10f);
		lineDataSetWeight.setValueTextColor(Color.parseColor("#0000ff"));
		lineDataSetWeight.setAxisDependency(YAxis.AxisDependency.LEFT);
		lineDataSetWeight.setValueFormatter(formatter);

		// Sets are added in a fixed order. Visibility toggling looks them up by label, not by this
		// position.
		d.addDataSet(lineDataSetB);		
		d.addDataSet(lineDataSetZ);
		d.addDataSet(lineDataSetUglevody);
		d.addDataSet(lineDataSetKkal);
		d.addDataSet(lineDataSetWater);
		d.addDataSet(lineDataSetWeight);
		
		d.setDrawValues(true);

		return d;
	}

	/**
	 * Casts the host activity once and caches it. A host that is not a MainActivity throws
	 * ClassCastException here. If the fragment is detached on the first call, ma stays null and
	 * the next call tries again.
	 */
	private MainActivity getMa() {
		if (ma == null) {
			ma = (MainActivity) getActivity();
		}
		return ma;
	}
	
	/**
	 * Builds the weight series. Entries with weight > 0 are kept. For the entry at index 0 with no
	 * weight, the entry just before the first later positive weight is added instead. For a later
	 * zero, a new point is added with its weight set to the mean of the previous point's weight and
	 * the next positive one. Zeros with no positive weight after them are dropped, so the result
	 * can be shorter than res.
	 */
	private List<ChartData> getWeightRes(List<ChartData> res) {
		List<ChartData> result =  new ArrayList<ChartData>();
		for (int i = 0; i < res.size(); i++) {
			if (i == 0) {
				if (res.get(i).getWeight() > 0) {
					result.add(res.get(i));
				} else {
					// Trace for weights 0, 0, 65. At j=0, res[1] is 0, so nothing is added. At
					// j=1, res[2] is 65, so res[1] is added with its weight 0. The i=1 branch then
					// averages 0 and 65 to 32.5, and i=2 adds 65, giving 0, 32.5, 65.
					boolean added = false;
					// A one-element list whose weight is not positive yields an empty result.
					if (res.size() > 1) {
						for (int j = 0; j < res.size(); j++ ) {
							if ((j + 1 < res.size()) && !added) {
								if (res.get(j+1).getWeight() > 0) {
									result.add(res.get(j));
									added = true;
								}
							}
						}
					}
				}
			} else {
				if (res.get(i).getWeight() > 0) {
					result.add(res.get(i));
				} else {
					boolean added = false;
					// The scan starts at i, so the first candidate examined is res[i+1]. The added
					// flag stops the loop from using any positive weight after the first one
					// found.
					for (int j = i; j < res.size(); j++ ) {
						if ((j + 1 < res.size()) && !added) {
							if (res.get(j+1).getWeight() > 0) {
								// cd is a new point, so res keeps its own weights and repeated calls
								// give the same list. For weights 70, 0, 74 the result is 70, 72, 74.
								ChartData cd = new ChartData();
								// result is never empty here. Reaching this line needs a later
								// positive weight, and in that case index 0 has already added a
								// point. With weights 70, 0, 0, 74, each zero is averaged with the
								// latest result: 72, then 73.
								cd.setWeight((result.get(result.size() - 1).getWeight() + res.get(j+1).getWeight())/2);
								result.add(cd);
								added = true;
							}
						}
					}
				}
			}
		}
		
		return result;
	}

	/**
	 * Binds views from rootView, so it must run after inflation and while attached. getResources
	 * and getString need an attached fragment.
	 */
	private void init() {
		chbBelki = (CheckBox) rootView.findViewById(R.id.chb_belki_ng);
		chbZhiri = (CheckBox) rootView.findViewById(R.id.chb_zhiri_ng);
		chbUglevody = (CheckBox) rootView.findViewById(R.id.chb_uglevody_ng);
		chbKkal = (CheckBox) rootView.findViewById(R.id.chb_kkal100_ng);
		chbWater = (CheckBox) rootView.findViewById(R.id.chb_water_ng);
		chbWeight = (CheckBox) rootView.findViewById(R.id.chb_weight_ng);
		tvChartName = (TextView) rootView.findViewById(R.id.tvChartNameNewGrafik);
		
		chart = (CombinedChart) rootView.findViewById(R.id.chartNewNew1);
		monthsShort = getResources().getStringArray(R.array.month_short);
		
		// Toggling a checkbox triggers a menu rebuild; onPrepareOptionsMenu then redraws the
		// stored period.
		chbBelki.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				getMa().invalidateOptionsMenu();
			}
		});
		chbZhiri.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				getMa().invalidateOptionsMenu();
			}
		});
		chbUglevody.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				getMa().invalidateOptionsMenu();
			}
		});
		chbKkal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				getMa().invalidateOptionsMenu();
			}
		});
		chbWater.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				getMa().invalidateOptionsMenu();
			}
		});
		chbWeight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				getMa().invalidateOptionsMenu();
			}
		});
		
		// Text the chart shows when it is given no data.
		chart.setNoDataText(getString(R.string.no_data_period));
		chart.setDrawGridBackground(false);
		chart.setDrawBarShadow(true);
	}

	private boolean hasAxes = true;

	private boolean hasAxesNames = true;

	private boolean hasPoints = true;

	private boolean hasLines = true;

	private boolean isCubic = false;

	private boolean hasLabels = false;
	
	/**
	 * Draws the single day stored in chart_cal_start, or today when that key is empty. The key
	 * holds the four-digit year, then two-digit Calendar.MONTH, then two-digit day, as built by
	 * showOneDay. The same key is passed unchanged to the database query.
	 */
	private void loadLastOneDay() {
		String forChart = getSp().getString("chart_cal_start", "");
		List<ChartData> res = new ArrayList<ChartData>();
		if (forChart.length() > 0) {
			res = getMa().getDataBaseHelper().getDays4GraphicLikeDay(forChart);
			
			SimpleDateFormat friendlyFormat = new SimpleDateFormat(
					"yyyyMMdd");
			Date display = new Date();

			try {
				// On a parse failure the title is cleared, but the chart is still drawn from the
				// query result.
				display = friendlyFormat.parse(forChart);
				String displayString = DateFormat.format("dd-MMM-yyyy",
						display).toString();
				tvChartName.setText("За " + displayString);
			} catch (Exception e) {
				e.printStackTrace();
				tvChartName.setText("");
			}

		} else {
			Calendar cal = java.util.Calendar.getInstance();
			// Same layout as every key built here. MONTH and DAY_OF_MONTH are zero-padded only
			// when 9 or less, so values 10 and above print as they are. MONTH is zero-based, so
			// MONTH 2 with day 5 gives the suffix 0205.
			String resultStart = Integer.toString(cal
					.get(java.util.Calendar.YEAR))
					+ (cal.get(java.util.Calendar.MONTH) > 9 ? Integer
							.toString(cal.get(java.util.Calendar.MONTH))
							: "0" + cal.get(java.util.Calendar.MONTH))
					+ (cal.get(java.util.Calendar.DAY_OF_MONTH) > 9 ? Integer
							.toString(cal.get(java.util.Calendar.DAY_OF_MONTH))
							: "0" + cal.get(java.util.Calendar.DAY_OF_MONTH));

			String displayString = DateFormat.format("dd-MMM-yyyy",
					cal.getTime()).toString();
			tvChartName.setText(getString(R.string.za) + displayString);
			
			res = getMa().getDataBaseHelper().getDays4GraphicLikeDay(resultStart);
		}
		// Drawing errors are caught and printed so that menu preparation, which calls this method,
		// carries on.
		try {
			drawChart(res);
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
		
	}
	
	/**
	 * Opens the range dialog starting at cal's date; the picked range arrives in the range
	 * onDateSet overload. This dialog is shown through getFragmentManager, while showDatePicker
	 * uses getSupportFragmentManager.
	 */
	private void showDateRangePicker(Calendar cal) {
		com.borax12.materialdaterangepicker.date.DatePickerDialog dp = com.borax12.materialdaterangepicker.date.DatePickerDialog
				.newInstance(this, cal.get(Calendar.YEAR),
						cal.get(Calendar.MONTH), cal
								.get(Calendar.DAY_OF_MONTH));

		dp.setEndTitle(getString(R.string.end));
		dp.setStartTitle(getString(R.string.start));
		dp.show(getMa().getFragmentManager(), "DateRangePickerDialog");
	}

	/**
	 * Draws the custom range stored by the range onDateSet overload. The title reads "С start по
	 * end" in dd-MMM-yyyy form.
	 */
	private void loadLastPeriod() {
		List<ChartData> res = new ArrayList<ChartData>();
		String forChart = getSp().getString("chart_cal_start", "");
		String forChart2 = getSp().getString("chart_cal_end", "");
		
		Log.e("cal start & end", forChart + " - " + forChart2);

		// Both keys are required. If either is empty, the type is reset to single day and the menu
		// is invalidated, so the next preparation draws one day instead.
		if (forChart.length() > 0 && forChart2.length() > 0) {

			SimpleDateFormat friendlyFormat = new SimpleDateFormat(
					"yyyyMMdd");
			Date display = new Date();
			Date display2 = new Date();
			try {
				display = friendlyFormat.parse(forChart);
				display2 = friendlyFormat.parse(forChart2);
				String displayString = DateFormat.format("dd-MMM-yyyy",
						display).toString();
				String displayString2 = DateFormat.format("dd-MMM-yyyy",
						display2).toString();

				tvChartName.setText("С " + displayString + " по "
						+ displayString2);

			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The query and the draw run even when the title parse failed.
			res = getMa().getDataBaseHelper().getDays4GraphicLikeDatePeriod(forChart, forChart2);
			drawChart(res);
		} else {
			// commit() writes synchronously, so the following menu preparation already reads type
			// 1.
			getSp().edit().putInt("chart_cal_type", 1).commit();
			getMa().invalidateOptionsMenu();
		}
	}

	/**
	 * Stores the current month as type 5 and draws it. initialStart is true when
	 * onPrepareOptionsMenu is the caller; skipping invalidateOptionsMenu then keeps preparation
	 * from starting itself again.
	 */
	private void showCurrentMonth(boolean initialStart) {
		java.util.Calendar localCalendar = java.util.Calendar.getInstance();
		// Joda-Time months run 1 to 12 and Calendar months 0 to 11, hence the +1 here and the -1
		// when copying back.
		DateTime date = new DateTime(
				localCalendar.get(java.util.Calendar.YEAR),
				localCalendar.get(java.util.Calendar.MONTH) + 1,
				localCalendar.get(java.util.Calendar.DAY_OF_MONTH),
				localCalendar.get(java.util.Calendar.HOUR_OF_DAY),
				localCalendar.get(java.util.Calendar.MINUTE),
				localCalendar.get(java.util.Calendar.SECOND),
				localCalendar.get(java.util.Calendar.MILLISECOND));

		java.util.Calendar calStart = java.util.Calendar.getInstance();
		calStart.set(java.util.Calendar.YEAR, date.getYear());
		calStart.set(java.util.Calendar.MONTH, date.getMonthOfYear() - 1);
		calStart.set(java.util.Calendar.DAY_OF_MONTH, 1);
		java.util.Calendar calEnd = java.util.Calendar.getInstance();
		calEnd.set(java.util.Calendar.YEAR, date.getYear());
		calEnd.set(java.util.Calendar.MONTH, date.getMonthOfYear() - 1);
		// dayOfMonth().getMaximumValue() gives the month's length: 30 for a 30-day month, or 29
		// for February in a leap year.
		calEnd.set(java.util.Calendar.DAY_OF_MONTH,
				date.dayOfMonth().getMaximumValue());
		tvChartName.setText(getString(R.string.current_month));

		String sD = Integer.toString(calStart.get(java.util.Calendar.YEAR))
				+ (calStart.get(java.util.Calendar.MONTH) > 9 ? Integer
						.toString(calStart.get(java.util.Calendar.MONTH))
						: "0" + calStart.get(java.util.Calendar.MONTH))
				+ (calStart.get(java.util.Calendar.DAY_OF_MONTH) > 9 ? Integer
						.toString(calStart
								.get(java.util.Calendar.DAY_OF_MONTH))
						: "0" + calStart.get(java.util.Calendar.DAY_OF_MONTH));
		String eD = Integer.toString(calEnd.get(java.util.Calendar.YEAR))
				+ (calEnd.get(java.util.Calendar.MONTH) > 9 ? Integer
						.toString(calEnd.get(java.util.Calendar.MONTH))
						: "0" + calEnd.get(java.util.Calendar.MONTH))
				+ (calEnd.get(java.util.Calendar.DAY_OF_MONTH) > 9 ? Integer
						.toString(calEnd.get(java.util.Calendar.DAY_OF_MONTH))
						: "0" + calEnd.get(java.util.Calendar.DAY_OF_MONTH));
		// Type, start and end are each committed at once, so a later loadLastPeriod or
		// loadLastOneDay sees this month's keys.
		getSp().edit().putInt("chart_cal_type", 5).commit();
		getSp().edit().putString("chart_cal_start", sD).commit();
		getSp().edit().putString("chart_cal_end", eD).commit();
		
		if (!initialStart) {
			getMa().invalidateOptionsMenu();
		}
		List<ChartData> res = getMa().getDataBaseHelper().getDays4GraphicLikeDatePeriod(sD, eD);
		drawChart(res);
	}

	/**
	 * Opens the single-date dialog on cal's date, with years limited to 2010 to 2037.
	 * setCloseOnSingleTapDay(false) keeps it open after a day is tapped. The chosen date reaches
	 * the single-date onDateSet, which calls showOneDay.
	 */
	private void showDatePicker(Calendar cal) {
		DatePickerDialog dp = DatePickerDialog.newInstance(this, cal
				.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
				.get(Calendar.DAY_OF_MONTH), true);
		dp.setVibrate(true);
		dp.setYearRange(2010, 2037);
		dp.setCloseOnSingleTapDay(false);
		dp.show(getMa().getSupportFragmentManager(), DATEPICKER_TAG);
	}

	/**
	 * Shows the last 14 records window from getLastXDays4Graphic(14) as type 3. It leaves
	 * chart_cal_start and chart_cal_end unchanged, and it draws before storing the type.
	 */
	private void showLast14Days(boolean initialStart) {
		List<ChartData> res = getMa().getDataBaseHelper().getLastXDays4Graphic(14);
		drawChart(res);
		getSp().edit().putInt("chart_cal_type", 3).commit();
		tvChartName.setText(getString(R.string.last_2_week));
		
		if (!initialStart) {
			getMa().invalidateOptionsMenu();
		}
	}

	/**
	 * Same as showLast14Days with a window of 7 and type 2, except that the type and title are set
	 * before drawing.
	 */
	private void showLast7Days(boolean initialStart) {
		List<ChartData> res = getMa().getDataBaseHelper().getLastXDays4Graphic(7);
		getSp().edit().putInt("chart_cal_type", 2).commit();
		tvChartName.setText(getString(R.string.last_7_day));

		if (!initialStart) {
			getMa().invalidateOptionsMenu();
		}
		drawChart(res);
	}

	/**
	 * Shows the whole previous month as type 4, storing its first and last day as start and end
	 * keys.
	 */
	private void showLastMonth(boolean initialStart) {
		java.util.Calendar localCalendar = java.util.Calendar.getInstance();
		DateTime date = new DateTime(
				localCalendar.get(java.util.Calendar.YEAR),
				localCalendar.get(java.util.Calendar.MONTH) + 1,
				localCalendar.get(java.util.Calendar.DAY_OF_MONTH),
				localCalendar.get(java.util.Calendar.HOUR_OF_DAY),
				localCalendar.get(java.util.Calendar.MINUTE),
				localCalendar.get(java.util.Calendar.SECOND),
				localCalendar.get(java.util.Calendar.MILLISECOND));

		// minusMonths rolls back the year when needed, so month 1 becomes month 12 of the previous
		// year. Joda-Time clamps the day, for example 31 to 30, though only the year and month are
		// used below.
		date = date.minusMonths(1);

		java.util.Calendar calStart = java.util.Calendar.getInstance();
		calStart.set(java.util.Calendar.YEAR, date.getYear());
		calStart.set(java.util.Calendar.MONTH, date.getMonthOfYear() - 1);
		calStart.set(java.util.Calendar.DAY_OF_MONTH, 1);
		java.util.Calendar calEnd = java.util.Calendar.getInstance();
		calEnd.set(java.util.Calendar.YEAR, date.getYear());
		calEnd.set(java.util.Calendar.MONTH, date.getMonthOfYear() - 1);
		calEnd.set(java.util.Calendar.DAY_OF_MONTH,
				date.dayOfMonth().getMaximumValue());
		tvChartName.setText(getString(R.string.last_month));

		String sD = Integer.toString(calStart.get(java.util.Calendar.YEAR))
				+ (calStart.get(java.util.Calendar.MONTH) > 9 ? Integer
						.toString(calStart.get(java.util.Calendar.MONTH))
						: "0" + calStart.get(java.util.Calendar.MONTH))
				+ (calStart.get(java.util.Calendar.DAY_OF_MONTH) > 9 ? Integer
						.toString(calStart
								.get(java.util.Calendar.DAY_OF_MONTH))
						: "0" + calStart.get(java.util.Calendar.DAY_OF_MONTH));
		String eD = Integer.toString(calEnd.get(java.util.Calendar.YEAR))
				+ (calEnd.get(java.util.Calendar.MONTH) > 9 ? Integer
						.toString(calEnd.get(java.util.Calendar.MONTH))
						: "0" + calEnd.get(java.util.Calendar.MONTH))
				+ (calEnd.get(java.util.Calendar.DAY_OF_MONTH) > 9 ? Integer
						.toString(calEnd.get(java.util.Calendar.DAY_OF_MONTH))
						: "0" + calEnd.get(java.util.Calendar.DAY_OF_MONTH));
		getSp().edit().putInt("chart_cal_type", 4).commit();
		getSp().edit().putString("chart_cal_start", sD).commit();
		getSp().edit().putString("chart_cal_end", eD).commit();
		
		if (!initialStart) {
			getMa().invalidateOptionsMenu();
		}
		List<ChartData> res = getMa().getDataBaseHelper().getDays4GraphicLikeDatePeriod(sD, eD);
		drawChart(res);
	}

	/**
	 * monthOfYear is zero-based, as the picker passes it. The method stores type 1 and the start
	 * key, then loadLastOneDay reads that key back to set the title and draw.
	 */
	private void showOneDay(int year, int monthOfYear, int dayOfMonth) {

		getSp().edit().putInt("chart_cal_type", 1).commit();
		getMa().invalidateOptionsMenu();

		java.util.Calendar localCalendar = java.util.Calendar.getInstance();
		
		localCalendar.set(Calendar.YEAR, year);
		localCalendar.set(Calendar.MONTH, monthOfYear);
		localCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		

		String displayString = DateFormat.format("dd-MMM-yyyy", localCalendar.getTime()).toString();
		tvChartName.setText(getString(R.string.za) + displayString);
		
		String resultStart = Integer.toString(localCalendar
				.get(java.util.Calendar.YEAR))
				+ (localCalendar.get(java.util.Calendar.MONTH) > 9 ? Integer
						.toString(localCalendar
								.get(java.util.Calendar.MONTH)) : "0"
						+ localCalendar.get(java.util.Calendar.MONTH))
				+ (localCalendar.get(java.util.Calendar.DAY_OF_MONTH) > 9 ? Integer
						.toString(localCalendar
								.get(java.util.Calendar.DAY_OF_MONTH))
						: "0"
								+ localCalendar
										.get(java.util.Calendar.DAY_OF_MONTH));
		
		getSp().edit().putString("chart_cal_start", resultStart).commit();
		loadLastOneDay();
		
	}

	/**
	 * Hands res to the activity and draws it. ma must already be set; every caller in this class
	 * calls getMa() before this method. One x label is made per record, so label i lines up with
	 * entry i of the data sets.
	 */
	void drawChart(List<ChartData> res) {
		ma.setRes(res);
		List<String> mnth = new ArrayList<String>();
		for (int i = 0; i < res.size(); i++) {
			if (res.get(i).isDay()) {
				// Hour and minute are not padded, so 9 and 5 give "9:5".
				mnth.add(Integer.toString(res.get(i).getHour()) + ":" + Integer.toString(res.get(i).getMinute()));
			} else { 
				// For example, day 3 with month index 0 gives "3 " followed by the first entry of
				// monthsShort.
				mnth.add(Integer.toString(res.get(i).getDay())+ " " + monthsShort[res.get(i).getMonth()]);
			}
		}
		
        // Only line data is set; the chart's bar shadow setting has no bar data to act on.
        CombinedData data = new CombinedData(mnth);
        data.setData(generateLineData(res));

        chart.setData(data);

        // Forces the chart to redraw with the new data.
        chart.invalidate();
	}

	/**
	 * Lazily fetches the default SharedPreferences. All period methods keep their state there
	 * rather than in fields, so it survives recreation of the fragment.
	 */
	SharedPreferences getSp() {
		if (sp == null) {
			sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		}
		return sp;
	}

	/**
	 * An instance method that returns a new fragment, not this one. The title travels in the
	 * arguments Bundle and is read back in onCreate.
	 */
	public NewChart newInstance(String title) {
		NewChart fragment = new NewChart();
		Bundle args = new Bundle();
		args.putString("title", title);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Set only when the arguments carry "title"; onResume shows it as the action bar subtitle.
	 */
	String title;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			if (getArguments().containsKey("title")) {
				title = getArguments().getString("title");
			}
		}
	}

	/**
	 * The inflated menu must contain action_more_calendars, whose icon onPrepareOptionsMenu sets.
	 * This callback only fires because onCreateView calls setHasOptionsMenu(true).
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_calendars, menu);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		rootView = inflater
				.inflate(R.layout.new_grafik, container, false);
		init();
		return rootView;
	}

	/**
	 * Months are zero-based. A same-day or reversed range opens an alert offering a single-day
	 * picker or a new range picker, both starting at the chosen start. A valid range is stored as
	 * type 6, and the menu rebuild then runs loadLastPeriod to draw it.
	 */
	@Override
	public void onDateSet(
			com.borax12.materialdaterangepicker.date.DatePickerDialog view,
			int yearStart, int monthStart, int dayStart, int yearEnd,
			int monthEnd, int dayEnd) {

		// Only the date fields are replaced, so both calendars keep the current time of day. The
		// comparison below is therefore between the two dates at the same clock time.
		final java.util.Calendar start = java.util.Calendar.getInstance();
		final java.util.Calendar end = java.util.Calendar.getInstance();
		Log.e("Date_START", String.format(java.util.Locale.getDefault(), "%d-%d-%d",
				dayStart,monthStart,yearStart));
		Log.e("Date_END", String.format(Locale.getDefault(), "%d-%d-%d",
				dayEnd, monthEnd,yearEnd));
		start.set(java.util.Calendar.YEAR, yearStart);
		start.set(java.util.Calendar.MONTH, monthStart);
		start.set(java.util.Calendar.DAY_OF_MONTH, dayStart);
		end.set(java.util.Calendar.YEAR, yearEnd);
		end.set(java.util.Calendar.MONTH, monthEnd);
		end.set(java.util.Calendar.DAY_OF_MONTH, dayEnd);

		// Equal dates give equal millis, not smaller ones, so the same-day case needs its own
		// test.
		if ((yearStart == yearEnd && monthStart == monthEnd && dayStart == dayEnd)
				|| end.getTimeInMillis() < start.getTimeInMillis()) {

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					getMa());
			alertDialogBuilder
					.setTitle(getString(R.string.vnimanie))
					.setMessage(getString(R.string.chart_data_menshe_konca))
					.setPositiveButton(getString(R.string.per_day),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									showDatePicker(start);
								}
							})
					.setNeutralButton(getString(R.string.period),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									showDateRangePicker(start);

								}
							}).show();

		} else {

			// Same key layout as the other builders: four-digit year, then Calendar.MONTH and day,
			// each padded to two digits when 9 or less.
			String resultStart = Integer.toString(start
					.get(java.util.Calendar.YEAR))
					+ (start.get(java.util.Calendar.MONTH) > 9 ? Integer
							.toString(start.get(java.util.Calendar.MONTH))
							: "0" + start.get(java.util.Calendar.MONTH))
					+ (start.get(java.util.Calendar.DAY_OF_MONTH) > 9 ? Integer
							.toString(start
									.get(java.util.Calendar.DAY_OF_MONTH))
							: "0" + start
									.get(java.util.Calendar.DAY_OF_MONTH));
			String resultEnd = Integer.toString(end
					.get(java.util.Calendar.YEAR))
					+ (end.get(java.util.Calendar.MONTH) > 9 ? Integer
							.toString(end.get(java.util.Calendar.MONTH))
							: "0" + end.get(java.util.Calendar.MONTH))
					+ (end.get(java.util.Calendar.DAY_OF_MONTH) > 9 ? Integer
							.toString(end
									.get(java.util.Calendar.DAY_OF_MONTH))
							: "0" + end.get(java.util.Calendar.DAY_OF_MONTH));

			getSp().edit().putString("chart_cal_start", resultStart).commit();
			getSp().edit().putString("chart_cal_end", resultEnd).commit();
			// The type is committed last and the menu invalidated after, so loadLastPeriod finds
			// both keys already written.
			getSp().edit().putInt("chart_cal_type", 6).commit();

			getMa().invalidateOptionsMenu();
		}
	}

	/**
	 * The single-date dialog's result always goes through showOneDay.
	 */
	@Override
	public void onDateSet(DatePickerDialog datePickerDialog, int year,
			int monthOfYear, int dayOfMonth) {
		showOneDay(year, monthOfYear, dayOfMonth);
	}

	/**
	 * Two items open pickers starting on today; the others draw their period at once and
	 * invalidate the menu. The method always returns the superclass result.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		java.util.Calendar localCalendar = java.util.Calendar
				.getInstance(Locale.getDefault());
		if (item.getItemId() == R.id.action_cal1) {
			showDatePicker(localCalendar);
		} else if (item.getItemId() == R.id.action_cal7) {
			showLast7Days(false);
		} else if (item.getItemId() == R.id.action_cal14) {
			showLast14Days(false);
		} else if (item.getItemId() == R.id.action_calpm) {
			showLastMonth(false);
		} else if (item.getItemId() == R.id.action_caltm) {
			showCurrentMonth(false);
		} else if (item.getItemId() == R.id.action_calpp) {
			showDateRangePicker(localCalendar);
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Clears the subtitle that onResume sets.
	 */
	@Override
	public void onPause() {

		getMa().getSupportActionBar().setSubtitle(null);

		super.onPause();
	}

	/**
	 * Runs on every menu rebuild, so it is where the stored period is redrawn. The type defaults
	 * to 1. Each branch passes initialStart true, so only loadLastPeriod may invalidate again, and
	 * only once, after resetting to type 1. Any other stored value leaves the icon and the chart
	 * unchanged.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		MenuItem mi = menu.findItem(R.id.action_more_calendars);
		int chartCalType = getSp().getInt("chart_cal_type", 1);
		if (chartCalType == 1) {
			mi.setIcon(R.drawable.cal_1);
			loadLastOneDay();
		} else if (chartCalType == 2) {
			mi.setIcon(R.drawable.cal_7);
			showLast7Days(true);
		} else if (chartCalType == 3) {
			mi.setIcon(R.drawable.cal_14);
			showLast14Days(true);
		} else if (chartCalType == 4) {
			mi.setIcon(R.drawable.cal_pm);
			showLastMonth(true);
		} else if (chartCalType == 5) {
			mi.setIcon(R.drawable.cal_tm);
			showCurrentMonth(true);
		} else if (chartCalType == 6) {
			mi.setIcon(R.drawable.cal_pp);
			loadLastPeriod();
		}
		super.onPrepareOptionsMenu(menu);
	}

	/**
	 * The title is always set. The subtitle is set only when a title argument was given.
	 */
	@Override
	public void onResume() {

		super.onResume();

		if (title != null) {
			getMa().getSupportActionBar().setSubtitle(title);
		}
		getMa().getSupportActionBar().setTitle(getString(R.string.diet_diary));
	}
	
	
	/**
	 * Finds each set by whether its label contains a string resource. Each matching set gets its
	 * checkbox state for both visibility and value labels. A label containing another resource's
	 * text would match both. The chart must already hold data here.
	 */
	void setDataSetVisibilities() {
		if (chart != null) {
	        for (int i = 0; i < chart.getData().getDataSets().size(); i++) {
	            if (chart.getData().getDataSets().get(i) instanceof LineDataSet) {
	                if (chart.getData().getDataSets().get(i).getLabel().contains(getString(R.string.belki))) {
	                	Log.e("Переключили белки", chbBelki.isChecked() ? "Да" : "Нет");
	                	chart.getData().getDataSets().get(i).setVisible(chbBelki.isChecked());
						chart.getData().getDataSets().get(i).setDrawValues(chbBelki.isChecked());
					}
	                if (chart.getData().getDataSets().get(i).getLabel().contains(getString(R.string.zhiri))) {
	                	Log.e("Переключили жиры", chbZhiri.isChecked() ? "Да" : "Нет");
	                	chart.getData().getDataSets().get(i).setVisible(chbZhiri.isChecked());
						chart.getData().getDataSets().get(i).setDrawValues(chbZhiri.isChecked());
					}
	                if (chart.getData().getDataSets().get(i).getLabel().contains(getString(R.string.uglevody))) {
	                	Log.e("Переключили углеводы", chbUglevody.isChecked() ? "Да" : "Нет");
	                	chart.getData().getDataSets().get(i).setVisible(chbUglevody.isChecked());
						chart.getData().getDataSets().get(i).setDrawValues(chbUglevody.isChecked());
					}
	                if (chart.getData().getDataSets().get(i).getLabel().contains(getString(R.string.kkal))) {
	                	Log.e("Переключили ккал.", chbKkal.isChecked() ? "Да" : "Нет");
	                	chart.getData().getDataSets().get(i).setVisible(chbKkal.isChecked());
						chart.getData().getDataSets().get(i).setDrawValues(chbKkal.isChecked());
					}
	                if (chart.getData().getDataSets().get(i).getLabel().contains(getString(R.string.voda))) {
	                	Log.e("Переключили воду", chbWater.isChecked() ? "Да" : "Нет");
	                	chart.getData().getDataSets().get(i).setVisible(chbWater.isChecked());
						chart.getData().getDataSets().get(i).setDrawValues(chbWater.isChecked());
					}
	                if (chart.getData().getDataSets().get(i).getLabel().contains(getString(R.string.my_weight))) {
	                	Log.e("Переключили вес", chbWeight.isChecked() ? "Да" : "Нет");
	                	chart.getData().getDataSets().get(i).setVisible(chbWeight.isChecked());
						chart.getData().getDataSets().get(i).setDrawValues(chbWeight.isChecked());
					}
	                
	            }
	        }
					
			// Redraws so the new visibility takes effect.
			chart.invalidate();
		}
	}

}
