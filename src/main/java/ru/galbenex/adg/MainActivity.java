/*
 * Hosts every screen in MainFrame behind a navigation drawer and picks its theme from preferences
 * before the layout is inflated. A fresh start either adds EnterPassword or runs Init and adds
 * MainFA; after a re-creation only the drawer is rebuilt, as the fragment manager restores the
 * screens. Drawer taps go through onDrawerItem either to show or to a view intent for an outside
 * page. Fragments reach shared services here: the database helper, analytics, purchases, chart
 * data kept in res and chartName, and a single permission-result listener.
 */
package ru.galbenex.adg;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.yandex.metrica.YandexMetrica;

import org.json.JSONObject;

import java.util.List;
import java.util.Locale;

import billing.PlayStore;
import ru.galbenex.adg.Helpers.Constants.DRAWER_CODES;
import ru.galbenex.adg.Helpers.Nika.NikaHelper;
import ru.galbenex.adg.Prefenceses.PrefActivity;
import ru.galbenex.adg.customElements.TypefaceUtil;
import ru.galbenex.adg.db.ChartData;
import ru.galbenex.adg.db.DataBaseHelper;
import ru.galbenex.adg.services.EatAndWaterCheck;

/**
 * The start: a drawer, a toolbar as the action bar and MainFrame, where every screen is shown.
 * With a PIN set, EnterPassword comes first and calls Init() itself.
 */
public class MainActivity extends AppCompatActivity {

	/** Purchase flags set by Pokupka, in MenuRemoveAd's index order. */
	static final String[] POKUPKI = {"Donate1", "Donate3", "Donate5", "SmallBannerAdDisabled", "FullScreenAdDisabled"};
	/**
	 * Shown inside the licence message and opened by its read button.
	 */
	static final String EULA_URL = "https://app-site.example/eula/android/";

