/*
 * Shows a scrolling list of line charts, one chart per measured field of the ChartData records
 * held in res (weight, kkal100, belki, zhiri, uglevody, water). The records come from MainActivity
 * in onCreateView or from updateChart, and each path ends in drawChart. drawChart builds the
 * shared x-axis labels and one single-dataset LineData per field, then hands them to
 * ChartDataAdapter. For each row, getView finds the field from the dataset label and sizes both
 * y-axes with getMaxAxis and getMinAxis. It also draws dashed Max/Min limit lines from values in
 * SharedPreferences, so pref must be set before any row is drawn.
 */
package ru.galbenex.adg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import ru.galbenex.adg.db.ChartData;

@SuppressLint("InflateParams")
public class NewChartPage2 extends Fragment {
	/**
	 * Root view inflated in onCreateView and returned to the fragment manager.
	 */
	View v;
	/**
	 * Selectors telling getMaxAxis and getMinAxis which ChartData getter to scan; any other value
	 * matches no branch, so getMaxAxis returns 0.
	 */
	private static int BELKI=0, ZHIRI=1, UGLEVODY=2, KKAL100=3, WATER=4, WEIGHT=5;
	/**
	 * Records currently charted; null until onCreateView or updateChart sets it, and read again by
	 * the adapter for axis bounds.
	 */
	List<ChartData> res;
	ListView lv;
	/**
	 * Read in getView for the limit-line thresholds, so it must be assigned before the adapter is
	 * attached.
	 */
	SharedPreferences pref;
	public NewChartPage2() {
		Log.e("NEWCHART2", "EmptyConstructor");
	}
	/**
	 * Adds one entry per record with x index i, so point i lines up with label i in months. The
	 * set is plotted against the left axis.
	 */
	private LineData generateDataBelki(ArrayList<String> months, List<ChartData> res) {
		ArrayList<Entry> entries= new ArrayList<>();
		for(int i=0; i<res.size(); i++) entries.add(new BarEntry(res.get(i).getBelki(), i));
		LineDataSet d = new LineDataSet(entries, getString(R.string.belki));
		d.setColor(Color.parseColor("#008f00"));
		// Prints at most two decimals and drops trailing zeros, e.g. 12.5 gives "12.5" and 3.0
		// gives "3". The default locale sets separators and grouping.
		d.setValueFormatter(new ValueFormatter() {
			@Override
			public String getFormattedValue(float value) {
				NumberFormat formatter;
				formatter = NumberFormat.getNumberInstance();
				formatter.setMinimumFractionDigits(0);
				formatter.setMaximumFractionDigits(2);
				return formatter.format(value);
			}
		});
		d.setAxisDependency(YAxis.AxisDependency.LEFT);
		ArrayList<LineDataSet> sets = new ArrayList<>();
		sets.add(d);
		// All six LineData objects share the same x label list, so every chart has the same x
		// positions.
		return new LineData(months, sets);
	}
	/**
	 * Same structure as the belki set, but uses getKkal100 and plots on the right axis.
	 */
	private LineData generateDataKkal100(ArrayList<String> months, List<ChartData> res) {
		ArrayList<Entry> entries= new ArrayList<>();
		for(int i=0; i<res.size(); i++) entries.add(new BarEntry(res.get(i).getKkal100(), i));
		LineDataSet d = new LineDataSet(entries, getString(R.string.kalorii));
		d.setColor(Color.parseColor("#CC0033"));
		d.setValueFormatter(new ValueFormatter() {
			@Override
			public String getFormattedValue(float value) {
				NumberFormat formatter;
				formatter = NumberFormat.getNumberInstance();
				formatter.setMinimumFractionDigits(0);
				formatter.setMaximumFractionDigits(2);
				return formatter.format(value);
			}
		});
		d.setAxisDependency(YAxis.AxisDependency.RIGHT);
		ArrayList<LineDataSet> sets = new ArrayList<>();
		sets.add(d);
		return new LineData(months, sets);
	}
	/**
	 * Same structure as the belki set, reading getUglevody on the left axis.
	 */
	private LineData generateDataUglevody(ArrayList<String> months, List<ChartData> res) {
		ArrayList<Entry> entries= new ArrayList<>();
		for(int i=0; i<res.size(); i++) entries.add(new BarEntry(res.get(i).getUglevody(), i));
		LineDataSet d = new LineDataSet(entries, getString(R.string.uglevody));
		d.setColor(Color.parseColor("#3399FF"));
		d.setValueFormatter(new ValueFormatter() {
			@Override
			public String getFormattedValue(float value) {
				NumberFormat formatter;
				formatter = NumberFormat.getNumberInstance();
				formatter.setMinimumFractionDigits(0);
				formatter.setMaximumFractionDigits(2);
				return formatter.format(value);
			}
		});
		d.setAxisDependency(YAxis.AxisDependency.LEFT);
		ArrayList<LineDataSet> sets = new ArrayList<>();
		sets.add(d);
		return new LineData(months, sets);
	}

