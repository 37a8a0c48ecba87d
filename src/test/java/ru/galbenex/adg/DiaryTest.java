/*
 * Robolectric UI tests that drive MainActivity's diet diary the way a user would: tapping buttons,
 * the floating toolbar, list rows and dialogs. They then check both the views and the rows stored
 * through DataBaseHelper. The helpers share state: start sets a and ac, and open sets f, which
 * list, tapRow and toolbarItem read. A test must therefore call start before open, and call open
 * before touching the diary's views. Rows are written straight to the database before open, so the
 * diary loads them when it first shows.
 */
package ru.galbenex.adg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import ru.galbenex.adg.Helpers.Constants.DRAWER_CODES;
import ru.galbenex.adg.customElements.RowItemDietDiaryMain;
import ru.galbenex.adg.customElements.TimePicker24Hours;
import ru.galbenex.adg.db.Data;
import ru.galbenex.adg.db.DataBaseHelper;

@RunWith(RobolectricTestRunner.class)
public class DiaryTest {
	MainActivity a;
	org.robolectric.android.controller.ActivityController<MainActivity> ac;
	SharedPreferences sp;
	DietaDiaryMain f;
	/**
	 * The text colour the diary uses, as these tests assert, for totals that fall inside the saved
	 * norms.
	 */
	final int GREEN = Color.parseColor("#007329");
	String k; // today's day key: yyyy, 0-based MM, dd

