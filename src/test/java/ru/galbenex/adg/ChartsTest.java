/*
 * Robolectric tests of the GraphicNew chart screen. They cover how the screen is reached, the
 * points summed per period, the one-day and range pickers, the series checkboxes, the per-nutrient
 * list page and the remembered page choice. setUp seeds the database with the same diary records
 * on five days, and the expected counts and values below follow from those records and the period
 * picked. Two tests change the default locale or time zone; tearDown restores the values captured
 * when the test object was created.
 */
package ru.galbenex.adg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import ru.galbenex.adg.customElements.MyChartViewPager;
import ru.galbenex.adg.db.Data;
import ru.galbenex.adg.db.DataBaseHelper;

@RunWith(RobolectricTestRunner.class)
public class ChartsTest {
    /**
     * Days before today that get records: 0 and 1 fall within the last 7 days, 10 also within 14,
     * 20 also within 28, and 40 within none of the fixed windows.
     */
    private static final int[] OFFSETS = {0, 1, 10, 20, 40};
    private final Locale locale = Locale.getDefault();
    private final TimeZone zone = TimeZone.getDefault();
    private MainActivity a;

    @Before
    public void setUp() throws Exception {
        // This first build is not set up; it only provides a context, so the license flag is
        // stored before the second, fully set-up activity starts.
        a = Robolectric.buildActivity(MainActivity.class).get();
        PreferenceManager.getDefaultSharedPreferences(a).edit().putBoolean("licenseAGR", true).commit();
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.nika.stopTimer(); // its promo dialog would come up in a later test
        DataBaseHelper dbh = a.getDataBaseHelper();
        while (!dbh.isReady()) Thread.sleep(10);
        // Each day OFFSETS[i] days ago: 150 g at 300 kcal/100 g, 50 g at 100 kcal/100 g, 250 + 500 mL water;
        // a weight only on even offsets.
        for (int off : OFFSETS) {
            // Food records go in at 9:05, then water and, on even offsets, a weight at 13:05, so a
            // day holds four or five records.
            Calendar c = day(off);
            c.set(Calendar.HOUR_OF_DAY, 9);
            dbh.Add2Data(new Data(1, key(c), key(c), "Гречка", "10", "2", "60", "300", "150"));
            c.set(Calendar.HOUR_OF_DAY, 13);
            dbh.Add2Data(new Data(1, key(c), key(c), "Яблоко", "0", "0", "10", "100", "50"));
            dbh.Add2Data(new Data(2, key(c), key(c), "250"));
            dbh.Add2Data(new Data(2, key(c), key(c), "500"));
            // Integer division gives weights of 80 at offset 0, 79 at 10, 78 at 20 and 76 at 40.
            if (off % 2 == 0) dbh.Add2Data(new Data(3, key(c), key(c), Integer.toString(80 - off / 10)));
        }
    }

    @After
    public void tearDown() {
        // Restores both defaults, which the English-home-button and short-month tests change, so
        // later tests start from the captured values.
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
    }

    private static Calendar day(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        // Minute 5 makes the one-day labels read 9:5 and 13:5, since the hour:minute labels are
        // not padded.
        c.set(Calendar.MINUTE, 5);
        return c;
    }