	/**
	 * Same structure, reading getWater on the right axis.
	 */
	private LineData generateDataWater(ArrayList<String> months, List<ChartData> res) {
		ArrayList<Entry> entries= new ArrayList<>();
		for(int i=0; i<res.size(); i++) entries.add(new BarEntry(res.get(i).getWater(), i));
		LineDataSet d = new LineDataSet(entries, getString(R.string.water));
		d.setColor(Color.parseColor("#0000ff"));
		d.setValueFormatter(new ValueFormatter() {
			@Override
			public String getFormattedValue(float value) {
				NumberFormat formatter;
				formatter = NumberFormat.getNumberInstance();
				formatter.setMinimumFractionDigits(0);
				formatter.setMaximumFractionDigits(2);
				return formatter.format(value);
			}
		});
		d.setAxisDependency(YAxis.AxisDependency.RIGHT);
		ArrayList<LineDataSet> sets = new ArrayList<>();
		sets.add(d);
		return new LineData(months, sets);
	}

	/**
	 * Unlike the other sets, this one skips records whose weight is not above zero. The remaining
	 * points keep their original index i, so the line joins across the gap and labels still match.
	 */
	private LineData generateDataWeight(ArrayList<String> months, List<ChartData> res) {
		ArrayList<Entry> entries= new ArrayList<>();
		for(int i=0; i<res.size(); i++) if(res.get(i).getWeight()>0) entries.add(new BarEntry(res.get(i).getWeight(), i));
		LineDataSet d = new LineDataSet(entries, getString(R.string.weight));
		d.setColor(Color.rgb(60, 220, 78));
		d.setValueFormatter(new ValueFormatter() {
			@Override
			public String getFormattedValue(float value) {
				NumberFormat formatter;
				formatter = NumberFormat.getNumberInstance();
				formatter.setMinimumFractionDigits(0);
				formatter.setMaximumFractionDigits(2);
				return formatter.format(value);
			}
		});
		d.setAxisDependency(YAxis.AxisDependency.LEFT);
		ArrayList<LineDataSet> sets = new ArrayList<>();
		sets.add(d);
		return new LineData(months, sets);
	}

	/**
	 * Same structure, reading getZhiri on the left axis.
	 */
	private LineData generateDataZhiri(ArrayList<String> months, List<ChartData> res) {
		ArrayList<Entry> entries= new ArrayList<>();
		for(int i=0; i<res.size(); i++) entries.add(new BarEntry(res.get(i).getZhiri(), i));
		LineDataSet d = new LineDataSet(entries, getString(R.string.zhiri));
		d.setColor(Color.parseColor("#e26a00"));
		d.setValueFormatter(new ValueFormatter() {
			@Override
			public String getFormattedValue(float value) {
				NumberFormat formatter;
				formatter = NumberFormat.getNumberInstance();
				formatter.setMinimumFractionDigits(0);
				formatter.setMaximumFractionDigits(2);
				return formatter.format(value);
			}
		});
		d.setAxisDependency(YAxis.AxisDependency.LEFT);
		ArrayList<LineDataSet> sets = new ArrayList<>();
		sets.add(d);
		return new LineData(months, sets);
	}

