/*
 * Shows a two-page chart pager for a chosen date range, with the rows supplied by the host
 * activity's database helper. The range type is kept as an integer from 1 to 7 under
 * "menu_calendar_type_graphic". onCreateOptionsMenu reads that value, sets the matching toolbar
 * icon and calls one of the load methods. Each load method sets daysCount, isDaysCount and
 * chartName and then calls drawChart, which queries the helper, hands the rows and title to
 * MainActivity and rebuilds the pager. The two date-picker callbacks save the picked dates and the
 * range type, then invalidate the menu, so the menu rebuild is what loads the new range.
 */
package ru.galbenex.adg;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import ru.galbenex.adg.customElements.MyChartViewPager;
import ru.galbenex.adg.customElements.SpinnerModel;
import ru.galbenex.adg.db.ChartData;
import ru.galbenex.adg.db.DataBaseHelper;

@SuppressLint("InflateParams")
public class GraphicNew extends Fragment implements com.fourmob.datetimepicker.date.DatePickerDialog.OnDateSetListener,
        com.borax12.materialdaterangepicker.date.DatePickerDialog.OnDateSetListener {
    
    /**
     * Keys for the picked start and end fields. The loaders read these values straight back into
     * Calendar.YEAR, MONTH and DATE, so a stored month follows Calendar's numbering.
     */
    private static final String CAL_DATE_START_DAY = "cal_start_day";
    private static final String CAL_DATE_START_MONTH = "cal_start_month";
    private static final String CAL_DATE_START_YEAR = "cal_start_year";
    private static final String CAL_DATE_END_DAY = "cal_end_day";
    private static final String CAL_DATE_END_MONTH = "cal_end_month";
    private static final String CAL_DATE_END_YEAR = "cal_end_year";

    private static final int DATA_TYPE_PRODUCT = 1;
    private static final int DATA_TYPE_WATER = 2;
    private static final int DATA_TYPE_WEIGHT = 3;
    private static final int DATA_TYPE_TRANING = 4;
    /**
     * Range bounds read by drawChart's one-day branch (cal_end only) and its period branch (both
     * ends).
     */
    Calendar cal_end;
    Calendar cal_start;
    DataBaseHelper dbh;
    List<Fragment> fragments;
    MainActivity ma;
    Bundle savedInstance;
    SharedPreferences pref;
    List<ChartData> res;
    View v;
    MyChartViewPager vp;
    private Menu menu;
    private ArrayList<String> month;
    private String chartName = "";
    public ArrayList<SpinnerModel> CustomListViewValuesArr = new ArrayList<>();
    TextView output = null;
    /**
     * Works with isDaysCount to choose drawChart's query. When isDaysCount is true it is a real
     * day count (1 means a single day, more means a rolling window). When it is false it is only a
     * branch code: 7 means previous month, 14 current month and 28 the picked period.
     */
    int daysCount = 0;
    boolean isDaysCount = true;
    /**
     * Set by any menu tap so that the next onCreateOptionsMenu only refreshes the icon instead of
     * loading a range the tap already loaded; that method then clears it.
     */
    private boolean menuItemClicked = false;

    /**
     * A rolling window: isDaysCount true with a count above 1 makes drawChart call
     * getLastXDays4Graphic(14).
     */
    private void loadLast14Day() {
        daysCount = 14;
        isDaysCount = true;
        chartName = getString(R.string.last_2_week);
        drawChart();
    }

    private void loadLast28Day() {
        daysCount = 28;
        isDaysCount = true;
        chartName = getString(R.string.last_month);
        drawChart();
    }

    private void loadLast7Day() {
        daysCount = 7;
        isDaysCount = true;
        chartName = getString(R.string.last_7_day);
        drawChart();
    }

    /**
     * Applies the same type-to-loader mapping as onCreateOptionsMenu but leaves the icon alone; a
     * stored value outside 1 to 7 loads nothing and leaves the chart as it is.
     */
    private void loadLastGraphic() {
        int menu_calendar_type_graphic = pref.getInt("menu_calendar_type_graphic", 1);
        if (menu_calendar_type_graphic == 1) {
            loadLastOneDay();
        } else if (menu_calendar_type_graphic == 2) {
            loadLast7Day();
        } else if (menu_calendar_type_graphic == 3) {
            loadLast14Day();
        } else if (menu_calendar_type_graphic == 4) {
            loadLast28Day();
        } else if (menu_calendar_type_graphic == 5) {
            loadLastPM();
        } else if (menu_calendar_type_graphic == 6) {
            loadLastTM();
        } else if (menu_calendar_type_graphic == 7) {
            loadLastPP();
        }
    }

    /**
     * Each saved end field falls back to today's field when missing. Year is set before month, and
     * month before day. The fallbacks are read from today's own calendar, because a get on cal_end
     * between the sets would roll a saved month shorter than today's day into the next month.
     */
    private void loadLastOneDay() {
        Calendar today = Calendar.getInstance();
        cal_end = Calendar.getInstance();
        cal_end.set(Calendar.YEAR, pref.getInt(CAL_DATE_END_YEAR, cal_end.get(Calendar.YEAR)));
        cal_end.set(Calendar.MONTH, pref.getInt(CAL_DATE_END_MONTH, today.get(Calendar.MONTH)));
        cal_end.set(Calendar.DATE, pref.getInt(CAL_DATE_END_DAY, today.get(Calendar.DATE)));
        daysCount = 1;
        isDaysCount = true;
        // The title is R.string.za followed by the day in "dd MMMM yyyy" form, with month names in
        // the device locale.
        SimpleDateFormat df = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
        chartName = getString(R.string.za) + df.format(cal_end.getTime());
        drawChart();
    }

    /**
     * Here 7 is the previous-month branch code for drawChart, not a number of days.
     */
    private void loadLastPM() {
        daysCount = 7;
        isDaysCount = false;
        chartName = getString(R.string.previos_month);
        drawChart();
    }

    /**
     * Both ends follow the same year-then-month-then-day order, with today's fields as fallbacks,
     * as in loadLastOneDay. With nothing saved, both ends become today. Setting daysCount to 28
     * with isDaysCount false selects drawChart's period branch.
     */
    private void loadLastPP() {
        Calendar today = Calendar.getInstance();
        cal_end = Calendar.getInstance();
        cal_end.set(Calendar.YEAR, pref.getInt(CAL_DATE_END_YEAR, cal_end.get(Calendar.YEAR)));
        cal_end.set(Calendar.MONTH, pref.getInt(CAL_DATE_END_MONTH, today.get(Calendar.MONTH)));
        cal_end.set(Calendar.DATE, pref.getInt(CAL_DATE_END_DAY, today.get(Calendar.DATE)));
        cal_start = Calendar.getInstance();
        cal_start.set(Calendar.YEAR, pref.getInt(CAL_DATE_START_YEAR, cal_start.get(Calendar.YEAR)));
        cal_start.set(Calendar.MONTH, pref.getInt(CAL_DATE_START_MONTH, today.get(Calendar.MONTH)));
        cal_start.set(Calendar.DATE, pref.getInt(CAL_DATE_START_DAY, today.get(Calendar.DATE)));
        daysCount = 28;
        isDaysCount = false;
        SimpleDateFormat df = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
        chartName = getString(R.string.from) + df.format(cal_start.getTime()) + getString(R.string.to) + df.format
                (cal_end.getTime());
        drawChart();
    }

    /**
     * Here 14 is the current-month branch code for drawChart, not a number of days.
     */
    private void loadLastTM() {
        daysCount = 14;
        isDaysCount = false;
        chartName = getString(R.string.current_month);
        drawChart();
    }

    /**
     * Opens on today's date with this fragment as the listener, so the pick arrives in the
     * four-argument onDateSet. The "datepicker" tag and the support fragment manager are what
     * onResume searches to reattach the listener after the activity is recreated.
     */
    private void showOneDayDialog() {
        final Calendar c = Calendar.getInstance();
        com.fourmob.datetimepicker.date.DatePickerDialog oneDayPickerDialog = com.fourmob.datetimepicker.date
                .DatePickerDialog.newInstance(this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar
                .DAY_OF_MONTH), true);
        oneDayPickerDialog.setCloseOnSingleTapDay(true);
        oneDayPickerDialog.show(getActivity().getSupportFragmentManager(), "datepicker");
    }

    /**
     * Range picker opened on today. Its result arrives in the seven-argument onDateSet. It is
     * shown through the platform fragment manager under "Datepickerdialog", which onResume looks
     * up in that same manager.
     */
    private void showPeriodDialog() {
        final Calendar c = Calendar.getInstance();
        com.borax12.materialdaterangepicker.date.DatePickerDialog periodPickerDialog = com.borax12.materialdaterangepicker
                .date.DatePickerDialog
                .newInstance(this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        periodPickerDialog.setAutoHighlight(true);
        periodPickerDialog.setStartTitle(getString(R.string.start));
        periodPickerDialog.setEndTitle(getString(R.string.end));
        periodPickerDialog.show(getActivity().getFragmentManager(), "Datepickerdialog");
    }

    /**
     * Needs v already inflated for findViewById, and a host that is a MainActivity for the cast
     * and for the database helper. pref must be set here before onCreateOptionsMenu reads it.
     * cal_start defaults to one month before now until loadLastPP replaces it.
     */
    void Init() {
        vp = (MyChartViewPager) v.findViewById(R.id.pager);
        vp.setPagingEnabled(false);
        setRetainInstance(false);
        pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        ma = (MainActivity) getActivity();
        if (getActivity() != null) {
            getActivity().setTitle(getString(R.string.graphic));
        }
        dbh = ma.getDataBaseHelper();
        cal_start = Calendar.getInstance(Locale.US);
        cal_start.add(Calendar.MONTH, -1);
        cal_end = Calendar.getInstance(Locale.US);
        CustomListViewValuesArr.add(new SpinnerModel(getString(R.string.sem_dney), getString(R.string.last_7_day),
                "ic_launcer.png"));
        CustomListViewValuesArr.add(new SpinnerModel(getString(R.string.dve_nedeli), getString(R.string.last_2_week),
                "ic_launcer"));
        CustomListViewValuesArr.add(new SpinnerModel(getString(R.string.dvadcat_vosem_dney), getString(R.string
                .last_month), "ic_launcer"));
        CustomListViewValuesArr.add(new SpinnerModel(getString(R.string.previos_month), getString(R.string
                .previos_month), "ic_launcer"));
        CustomListViewValuesArr.add(new SpinnerModel(getString(R.string.current_month), getString(R.string
                .current_month), "ic_launcer"));
        CustomListViewValuesArr.add(new SpinnerModel(getString(R.string.manual_period), getString(R.string
                .manual_period), "ic_launcer"));
        CustomListViewValuesArr.add(new SpinnerModel(getString(R.string.za_sutki), getString(R.string.za_sutki),
                "ic_launcer"));
    }

    /**
     * Chooses a query from isDaysCount and daysCount and stores the rows in res. It passes res and
     * chartName to MainActivity, then replaces the pager's adapter with a fresh chart page and
     * list page.
     */
    void drawChart() {
        String startDateStr;
        if (isDaysCount) {
            if (daysCount == 1) {
                // The key is the year, the MONTH field and the day concatenated, each padded to at
                // least two digits. Example: year Y, MONTH 2 and day 5 give Y followed by "0205".
                // The month is Calendar's own value, with no offset added.
                startDateStr = String.format(Locale.US, "%02d", cal_end.get(Calendar.YEAR)) + String.format
                        (Locale.US, "%02d", cal_end.get(Calendar.MONTH)) + String.format(Locale.US,
                        "%02d", cal_end.get(Calendar.DAY_OF_MONTH));
                res = dbh.getDays4GraphicLikeDay(startDateStr);
            } else {
                res = dbh.getLastXDays4Graphic(daysCount);
            }
        } else {
            if (daysCount == 7) {
                // One month back from now; add() carries across the year, so a MONTH of 0 becomes
                // MONTH 11 of the previous year. The key is the year plus a two-digit MONTH, for
                // example MONTH 3 gives "03" and MONTH 10 gives "10".
                Calendar c = Calendar.getInstance(Locale.getDefault());
                c.add(Calendar.MONTH, -1);
                startDateStr = Integer.toString(c.get(Calendar.YEAR)) + (c.get(Calendar.MONTH) > 9 ? Integer
                        .toString(c.get(Calendar.MONTH)) : "0" + c.get(Calendar.MONTH));
                Log.e("Days=7", startDateStr);
                res = dbh.getDays4GraphicLikeDate(startDateStr);
            } else if (daysCount == 14) {
                Calendar c = Calendar.getInstance(Locale.US);
                // Same year-plus-two-digit-MONTH key as the previous-month branch, but built from
                // the current month.
                startDateStr = String.format(Locale.US, "%04d%02d", c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH));
                Log.e("Days=14", startDateStr);
                res = dbh.getDays4GraphicLikeDate(startDateStr);
            } else if (daysCount == 28) {
                // Both ends use the year-MONTH-day key of the one-day branch and are passed to the
                // period query as start and end. If isDaysCount is false and daysCount is not 7,
                // 14 or 28, res keeps the rows from the previous draw.
                startDateStr = String.valueOf(cal_start.get(Calendar.YEAR)) + String.format(Locale.US, "%02d",
                        cal_start.get(Calendar.MONTH)) + String.format(Locale.US, "%02d", cal_start.get(Calendar.DAY_OF_MONTH));
                String endDateStr = String.valueOf(cal_end.get(Calendar.YEAR)) + String.format(Locale.US, "%02d",
                        cal_end.get(Calendar.MONTH)) + String.format(Locale.US, "%02d", cal_end.get(Calendar.DAY_OF_MONTH));
                Log.e("START_DATE", startDateStr);
                Log.e("  END_DATE", endDateStr);
                res = dbh.getDays4GraphicLikeDatePeriod(startDateStr, endDateStr);
            }
        }
        ma.setRes(res);
        ma.setChartName(chartName);
        // Page 0 is the chart and page 1 is the list, as stored under vp_graph_position by
        // onOptionsItemSelected.
        if (pref.getInt("vp_graph_position", 0) == 0) {
            vp.setCurrentItem(0);
        } else {
            vp.setCurrentItem(1);
        }
        if (vp != null && vp.getAdapter() != null) {
            vp.setAdapter(null);
        }
        NewChartPage1 page1 = NewChartPage1.newInstance(chartName);
        fragments = new ArrayList<>();
        fragments.add(page1);
        fragments.add(new NewChartPage2());
        // The limit equals the page count, so both pages stay created. Paging by swipe is off, so
        // the menu switches between them.
        vp.setOffscreenPageLimit(fragments.size());
        // The child fragment manager is used because the pages are nested inside this fragment.
        PagerAdapter adapter = new PagerAdapter(getChildFragmentManager(),
                fragments);
        vp.setAdapter(adapter);
        // The saved page is applied again after the adapter swap so that the new pages open on it.
        if (pref.getInt("vp_graph_position", 0) == 0) {
            vp.setCurrentItem(0);
        } else {
            vp.setCurrentItem(1);
        }
        // The title is also given directly to the page instance that was just created.
        page1.setTvChartName(chartName);
    }

    /**
     * Built from string resources on the first call, then cached in month for later calls; it
     * holds twelve names in the listed order.
     */
    public ArrayList<String> mMonths() {
        if (month == null) {
            month = new ArrayList<>();
            month.add(getString(R.string.yanvar));
            month.add(getString(R.string.fevral));
            month.add(getString(R.string.mart));
            month.add(getString(R.string.aprel));
            month.add(getString(R.string.may));
            month.add(getString(R.string.june));
            month.add(getString(R.string.jule));
            month.add(getString(R.string.august));
            month.add(getString(R.string.sentyabr));
            month.add(getString(R.string.oktyabr));
            month.add(getString(R.string.noyabr));
            month.add(getString(R.string.dekabr));
        }
        return month;
    }

    
    /**
     * Runs Init only when v already exists on this instance; on a first creation onCreateView
     * calls Init instead.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedInstance = savedInstanceState;
        if (v != null) Init();
    }

    /**
     * The first load happens here, not in onCreateView, because it follows the stored range type.
     * Each time the menu is invalidated this method runs again, so the picker callbacks rely on it
     * to reload the chart.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_calendars, menu);

        this.menu = menu;
        int currentPeriod = pref.getInt("menu_calendar_type_graphic", 1);
        if (currentPeriod == 1) {
            menu.findItem(R.id.action_more_calendars).setIcon(R.drawable.ic_cal_1_white);
            if (!menuItemClicked) loadLastOneDay();
        } else if (currentPeriod == 2) {
            menu.findItem(R.id.action_more_calendars).setIcon(R.drawable.ic_cal_7_white);
            if (!menuItemClicked) loadLast7Day();
        } else if (currentPeriod == 3) {
            menu.findItem(R.id.action_more_calendars).setIcon(R.drawable.ic_cal_14_white);
            if (!menuItemClicked) loadLast14Day();
        } else if (currentPeriod == 4) {
            menu.findItem(R.id.action_more_calendars).setIcon(R.drawable.ic_cal_28_white);
            if (!menuItemClicked) loadLast28Day();
        } else if (currentPeriod == 5) {
            menu.findItem(R.id.action_more_calendars).setIcon(R.drawable.ic_cal_pm_white);
            if (!menuItemClicked) loadLastPM();
        } else if (currentPeriod == 6) {
            menu.findItem(R.id.action_more_calendars).setIcon(R.drawable.ic_cal_tm_white);
            if (!menuItemClicked) loadLastTM();
        } else if (currentPeriod == 7) {
            menu.findItem(R.id.action_more_calendars).setIcon(R.drawable.ic_cal_pp_white);
            if (!menuItemClicked) loadLastPP();
        }
        menuItemClicked = false;
    }

    /**
     * setHasOptionsMenu makes the host call onCreateOptionsMenu, which performs the first draw.
     * Init calls setRetainInstance(false) after the call below, and that later value is the one in
     * effect.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setRetainInstance(true);
        v = inflater.inflate(R.layout.new_graphic, null);
        savedInstance = savedInstanceState;
        setHasOptionsMenu(true);
        Init();
        return v;
    }

    /**
     * Saves all six range fields and type 7 (picked period). The final commit writes
     * synchronously. Invalidating the menu then leads to loadLastPP, which reads these fields
     * back.
     */
    @Override
    public void onDateSet(com.borax12.materialdaterangepicker.date.DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        SharedPreferences.Editor editorP = pref.edit();
        editorP.putInt(CAL_DATE_START_YEAR, year).apply();
        editorP.putInt(CAL_DATE_START_MONTH, monthOfYear).apply();
        editorP.putInt(CAL_DATE_START_DAY, dayOfMonth).apply();
        editorP.putInt(CAL_DATE_END_YEAR, yearEnd).apply();
        editorP.putInt(CAL_DATE_END_MONTH, monthOfYearEnd).apply();
        editorP.putInt(CAL_DATE_END_DAY, dayOfMonthEnd).apply();
        editorP.putInt("menu_calendar_type_graphic", 7).commit();
        getActivity().invalidateOptionsMenu();
    }

    /**
     * The commits are synchronous, so the saved end date and type 1 are in place before the menu
     * rebuild calls loadLastOneDay. That method rebuilds cal_end from these stored values, which
     * replaces the c assigned here.
     */
    @Override
    public void onDateSet(com.fourmob.datetimepicker.date.DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, monthOfYear);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        pref.edit().putInt("menu_calendar_type_graphic", 1).commit();
        pref.edit().putInt(CAL_DATE_END_YEAR, year).commit();
        pref.edit().putInt(CAL_DATE_END_MONTH, monthOfYear).commit();
        pref.edit().putInt(CAL_DATE_END_DAY, dayOfMonth).commit();

        cal_end = c;
        daysCount = 1;
        isDaysCount = true;

        getActivity().invalidateOptionsMenu();
    }


    /**
     * The one-day and period items write no range type themselves; only the picker callbacks do.
     * Closing a dialog without picking therefore keeps the previous range.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        menuItemClicked = true;
        // The chart/list choice is saved so that drawChart opens on the same page after a reload.
        if (item.getItemId() == R.id.action_chart_type_line) {
            vp.setCurrentItem(0);
            pref.edit().putInt("vp_graph_position", 0).commit();
        } else if (item.getItemId() == R.id.action_chart_type_list) {
            vp.setCurrentItem(1);
            pref.edit().putInt("vp_graph_position", 1).commit();
        } else if (item.getItemId() == R.id.action_cal1) {
            getActivity().invalidateOptionsMenu();
            showOneDayDialog();
        } else if (item.getItemId() == R.id.action_cal7) {
            pref.edit().putInt("menu_calendar_type_graphic", 2).commit();
            getActivity().invalidateOptionsMenu();
            loadLast7Day();
        } else if (item.getItemId() == R.id.action_cal14) {
            pref.edit().putInt("menu_calendar_type_graphic", 3).commit();
            getActivity().invalidateOptionsMenu();
            loadLast14Day();
        } else if (item.getItemId() == R.id.action_cal28) {
            pref.edit().putInt("menu_calendar_type_graphic", 4).commit();
            getActivity().invalidateOptionsMenu();
            loadLast28Day();
        } else if (item.getItemId() == R.id.action_calpm) {
            pref.edit().putInt("menu_calendar_type_graphic", 5).commit();
            getActivity().invalidateOptionsMenu();
            loadLastPM();
        } else if (item.getItemId() == R.id.action_caltm) {
            pref.edit().putInt("menu_calendar_type_graphic", 6).commit();
            getActivity().invalidateOptionsMenu();
            loadLastTM();
        } else if (item.getItemId() == R.id.action_calpp) {
            getActivity().invalidateOptionsMenu();
            showPeriodDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A dialog restored after recreation is found again by its tag in the manager it was shown
     * through, and gets this fragment back as its listener.
     */
    @Override
    public void onResume() {
        super.onResume();
        com.borax12.materialdaterangepicker.date.DatePickerDialog mPeriodPickerDialog = (com.borax12.materialdaterangepicker.date.DatePickerDialog) getActivity
                ().getFragmentManager()
                .findFragmentByTag("Datepickerdialog");
        if (mPeriodPickerDialog != null) mPeriodPickerDialog.setOnDateSetListener(this);
        com.fourmob.datetimepicker.date.DatePickerDialog mOneDayPickerDialog = (com.fourmob.datetimepicker.date.DatePickerDialog)
                getActivity().getSupportFragmentManager().findFragmentByTag("datepicker");
        if (mOneDayPickerDialog != null) mOneDayPickerDialog.setOnDateSetListener(this);
    }

    
    /**
     * Serves the given list by position, so getItem returns page instances that already exist
     * rather than creating new ones.
     */
    class PagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        PagerAdapter(FragmentManager fm, List<Fragment> f) {
            super(fm);
            fragments = f;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

}