	@Before
	public void setUp() {
		sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// licenseAGR skips the license screen, and noShowAlertNorm keeps the missing-norm prompt
		// away; one test turns that prompt back on.
		sp.edit().putBoolean("licenseAGR", true).putBoolean("noShowAlertNorm", true).commit();
		Calendar c = Calendar.getInstance();
		// Built from the raw Calendar.MONTH, so on March 5 2026 k is 20260205, matching the
		// helper's key format; entry keys append HHmm to it.
		k = String.format("%04d%02d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}

	void idle() {
		// Runs the main-looper tasks due within the next 250 ms, so posted UI work and fragment
		// changes are applied before the next check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
	}

	/**
	 * Each call builds a fresh activity and replaces a and ac, which lets a test restart the app
	 * with new preferences or intent extras.
	 */
	DataBaseHelper start(Intent i) throws InterruptedException {
		a = (ac = Robolectric.buildActivity(MainActivity.class, i).setup()).get();
		a.nika.stopTimer(); // its promo dialog would come up at a random moment
		// Polls up to 300 times, idling and sleeping 20 ms each round, until the helper reports
		// ready; if it never does, later lookups fail instead of this loop.
		for (int n = 0; n < 300 && !a.getDataBaseHelper().isReady(); n++) {
			idle();
			Thread.sleep(20);
		}
		idle();
		return a.getDataBaseHelper();
	}

	/**
	 * Opens the diary from the home button and stores the fragment registered under the tag Diary
	 * in f.
	 */
	DietaDiaryMain open() {
		a.findViewById(R.id.btn_dieta_diary_main).performClick();
		idle();
		return f = (DietaDiaryMain) a.getSupportFragmentManager().findFragmentByTag("Diary");
	}

	Fragment top() {
		return a.getSupportFragmentManager().findFragmentById(R.id.MainFrame);
	}

	String t(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	int color(View root, int id) {
		return ((TextView) root.findViewById(id)).getCurrentTextColor();
	}

	/**
	 * Cast to the support AlertDialog, so the latest dialog shown must be one of those.
	 */
	AlertDialog dlg() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	void press(int which) {
		dlg().getButton(which).performClick();
		idle();
	}

	/**
	 * The water, weight and entry-edit dialogs all reuse this EditText id, so the same lookup
	 * serves all of them.
	 */
	EditText field() {
		return (EditText) dlg().findViewById(R.id.et_voda_custom_alert_ves_diary);
	}

	RecyclerView list() {
		return (RecyclerView) f.lv_page.findViewById(R.id.rv_diary_page_1);
	}

	/**
	 * Under Robolectric a RecyclerView has no laid-out children until it is measured and laid out;
	 * without this step findViewHolderForAdapterPosition returns null. The 2000-pixel height
	 * leaves room for every row these tests add.
	 */
	void tapRow(int pos) {
		RecyclerView rv = list();
		rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 480, 2000);
		rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
		idle();
	}

	/**
	 * Opens the floating toolbar first, then clicks its child at index. The tests use 0 for
	 * product search, 1 for favourites, 2 for the training list, 3 for water and 4 for weight.
	 */
	void toolbarItem(int index) {
		f.v.findViewById(R.id.fabFloating).performClick();
		((ViewGroup) f.v.findViewById(R.id.floatingToolbar)).getChildAt(index).performClick();
		idle();
	}

	@Test
	public void opensTodayFromHomeAndFromOpenDiaryExtra() throws Exception {
		start(null);
		open();
		Calendar c = Calendar.getInstance();
		String month = a.getResources().getStringArray(R.array.mesyacy)[c.get(Calendar.MONTH)];
		// The header shows the day, the month name from the mesyacy array, the year and the suffix
		// г.
		assertEquals(c.get(Calendar.DAY_OF_MONTH) + " " + month + " " + c.get(Calendar.YEAR) + " г.", t(f.v, R.id.tvDateDietaDiaryMain));
		assertEquals(a.getString(R.string.diet_diary), a.getTitle().toString());
		// With no entries, the empty-list placeholder is visible.
		assertEquals(View.VISIBLE, f.lv_page.findViewById(R.id.tv_not_found_diary_page_1).getVisibility());
		a.onBackPressed();
		idle();
		((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(DRAWER_CODES.DNEVNIK, 0);
		idle();
		assertTrue(top() instanceof DietaDiaryMain);

		// The OpenDiary extra opens the diary at start without tapping the home button.
		start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("OpenDiary", 1));
		assertTrue(top() instanceof DietaDiaryMain);
	}

	@Test
	public void pickedDayShowsItsEntriesUnderZeroBasedMonthKey() throws Exception {
		// Month digits 02 in this key mean March, because keys are zero-based.
		start(null).Add2Data(new Data(2, "202602050930", "202602050930", "300"));
		open();
		f.v.findViewById(R.id.mrlDateDietaDiaryMain).performClick();
		idle();
		((DatePickerDialog) a.getSupportFragmentManager().findFragmentByTag("datepicker")).onDayOfMonthSelected(2026, 2, 5);
		idle();
		assertEquals("5 марта 2026 г.", t(f.v, R.id.tvDateDietaDiaryMain));
		assertEquals(1, list().getAdapter().getItemCount());
		assertEquals("300.0 мл.", t(f.table_page, R.id.tv_vody_summa_diary_main_result_day));
	}

	@Test
	public void logWaterAndWeightWithLimitsEmptyFieldAndTimePicker() throws Exception {
		DataBaseHelper dbh = start(null);
		open();
		toolbarItem(3);
		field().setText("3500");
		// The water field cuts 3500 to 350 as it is typed, and the weight field below cuts 600 to
		// 60.
		assertEquals("350", field().getText().toString());
		field().setText("");
		// Confirming an empty amount only shows a toast and stores nothing.
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(a.getString(R.string.vy_ne_vveli_vody), ShadowToast.getTextOfLatestToast());
		assertEquals(0, list().getAdapter().getItemCount());

		toolbarItem(3);
		field().setText("250");
		((CheckBox) ((ViewGroup) dlg().findViewById(R.id.ll_change_time_alert)).getChildAt(0)).setChecked(true);
		TimePicker24Hours tp = (TimePicker24Hours) dlg().findViewById(R.id.TimePicker24Hours_voda);
		assertEquals(View.VISIBLE, tp.getVisibility());
		tp.setCurrentHour(8);
		tp.setCurrentMinute(5);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(k + "0805", dbh.getDiaryDataByIntDate(k).get(0).get_intDate());

		toolbarItem(4);
		field().setText("600");
		assertEquals("60", field().getText().toString());
		press(DialogInterface.BUTTON_POSITIVE);
		// Two entries are listed: the 08:05 water and the weight. Totals show 250 ml and 60 kg.
		assertEquals(2, list().getAdapter().getItemCount());
		assertEquals("250.0 мл.", t(f.table_page, R.id.tv_vody_summa_diary_main_result_day));
		assertEquals("60.0 кг.", t(f.table_page, R.id.tv_my_weight_diary_main_result_day));
	}

	@Test
	public void tapEntriesToEditOrDelete() throws Exception {
		DataBaseHelper dbh = start(null);
		dbh.Add2Data(new Data(3, k + "0700", k + "0700", "70"));
		dbh.Add2Data(new Data(2, k + "0800", k + "0800", "200"));
		dbh.Add2Data(new Data(1, k + "0900", k + "0900", "Гречка", "12", "3", "60", "300", "150"));
		dbh.Add2Data(new Data(4, "Бег", k + "1045", "1215", k + "1045", "250"));
		open();

		// Rows are sorted by time: weight 07:00 is at 0, water 08:00 at 1, product 09:00 at 2 and
		// training 10:45 at 3.
		tapRow(3); // training 10:45 - 12:15
		// The training dialog states the duration; 10:45 to 12:15 is 1 hour 30 minutes. Its
		// positive button deletes the entry, which leaves three rows.
		assertTrue(((TextView) dlg().findViewById(android.R.id.message)).getText().toString().startsWith("За 1 час и 30 минут"));
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(3, list().getAdapter().getItemCount());

		tapRow(2); // product: new grams and time, nutrients kept
		// The neutral button opens the edit dialog; positive would delete instead.
		press(DialogInterface.BUTTON_NEUTRAL);
		field().setText("200");
		((TimePicker24Hours) dlg().findViewById(R.id.TimePicker24Hours_voda)).setCurrentHour(13);
		press(DialogInterface.BUTTON_POSITIVE);
		// Moved to 13:00, the product is still third, after weight and water.
		RowItemDietDiaryMain p = dbh.getDiaryDataByIntDate(k).get(2);
		assertEquals(k + "1300", p.get_intDate());
		assertEquals("Гречка 200 12 300", p.get_Title() + " " + p.get_ves() + " " + p.get_belki() + " " + p.get_Kkal_100());
		// 300 kcal per 100 g times 200 g divided by 100 gives 600.
		assertEquals("600.0", t(f.v, R.id.tv_kk_plus));

		tapRow(1); // water: new value and time
		press(DialogInterface.BUTTON_NEUTRAL);
		field().setText("300");
		TimePicker24Hours tp = (TimePicker24Hours) dlg().findViewById(R.id.TimePicker24Hours_voda);
		tp.setCurrentHour(21);
		tp.setCurrentMinute(40);
		press(DialogInterface.BUTTON_POSITIVE);
		List<RowItemDietDiaryMain> rows = dbh.getDiaryDataByIntDate(k);
		// Water moved to 21:40 now sorts after the 13:00 product, so it sits at index 2.
		assertEquals(k + "2140 300", rows.get(2).get_intDate() + " " + rows.get(2).get_ves());

		tapRow(0); // weight: new value and time
		press(DialogInterface.BUTTON_NEUTRAL);
		field().setText("71");
		((TimePicker24Hours) dlg().findViewById(R.id.TimePicker24Hours_voda)).setCurrentHour(6);
		press(DialogInterface.BUTTON_POSITIVE);
		// Only the hour was changed, so the minutes stay 00.
		assertEquals(k + "0600 71", dbh.getDiaryDataByIntDate(k).get(0).get_intDate() + " " + dbh.getDiaryDataByIntDate(k).get(0).get_ves());

		tapRow(0); // weight: delete
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, list().getAdapter().getItemCount());
		// With the only weight entry deleted, the day's weight total falls to 0.
		assertEquals("0.0 кг.", t(f.table_page, R.id.tv_my_weight_diary_main_result_day));
	}

	@Test
	public void dayTotalsColouredAgainstSavedNormsAndLegend() throws Exception {
		// Norms are stored as strings under these keys.
		sp.edit().putString("kkal_min", "1800").putString("kkal_max", "2200").putString("belki_min", "50")
				.putString("belki_max", "100").putString("zhiri_min", "40").putString("zhiri_max", "60")
				.putString("uglevody_min", "200").putString("uglevody_max", "250").putString("voda", "2")
				.putString("zhelaemiy_ves", "60").putString("tekushiy_ves", "80").commit();
		DataBaseHelper dbh = start(null);
		dbh.Add2Data(new Data(1, k + "0900", k + "0900", "Каша", "10", "5", "40", "300", "700"));
		dbh.Add2Data(new Data(4, "Бег", k + "1000", "1100", k + "1000", "300"));
		dbh.Add2Data(new Data(2, k + "1100", k + "1100", "2000"));
		dbh.Add2Data(new Data(3, k + "1200", k + "1200", "70"));
		open();
		View tp = f.table_page;
		// The 700 g of porridge at 300 kcal per 100 g gives 2100, training subtracts 300, and the
		// result is 1800.
		assertEquals("2100.0 300.0 1800.0", t(f.v, R.id.tv_kk_plus) + " " + t(f.v, R.id.tv_kk_minus) + " " + t(f.v, R.id.tv_kk_itog));
		assertEquals("2000.0", t(tp, R.id.tv_kkal_norma_diary_main_result_day));
		// Totals inside their range are green, below are blue and above are red. Protein is 10·7 =
		// 70, inside 50–100; fat is 5·7 = 35, under 40; carbohydrates are 40·7 = 280, over 250.
		assertEquals(GREEN, color(f.v, R.id.tv_kk_plus));
		assertEquals(GREEN, color(f.v, R.id.tv_bel));
		assertEquals(Color.BLUE, color(f.v, R.id.tv_zhir));
		assertEquals(Color.RED, color(tp, R.id.tv_uglevodov_plus_diary_main_result_day));
		assertEquals(GREEN, color(tp, R.id.tv_vody_summa_diary_main_result_day));
		assertEquals(GREEN, color(tp, R.id.tv_my_weight_diary_main_result_day));

		f.v.findViewById(R.id.ll_kratkoe_itogo).performClick();
		// Tapping the short summary switches the pager to its second page.
		assertEquals(1, ((android.support.v4.view.ViewPager) f.v.findViewById(R.id.pagerrr)).getCurrentItem());
		tp.findViewById(R.id.ll_result_day_linear_layout).performClick();
		idle();
		// Tapping the day result opens the icon legend dialog.
		assertEquals(a.getString(R.string.rashifrovka_icons), t(dlg().getWindow().getDecorView(), android.support.v7.appcompat.R.id.alertTitle));
	}

	@Test
	public void noSavedNormPromptsCalcPohFromDiary() throws Exception {
		// Turns the missing-norm prompt back on while no norms are saved.
		sp.edit().putBoolean("noShowAlertNorm", false).commit();
		start(null);
		open();
		assertEquals(a.getString(R.string.dieta_diary_need_enter_data), t(dlg().getWindow().getDecorView(), android.R.id.message));
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(top() instanceof CalcPoh);
		// Confirming the prompt opens CalcPoh, with FromDiary as the first argument so it knows
		// where it was opened from.
		assertEquals("FromDiary", top().getArguments().getStringArray("calcpohResultDiary")[0]);
	}

	@Test
	public void addControlsOpenTheAddScreens() throws Exception {
		start(null);
		open();
		toolbarItem(0);
		assertTrue(top() instanceof AddProductDbSearch);
		// The product search receives a five-element date and time array for the new entry.
		assertEquals(5, top().getArguments().getStringArray("addProductDateAndTime").length);
		a.onBackPressed();
		idle();
		toolbarItem(1);
		assertTrue(top() instanceof FavoritiesDiary);
		a.onBackPressed();
		idle();
		toolbarItem(2);
		assertTrue(top() instanceof TraningList);

		// This preference swaps the floating toolbar for the old row of add buttons.
		sp.edit().putBoolean("OldAddButtonsDiary", true).commit();
		start(null);
		open();
		assertEquals(View.GONE, f.v.findViewById(R.id.fabFloating).getVisibility());
		assertEquals(View.VISIBLE, f.v.findViewById(R.id.ll_add_buttons).getVisibility());
		f.v.findViewById(R.id.rl_add_eda).performClick();
		idle();
		// The food button's dialog leads to favourites through its negative button.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(top() instanceof FavoritiesDiary);
	}

	@Test
	public void optionsMenuOpensChartAndMyProducts() throws Exception {
		start(null);
		open();
		shadowOf(a).clickMenuItem(R.id.menu_chart);
		idle();
		assertTrue(top() instanceof GraphicNew);
		a.onBackPressed();
		idle();
		shadowOf(a).clickMenuItem(R.id.menu_my_products);
		idle();
		assertTrue(top() instanceof MyProductsDiary);

		a.onBackPressed();
		a = ac.recreate().get(); // a rotation: the retained diary gets a new activity
		idle();
		shadowOf(a).clickMenuItem(R.id.menu_chart);
		idle();
		assertTrue(top() instanceof GraphicNew);
	}

	@Test
	public void rowRecycledFromADateOnlyRowShowsItsTime() throws Exception {
		DataBaseHelper dbh = start(null);
		// An entry whose key has only the day and no HHmm.
		dbh.Add2Data(new Data(2, k, k, "100"));
		dbh.Add2Data(new Data(2, k + "0900", k + "0900", "200"));
		open();
		RecyclerView.Adapter ad = list().getAdapter();
		// One holder is bound to the date-only row and then to the timed row; the time view must
		// come back visible, not keep the first row's state.
		RecyclerView.ViewHolder h = ad.createViewHolder(list(), 2);
		ad.bindViewHolder(h, 0);
		ad.bindViewHolder(h, 1);
		assertEquals(View.VISIBLE, h.itemView.findViewById(R.id.tv_time_lv_woda).getVisibility());
	}
}