	/**
	 * Scans the chosen field for its largest value, starting from 0, so negative values never
	 * raise it. Adds 10% headroom, e.g. values 40 and 50 give 55. An empty list or all-zero values
	 * give 0.
	 */
	private float getMaxAxis(List<ChartData> res, int what){
		float max = 0;
		for(ChartData temp: res){
			if(what==BELKI){
				if(temp.getBelki()>max){
					max=temp.getBelki();
				}
			}else if(what==ZHIRI){
				if(temp.getZhiri()>max){
					max=temp.getZhiri();
				}
			}else if(what==UGLEVODY){
				if(temp.getUglevody()>max){
					max=temp.getUglevody();
				}
			}else if(what==KKAL100){
				if(temp.getKkal100()>max){
					max=temp.getKkal100();
				}
			}else if(what==WATER){
				if(temp.getWater()>max){
					max=temp.getWater();
				}
			}else if(what==WEIGHT){
				if(temp.getWeight()>max){
					max=temp.getWeight();
				}
			}
		}
		// Headroom keeps the highest point from touching the top edge of the chart.
		max+=max*0.1f;
		return max;
	}
	/**
	 * Starts from the padded maximum and takes the smallest nonzero value below it, then subtracts
	 * 10%. Example: values 40, 0, 50 give a start of 55, a min of 40 and a result of 36. Zeros are
	 * skipped so that empty records do not pull the axis down to 0.
	 */
	private float getMinAxis(List<ChartData> res, int what){
		float min=getMaxAxis(res, what);
		Log.e("AxisMax", Float.toString(min));
		for(ChartData temp: res){
			if(what==BELKI){
				if(temp.getBelki()<min && temp.getBelki()!=0.0f){
					min=temp.getBelki();
				}
			}else if(what==ZHIRI){
				if(temp.getZhiri()<min && temp.getZhiri()!=0.0f){
					min=temp.getZhiri();
				}
			}else if(what==UGLEVODY){
				if(temp.getUglevody()<min && temp.getUglevody()!=0.0f){
					min=temp.getUglevody();
				}
			}else if(what==KKAL100){
				if(temp.getKkal100()<min && temp.getKkal100()!=0.0f){
					min=temp.getKkal100();
				}
			}else if(what==WATER){
				if(temp.getWater()<min && temp.getWater()!=0.0f){
					min=temp.getWater();
				}
			}else if(what==WEIGHT){
				if(temp.getWeight()<min && temp.getWeight()!=0.0f){
					min=temp.getWeight();
				}
			}
		}
		Log.e("AxisMin", Float.toString(min));
		// If every value is zero, min stays at the padded max of 0 and the result is 0.
		min-=min*0.1f;
		return min;
	}

