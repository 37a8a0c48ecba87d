/*
 * Shows a list of ChartData records as six line series on a CombinedChart, one series per
 * checkbox, with x-axis labels built from each record's time or date. onCreateView inflates the
 * layout, takes res and title from MainActivity and calls Init. Init binds the views and attaches
 * checkbox listeners that save each state to the default SharedPreferences and reapply visibility,
 * then draws the chart and restores the saved states. setDataSetVisibilities matches each data set
 * to its checkbox by a label substring. updateChart swaps in new records and reruns Init, so the
 * fields v, mChart, the checkboxes, res and title are shared across lifecycle calls and must be
 * set in that order.
 */
package ru.galbenex.adg;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import ru.galbenex.adg.db.ChartData;

@SuppressLint("InflateParams")
public class NewChartPage1 extends Fragment {
    /**
     * Each of these six checkboxes controls one series in generateLineData, and its state is saved
     * under the matching KEY_CHB_* preference.
     */
    CheckBox chb_belki;
    CheckBox chb_zhiri;
    CheckBox chb_kal100;
    CheckBox chb_uglevody;
    CheckBox chb_voda;
    CheckBox chb_weight;
    /**
     * Root view inflated in onCreateView; Init and updateChart look up every widget through it, so
     * they need it to be non-null.
     */
    View v;
    private CombinedChart mChart;
    /**
     * Records to plot; the position of a record in this list is its x index in every series and in
     * the x-label list.
     */
    List<ChartData> res;
    private TextView tvChartName;
    private String title;

    /**
     * Indexed directly by ChartData.getMonth() in drawChart, so months must be 0 to 11; a value of
     * 12 would throw ArrayIndexOutOfBoundsException.
     */
    String[] monthsShort = {"Янв", "Фев", "Мар", "Апр", "Май", "Июн", "Июл", "Авг", "Сен", "Окт", "Ноя", "Дек"};

    /**
     * Preference keys for the six checkbox states, read in checkCheckBoxesStatuses and written by
     * the listeners in Init.
     */
    private static final String KEY_CHB_BELKI = "key_cb_belki";
    private static final String KEY_CHB_ZHIRI = "key_cb_zhiri";
    private static final String KEY_CHB_UGLEVODY = "key_cb_uglevody";
    private static final String KEY_CHB_KKAL = "key_cb_kkal";
    private static final String KEY_CHB_VODA = "key_cb_voda";
    private static final String KEY_CHB_VES = "key_cb_ves";

    /**
     * Restores saved checkbox states; only chb_weight defaults to checked when nothing is stored.
     * A setChecked that changes state fires that box's listener, and the final
     * setDataSetVisibilities call covers the case where no state changed.
     */
    private void checkCheckBoxesStatuses(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        chb_belki.setChecked(prefs.getBoolean(KEY_CHB_BELKI, false));
        chb_zhiri.setChecked(prefs.getBoolean(KEY_CHB_ZHIRI,false));
        chb_uglevody.setChecked(prefs.getBoolean(KEY_CHB_UGLEVODY, false));
        chb_voda.setChecked(prefs.getBoolean(KEY_CHB_VODA, false));
        chb_weight.setChecked(prefs.getBoolean(KEY_CHB_VES, true));
        chb_kal100.setChecked(prefs.getBoolean(KEY_CHB_KKAL, false));
        setDataSetVisibilities();
    }

