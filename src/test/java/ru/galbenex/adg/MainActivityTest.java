/*
 * Robolectric tests of MainActivity's start gates: the licence dialog and the PIN screen. Each
 * test builds a fresh activity from the default preferences. The first two tests start without
 * licenseAGR, so the licence dialog is the latest dialog, and every test stops the nika timer.
 * click() idles the main looper after each press so toasts and view changes are in place when
 * checked. pinGate stores the PIN 12345 and tries four digits, then 12349, then 12345.
 */
package ru.galbenex.adg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Same default preferences MainActivity reads, so tests can preset and inspect its keys.
	 */
	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static void click(MainActivity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startAcceptAgreementShowsHome() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		a.nika.stopTimer(); // its promo dialog would come up in a later test
		// With no stored acceptance, setup leaves the licence dialog as the latest dialog.
		AlertDialog license = (AlertDialog) ShadowDialog.getLatestDialog();
		assertFalse(prefs().getBoolean("licenseAGR", false));
		license.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Only the positive button stores the acceptance; declinedAgreementIsNotStored checks the
		// negative path.
		assertTrue(prefs().getBoolean("licenseAGR", false));
		assertEquals(a.getString(R.string.app_name_small), a.getSupportActionBar().getTitle().toString());
		// After acceptance, all four home buttons are on screen.
		for (int id : new int[]{R.id.btn_diets_main, R.id.btn_calculations_main, R.id.btn_dieta_diary_main, R.id.btn_kosmetik_main})
			assertTrue(((Button) a.findViewById(id)).isShown());
	}

	@Test
	public void declinedAgreementIsNotStored() {
		Robolectric.buildActivity(MainActivity.class).setup().get().nika.stopTimer();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(prefs().getBoolean("licenseAGR", false));
	}

	@Test
	public void pinGate() {
		// The PIN is enabled and the licence is pre-accepted, so the activity opens at the PIN
		// screen and not at the licence dialog.
		prefs().edit().putBoolean("password_enabled", true).putString("password", "12345").putBoolean("licenseAGR", true).commit();
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The home layout is not inflated while the PIN screen is up, so its buttons are absent.
		assertNull(a.findViewById(R.id.btn_diets_main));
		int[] digits = {R.id.btn_pass_1, R.id.btn_pass_2, R.id.btn_pass_3, R.id.btn_pass_4};
		for (int d : digits) click(a, d);
		click(a, R.id.btn_pass_ok);
		// Four digits fail the length check before the PIN is compared.
		assertEquals("Пароль должен состоять из 5 символов! Повторите попытку...", ShadowToast.getTextOfLatestToast());
		for (int d : digits) click(a, d);
		// "1234" followed by 9 gives 12349: five digits, but wrong, so the wrong-PIN toast
		// appears.
		click(a, R.id.btn_pass_9);
		click(a, R.id.btn_pass_ok);
		assertEquals("Неверно введен пароль! Повторите попытку...", ShadowToast.getTextOfLatestToast());
		for (int d : digits) click(a, d);
		click(a, R.id.btn_pass_5);
		click(a, R.id.btn_pass_ok);
		assertTrue(a.findViewById(R.id.btn_diets_main).isShown());
		a.nika.stopTimer();
		a.onBackPressed();
		// Back on the home screen finishes the activity.
		assertTrue(a.isFinishing());
	}
}
