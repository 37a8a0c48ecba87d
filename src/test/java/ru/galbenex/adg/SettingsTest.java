/*
 * Robolectric tests that drive the settings screen, PrefActivity, and the services behind it
 * through its own rows and dialogs, then check the effects in default SharedPreferences, the app
 * database, notifications, toasts and the in-memory Backend stub. setUp empties the stub and
 * clears DBHelper's cached helper, so each test starts from its own empty state. prefs() must run
 * before row, click or form, because it builds the activity and binds it to a live backup service.
 * Where a result only appears after later work, such as a request to the stub, idleUntil keeps
 * running the main looper until the result is there or time runs out.
 */
package ru.galbenex.adg;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.xml.parsers.DocumentBuilderFactory;

import backend.Backend;
import ru.galbenex.adg.Helpers.Constants;
import ru.galbenex.adg.Helpers.DBHelper;
import ru.galbenex.adg.Prefenceses.AutoBackupTimePrefence;
import ru.galbenex.adg.Prefenceses.EatTimePrefences;
import ru.galbenex.adg.Prefenceses.FontPrefence;
import ru.galbenex.adg.Prefenceses.PrefActivity;
import ru.galbenex.adg.Prefenceses.RestoreOldDataPrefence;
import ru.galbenex.adg.Prefenceses.ThemePrefence;
import ru.galbenex.adg.data.User;
import ru.galbenex.adg.db.Data;
import ru.galbenex.adg.db.DataBaseHelper;
import ru.galbenex.adg.db.ProductServer;
import ru.galbenex.adg.services.CreateAndRestoreBackup;
import ru.galbenex.adg.services.EatAndWaterCheck;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Application app;
    private SharedPreferences sp;
    private DataBaseHelper dbh;
    /**
     * Set by prefs(); tests use it to drive the activity's lifecycle, such as pause for the
     * language change or destroy before the PIN check.
     */
    private ActivityController<PrefActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Clears the stub's likes, comments, products and backups, leaves only the demo/demo user
        // and sets version back to 1; the servers start only on the first call in the JVM.
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        sp = PreferenceManager.getDefaultSharedPreferences(app);
        dbh = ((MyApp) app).getDataBaseHelper();
        // DBHelper caches the first application's DataBaseHelper for the process; each test has its own.
        Field f = DBHelper.class.getDeclaredField("dbHelper");
        // Passing null as the target works only because the field is static; null then makes
        // DBHelper look the helper up again for this test's application.
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Each round runs the main looper's pending work, then sleeps 50 ms, for at most 400 rounds
     * (20 s of sleep); a condition still false at the end fails the test through the final assert.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** PrefActivity as the drawer opens it, bound to a running backup service. */
    private PrefActivity prefs() {
        CreateAndRestoreBackup service = Robolectric.buildService(CreateAndRestoreBackup.class).create().get();
        // Hands this service's binder to any bindService call for CreateAndRestoreBackup, so the
        // activity connects to the instance built just above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CreateAndRestoreBackup.class), service.onBind(null));
        controller = Robolectric.buildActivity(PrefActivity.class).setup();
        // Runs the work that setup() posted, so the bound service and list rows are ready before
        // the test uses them.
        shadowOf(Looper.getMainLooper()).idle();
        // Drops services started during setup, so later getNextStartedService calls only see
        // services the test itself causes.
        shadowOf(app).clearStartedServices();
        return controller.get();
    }

    /**
     * Returns the adapter index of the first Preference that matches; items that are not
     * Preference are skipped, and no match fails the test.
     */
    private static int position(PrefActivity a, Predicate<Preference> which) {
        ListAdapter ad = a.getListView().getAdapter();
        for (int i = 0; i < ad.getCount(); i++)
            if (ad.getItem(i) instanceof Preference && which.test((Preference) ad.getItem(i))) return i;
        throw new AssertionError("no such preference");
    }

    /** The row as the settings list shows it. */
    private static View row(PrefActivity a, Predicate<Preference> which) {
        // getView with a null convertView inflates a new row each time, so a view from one call is
        // not refreshed by changes made through another.
        return a.getListView().getAdapter().getView(position(a, which), null, a.getListView());
    }

    private static void click(PrefActivity a, String key) {
        int i = position(a, p -> key.equals(p.getKey()));
        // Uses the index as both position and id, and passes no view, as a tap on that row of the
        // list.
        a.getListView().performItemClick(null, i, i);
    }

    /**
     * One "title: text" string for each posted notification, which lets tests compare a whole
     * notification with a single contains.
     */
    private List<String> notifications() {
        List<String> out = new ArrayList<>();
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications())
            out.add(shadowOf(n).getContentTitle() + ": " + shadowOf(n).getContentText());
        return out;
    }

    private Notification notification(String title) {
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications())
            if (title.equals(String.valueOf(shadowOf(n).getContentTitle()))) return n;
        throw new AssertionError(title + " not in " + notifications());
    }

    @Test
    public void settingsFromDrawerHoldDefaultsAndChangeThemeFontLanguage() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.nika.stopTimer(); // its promo dialog would come up in a later test
        ((NavigationView) m.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(Constants.DRAWER_CODES.SETTINGS, 0);
        // Robolectric only records the intent from the drawer; prefs() then builds the settings
        // screen the test works with.
        assertEquals(PrefActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        PrefActivity a = prefs();
        // Each fallback here is the opposite of the expected value, so the asserts pass only if
        // the screen stored a default; for example, false from getBoolean("ServicesEnabled", true)
        // means a stored false.
        assertFalse(sp.getBoolean("ServicesEnabled", true));
        assertTrue(sp.getBoolean("calc_sohr_sohr", false));
        assertEquals("30", sp.getString("belki_min_pref", null));
        View eat = row(a, p -> p instanceof EatTimePrefences);
        assertEquals("07:00", ((Button) eat.findViewById(R.id.btn_nachalo)).getText().toString());
        assertEquals("08:00", ((Button) eat.findViewById(R.id.btn_konec)).getText().toString());
        // Unchecking the first meal period's box writes eat_time_0_enabled = false.
        eat.findViewById(R.id.chb_enabled_eat_time).performClick();
        // Passing the old row as convertView makes the adapter bind it again from the stored
        // state, so the checkbox shows the saved value.
        eat = a.getListView().getAdapter().getView(position(a, p -> p instanceof EatTimePrefences), eat, a.getListView());
        assertFalse(((CheckBox) eat.findViewById(R.id.chb_enabled_eat_time)).isChecked());
        assertFalse(sp.getBoolean("eat_time_0_enabled", true));
        View theme = row(a, p -> p instanceof ThemePrefence);
        assertFalse(sp.getBoolean("theme_changed", false));
        theme.findViewById(R.id.rb_theme_1).performClick();
        // A fallback of 3 means the 1 must have been stored by the theme radio button.
        assertEquals(1, sp.getInt("current_theme", 3));
        assertTrue(sp.getBoolean("theme_changed", false));
        row(a, p -> p instanceof FontPrefence).findViewById(R.id.chb_standart_font).performClick();
        assertFalse(sp.getBoolean("FontSochiEnabled", true));
        assertTrue(sp.getBoolean("FontChanged", false));
        // The locale is saved first so the empty language setting can be checked to bring back
        // exactly this locale.
        Locale before = Locale.getDefault();
        sp.edit().putString("appLanguageKey", "en").commit();
        // The language setting takes effect on pause, as the assert after it shows.
        controller.pause();
        assertEquals("en", Locale.getDefault().getLanguage());
        sp.edit().putString("appLanguageKey", "").commit();
        controller.resume().pause();
        assertEquals(before, Locale.getDefault());
        assertEquals(before, a.getResources().getConfiguration().locale);
    }

    @Test
    public void pinIsCreatedAskedAtStartAndKeptWhenTheBackupAccountLogsIn() {
        PrefActivity a = prefs();
        click(a, "create_password");
        // The row's click starts the PIN screen; it is built from that same intent.
        Intent create = shadowOf(a).getNextStartedActivity();
        CreateAndChangePassword c = Robolectric.buildActivity(CreateAndChangePassword.class, create).setup().get();
        for (int id : new int[]{R.id.btn_pass_1, R.id.btn_pass_2, R.id.btn_pass_3, R.id.btn_pass_4, R.id.btn_pass_5})
            c.findViewById(id).performClick();
        // Digits 1 to 5 pressed in order and confirmed store "12345" and close the screen.
        c.findViewById(R.id.btn_pass_ok).performClick();
        assertTrue(c.isFinishing());
        controller.pause().stop().destroy();
        User u = new User();
        u.login = "demo";
        u.password = "demo";
        // Adds a backup account; the next asserts show that the PIN in preferences and the account
        // password are stored apart and neither overwrites the other.
        DBHelper.addOrUpdateUser(u);
        assertEquals("12345", sp.getString("password", ""));
        assertEquals("demo", DBHelper.getPassword());
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With a PIN set, the main screen opens on the EnterPassword fragment instead of its usual
        // content.
        assertTrue(m.getSupportFragmentManager().findFragmentById(R.id.MainFrame) instanceof EnterPassword);
    }

    @Test
    public void mealAndWaterRemindersOnlyWhenNothingIsLogged() throws Exception {
        Calendar now = Calendar.getInstance(Locale.US);
        Calendar soon = (Calendar) now.clone();
        soon.add(Calendar.MINUTE, 10);
        // Period 1 starts ten minutes from now and ends at 23:59; from 22:50 on, its start falls
        // at 23:xx or after midnight, so the test is skipped, not failed.
        org.junit.Assume.assumeTrue(soon.get(Calendar.HOUR_OF_DAY) < 23);
        // Reminders need the license accepted, services on, and alerts enabled for today's
        // weekday; the update check is off so it adds no notification. Period 0 covers the whole
        // day and period 1 starts soon.
        sp.edit().putBoolean("licenseAGR", true).putBoolean("ServicesEnabled", true).putBoolean("check_update", false)
                .putBoolean("dni_alert_" + now.get(Calendar.DAY_OF_WEEK), true)
                .putInt("eat_time_0_hour_nachalo", 0).putInt("eat_time_0_minute_nachalo", 0)
                .putInt("eat_time_0_hour_konec", 23).putInt("eat_time_0_minute_konec", 59)
                .putInt("eat_time_1_hour_nachalo", soon.get(Calendar.HOUR_OF_DAY)).putInt("eat_time_1_minute_nachalo", soon.get(Calendar.MINUTE))
                .putInt("eat_time_1_hour_konec", 23).putInt("eat_time_1_minute_konec", 59).commit();
        // The key holds today's date and time; its first eight characters are the day that
        // getDiaryDataByIntDate looks up.
        String key = dbh.getStringDateFromCalendar(now);
        dbh.Add2Data(new Data(1, key, key, "Гречка", "10", "2", "60", "300", "150"));
        dbh.Add2Data(new Data(2, key, key, "250"));
        // Startup of the main screen starts the check service; stopTimer keeps the promo dialog
        // away, as in the first test.
        Robolectric.buildActivity(MainActivity.class).setup().get().nika.stopTimer();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(EatAndWaterCheck.class.getName(), started.getComponent().getClassName());
        // The service is built from the recorded intent, because Robolectric does not run started
        // services by itself.
        EatAndWaterCheck service = Robolectric.buildService(EatAndWaterCheck.class, started).create().get();
        service.CheckDB();
        // With one entry of each type logged today, the check posts nothing.
        assertEquals(new ArrayList<String>(), notifications());
        // Deletes the first row of today twice, which removes both entries added above.
        for (int i = 0; i < 2; i++) dbh.DeleteFromDiaryDataByPid(dbh.getDiaryDataByIntDate(key.substring(0, 8)).get(0).get_pid());
        service.CheckDB();
        Notification meal = notification(app.getString(R.string.perviy_zavtrak));
        assertEquals(app.getString(R.string.ne_zabudte_zapolnit_dnevnik), shadowOf(meal).getContentText());
        notification(app.getString(R.string.skoro_vtoroy_zavtrak));
        // Tapping the meal reminder's content intent opens the main screen with OpenDiary = 1.
        assertEquals(1, shadowOf(meal.contentIntent).getSavedIntent().getIntExtra("OpenDiary", 0));
    }

    @Test
    public void updateCheckNotifiesWhenTheStubHasANewerVersion() throws Exception {
        // A version above the stub's default of 1 makes getVersion.php announce an update.
        Backend.version = 2;
        sp.edit().putBoolean("licenseAGR", true).putBoolean("ServicesEnabled", true)
                .putBoolean("EatCheckEnabled", false).putBoolean("WaterCheckEnabled", false).commit();
        // Creating the service is enough to start the update check; the reply comes later, hence
        // idleUntil.
        Robolectric.buildService(EatAndWaterCheck.class).create();
        idleUntil(() -> notifications().contains("Худеем вместе: Доступно обновление"));
        assertEquals("market://details?id=ru.galbenex.adg",
                shadowOf(notification("Худеем вместе").contentIntent).getSavedIntent().getDataString());
    }

    private static void positive() {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void login(Dialog d, String login, String password) {
        ((EditText) d.findViewById(R.id.metLoginLV)).setText(login);
        ((EditText) d.findViewById(R.id.metPasswordLV)).setText(password);
        // The fields hold the login and password the stub's authUser.php checks against its users.
        d.findViewById(R.id.btnOkLV).performClick();
    }

    @Test
    public void backupLogsInUploadsAndRestoresIntoEmptiedTables() throws Exception {
        // key is the full date and time, and day is its first eight characters, which the diary
        // lookup uses.
        String key = dbh.getStringDateFromCalendar(Calendar.getInstance(Locale.US)), day = key.substring(0, 8);
        dbh.Add2Data(new Data(1, key, key, "Гречка", "10", "2", "60", "300", "150"));
        dbh.Add2FavoriteLocalDB(new ProductServer("7", "Кефир", "3", "1", "4", "40", "", ""));
        PrefActivity a = prefs();
        click(a, "start_backup");
        // Confirming the first backup dialog opens the login dialog, which is the newest dialog
        // from here on.
        positive();
        Dialog loginDialog = ShadowDialog.getLatestDialog();
        // The stub answers a wrong password with success 2, and the app shows it as
        // user_no_exist_or_login_pass_incorrect.
        login(loginDialog, "demo", "wrong");
        String wrong = app.getString(R.string.user_no_exist_or_login_pass_incorrect);
        idleUntil(() -> wrong.equals(ShadowToast.getTextOfLatestToast()));
        login(loginDialog, "demo", "demo");
        // Waits until the stub has stored a backup for demo and more than one notification is
        // posted.
        idleUntil(() -> Backend.backups.containsKey("demo") && notifications().size() > 1);
        byte[] xml = (byte[]) Backend.backups.get("demo").get("file");
        // Parsing throws if the uploaded file is not well-formed XML, so this line checks that the
        // backup parses.
        DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml));
        assertTrue(new String(xml, UTF_8).contains("<title>Гречка</title>"));
        assertTrue(notifications().toString(), notifications().contains(
                app.getString(R.string.automatical_backup_copy) + ": " + app.getString(R.string.auto_backup_success)));

        // The diary row and the favorite are deleted so the restore has to bring both back from
        // the stub's copy.
        dbh.DeleteFromDiaryDataByPid(dbh.getDiaryDataByIntDate(day).get(0).get_pid());
        dbh.DeleteFromFavoriteByPid(Integer.parseInt(dbh.getAllFavorites().get(0).get_pid()));
        click(a, "restore_backup");
        // Waits until each table has one row again, then checks the restored values.
        idleUntil(() -> dbh.getDiaryDataByIntDate(day).size() == 1 && dbh.getAllFavorites().size() == 1);
        assertEquals("Гречка", dbh.getDiaryDataByIntDate(day).get(0).get_Title());
        assertEquals("300", dbh.getDiaryDataByIntDate(day).get(0).get_Kkal_100());
        assertEquals("Кефир", dbh.getAllFavorites().get(0).get_Title());
    }

    /** Fills the latest dialog's text fields in order and presses OK. */
    private static Dialog form(String... values) {
        // Fields are collected depth-first in layout order, and values fill them from the first
        // on; more values than fields would throw.
        Dialog d = ShadowDialog.getLatestDialog();
        List<EditText> fields = new ArrayList<>();
        collect(d.getWindow().getDecorView(), fields);
        for (int i = 0; i < values.length; i++) fields.get(i).setText(values[i]);
        positive();
        // The dialog is returned so a caller can check that it closed after a success.
        return d;
    }

    private static void collect(View v, List<EditText> into) {
        if (v instanceof EditText) into.add((EditText) v);
        // Walks every child recursively, so EditTexts nested in any layout are found.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), into);
    }

    @Test
    public void registeringInTheBackupFlowGivesAnAccountThatBacksUp() throws Exception {
        PrefActivity a = prefs();
        click(a, "start_backup");
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        form("anna", "", "secret");
        // The empty e-mail is rejected at once with a toast; the assert runs without waiting.
        assertEquals(app.getString(R.string.zapolnite_vse_neobhodimie_polya), ShadowToast.getTextOfLatestToast());
        form("demo", "anna@example.com", "secret");
        // demo already exists in the stub, so registerUser.php returns 2 and the app shows
        // login_taken.
        idleUntil(() -> app.getString(R.string.login_taken).equals(ShadowToast.getTextOfLatestToast()));
        Dialog d = form("anna", "anna@example.com", "secret");
        idleUntil(() -> app.getString(R.string.registration_success).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(d.isShowing());
        // A successful registration stores the new login as the app's backup account, and the next
        // backup goes under anna.
        assertEquals("anna", DBHelper.getLogin());
        click(a, "start_backup");
        idleUntil(() -> Backend.backups.containsKey("anna") && notifications().contains(
                app.getString(R.string.automatical_backup_copy) + ": " + app.getString(R.string.auto_backup_success)));
    }

    @Test
    public void restorePasswordMailsAKnownUserAndTellsOfAnUnknownOne() throws Exception {
        PrefActivity a = prefs();
        click(a, "start_backup");
        positive();
        // The restore-password link in the login dialog opens a one-field form.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvbRestorePassword).performClick();
        Dialog d = form("nobody");
        // The stub matches the field against both login and e-mail; nobody matches neither, so it
        // answers 2, mails nothing and the app shows user_not_found.
        idleUntil(() -> app.getString(R.string.user_not_found).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Backend.mails.isEmpty());
        form("demo@example.com");
        idleUntil(() -> app.getString(R.string.password_sent_to_email).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(d.isShowing());
        // The stored mail is addressed to the matched user's e-mail and its text includes the
        // login.
        assertEquals("demo@example.com", Backend.mails.get(0).get("to"));
        assertTrue(String.valueOf(Backend.mails.get(0).get("text")).contains("demo"));
    }

    @Test
    public void autoBackupAlarmBacksUpOnlyWhenSwitchedOn() throws Exception {
        User u = new User();
        u.login = "demo";
        u.password = "demo";
        DBHelper.addOrUpdateUser(u);
        PrefActivity a = prefs();
        View r = row(a, p -> p instanceof AutoBackupTimePrefence);
        // Confirming the dialog up at this point makes the app ask for a permission with request
        // code 155.
        positive();
        assertEquals(155, shadowOf(a).getLastRequestedPermission().requestCode);
        ((CheckBox) r.findViewById(R.id.chb_enabled_auto_backup)).performClick();
        // Checking the box stores the switch and schedules an alarm that repeats once a day.
        assertTrue(sp.getBoolean("auto_backup_anabled", false));
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(CreateAndRestoreBackup.ACTION_START_BACKUP, start.getIntExtra(CreateAndRestoreBackup.ACTION_CODE, 0));
        // The started service is built from the recorded intent and given a start command, since
        // Robolectric does not start it itself.
        Robolectric.buildService(CreateAndRestoreBackup.class, start).create().startCommand(0, 1);
        idleUntil(() -> Backend.backups.containsKey("demo"));

        ((CheckBox) r.findViewById(R.id.chb_enabled_auto_backup)).performClick();
        // After the box is unchecked, firing whatever alarm is next must start no service.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void fileBackupCopiesProductDbOutAndBack() throws Exception {
        File db = app.getDatabasePath("product.db");
        db.getParentFile().mkdirs();
        Files.write(db.toPath(), new byte[]{1, 2, 3});
        PrefActivity a = prefs();
        View r = row(a, p -> p.getLayoutResource() == R.layout.pref_file_backup);
        r.findViewById(R.id.btn_pref_sozdat).performClick();
        // The file copy of product.db goes to .GalbenexVmeste/baza.db on external storage.
        File baza = new File(Environment.getExternalStorageDirectory(), ".GalbenexVmeste/baza.db");
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(baza.toPath()));
        assertEquals(app.getString(R.string.operaciya_zavershena_backup), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The database is overwritten with other bytes so the restore can be seen to bring the
        // saved ones back.
        Files.write(db.toPath(), new byte[]{9});
        r.findViewById(R.id.btn_pref_vosstanovit).performClick();
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(db.toPath()));
        assertEquals(app.getString(R.string.operaciya_zavershena_restore), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // No copy to restore from: the database stays. A copy that can't be written is an error, not a success.
        baza.delete();
        r.findViewById(R.id.btn_pref_vosstanovit).performClick();
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(db.toPath()));
        // A directory at the copy's path makes writing the copy fail.
        baza.mkdir();
        // Clearing the recorded dialogs lets the null check below prove that no new success dialog
        // was shown.
        ShadowAlertDialog.reset();
        r.findViewById(R.id.btn_pref_sozdat).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Ошибка!"));
    }

    @Test
    public void restoreOldDataMovesTheRowsOfProductDb() {
        File file = app.getDatabasePath("product.db");
        file.getParentFile().mkdirs();
        // Builds a product.db with a Data table of the listed columns and one diary row, which the
        // restore row should move into the app database.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE Data (pid INTEGER PRIMARY KEY AUTOINCREMENT, pidServer INTEGER, dataType INTEGER, intDate TEXT,"
                + " intDateEdit TEXT, Picture TEXT, data TEXT, title TEXT, belki TEXT, zhiri TEXT, uglevody TEXT, kkal100 TEXT, ves TEXT,"
                + " Reserv1 TEXT, Reserv2 TEXT, Reserv3 TEXT, Reserv4 TEXT, Reserv5 TEXT)");
        old.execSQL("INSERT INTO Data (dataType, intDate, intDateEdit, title, kkal100, ves) VALUES (1, '202001151200', '202001151200', 'Сыр', '350', '50')");
        old.setVersion(6);
        old.close();
        PrefActivity a = prefs();
        row(a, p -> p instanceof RestoreOldDataPrefence).findViewById(R.id.btn_restore_old_data_pref).performClick();
        // The row comes back under the first eight characters of its intDate.
        assertEquals("Сыр", dbh.getDiaryDataByIntDate("20200115").get(0).get_Title());
        assertEquals(app.getString(R.string.operaciya_zavershena_restore), ShadowToast.getTextOfLatestToast());
    }
}