	/**
	 * Fragments register one implementation through setOnPermissionResult; a later registration
	 * replaces the earlier one.
	 */
	public interface onPermissionResult {
		void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults);
	}

	SharedPreferences sp;
	DrawerLayout drawer;
	NavigationView navigationView;
	NikaHelper nika;
	onPermissionResult permissionResult;
	List<ChartData> res;
	String chartName;
	/**
	 * Created with the activity on the main thread; it runs the diary-opening retries, and
	 * onDestroy drops whatever is still queued.
	 */
	final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		// Theme 1 picks the Google style, 2 the Windows style, and 3 (the default) or any other
		// value the main style; it is set before super.onCreate and setContentView so the views
		// inflated below use it.
		int theme = sp.getInt("current_theme", 3);
		setTheme(theme == 1 ? R.style.AppTheme_Google : theme == 2 ? R.style.AppTheme_Windows : R.style.AppTheme_Main);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close);
		drawer.addDrawerListener(toggle);
		// Makes the toolbar's drawer icon match the drawer's current state.
		toggle.syncState();
		navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
			@Override
			public boolean onNavigationItemSelected(@NonNull MenuItem item) {
				drawer.closeDrawer(GravityCompat.START);
				onDrawerItem(item.getItemId());
				return true;
			}
		});
		// Restored fragments are already back in MainFrame, so adding one here would stack a
		// second; Init is skipped too, so the licence check, timer, service start and OpenDiary
		// handling run only on a fresh start.
		if (savedInstanceState != null) {
			initDrawer();
			return;
		}
		if (sp.getBoolean("password_enabled", false)) {
			getSupportFragmentManager().beginTransaction().add(R.id.MainFrame, new EnterPassword()).commit();
		} else {
			Init();
			getSupportFragmentManager().beginTransaction().add(R.id.MainFrame, new MainFA()).commit();
		}
	}

	/** The start after the PIN gate: drawer, licence, promo timer, reminders, the OpenDiary extra. */
	public void Init() {
		initDrawer();
		// Only the accept button sets licenseAGR, so a declined dialog returns on the next Init.
		if (!sp.getBoolean("licenseAGR", false)) showLicense();
		// The null check keeps a repeated Init from starting a second timer.
		if (nika == null) {
			nika = new NikaHelper(this);
			nika.startTimer();
		}
		startService(new Intent(this, EatAndWaterCheck.class));
		// Posted, so the diary goes over the home screen that the caller puts in MainFrame next.
		if (getIntent().getIntExtra("OpenDiary", 0) == 1) handler.post(new Runnable() {
			@Override
			public void run() {
				openDiaryWhenReady();
			}
		});
	}

	/**
	 * The dialog cannot be cancelled; any button closes it, so the read button shows it again
	 * after opening the page.
	 */
	void showLicense() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.license_title)
				.setMessage(getString(R.string.license_message, EULA_URL))
				.setCancelable(false)
				.setPositiveButton(R.string.license_accept, new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(android.content.DialogInterface dialog, int which) {
						// commit writes synchronously, so the flag is stored before the next Init
						// can read it.
						sp.edit().putBoolean("licenseAGR", true).commit();
					}
				})
				.setNeutralButton(R.string.license_read, new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(android.content.DialogInterface dialog, int which) {
						openUrl(EULA_URL);
						showLicense();
					}
				})
				.setNegativeButton(R.string.license_decline, null)
				.show();
	}

	/**
	 * Polls every 200 ms until the database files are open, then shows the diary unless one tagged
	 * Diary already exists, for example one opened from the drawer meanwhile.
	 */
	void openDiaryWhenReady() {
		if (!getDataBaseHelper().isReady()) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					openDiaryWhenReady();
				}
			}, 200);
			return;
		}
		if (getSupportFragmentManager().findFragmentByTag("Diary") == null)
			show(new DietaDiaryMain(), "Diary", "Diary");
	}

	/** Builds the drawer; NikaHelper calls it again after it changes the promo item's prefs. */
	public void initDrawer() {
		Menu menu = navigationView.getMenu();
		// Clearing first lets this run any number of times without duplicate items; group ids 1 to
		// 4 split the sections and the order values fix the positions.
		menu.clear();
		menu.add(1, DRAWER_CODES.DIETY_PLUS, 0, R.string.drawer_diety_plus);
		menu.add(1, DRAWER_CODES.RASCHETY, 1, R.string.calculations);
		menu.add(1, DRAWER_CODES.DNEVNIK, 2, R.string.diet_diary);
		menu.add(1, DRAWER_CODES.KOSMETIK, 3, R.string.drawer_kosmetik);
		menu.add(1, DRAWER_CODES.BOOKS_FOR_MOTIVATION, 4, R.string.drawer_motivation);
		if (sp.getBoolean("NikaShowDrawerMenu", false))
			menu.add(2, DRAWER_CODES.ITEM_PROJECT, 5, sp.getString("NikaDrawerMenuTitle", ""));
		menu.add(3, DRAWER_CODES.VK_GROUP, 6, R.string.drawer_vk);
		menu.add(3, DRAWER_CODES.OK_GROUP, 7, R.string.drawer_ok);
		menu.add(3, DRAWER_CODES.INSTAGRAM_PAGE, 8, R.string.drawer_instagram);
		menu.add(3, DRAWER_CODES.SITE_LEGKO_DIETA_RU, 9, R.string.drawer_site);
		menu.add(4, DRAWER_CODES.DISABLE_ADS, 10, R.string.drawer_disable_ads);
		menu.add(4, DRAWER_CODES.ABOUT, 11, R.string.drawer_about);
		menu.add(4, DRAWER_CODES.SETTINGS, 12, R.string.drawer_settings);
	}

	/**
	 * Ids are the DRAWER_CODES values added in initDrawer; an unknown id does nothing.
	 */
	void onDrawerItem(int id) {
		switch (id) {
			case DRAWER_CODES.DIETY_PLUS: show(new DietsFA(), null, "DietsFA"); break;
			case DRAWER_CODES.RASCHETY: show(new CalculationsFA(), null, "MainTag"); break;
			case DRAWER_CODES.DNEVNIK:
				// Unlike the OpenDiary path, a tap before the database is open does not wait: it
				// only shows the toast.
				if (!getDataBaseHelper().isReady())
					Toast.makeText(this, "Пожалуйста подождите, идет подготовка базы данных...", Toast.LENGTH_LONG).show();
				else show(new DietaDiaryMain(), "Diary", "Diary");
				break;
			case DRAWER_CODES.KOSMETIK:
				// English locales get the chart screen here, every other language the weight-loss
				// list.
				if (Locale.getDefault().getLanguage().equalsIgnoreCase("en")) show(new GraphicNew(), null, "Graphics");
				else show(ru.galbenex.adg.Pohudenie.YaroslavFragment.newInstance("Похудение"), null, "Pohudenie");
				break;
			case DRAWER_CODES.BOOKS_FOR_MOTIVATION: show(new DemotivatorsFA(), null, "Demotivators"); break;
			// The promo link comes from the same preferences as its title.
			case DRAWER_CODES.ITEM_PROJECT: openUrl(sp.getString("NikaDrawerMenuUrl", "")); break;
			case DRAWER_CODES.VK_GROUP: openUrl("https://vk.com/example_group"); break;
			case DRAWER_CODES.OK_GROUP: openUrl("https://ok.ru/group/example_group"); break;
			case DRAWER_CODES.INSTAGRAM_PAGE: openUrl("https://instagram.com/example_group"); break;
			case DRAWER_CODES.SITE_LEGKO_DIETA_RU: openUrl("https://app-site.example/"); break;
			case DRAWER_CODES.DISABLE_ADS: show(new MenuRemoveAd(), null, "MenuRemoveAd"); break;
			case DRAWER_CODES.ABOUT: show(new About(), null, "About"); break;
			case DRAWER_CODES.SETTINGS: startActivity(new Intent(this, PrefActivity.class)); break;
		}
	}

	void openUrl(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** Puts a screen into MainFrame the way MainFA does: anims and a back stack entry. */
	void show(Fragment fragment, String tag, String backStack) {
		// The tag lets findFragmentByTag locate the screen later, as openDiaryWhenReady does with
		// Diary; backStack names the entry that Back pops.
		FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
		tran.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
		tran.replace(R.id.MainFrame, fragment, tag);
		tran.addToBackStack(backStack);
		tran.commit();
	}

	public void showGraphic() {
		show(new GraphicNew(), null, "Graphics");
	}

	public void showMyProducts() {
		show(new MyProductsDiary(), null, "MyProducts");
	}

	public DataBaseHelper getDataBaseHelper() {
		// The helper belongs to the application object rather than to this activity.
		return ((MyApp) getApplication()).getDataBaseHelper();
	}

	public void sendScreenToAnalytics(String screenName) {
		// Every screen is reported under one event name with an object holding the screen under
		// the key name.
		YandexMetrica.reportEvent("Экран", json("name", screenName));
	}

	public void SendEventToAnalytics(String category, String action, String label) {
		YandexMetrica.reportEvent(category, json(action, label));
	}

	/**
	 * String.valueOf turns a null key or value into the text null, so a null argument does not
	 * break the object; any exception gives the empty object {}.
	 */
	static String json(String key, String value) {
		try {
			return new JSONObject().put(String.valueOf(key), String.valueOf(value)).toString();
		} catch (Exception e) {
			return "{}";
		}
	}

	/** Buys item index of MenuRemoveAd through the store; a paid answer sets its flag. */
	public void Pokupka(int index) {
		// Index runs from 0 to 4 along POKUPKI, so 3 buys and stores SmallBannerAdDisabled; the
		// store's answer is the return value here, and only true writes the flag.
		if (PlayStore.get().purchase(this, POKUPKI[index])) {
			sp.edit().putBoolean(POKUPKI[index], true).commit();
			Toast.makeText(this, R.string.pokupka_ok, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, R.string.pokupka_fail, Toast.LENGTH_LONG).show();
		}
	}

	public void showSnackBar(View anchor, String text) {
		Snackbar.make(anchor, text, Snackbar.LENGTH_LONG).show();
	}

	public void setOnPermissionResult(onPermissionResult listener) {
		permissionResult = listener;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// super goes first so the support library can pass results to fragments that requested
		// them; the registered listener is then called as well.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (permissionResult != null)
			permissionResult.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public List<ChartData> getRes() {
		return res;
	}

	public void setRes(List<ChartData> res) {
		this.res = res;
	}

	public String getChartName() {
		return chartName;
	}

	public void setChartName(String chartName) {
		this.chartName = chartName;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both flags are cleared before recreate, or the re-created activity would see them in its
		// own onResume and recreate again and again.
		boolean font = sp.getBoolean("FontChanged", false);
		if (font || sp.getBoolean("theme_changed", false)) {
			sp.edit().putBoolean("FontChanged", false).putBoolean("theme_changed", false).commit();
			// A null asset path puts the system serif face back, so turning FontSochiEnabled off
			// undoes the override.
			if (font)
				TypefaceUtil.overrideFont(getApplicationContext(), "SERIF",
						sp.getBoolean("FontSochiEnabled", true) ? "fonts/Sochi2014Regular.ttf" : null);
			recreate();
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes an open drawer first and does nothing else.
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else if (getSupportFragmentManager().findFragmentById(R.id.MainFrame) instanceof MainFA) {
			// Home is the last screen: the PIN screen under it must not come back unlocked.
			finish();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the promo timer and drops pending diary retries so neither runs against a
		// destroyed activity.
		if (nika != null) nika.stopTimer();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
