/*
 * An Application subclass holding process-wide helpers and startup setup. onCreate stores the
 * application as the static mContext, applies the saved language, syncs OpenUDID, optionally
 * overrides the SERIF font and activates YandexMetrica. getPrefHelper builds its static PrefHelper
 * from mContext, so it should first be called after onCreate has run, while the database helper is
 * created lazily per application instance.
 */
package ru.galbenex.adg;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;

import com.yandex.metrica.YandexMetrica;

import im.delight.android.languages.Language;

import java.util.List;

import org.openudid.OpenUDID_manager;

import ru.galbenex.adg.Helpers.PrefHelper;
import ru.galbenex.adg.customElements.TypefaceUtil;
import ru.galbenex.adg.db.DataBaseHelper;

public class MyApp extends Application {

	private DataBaseHelper dbh;
	private static PrefHelper ph;
	public static Context mContext = null;

	/**
	 * Synchronized, so two threads calling it first at the same time still share one
	 * DataBaseHelper.
	 */
	public synchronized DataBaseHelper getDataBaseHelper() {
		if (dbh == null)
			dbh = new DataBaseHelper(this);

		return dbh;
	}

	public static PrefHelper getPrefHelper(){
		if (ph == null)
			ph = new PrefHelper(mContext);
		return ph;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs in attachBaseContext, before onCreate, so classes from secondary dex files can be
		// loaded by the time startup code uses them.
		MultiDex.install(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A configuration change can replace the locale, so the language stored under
		// appLanguageKey is applied again.
		Language.setFromPreference(this, "appLanguageKey");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		Language.setFromPreference(this, "appLanguageKey");
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		OpenUDID_manager.sync(this);
		// Подмена системного шрифта "SERIF" шрифтом из assets
		if (sp.getBoolean("FontSochiEnabled", true)) {
			TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Sochi2014Regular.ttf"); // font from assets: "assets/fonts/Sochi2014Regular.ttf
		}

		YandexMetrica.activate(getApplicationContext(), "YOUR_YANDEX_METRICA_API_KEY");
		// Отслеживание активности пользователей
		YandexMetrica.enableActivityAutoTracking(this);

	}

	public static Context getContext(){
		return mContext;
	}

	/**
	 * Compares the canonical name of the given class, ignoring case, with the base activity of
	 * each running task.
	 */
	public Boolean isActivityRunning(Class activityClass){
		ActivityManager activityManager = (ActivityManager) getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = null;
		if (activityManager != null)
			tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);
		for (ActivityManager.RunningTaskInfo task : tasks) {
			if (activityClass.getCanonicalName().equalsIgnoreCase(task.baseActivity.getClassName()))
				return true;
		}
		return false;
	}

	/**
	 * Uses the system display density and truncates the result; e.g. 10dp at density 1.5 gives
	 * 15px, and pxToDp(16) at 1.5 gives 10.
	 */
	public static int dpToPx(int dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
	}

	public static int pxToDp(int px) {
		return (int)(px /  Resources.getSystem().getDisplayMetrics ().density);
	}

}