	/**
	 * Entry point from onCreateView; it only delegates to drawChart.
	 */
	void Init(){
		Log.e("NEWCHART","INIT");
		drawChart();
	}
	/**
	 * Does nothing when res is null or empty, so the previous adapter, if any, stays on screen.
	 */
	void drawChart(){
		// Indexed by getMonth, so month values must be in 0..11.
		String[] months = new String[] {
				getString(R.string.jan),getString(R.string.feb), getString(R.string.mar), getString(R.string.apr),
				getString(R.string.may), getString(R.string.jun), getString(R.string.jul), getString(R.string.aug),
				getString(R.string.sep),getString(R.string.okt), getString(R.string.nov), getString(R.string.dec)};
		if(res!=null && res.size()>0) {
			Log.e("NEWCHART","DRAWCHART");
			ArrayList<String> xVals = new ArrayList<>();
			for (int i=0; i<res.size(); i++)
			{
				// Day records are labelled by time of day and other records by date. Minutes are
				// not zero-padded, e.g. hour 9 and minute 5 give "9:5".
				if(res.get(i).isDay()){
					xVals.add(Integer.toString(res.get(i).getHour())+":"+Integer.toString(res.get(i).getMinute()));
				}
				else{
					xVals.add(Integer.toString(res.get(i).getDay()) + " " + months[res.get(i).getMonth()]);
				}
			}
			// The order of adds sets the row order in the list, with weight first and water last.
			ArrayList<LineData> attrs = new ArrayList<>();
			attrs.add(generateDataWeight(xVals, res));
			attrs.add(generateDataKkal100(xVals, res));
			attrs.add(generateDataBelki(xVals, res));
			attrs.add(generateDataZhiri(xVals, res));
			attrs.add(generateDataUglevody(xVals, res));
			attrs.add(generateDataWater(xVals, res));
			// A new adapter is built on every call, and getActivity must be non-null at this
			// point.
			ChartDataAdapter cda=new ChartDataAdapter(this.getActivity().getApplicationContext(), attrs, res);
			lv.setAdapter(cda);
		}
	}
	/**
	 * Red dashed line, 3 px wide with 10 px dashes and gaps, labelled "Max" on its left side.
	 */
	LimitLine getLimitLineMax(float value){
		LimitLine ll1 = new LimitLine(value, "Max");
		ll1.setLineWidth(3f);
		ll1.enableDashedLine(10f, 10f, 0f);
		ll1.setLabelPosition(LimitLine.LimitLabelPosition.POS_LEFT);
		ll1.setTextSize(8f);
		ll1.setLineColor(Color.RED);
		return ll1;
	}
	/**
	 * Same style as the Max line, but blue and labelled "Min".
	 */
	LimitLine getLimitLineMin(float value){
		LimitLine ll2 = new LimitLine(value, "Min");
		ll2.setLineWidth(3f);
		ll2.enableDashedLine(10f, 10f, 0f);
		ll2.setLabelPosition(LimitLine.LimitLabelPosition.POS_LEFT);
		ll2.setTextSize(8f);
		ll2.setLineColor(Color.BLUE);
		return ll2;
	}



	@Override
	public View onCreateView(LayoutInflater inflater,
							 @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		String[] months = new String[] {
				getString(R.string.jan),
				getString(R.string.feb),
				getString(R.string.mar),
				getString(R.string.apr),
				getString(R.string.may),
				getString(R.string.jun),
				getString(R.string.jul),
				getString(R.string.aug),
				getString(R.string.sep),
				getString(R.string.okt),
				getString(R.string.nov),
				getString(R.string.dec)};
		// Assigned before Init so that getView, triggered by setting the adapter, can read
		// thresholds.
		pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		v= inflater.inflate(R.layout.diets_list, null);
		if(getActivity() != null){
			// Assumes the host activity is MainActivity; any other host throws ClassCastException.
			res = ((MainActivity) getActivity()).getRes();
		}
		lv = (ListView) v.findViewById(R.id.lv_diets);
		// Draws at once if MainActivity already has records; otherwise the list stays empty until
		// updateChart.
		Init();
		Log.e("NEWCHART","OnCreateView");
		return v;
	}

	/**
	 * Replaces the record list and rebuilds every row. lv must already exist, so this relies on
	 * onCreateView having run.
	 */
	public void updateChart(List<ChartData> res){
		this.res = res;
		drawChart();
	}
	/**
	 * Each row holds one LineData. data is the full record list, used only to compute axis bounds
	 * for each field.
	 */
	private class ChartDataAdapter extends ArrayAdapter<LineData> {
		private List<ChartData> data;
		public ChartDataAdapter(Context context, List<LineData> objects, List<ChartData> res) {
			// Passes resource id 0 because getView inflates its own row layout and never uses the
			// default one.
			super(context, 0, objects);
			this.data=res;
		}
		@NonNull
		@Override
		public View getView(int position, View convertView, @NonNull ViewGroup parent) {
			ViewHolder holder;
			LineData item = getItem(position);
			// Reuses the row view and its cached chart when Android supplies a recycled one.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_barchart, null);
				holder.chart = (LineChart) convertView.findViewById(R.id.chart);
				convertView.setTag(holder);
			}else
				holder = (ViewHolder) convertView.getTag();
			if(item!=null)
			item.setValueTextColor(Color.BLACK);
			holder.chart.setDescription("");
			holder.chart.setBackgroundColor(Color.TRANSPARENT);
			holder.chart.setDrawGridBackground(false);