    private static String key(Calendar c) {
        // Twelve digits: a four-digit year, then Calendar's zero-based month, the day, the hour
        // and the minute, two digits each; every record gets the same key in both date fields.
        return String.format(Locale.US, "%04d%02d%02d%02d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    // A zone offset can move today by up to 24 days either way; on a few days around a 28-day
    // February no 29th-31st is that close, and today stays as it is.
    private static void moveTodayToALateDay() {
        // Tries offsets nearest first, positive before negative; 24 days in milliseconds is
        // 2,073,600,000, still within int range, so d * 86400000 does not overflow.
        for (int k = 0; k <= 24; k++) for (int d : new int[]{k, -k}) {
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            c.add(Calendar.DAY_OF_MONTH, d);
            // A zone d days ahead of UTC moves the local date d days past UTC's date, onto the
            // late day just found.
            if (c.get(Calendar.DAY_OF_MONTH) >= 29) { TimeZone.setDefault(new SimpleTimeZone(d * 86400000, "late")); return; }
        }
    }

    private void idle() {
        // 500 ms of fake time lets work posted to the main thread run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private void menu(int id) {
        shadowOf(a).clickMenuItem(id);
        idle();
    }

    private void openGraph() {
        click(R.id.btn_calculations_main);
        click(R.id.rl_graphic_calc);
    }

    private Fragment screen() {
        return a.getSupportFragmentManager().findFragmentById(R.id.MainFrame);
    }

    private CombinedChart chart() {
        return (CombinedChart) a.findViewById(R.id.chart1);
    }

    private String name() {
        return ((TextView) a.findViewById(R.id.tvChartNameNewChartPage1)).getText().toString();
    }

    private DataSet set(String label) {
        // Finds a data set by a substring of its label, and fails with that label as the message
        // when none matches.
        for (DataSet s : chart().getData().getDataSets()) if (s.getLabel().contains(label)) return s;
        throw new AssertionError(label);
    }

    @Test
    public void opensFromTileDiaryMenuAndEnglishHomeButton() {
        openGraph();
        assertTrue(screen() instanceof GraphicNew);
        assertEquals("График", a.getTitle().toString());
        assertTrue(name().startsWith("За "));
        // One day (the default period): one point per record of today, labelled hour:minute.
        assertEquals(5, chart().getData().getXVals().size());
        assertEquals("9:5", chart().getData().getXVals().get(0));

        // Flag 1 is POP_BACK_STACK_INCLUSIVE, so every back-stack entry is cleared before the next
        // button is tapped.
        a.getSupportFragmentManager().popBackStackImmediate(null, 1);
        idle();
        click(R.id.btn_dieta_diary_main);
        menu(R.id.menu_chart);
        assertTrue(screen() instanceof GraphicNew);

        a.getSupportFragmentManager().popBackStackImmediate(null, 1);
        idle();
        // Under an English default locale, this home button also leads to the chart.
        Locale.setDefault(Locale.ENGLISH);
        click(R.id.btn_kosmetik_main);
        assertTrue(screen() instanceof GraphicNew);
    }

    @Test
    public void menuPeriodsGiveDailySums() {
        openGraph();
        Calendar now = Calendar.getInstance(), pm = Calendar.getInstance();
        pm.add(Calendar.MONTH, -1);
        int[] items = {R.id.action_cal7, R.id.action_cal14, R.id.action_cal28, R.id.action_calpm, R.id.action_caltm};
        String[] names = {"Последние 7 дней", "Последние 2 недели", "Последние 28 дней", "Прошлый месяц", "Текущий месяц"};
        for (int k = 0; k < items.length; k++) {
            menu(items[k]);
            int expected = 0;
            for (int off : OFFSETS) {
                Calendar d = day(off);
                // Fixed windows count the offsets below 7, 14 or 28; the month items count the
                // offsets whose month and year match the previous or the current month.
                if (k == 0 ? off < 7 : k == 1 ? off < 14 : k == 2 ? off < 28 : (k == 3 ? pm : now).get(Calendar.MONTH)
                        == d.get(Calendar.MONTH) && (k == 3 ? pm : now).get(Calendar.YEAR) == d.get(Calendar.YEAR)) expected++;
            }
            assertEquals(names[k], name());
            assertEquals(names[k], expected, chart().getData().getXVals().size());
            // Each menu item stores its own period code, from 2 for seven days up to 6 for the
            // current month.
            assertEquals(k + 2, PreferenceManager.getDefaultSharedPreferences(a).getInt("menu_calendar_type_graphic", 0));
        }
        menu(R.id.action_cal14);
        // Per day: kcal 300*150/100 + 100*50/100, protein 10*150/100, water 250 + 500; the last point is today.
        Calendar today = day(0);
        assertEquals(today.get(Calendar.DAY_OF_MONTH) + " " + new String[]{"Янв", "Фев", "Мар", "Апр", "Май", "Июн", "Июл",
                "Авг", "Сен", "Окт", "Ноя", "Дек"}[today.get(Calendar.MONTH)], chart().getData().getXVals().get(2));
        assertEquals(500f, set("Ккал.").getYVals().get(2).getVal(), 0.01f);
        assertEquals(15f, set("Белки").getYVals().get(2).getVal(), 0.01f);
        assertEquals(750f, set("Вода").getYVals().get(2).getVal(), 0.01f);
        // Weight only on days that have one, at the day's own x position (offsets 10 and 0 → x 0 and 2).
        List<Entry> w = set("Мой вес").getYVals();
        assertEquals(2, w.size());
        // Offset 10 carries the weight 80 − 10 / 10 = 79.
        assertEquals(0, w.get(0).getXIndex());
        assertEquals(79f, w.get(0).getVal(), 0.01f);
        assertEquals(2, w.get(1).getXIndex());
    }

    @Test
    public void oneDayAndRangePickers() {
        openGraph();
        menu(R.id.action_cal1);
        com.fourmob.datetimepicker.date.DatePickerDialog one = (com.fourmob.datetimepicker.date.DatePickerDialog)
                a.getSupportFragmentManager().findFragmentByTag("datepicker");
        Calendar d = day(10);
        // The day ten days ago has five records, and its last label is the 13:05 record.
        one.onDayOfMonthSelected(d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DAY_OF_MONTH));
        idle();
        assertEquals(5, chart().getData().getXVals().size());
        assertEquals("13:5", chart().getData().getXVals().get(4));

        menu(R.id.action_calpp);
        com.borax12.materialdaterangepicker.date.DatePickerDialog range = (com.borax12.materialdaterangepicker.date.DatePickerDialog)
                a.getFragmentManager().findFragmentByTag("Datepickerdialog");
        View root = range.getDialog().getWindow().getDecorView();
        // A range from 25 to 1 days ago covers offsets 1, 10 and 20: three days with data.
        Calendar s = day(25), e = day(1);
        ((DatePicker) root.findViewWithTag("start")).updateDate(s.get(Calendar.YEAR), s.get(Calendar.MONTH), s.get(Calendar.DAY_OF_MONTH));
        ((DatePicker) root.findViewWithTag("end")).updateDate(e.get(Calendar.YEAR), e.get(Calendar.MONTH), e.get(Calendar.DAY_OF_MONTH));
        ((AlertDialog) range.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(name().startsWith("С ") && name().contains(" по "));
        assertEquals(3, chart().getData().getXVals().size());
        // The custom range stores period code 7.
        assertEquals(7, PreferenceManager.getDefaultSharedPreferences(a).getInt("menu_calendar_type_graphic", 0));
    }

    @Test
    public void savedDaysOfAShortMonthStayInIt() {
        // "Today" on a 29th-31st (through the zone offset), the days picked in February 2023, which has 28.
        moveTodayToALateDay();
        SimpleDateFormat f = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
        openGraph();
        menu(R.id.action_cal1);
        ((com.fourmob.datetimepicker.date.DatePickerDialog) a.getSupportFragmentManager().findFragmentByTag("datepicker"))
                .onDayOfMonthSelected(2023, 1, 10);
        idle();
        assertEquals(a.getString(R.string.za) + f.format(new GregorianCalendar(2023, 1, 10).getTime()), name());

        menu(R.id.action_calpp);
        com.borax12.materialdaterangepicker.date.DatePickerDialog range = (com.borax12.materialdaterangepicker.date.DatePickerDialog)
                a.getFragmentManager().findFragmentByTag("Datepickerdialog");
        View root = range.getDialog().getWindow().getDecorView();
        ((DatePicker) root.findViewWithTag("start")).updateDate(2023, 1, 10);
        ((DatePicker) root.findViewWithTag("end")).updateDate(2023, 1, 20);
        ((AlertDialog) range.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(a.getString(R.string.from) + f.format(new GregorianCalendar(2023, 1, 10).getTime()) + a.getString(R.string.to)
                + f.format(new GregorianCalendar(2023, 1, 20).getTime()), name());
    }

    @Test
    public void page1CheckboxesToggleSeriesAndAreSaved() {
        openGraph();
        menu(R.id.action_cal28);
        // Over 28 days, the weight series starts visible and protein hidden; clicking both
        // checkboxes swaps that, saves key_cb_belki, and the choice survives a change of period.
        assertTrue(set("Мой вес").isVisible());
        assertFalse(set("Белки").isVisible());
        click(R.id.chb_belki);
        click(R.id.chb_weight);
        assertTrue(set("Белки").isVisible());
        assertFalse(set("Мой вес").isVisible());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("key_cb_belki", false));

        menu(R.id.action_cal7);
        assertTrue(set("Белки").isVisible());
        assertFalse(set("Мой вес").isVisible());
    }

    @Test
    public void page2ShowsSixChartsWithNormLines() {
        // The list page draws these norms as limit lines. The comma in "80,5" must still read as
        // 80.5. Water of 2.0 L becomes 2000 mL ± 20%, giving 2400 and 1600.
        PreferenceManager.getDefaultSharedPreferences(a).edit().putString("kkal_min", "1800.0").putString("kkal_max", "2200.0")
                .putString("voda", "2.0").putString("tekushiy_ves", "80,5").putString("zhelaemiy_ves", "70").commit();
        openGraph();
        menu(R.id.action_cal28);
        menu(R.id.action_chart_type_list);
        ListView lv = (ListView) a.findViewById(R.id.lv_diets);
        String[] labels = {"Вес", "Калории", "Белки", "Жиры", "Углеводы", "Вода, мл"};
        // Expected limit lines per chart, in order: current weight then wanted weight, calorie max
        // then min, none for protein, fats and carbs, then the two water bounds.
        float[][] lines = {{80.5f, 70f}, {2200f, 1800f}, {}, {}, {}, {2400f, 1600f}};
        assertEquals(6, lv.getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            // Each row is built through the adapter directly, so all six charts are checked
            // without scrolling.
            LineChart c = (LineChart) lv.getAdapter().getView(i, null, lv).findViewById(R.id.chart);
            assertEquals(labels[i], c.getData().getDataSetByIndex(0).getLabel());
            List<LimitLine> l = c.getAxisLeft().getLimitLines();
            assertEquals(labels[i], lines[i].length, l.size());
            for (int j = 0; j < l.size(); j++) assertEquals(lines[i][j], l.get(j).getLimit(), 0.01f);
        }
    }

    @Test
    public void lineOrListChoiceIsRemembered() {
        openGraph();
        menu(R.id.action_chart_type_list);
        // Page 1 of the pager is the list, and this choice survives leaving and reopening the
        // screen.
        assertEquals(1, ((MyChartViewPager) a.findViewById(R.id.pager)).getCurrentItem());
        a.getSupportFragmentManager().popBackStackImmediate();
        idle();
        click(R.id.rl_graphic_calc);
        assertEquals(1, ((MyChartViewPager) a.findViewById(R.id.pager)).getCurrentItem());
        menu(R.id.action_chart_type_line);
        // Reading with a default of 1 proves that 0 really was stored.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(a).getInt("vp_graph_position", 1));
        assertEquals(0, ((MyChartViewPager) a.findViewById(R.id.pager)).getCurrentItem());
    }
}
