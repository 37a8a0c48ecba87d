/*
 * Robolectric tests that drive MainActivity's calculator screens the way a user would: tapping
 * tiles and buttons, typing into fields, then checking toasts, result dialogs, texts and saved
 * preferences. setUp stores the license and norm-alert flags before the activity is built, so
 * neither prompt gets in the way. Every helper that taps then idles the main looper, so fragment
 * transactions and dialogs are complete before the next check. The expected values are fixed
 * numbers for fixed inputs.
 */
package ru.galbenex.adg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {
	MainActivity a;
	SharedPreferences sp;

	@Before
	public void setUp() {
		sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// commit rather than apply, so the values are written synchronously before the activity is
		// built.
		sp.edit().putBoolean("licenseAGR", true).putBoolean("noShowAlertNorm", true).commit();
		a = Robolectric.buildActivity(MainActivity.class).setup().get();
		a.nika.stopTimer(); // its promo dialog would come up in a later test
	}

	Fragment top() {
		// Runs pending main-looper work first; without this, a fragment transaction that was just
		// committed would not yet be visible to findFragmentById.
		shadowOf(Looper.getMainLooper()).idle();
		return a.getSupportFragmentManager().findFragmentById(R.id.MainFrame);
	}

	void tap(int id) { a.findViewById(id).performClick(); top(); }
	void open(int... ids) { tap(R.id.btn_calculations_main); for (int id : ids) tap(id); }
	void type(int id, String s) { ((EditText) a.findViewById(id)).setText(s); }
	String text(int id) { return ((TextView) a.findViewById(id)).getText().toString(); }
	/**
	 * Reads a text view inside the custom view of the most recently shown AlertDialog, which is
	 * where these calculators put their results.
	 */
	String shown(int id) { return ((TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().findViewById(id)).getText().toString(); }
	String s(int id) { return a.getString(id); }
	void toast(int id) { assertEquals(s(id), ShadowToast.getTextOfLatestToast()); }

	/**
	 * Polls at most 300 times, each time advancing the main looper by 250 ms of fake time and
	 * sleeping 20 ms of real time so the database can become ready; after that it returns without
	 * error, and a later assertion fails instead.
	 */
	void waitDb() throws InterruptedException {
		for (int n = 0; n < 300 && !a.getDataBaseHelper().isReady(); n++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			Thread.sleep(20);
		}
	}

	@Test
	public void tilesOpenTheirScreens() throws Exception {
		waitDb();
		// Tiles and the fragment classes they must open are paired by index; after each one, back
		// must return to CalculationsFA.
		int[] tiles = {R.id.rl_imt_calc, R.id.rl_izyashestvo_calc, R.id.rl_proporcii_calc, R.id.rl_kbzhu_calc,
				R.id.rl_for_kulturists_calc, R.id.rl_graphic_calc, R.id.rl_base_product, R.id.rl_table_product};
		Class<?>[] screens = {CalcIMT.class, IdealWeightCalc.class, CalcProporcIzyashestvaLW.class, CalcPoh.class,
				Kulturism_Calculators.class, GraphicNew.class, DbSearchProduct.class, WebViewDiets.class};
		tap(R.id.btn_calculations_main);
		assertEquals(s(R.string.calculations), a.getTitle().toString());
		for (int i = 0; i < tiles.length; i++) {
			tap(tiles[i]);
			assertTrue(screens[i].getSimpleName(), screens[i].isInstance(top()));
			a.onBackPressed();
			assertTrue(top() instanceof CalculationsFA);
		}
		tap(R.id.rl_table_product);
		assertEquals("tablkall", top().getArguments().getStringArray("WebViewDiets")[1]);
	}

	@Test
	public void bmi() {
		open(R.id.rl_imt_calc);
		// a weight or height that does not parse gets the message: no 0.0 index, no crash
		type(R.id.et_ves_imt, "70,5");
		type(R.id.et_rost_imt, "175");
		tap(R.id.btn_ok_calc_imt);
		toast(R.string.vvedite_vernye_zhacheniya);
		type(R.id.et_ves_imt, "70");
		type(R.id.et_rost_imt, "1,75");
		tap(R.id.btn_ok_calc_imt);
		// With a comma in the height, no result dialog appears at all.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// A weight of 7 parses but is still rejected with the same message.
		type(R.id.et_ves_imt, "7");
		type(R.id.et_rost_imt, "175");
		tap(R.id.btn_ok_calc_imt);
		toast(R.string.vvedite_vernye_zhacheniya);
		type(R.id.et_ves_imt, "100");
		type(R.id.et_rost_imt, "158");
		tap(R.id.btn_ok_calc_imt);
		// 100 / 1.58² = 100 / 2.4964 = 40.06, shown to one decimal as 40.1.
		assertEquals("40.1", shown(R.id.tv_index_massy_tela_calc_imt));
		type(R.id.et_ves_imt, "70");
		type(R.id.et_rost_imt, "175");
		tap(R.id.btn_ok_calc_imt);
		// 70 / 1.75² = 70 / 3.0625 = 22.86, shown as 22.9, which is a normal-weight result.
		assertEquals("22.9", shown(R.id.tv_index_massy_tela_calc_imt));
		assertEquals(s(R.string.vash_imt), shown(R.id.tv_vash_index));
		assertEquals(s(R.string.ves_v_norme), shown(R.id.tv_info_calc_imt));
		// The band view for this result gets the highlight colour.
		assertEquals(Color.rgb(76, 76, 127), ((ColorDrawable) a.findViewById(R.id.tv_185_251).getBackground()).getColor());
		// the band of the earlier result is no longer marked
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) a.findViewById(R.id.tv_40bolee).getBackground()).getColor());
	}

	@Test
	public void idealWeight() {
		open(R.id.rl_izyashestvo_calc);
		// Pressing with both fields empty must only show the toast.
		tap(R.id.btn_raschet__ideal_weight);
		toast(R.string.inter_valid_data);
		type(R.id.et_rost_ideal_weight, "170");
		type(R.id.et_vozrast_ideal_weight, "30");
		tap(R.id.btn_raschet__ideal_weight);
		assertEquals("60.0", shown(R.id.tv_index_massy_tela_calc_imt));
		assertEquals(s(R.string.vash_idealniy_ves), shown(R.id.tv_vash_index));
		type(R.id.et_rost_ideal_weight, "180");
		type(R.id.et_vozrast_ideal_weight, "45");
		((Spinner) a.findViewById(R.id.sp_tip_tela_ideal_weight)).setSelection(2);
		tap(R.id.btn_raschet__ideal_weight);
		assertEquals("88.0", shown(R.id.tv_index_massy_tela_calc_imt));
	}

	/**
	 * Fills the calorie form with one male example: third activity option, 80 kg now, 70 kg
	 * wanted, 180 cm tall, 90 cm waist and 40 cm neck; the hip field is left as it is.
	 */
	void fillExampleA() {
		tap(R.id.rb_muzh_calc_poh);
		((RadioGroup) a.findViewById(R.id.rg_fa_calc_poh)).getChildAt(2).performClick();
		type(R.id.et_tek_ves_calc_poh, "80");
		type(R.id.et_zhel_ves_calc_poh, "70");
		type(R.id.et_rost_calc_poh, "180");
		type(R.id.et_taliya_calc_poh, "90");
		type(R.id.et_sheya_calc_poh, "40");
	}

	@Test
	public void caloriesAndMacros() {
		open(R.id.rl_kbzhu_calc);
		fillExampleA();
		// Clearing one required field must show a toast and keep the form on screen.
		type(R.id.et_taliya_calc_poh, "");
		tap(R.id.btn_ok_calc_poh);
		toast(R.string.inter_all_data);
		assertTrue(top() instanceof CalcPoh);
		type(R.id.et_taliya_calc_poh, "90");
		// a height or, for women, a hip girth that does not parse stops the calculation
		type(R.id.et_rost_calc_poh, "1,8");
		tap(R.id.btn_ok_calc_poh);
		toast(R.string.oshibka_vmesto_cifr_bukva);
		assertTrue(top() instanceof CalcPoh);
		type(R.id.et_rost_calc_poh, "180");
		// For women, a comma in the hip girth also blocks the move to the result screen.
		tap(R.id.rb_zhen_calc_poh);
		type(R.id.et_bedra_calc_poh, "95,5");
		tap(R.id.btn_ok_calc_poh);
		assertTrue(top() instanceof CalcPoh);
		// Back on male, the hip field no longer counts, so the result screen opens.
		tap(R.id.rb_muzh_calc_poh);
		tap(R.id.btn_ok_calc_poh);
		assertTrue(top() instanceof CalcPohResult);
		// The calorie range bounds below are 75% and 85% of the 2759.8 norm (2069.85 and 2345.83),
		// and the weight-loss line reports the 10.0 kg between 80 and 70 kg.
		assertEquals(s(R.string.kolichestvo_kaloriy_norma) + "2759.8" + s(R.string.kkal), text(R.id.tv_kkal_norma_calc_poh));
		String[] ids = {"2069.9", "2345.8", "165.6", "220.8", "36.8", "61.3", "248.4", "303.6"};
		int[] tvs = {R.id.tv_kkal_min_calc_poh, R.id.tv_kkal_max_calc_poh, R.id.tv_belki_min_calc_poh, R.id.tv_belki_max_calc_poh,
				R.id.tv_zhiri_min_calc_poh, R.id.tv_zhiri_max_calc_poh, R.id.tv_uglevody_min_calc_poh, R.id.tv_uglevody_max_calc_poh};
		for (int i = 0; i < tvs.length; i++) assertEquals(ids[i], text(tvs[i]));
		assertEquals(s(R.string.vremya_poterya_vesa) + "10.0" + s(R.string.primerno_sostavlyaet) + "70" + s(R.string.dney) + ".", text(R.id.tv_vremya__calc_poh));
		// 65.3 kg is 80 × (1 − 0.184) = 65.28, the weight left once the 18.4% fat share is
		// removed.
		assertEquals("18.4" + s(R.string.procent_zhira) + "65.3" + s(R.string.kg), text(R.id.tv_procent_zhira_calc_poh));
		assertEquals(s(R.string.vam_nuzhno_vipivat) + "3.13" + s(R.string.litrov_zhidcosti_v_sutki), text(R.id.tv_voda_calc_poh));
		// The water norm is stored unrounded as text while the screen shows two decimals; the
		// activity choice is stored as its index, 2.
		assertEquals("3.1276", sp.getString("voda", ""));
		assertEquals(2, sp.getInt("spinner", 0));
	}

	@Test
	public void caloriesFromDiarySaveAndReturn() throws Exception {
		// Turns the norm alert back on, so the diary button shows the dialog whose positive button
		// opens the calculator in save-and-return mode.
		sp.edit().putBoolean("noShowAlertNorm", false).commit();
		waitDb();
		tap(R.id.btn_dieta_diary_main);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(top() instanceof CalcPoh);
		assertEquals(s(R.string.sohranit_i_vernutsya_v_dnevnik), text(R.id.btn_ok_calc_poh));
		fillExampleA();
		tap(R.id.btn_ok_calc_poh);
		assertTrue(top() instanceof DietaDiaryMain);
		// Saving writes the computed ranges as strings, the same values the result screen shows
		// for this example.
		assertEquals("2069.9", sp.getString("kkal_min", ""));
		assertEquals("303.6", sp.getString("uglevody_max", ""));
	}

	@Test
	public void proportions() {
		open(R.id.rl_proporcii_calc);
		assertEquals(s(R.string.calc_proporcii), a.getTitle().toString());
		tap(R.id.btn_ok_calc_proporcii);
		toast(R.string.zapolnite_vse_neobhodimie_polya);
		type(R.id.et_sheya_grud_calc_proporcii_izyashestva, "36");
		type(R.id.et_plecho_taliya_calc_proporcii_izyashestva, "40");
		type(R.id.et_bedro_calc_proporcii, "55");
		type(R.id.et_golen_calc_proporcii, "35");
		tap(R.id.btn_ok_calc_proporcii);
		assertEquals("50.0", shown(R.id.tv_index_massy_tela_calc_imt)); // 5500 / 111 = 49.55
		assertEquals(s(R.string.horoshaya_proporcionalnost), shown(R.id.tv_info_calc_imt));
		// The same measurements, judged for women, fall into the insufficient band.
		tap(R.id.rb_zhen_calc_proporcii);
		tap(R.id.btn_ok_calc_proporcii);
		assertEquals(s(R.string.nedostatochnaya_proporcionalnost), shown(R.id.tv_info_calc_imt));
		tap(R.id.btn_help_calc_proporcii);
		// The whole view of the help dialog is an ImageView showing the proportion picture.
		ImageView iv = (ImageView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertEquals(R.drawable.manwomanproportion, shadowOf(iv.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void wristGirths() {
		open(R.id.rl_for_kulturists_calc, R.id.rl_proporcii_culturist);
		tap(R.id.btn_ok_zapyastie_calc_kult);
		toast(R.string.vvedite_vernoe_znachenie_obhvata_zapyastiya);
		// With a 16 cm wrist, the chest target 104.0 is 6.5 × 16, and the other targets are also
		// fixed for this input.
		type(R.id.et_zapyastie_calc_kult, "16");
		tap(R.id.btn_ok_zapyastie_calc_kult);
		int[] tvs = {R.id.et_grud_calc_kult, R.id.et_bedro_calc_kult, R.id.et_taliya_calc_kult, R.id.et_sheya_calc_kult,
				R.id.et_biceps_calc_kult, R.id.et_golen_calc_kult, R.id.et_predplechie_calc_kult};
		String[] exp = {"104.0", "55.2", "72.8", "38.5", "37.5", "35.4", "30.2"};
		for (int i = 0; i < tvs.length; i++) assertEquals(exp[i], text(tvs[i]));
	}

	@Test
	public void dailyCalories() {
		open(R.id.rl_for_kulturists_calc, R.id.rl_norma_kkal_kulturist);
		tap(R.id.btn_ok_norma_kalorii_calc);
		toast(R.string.inter_valid_data);
		type(R.id.et_ves_norma_kalorii_calc, "80");
		((Spinner) a.findViewById(R.id.sp_obraz_zhizni_norma_kalorii_calc)).setSelection(1);
		((Spinner) a.findViewById(R.id.sp_metabolism_norma_kalorii_calc)).setSelection(1);
		tap(R.id.btn_ok_norma_kalorii_calc);
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_result_norma_kalorii_calc).getVisibility());
		assertEquals("  2112 " + s(R.string.kkal), text(R.id.tv_kalorii_v_sutki_result_norma_kalorii_calc));
		// Per meal: 2112 / 6 = 352 and 2112 / 5 = 422.4, shown as 422.
		assertEquals("  352 - 422 " + s(R.string.kkal), text(R.id.tv_kalorii_za_raz_result_norma_kalorii_calc));
	}

	@Test
	public void proteinCarbsWaterCreatine() {
		open(R.id.rl_for_kulturists_calc, R.id.rl_norma_buvk_kulturist);
		tap(R.id.btn_ok_buvk);
		toast(R.string.vvedite_vernye_zhacheniya);
		type(R.id.et_ves_buvk_kult, "80");
		tap(R.id.btn_ok_buvk);
		String g = s(R.string.gramm);
		// For 80 kg, protein runs from 2.2 × 80 = 176 to 3.3 × 80 = 264 g, and carbs from 3.3 × 80
		// = 264 to 4.4 × 80 = 352 g.
		assertEquals("  176 - 264" + g, text(R.id.tv_protein_result_buvk));
		assertEquals("  264 - 352" + g, text(R.id.tv_uglevody_result_buvk));
		assertEquals("  2268" + g, text(R.id.tv_voda_result_buvk));
		assertEquals("  5" + g, text(R.id.tv_kreatin_result_buvk)); // 24 g / 5, rounded
		// The loading dose of 24 g is 0.3 × 80.
		assertEquals("  24" + g, text(R.id.tv_kreatin_udar_result_buvk));
	}

	@Test
	public void cooperTest() {
		open(R.id.rl_for_kulturists_calc, R.id.rl_test_kupera_kulturist);
		// A distance of 5 m is rejected with a toast.
		type(R.id.et_distanciya, "5");
		tap(R.id.btn_ok_test_kupera);
		toast(R.string.vvedite_distanciyu);
		type(R.id.et_distanciya, "2400");
		tap(R.id.btn_ok_test_kupera);
		assertEquals("42", text(R.id.et_vo2max_test_kupera));
	}

	@Test
	public void heartRate() {
		open(R.id.rl_for_kulturists_calc, R.id.rl_ChSS_kulturist);
		tap(R.id.btn_ok_chss);
		toast(R.string.enter_valid_year_count);
		type(R.id.et_age_chss, "40");
		tap(R.id.btn_ok_chss);
		// For age 40: 220 − 40 = 180. Per minute, 75% and 85% of 180 are 135 and 153. Over 15
		// seconds these divide by 4 to 33.75 and 38.25, shown as 34 and 38.
		assertEquals("180", text(R.id.et_max_chss));
		assertEquals("135 - 153", text(R.id.et_chss_minute));
		assertEquals("34 - 38", text(R.id.et_chss15second));
	}

	@Test
	public void savedInputsComeBackOnlyWhileSavingIsOn() {
		open(R.id.rl_imt_calc);
		type(R.id.et_ves_imt, "70");
		type(R.id.et_rost_imt, "175");
		tap(R.id.btn_ok_calc_imt);
		a.onBackPressed();
		tap(R.id.rl_for_kulturists_calc);
		tap(R.id.rl_proporcii_culturist);
		type(R.id.et_zapyastie_calc_kult, "16");
		tap(R.id.btn_ok_zapyastie_calc_kult);
		a.onBackPressed();
		tap(R.id.rl_proporcii_culturist);
		// Values typed earlier come back when a screen is reopened, and BMI inputs come back
		// written as decimals.
		assertEquals("104.0", text(R.id.et_grud_calc_kult));
		a.onBackPressed();
		a.onBackPressed();
		tap(R.id.rl_imt_calc);
		assertEquals("70.0", text(R.id.et_ves_imt));
		assertEquals("175.0", text(R.id.et_rost_imt));
		a.onBackPressed();
		// Once calc_sohr_sohr is switched off, the BMI field comes back empty.
		sp.edit().putBoolean("calc_sohr_sohr", false).commit();
		tap(R.id.rl_imt_calc);
		assertEquals("", text(R.id.et_ves_imt));
	}
}