    /**
     * Builds six LineDataSets in a fixed order from res, each with one entry per record at x index
     * i. The labels come from string resources, and setDataSetVisibilities later finds each set by
     * a substring of that label.
     */
    private LineData generateLineData(List<ChartData> res){
        LineData d = new LineData();

        ArrayList<Entry> entries = new ArrayList<>();
        for (int i = 0; i < res.size(); i++) {
            entries.add(new Entry(res.get(i).getBelki(), i));
            Log.e("PRINT", Integer.toString(res.get(i).getDataType()) +" | "+
                    Integer.toString(res.get(i).getYear()) +" | "+
                    Integer.toString(res.get(i).getMonth()) +" | "+
                    Integer.toString(res.get(i).getDay()) + " - " + "Белки"+"="+Float.toString(res.get(i).getBelki()));
        }
        LineDataSet set = new LineDataSet(entries, getString(R.string.belki));
        set.setColor(Color.parseColor("#008f00"));
        set.setLineWidth(2.5f);
        set.setCircleColor(Color.parseColor("#008f00"));
        set.setCircleSize(5f);
        set.setFillColor(Color.rgb(0, 238, 70));
        set.setDrawCubic(true);
        set.setDrawValues(true);
        set.setValueTextSize(10f);
        set.setValueTextColor(Color.parseColor("#008f00"));
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        // One formatter is shared by all six sets; it prints from zero to two fraction digits in
        // the default locale, for example 3.0 prints as "3" and 12.5 as "12.5".
        ValueFormatter formatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                NumberFormat nf = NumberFormat.getNumberInstance();
                nf.setMinimumFractionDigits(0);
                nf.setMaximumFractionDigits(2);
                return nf.format(value);
            }
        };
        set.setValueFormatter(formatter);

        ArrayList<Entry> entries1 = new ArrayList<>();
        for (int i = 0; i < res.size(); i++) {
            entries1.add(new Entry(res.get(i).getZhiri(), i));
        }
        LineDataSet set1 = new LineDataSet(entries1, getString(R.string.zhiri));
        set1.setColor(Color.parseColor("#e26a00"));
        set1.setLineWidth(2.5f);
        set1.setCircleColor(Color.parseColor("#e26a00"));
        set1.setCircleSize(5f);
        set1.setFillColor(Color.rgb(240, 238, 70));
        set1.setDrawCubic(true);
        set1.setDrawValues(true);
        set1.setValueTextSize(10f);
        set1.setValueTextColor(Color.parseColor("#e26a00"));
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setValueFormatter(formatter);

        ArrayList<Entry> entries2 = new ArrayList<>();
        for (int i = 0; i < res.size(); i++) {
            entries2.add(new Entry(res.get(i).getUglevody(), i));
        }
        LineDataSet set2 = new LineDataSet(entries2, getString(R.string.uglevody));
        set2.setColor(Color.parseColor("#3399FF"));
        set2.setLineWidth(2.5f);
        set2.setCircleColor(Color.parseColor("#3399FF"));
        set2.setCircleSize(5f);
        set2.setFillColor(Color.rgb(0, 238, 70));
        set2.setDrawCubic(true);
        set2.setDrawValues(true);
        set2.setValueTextSize(10f);
        set2.setValueTextColor(Color.parseColor("#3399FF"));
        set2.setAxisDependency(YAxis.AxisDependency.LEFT);
        set2.setValueFormatter(formatter);

        ArrayList<Entry> entries3 = new ArrayList<>();
        for (int i = 0; i < res.size(); i++) {
            entries3.add(new Entry(res.get(i).getKkal100(), i));
        }
        LineDataSet set3 = new LineDataSet(entries3, getString(R.string.kkal));
        set3.setColor(Color.parseColor("#CC0033"));
        set3.setLineWidth(2.5f);
        set3.setCircleColor(Color.parseColor("#CC0033"));
        set3.setCircleSize(5f);
        set3.setFillColor(Color.rgb(0, 238, 70));
        set3.setDrawCubic(true);
        set3.setDrawValues(true);
        set3.setValueTextSize(10f);
        set3.setValueTextColor(Color.parseColor("#CC0033"));
        // The getKkal100 series and the water series use the right y axis and the other four use
        // the left, so values on very different scales can each use their own axis.
        set3.setAxisDependency(YAxis.AxisDependency.RIGHT);
        set3.setValueFormatter(formatter);

        ArrayList<Entry> entries4 = new ArrayList<>();
        for (int i = 0; i < res.size(); i++) {
            entries4.add(new Entry(res.get(i).getWater(), i));
        }
        LineDataSet set4 = new LineDataSet(entries4, getString(R.string.voda));
        set4.setColor(Color.parseColor("#0000ff"));
        set4.setLineWidth(2.5f);
        set4.setCircleColor(Color.parseColor("#0000ff"));
        set4.setCircleSize(5f);
        set4.setFillColor(Color.rgb(0, 238, 70));
        set4.setDrawCubic(true);
        set4.setDrawValues(true);
        set4.setValueTextSize(10f);
        set4.setValueTextColor(Color.parseColor("#0000ff"));
        set4.setAxisDependency(YAxis.AxisDependency.RIGHT);
        set4.setValueFormatter(formatter);

        // Records with a weight of zero or less are skipped, so this series can have fewer entries
        // than res. For example, weights 70, 0, 71 give entries at x 0 and 2, and the line joins
        // them directly.
        ArrayList<Entry> entries5 = new ArrayList<>();
        for (int i = 0; i < res.size(); i++) {
            if (res.get(i).getWeight() > 0) entries5.add(new Entry(res.get(i).getWeight(), i));
        }
        LineDataSet set5 = new LineDataSet(entries5, getString(R.string.my_weight));
        set5.setColor(Color.rgb(60, 220, 78));
        set5.setLineWidth(2.5f);
        set5.setCircleColor(Color.rgb(60, 220, 78));
        set5.setCircleSize(5f);
        set5.setFillColor(Color.rgb(0, 238, 70));
        set5.setDrawCubic(true);
        set5.setDrawValues(true);
        set5.setValueTextSize(10f);
        set5.setValueTextColor(Color.parseColor("#0000ff"));
        set5.setAxisDependency(YAxis.AxisDependency.LEFT);
        set5.setValueFormatter(formatter);

        d.addDataSet(set);
        d.addDataSet(set1);
        d.addDataSet(set2);
        d.addDataSet(set3);
        d.addDataSet(set4);
        d.addDataSet(set5);
        return d;
    }

    /**
     * Stores the chart name in the arguments bundle under "title", where onCreate reads it;
     * onCreateView later replaces title with MainActivity's chart name.
     */
    public static NewChartPage1 newInstance(String cName) {
        NewChartPage1 newPage1 = new NewChartPage1();
        Bundle args = new Bundle();
        args.putString("title", cName);
        newPage1.setArguments(args);

        return newPage1;
    }

    /**
     * Re-finds every widget through v and re-attaches listeners, so it can run again from
     * updateChart. It draws only when res has records, and otherwise clears the chart.
     */
    void Init() {
        mChart = (CombinedChart) v.findViewById(R.id.chart1);
        mChart.getLegend().setEnabled(false);
        mChart.setNoDataText(getString(R.string.no_data_period));
        Log.e("NEWCHART", "INIT");
        chb_belki = (CheckBox) v.findViewById(R.id.chb_belki);
        chb_zhiri = (CheckBox) v.findViewById(R.id.chb_zhiri);
        chb_uglevody = (CheckBox) v.findViewById(R.id.chb_uglevody);
        chb_kal100 = (CheckBox) v.findViewById(R.id.chb_kkal100);
        chb_voda = (CheckBox) v.findViewById(R.id.chb_water);
        chb_weight = (CheckBox) v.findViewById(R.id.chb_weight);
        tvChartName = (TextView) v.findViewById(R.id.tvChartNameNewChartPage1);
        tvChartName.setText(this.title);

        // One editor is captured by all six listeners; each listener writes only its own key.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        final SharedPreferences.Editor editor = prefs.edit();

        // Each listener first reapplies visibility to the current chart data and then saves the
        // new state under its own key.
        chb_weight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                setDataSetVisibilities();
                editor.putBoolean(KEY_CHB_VES, b).apply();
                editor.commit();
            }
        });
        chb_belki.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                setDataSetVisibilities();
                editor.putBoolean(KEY_CHB_BELKI, b).apply();
                editor.commit();
            }
        });
        chb_zhiri.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                setDataSetVisibilities();
                editor.putBoolean(KEY_CHB_ZHIRI, b).apply();
                editor.commit();
            }
        });
        chb_uglevody.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                setDataSetVisibilities();
                editor.putBoolean(KEY_CHB_UGLEVODY, b).apply();
                editor.commit();
            }
        });
        chb_kal100.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                setDataSetVisibilities();
                editor.putBoolean(KEY_CHB_KKAL, b).apply();
                editor.commit();
            }
        });
        chb_voda.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                setDataSetVisibilities();
                editor.putBoolean(KEY_CHB_VODA, b).apply();
                editor.commit();
            }
        });
        // The listeners are attached before the saved states are restored. setChecked fires a
        // listener only when the state actually changes, and that listener writes the same value
        // back. With null or empty res the chart is cleared, so it shows the no-data text.
        if (res != null && res.size()>0){
            drawChart();
            checkCheckBoxesStatuses();
        } else {
            mChart.clear();
        }
    }

    /**
     * Needs res to be non-null and non-empty, with mChart and tvChartName already bound by Init.
     * It builds one x label per record, wraps the line data in CombinedData and sets it on the
     * chart. Visibility is applied to the new data sets before the chart is redrawn.
     */
    void drawChart(){
        Log.e("NEWCHART","DRAWCHART");

        mChart.setDescription("");
        mChart.setDrawGridBackground(false);
        mChart.setDrawBarShadow(false);
        // Only the line layer is listed, which matches the data passed in, since generateLineData
        // returns only line sets.
        mChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.LINE
        });

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawLabels(true);
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);

        // A record with isDay true gets a "hour:minute" label without zero padding, so hour 9 and
        // minute 5 give "9:5". Any other record gets "day month", so day 3 with month 0 gives "3
        // Янв".
        ArrayList<String> xLabels = new ArrayList<>();
        for (int i = 0; i < res.size(); i++) {
            if (res.get(i).isDay())
                xLabels.add(Integer.toString(res.get(i).getHour()) + ":" + Integer.toString(res.get(i).getMinute()));
            else
                xLabels.add(Integer.toString(res.get(i).getDay()) + " " + monthsShort[res.get(i).getMonth()]);
        }
        // CombinedData takes the label list here, so the labels must line up one to one with the x
        // indices used in generateLineData.
        CombinedData data = new CombinedData(xLabels);
        data.setData(generateLineData(res));

        mChart.setData(data);
        mChart.animateXY(500,500);

        setDataSetVisibilities();
        mChart.invalidate();
        tvChartName.setText(null);
        tvChartName.setText(this.title);
    }

    /**
     * True only when chb_belki is the one checked box among the five nutrient and water boxes;
     * chb_weight is not consulted by this method or by the ones below.
     */
    boolean isBelkiLimitShow() {
        return chb_belki.isChecked() && !chb_kal100.isChecked() && !chb_uglevody.isChecked() && !chb_voda.isChecked() && !chb_zhiri.isChecked();
    }

    boolean isKkalLimitShow() {
        return !chb_belki.isChecked() && chb_kal100.isChecked() && !chb_uglevody.isChecked() && !chb_voda.isChecked() && !chb_zhiri.isChecked();
    }

    boolean isUglevodyLimitShow() {
        return !chb_belki.isChecked() && !chb_kal100.isChecked() && chb_uglevody.isChecked() && !chb_voda.isChecked() && !chb_zhiri.isChecked();
    }

    boolean isWaterLimitShow() {
        return !chb_belki.isChecked() && !chb_kal100.isChecked() && !chb_uglevody.isChecked() && chb_voda.isChecked() && !chb_zhiri.isChecked();
    }

    boolean isWeightLimitShow() {
        // True when none of the five non-weight boxes is checked, whatever the state of
        // chb_weight.
        return !chb_belki.isChecked() && !chb_kal100.isChecked() && !chb_uglevody.isChecked() && !chb_voda.isChecked() && !chb_zhiri.isChecked();
    }

    boolean isZhiriLimitShow() {
        return !chb_belki.isChecked() && !chb_kal100.isChecked() && !chb_uglevody.isChecked() && !chb_voda.isChecked() && chb_zhiri.isChecked();
    }

    /**
     * Init runs here only if a view and data are already held. The title argument is read after
     * that, and getArguments() is assumed to be non-null, as it is when the fragment comes from
     * newInstance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (v != null && res != null) {
            Init();
        }
        if (getArguments().containsKey("title")) {
            title = getArguments().getString("title");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setRetainInstance(true) keeps this instance, and so res, title and the checkbox fields,
        // across configuration changes. The cast assumes the host activity is MainActivity.
        v = inflater.inflate(R.layout.chart_page_1, null);
        setRetainInstance(true);
        res = ((MainActivity)getActivity()).getRes();
        // Overrides any title that came from the arguments in onCreate, so the activity's current
        // chart name wins.
        title = ((MainActivity)getActivity()).getChartName();
        Init();
        Log.e("NEWCHART", "OnCreateView");
        return v;
    }

    /**
     * Re-applies title to the header each time the page resumes, in case setTvChartName changed it
     * while the view existed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (tvChartName != null && title != null){
            tvChartName.setText(title);
        }
    }

    /**
     * Does nothing until the chart has data, so the listeners can call it before drawChart has
     * run. For each LineDataSet, the label is tested against six substrings, and a match sets both
     * the line's visibility and its value labels from the matching checkbox.
     */
    void setDataSetVisibilities() {
        if (mChart != null && mChart.getData() != null && mChart.getData().getDataSets() != null) {
            for (int i = 0; i < mChart.getData().getDataSets().size(); i++) {
                if (mChart.getData().getDataSets().get(i) instanceof LineDataSet) {
                    // These substrings must appear in the resource strings used as labels in
                    // generateLineData. If a resource does not contain its substring, for example
                    // in another locale, that set keeps its current visibility and ignores its
                    // checkbox.
                    if (mChart.getData().getDataSets().get(i).getLabel().contains("Белки")){
                        Log.e("Переключили белки", (chb_belki.isChecked() ? "Да" : "Нет"));
                        mChart.getData().getDataSets().get(i).setVisible(chb_belki.isChecked());
                        mChart.getData().getDataSets().get(i).setDrawValues(chb_belki.isChecked());
                    }
                    if (mChart.getData().getDataSets().get(i).getLabel().contains("Жиры")){
                        Log.e("Переключили жиры", (chb_zhiri.isChecked() ? "Да" : "Нет"));
                        mChart.getData().getDataSets().get(i).setVisible(chb_zhiri.isChecked());
                        mChart.getData().getDataSets().get(i).setDrawValues(chb_zhiri.isChecked());
                    }
                    if (mChart.getData().getDataSets().get(i).getLabel().contains("Углеводы")){
                        Log.e("Переключили углеводы", (chb_uglevody.isChecked() ? "Да" : "Нет"));
                        mChart.getData().getDataSets().get(i).setVisible(chb_uglevody.isChecked());
                        mChart.getData().getDataSets().get(i).setDrawValues(chb_uglevody.isChecked());
                    }
                    if (mChart.getData().getDataSets().get(i).getLabel().contains("Ккал.")){
                        Log.e("Переключили ккал.", (chb_kal100.isChecked() ? "Да" : "Нет"));
                        mChart.getData().getDataSets().get(i).setVisible(chb_kal100.isChecked());
                        mChart.getData().getDataSets().get(i).setDrawValues(chb_kal100.isChecked());
                    }
                    if (mChart.getData().getDataSets().get(i).getLabel().contains("Вода")){
                        Log.e("Переключили воду", (chb_voda.isChecked() ? "Да" : "Нет"));
                        mChart.getData().getDataSets().get(i).setVisible(chb_voda.isChecked());
                        mChart.getData().getDataSets().get(i).setDrawValues(chb_voda.isChecked());
                    }
                    if (mChart.getData().getDataSets().get(i).getLabel().contains("Мой вес")){
                        Log.e("Переключили вес", (chb_weight.isChecked() ? "Да" : "Нет"));
                        mChart.getData().getDataSets().get(i).setVisible(chb_weight.isChecked());
                        mChart.getData().getDataSets().get(i).setDrawValues(chb_weight.isChecked());
                    }
                }
            }
            // A single redraw after all six sets are updated, so one checkbox click costs one
            // redraw.
            mChart.invalidate();
        }

    }

    /**
     * Stores the title even before the view exists; Init and onResume show the stored value later.
     */
    public void setTvChartName(String title) {
        Log.e("Chart1","name = "+title);
        this.title = title;
        if (tvChartName != null) {
            tvChartName.setText(title);
        }
    }

    /**
     * Replaces the records and rebuilds the page through Init. It must be called after
     * onCreateView has set v, because Init looks up all widgets through it. An empty list clears
     * the chart instead of drawing it.
     */
    public void updateChart(List<ChartData> res){
        this.res = res;
        Init();
    }
}