			XAxis xAxis = holder.chart.getXAxis();
			xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
			xAxis.setDrawGridLines(false);
			YAxis YLeft = holder.chart.getAxisLeft();
			YLeft.setLabelCount(5);
			YLeft.setSpaceTop(15);
			YAxis YRight = holder.chart.getAxisRight();
			YRight.setLabelCount(5);
			YRight.setSpaceTop(15);
			// Clears lines from the recycled chart's previous row before this row's thresholds are
			// added.
			YLeft.removeAllLimitLines();
			// The field is chosen by checking whether the dataset label contains the localized
			// name, in this branch order. Both axes get identical bounds so left- and right-bound
			// sets use one scale, and startAtZero is turned off so the padded minimum is
			// respected.
			if(item!=null && item.getDataSetByIndex(0).getLabel().contains(getString(R.string.kalorii))){
				YRight.setAxisMaxValue(getMaxAxis(data, KKAL100));
				YRight.setAxisMinValue(getMinAxis(data, KKAL100));
				YLeft.setAxisMaxValue(getMaxAxis(data, KKAL100));
				YLeft.setAxisMinValue(getMinAxis(data, KKAL100));
				YRight.setStartAtZero(false);
				YLeft.setStartAtZero(false);
				Log.e("kkal_min", pref.getString("kkal_min", "нету"));
				Log.e("kkal_max", pref.getString("kkal_max", "нету"));
				// A missing key falls back to "0", and lines are drawn only when both bounds are
				// above zero. A non-numeric stored value throws NumberFormatException.
				float kkal_min=Float.valueOf(pref.getString("kkal_min","0"));
				float kkal_max=Float.valueOf(pref.getString("kkal_max","0"));
				if(kkal_min>0 && kkal_max>0) {
					Log.e("Да", "КАЛОРИИ");
					YLeft.addLimitLine(getLimitLineMax(kkal_max));
					YLeft.addLimitLine(getLimitLineMin(kkal_min));
				}
			}
			else if(item!=null && item.getDataSetByIndex(0).getLabel().contains(getString(R.string.belki))){
				YRight.setAxisMaxValue(getMaxAxis(data, BELKI));
				YRight.setAxisMinValue(getMinAxis(data, BELKI));
				YLeft.setAxisMaxValue(getMaxAxis(data, BELKI));
				YLeft.setAxisMinValue(getMinAxis(data, BELKI));
				YRight.setStartAtZero(false);
				YLeft.setStartAtZero(false);
				Log.e("belki_min", pref.getString("belki_min", "нету"));
				Log.e("belki_max", pref.getString("belki_max", "нету"));
				// Same rule as the kkal100 thresholds: both stored values must be positive.
				float belki_min=Float.valueOf(pref.getString("belki_min","0"));
				float belki_max=Float.valueOf(pref.getString("belki_max", "0"));
				if(belki_min>0 && belki_max>0) {
					Log.e("Да", "БЕЛКИ");
					YLeft.addLimitLine(getLimitLineMax(belki_max));
					YLeft.addLimitLine(getLimitLineMin(belki_min));
				}
			}
			else if(item!=null && item.getDataSetByIndex(0).getLabel().contains(getString(R.string.zhiri))){
				YRight.setAxisMaxValue(getMaxAxis(data, ZHIRI));
				YRight.setAxisMinValue(getMinAxis(data, ZHIRI));
				YLeft.setAxisMaxValue(getMaxAxis(data, ZHIRI));
				YLeft.setAxisMinValue(getMinAxis(data, ZHIRI));
				YRight.setStartAtZero(false);
				YLeft.setStartAtZero(false);
				Log.e("zhiri_min", pref.getString("zhiri_min", "нету"));
				Log.e("zhiri_max", pref.getString("zhiri_max", "нету"));
				// Same rule again, using the zhiri_min and zhiri_max keys.
				float zhiri_min=Float.valueOf(pref.getString("zhiri_min","0"));
				float zhiri_max=Float.valueOf(pref.getString("zhiri_max","0"));
				if(zhiri_min>0 && zhiri_max>0) {
					Log.e("Да", "ЖИРЫ");
					YLeft.addLimitLine(getLimitLineMax(zhiri_max));
					YLeft.addLimitLine(getLimitLineMin(zhiri_min));
				}
			}
			else if(item!=null && item.getDataSetByIndex(0).getLabel().contains(getString(R.string.uglevody))){
				YRight.setAxisMaxValue(getMaxAxis(data, UGLEVODY));
				YRight.setAxisMinValue(getMinAxis(data, UGLEVODY));
				YLeft.setAxisMaxValue(getMaxAxis(data, UGLEVODY));
				YLeft.setAxisMinValue(getMinAxis(data, UGLEVODY));
				YRight.setStartAtZero(false);
				YLeft.setStartAtZero(false);
				Log.e("uglevody_min", pref.getString("uglevody_min", "нету"));
				Log.e("uglevody_max", pref.getString("uglevody_max", "нету"));
				// Same rule again, using the uglevody_min and uglevody_max keys.
				float uglevody_min=Float.valueOf(pref.getString("uglevody_min","0"));
				float uglevody_max=Float.valueOf(pref.getString("uglevody_max","0"));
				if(uglevody_min>0 && uglevody_max>0) {
					Log.e("Да", "УГЛЕВОДЫ");
					YLeft.addLimitLine(getLimitLineMax(uglevody_max));
					YLeft.addLimitLine(getLimitLineMin(uglevody_min));
				}
			}else if(item!=null && item.getDataSetByIndex(0).getLabel().contains(getString(R.string.water))){
				YRight.setAxisMaxValue(getMaxAxis(data, WATER));
				YRight.setAxisMinValue(getMinAxis(data, WATER));
				YLeft.setAxisMaxValue(getMaxAxis(data, WATER));
				YLeft.setAxisMinValue(getMinAxis(data, WATER));
				YRight.setStartAtZero(false);
				YLeft.setStartAtZero(false);
				Log.e("voda",pref.getString("voda","нету"));
				// The stored value is scaled by 1000 before comparison, and lines are drawn only
				// if the result exceeds 1000. Lines sit 20% either side, e.g. "2" gives 2000 with
				// Max 2400 and Min 1600.
				float voda=Float.valueOf(pref.getString("voda","0"));
				voda*=1000;
				if(voda>1000) {
					Log.e("Да", "ВОДА");
					YLeft.addLimitLine(getLimitLineMax(voda+(20*voda/100)));
					YLeft.addLimitLine(getLimitLineMin(voda-(20*voda/100)));
				}
			}
			else if(item!=null && item.getDataSetByIndex(0).getLabel().contains(getString(R.string.weight))){
				YRight.setAxisMaxValue(getMaxAxis(data, WEIGHT));
				YRight.setAxisMinValue(getMinAxis(data, WEIGHT));
				YLeft.setAxisMaxValue(getMaxAxis(data, WEIGHT));
				YLeft.setAxisMinValue(getMinAxis(data, WEIGHT));
				YRight.setStartAtZero(false);
				YLeft.setStartAtZero(false);
				Log.e("zhelaemiy_ves", pref.getString("zhelaemiy_ves", "нету"));
				Log.e("tekushiy_ves", pref.getString("tekushiy_ves", "нету"));
				// Commas are turned into dots so "72,5" parses. The Max line sits at tekushiy_ves
				// and the Min line at zhelaemiy_ves, and both must be positive.
				float zhelaemiy=Float.valueOf(pref.getString("zhelaemiy_ves","0").replace(',', '.'));
				float tekushiy=Float.valueOf(pref.getString("tekushiy_ves", "0").replace(',', '.'));
				if(zhelaemiy>0 && tekushiy>0) {
					Log.e("Да", "ВЕС");
					YLeft.addLimitLine(getLimitLineMax(tekushiy));
					YLeft.addLimitLine(getLimitLineMin(zhelaemiy));
				}
			}
			// Data is set only after the axes are configured, then the y values animate in over
			// 700 ms.
			holder.chart.setData(item);
			holder.chart.animateY(700);
			return convertView;
		}
		/**
		 * Caches the row's chart so recycled views skip findViewById.
		 */
		private class ViewHolder {
			LineChart chart;
		}
	}
}
