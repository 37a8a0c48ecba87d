/*
 * Robolectric tests of the product and training flows reached from the calculations and diary
 * screens. They cover searching the product base, adding a product with values scaled by grams,
 * the favourites and own-products lists, creating a product that is saved locally and sent to
 * Backend, and logging trainings with kilocalories computed from a time span. start() presets
 * preferences so neither the licence nor the norm prompt covers the screens, builds the activity,
 * stops the nika timer and waits until DataBaseHelper reports ready, because the searches query
 * it. Every helper that acts idles the main looper afterwards. screen() flattens all text in the
 * window so values can be searched anywhere.
 */
package ru.galbenex.adg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.util.Calendar;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;
import ru.galbenex.adg.customElements.TimePicker24Hours;
import ru.galbenex.adg.db.DataBaseHelper;
import ru.galbenex.adg.db.ProductServer;

@RunWith(RobolectricTestRunner.class)
public class ProductsTest {
    MainActivity a;
    /**
     * The activity's own database helper, used both to seed rows and to check what the screens
     * stored.
     */
    DataBaseHelper db;

    @Before public void start() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("licenseAGR", true)
                .putBoolean("noShowAlertNorm", true).commit(); // no licence or "enter your data" prompt over the screens
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.nika.stopTimer(); // its promo dialog would come up over the screens after 10 s
        db = a.getDataBaseHelper();
        // Product searches and list loads read this database, so no test may start before it is
        // ready.
        until(() -> db.isReady());
    }

    void idle() { shadowOf(Looper.getMainLooper()).idle(); }
    /**
     * Up to 300 rounds of a 20 ms sleep plus a looper idle, about 6 s of real time, then asserts
     * the condition so a timeout fails with "timed out".
     */
    void until(BooleanSupplier c) throws InterruptedException {
        for (int i = 0; i < 300 && !c.getAsBoolean(); i++) { Thread.sleep(20); idle(); }
        assertTrue("timed out", c.getAsBoolean());
    }
    /**
     * Unchecked cast to whatever type the caller assigns to; a wrong type fails with a
     * ClassCastException at the call site.
     */
    @SuppressWarnings("unchecked") <T extends View> T v(int id) { return (T) a.findViewById(id); }
    void click(int id) { v(id).performClick(); idle(); }
    void type(int id, String s) { ((EditText) v(id)).setText(s); idle(); }
    Dialog dialog() { return ShadowDialog.getLatestDialog(); }
    /**
     * Handles only the platform AlertDialog; support dialogs go through press() instead.
     */
    String message() { return shadowOf((android.app.AlertDialog) dialog()).getMessage().toString(); }
    /**
     * Dialogs in the app come from both the platform and the support library, which share no
     * button accessor, so the type picks the cast.
     */
    void press(int which) {
        Dialog d = dialog();
        (d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(which)
                : ((android.support.v7.app.AlertDialog) d).getButton(which)).performClick();
        idle();
    }
    /**
     * A TextView, which includes buttons and edit fields, yields its text plus "|" as a separator.
     * Groups are concatenated depth-first. Visibility is not checked, so hidden views count too.
     */
    String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }
    String screen() { return texts(a.getWindow().getDecorView()); }
    void item(int listId, int pos) { ListView lv = v(listId); lv.performItemClick(null, pos, 0); idle(); }
    /**
     * A list with no adapter yet counts as empty instead of failing.
     */
    int count(int listId) { ListView lv = v(listId); return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount(); }
    void diary() { click(R.id.btn_dieta_diary_main); }
    /**
     * Both the start and the end button open the picker fragment under the tag "TimeStartTime".
     * The time is set on its radial layout and confirmed with the done button.
     */
    void pick(int buttonId, int h, int m) {
        click(buttonId);
        TimePickerDialog d = (TimePickerDialog) a.getSupportFragmentManager().findFragmentByTag("TimeStartTime");
        ((RadialPickerLayout) d.getView().findViewById(com.fourmob.datetimepicker.R.id.time_picker)).setTime(h, m);
        d.getView().findViewById(com.fourmob.datetimepicker.R.id.done_button).performClick();
        idle();
    }
    /**
     * The add-food dialog's positive button leads to the base search; the negative one leads to
     * the favourites list.
     */
    void searchInDiary(String q) throws Exception {
        diary();
        click(R.id.rl_add_eda);
        press(DialogInterface.BUTTON_POSITIVE);
        type(R.id.et_serach_product_diary, q);
        click(R.id.btn_serach_product_diary);
        // The search runs in the background; the progress bar being hidden marks its end.
        until(() -> v(R.id.pg_serach_product_diary).getVisibility() != View.VISIBLE);
    }
    void openTraningList() { diary(); click(R.id.rl_add_traning); }
    /**
     * The group is expanded first because a child has a flat list position only while its group is
     * open; the packed position is turned into that flat index.
     */
    void child(int g, int c) {
        ExpandableListView elv = v(R.id.expandableListView1);
        elv.expandGroup(g);
        elv.performItemClick(null, elv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
        idle();
    }

    @Test public void lookUpCalories() throws Exception {
        click(R.id.btn_calculations_main);
        click(R.id.rl_base_product);
        click(R.id.btn_search_bd);
        // An empty query is rejected with a toast and no search is run.
        assertEquals("Введите название продукта", ShadowToast.getTextOfLatestToast());
        type(R.id.et_db_search, "ГРЕЧ");
        click(R.id.btn_search_bd);
        until(() -> count(R.id.lv_db_search) > 0);
        assertTrue(screen().contains("Гречка (крупа)"));
        item(R.id.lv_db_search, 0);
        // The product dialog shows per-100 g figures: 313 kcal and 12.6 g protein for buckwheat.
        assertEquals("313", ((TextView) dialog().findViewById(R.id.tv_kkal_cifra_custom_alert)).getText().toString());
        assertEquals("12.6", ((TextView) dialog().findViewById(R.id.tv_belkov_cifra_custom_alert)).getText().toString());
        dialog().dismiss();
        type(R.id.et_db_search, "абракадабра");
        click(R.id.btn_search_bd);
        until(() -> v(R.id.tv_not_found_search_db).getVisibility() == View.VISIBLE);
        // With no match, the list is made INVISIBLE and the not-found text is shown.
        assertEquals(View.INVISIBLE, v(R.id.lv_db_search).getVisibility());
    }

    @Test public void addFromBaseComputesValuesFromGrams() throws Exception {
        searchInDiary("гречка");
        item(R.id.lv_serach_product_diary, 0);
        ((EditText) dialog().findViewById(R.id.et_voda_custom_alert_ves_diary)).setText("200");
        ((CheckBox) dialog().findViewById(R.id.checkBox_customAlert_favorite)).setChecked(true);
        // Confirming with 200 g scales the per-100 g values by 200/100: 313 becomes 626.0 and 12.6
        // becomes 25.2. The ticked checkbox also saves the product as a favourite.
        press(DialogInterface.BUTTON_POSITIVE);
        String s = screen();
        assertTrue(s, s.contains("Гречка (крупа)") && s.contains("626.0") && s.contains("25.2")); // 313 and 12.6 per 100 g
        assertEquals("Гречка (крупа)", db.getAllFavorites().get(0).get_Title());
    }

    @Test public void favouritesListSearchAddDelete() throws Exception {
        // ProductServer values follow the order checked later in
        // newProductIsSavedAndSentToBackend: protein, fat, carbohydrate, then kcal per 100 g.
        db.Add2FavoriteLocalDB(new ProductServer("0", "Яблоко", "0.4", "0.4", "9.8", "47", "", ""));
        db.Add2FavoriteLocalDB(new ProductServer("0", "Банан", "1.5", "0.2", "21.8", "95", "", ""));
        diary();
        click(R.id.rl_add_eda);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, count(R.id.lv_serach_product_diary_fav));
        type(R.id.et_serach_product_diary_fav, "ябл");
        // Typing filters the list right away, with no search button; "ябл" leaves only the apple.
        assertEquals(1, count(R.id.lv_serach_product_diary_fav));
        item(R.id.lv_serach_product_diary_fav, 0);
        ((EditText) dialog().findViewById(R.id.et_voda_custom_alert_ves_diary)).setText("150");
        press(DialogInterface.BUTTON_POSITIVE);
        // 150 g of apple at 47 kcal per 100 g gives 47 × 1.5 = 70.5.
        assertTrue(screen().contains("Яблоко") && screen().contains("70.5"));
        click(R.id.rl_add_eda);
        press(DialogInterface.BUTTON_NEGATIVE);
        ListView lv = v(R.id.lv_serach_product_diary_fav);
        // The unfiltered list puts the apple at position 1, since the banana is what remains after
        // this delete is confirmed.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 0);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, count(R.id.lv_serach_product_diary_fav));
        assertEquals("Банан", db.getAllFavorites().get(0).get_Title());
    }

    @Test public void myProductsListSearchDelete() throws Exception {
        db.Add2MyProductLocalDB(new ProductServer("", "Сырники", "17", "9", "12", "200", "", ""));
        db.Add2MyProductLocalDB(new ProductServer("", "Блины", "6", "12", "26", "233", "", ""));
        diary();
        // Own products open from the diary's menu into the same list view that favourites use.
        shadowOf(a).clickMenuItem(R.id.menu_my_products);
        idle();
        assertEquals(2, count(R.id.lv_serach_product_diary_fav));
        type(R.id.et_serach_product_diary_fav, "сыр");
        assertEquals(1, count(R.id.lv_serach_product_diary_fav));
        item(R.id.lv_serach_product_diary_fav, 0);
        // Confirming the dialog of an own product deletes it from the database.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, count(R.id.lv_serach_product_diary_fav)); // still filtered by "сыр"
        assertEquals("Блины", db.getAllMyProducts().get(0).get_Title());
    }

    @Test public void newProductIsSavedAndSentToBackend() throws Exception {
        Backend.start();
        // The network type names are set to WIFI or MOBILE, so the app's connection check sees a
        // known network.
        for (NetworkInfo ni : ((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo())
            ReflectionHelpers.setField(ni, "mTypeName", ni.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE"); // unset by the shadow
        searchInDiary("Суп мамин");
        // A search with no match shows the panel with the add-product button.
        assertEquals(View.VISIBLE, v(R.id.rl_not_found_diary_serch_product).getVisibility());
        click(R.id.btn_add_product_from_dearch_product_diary);
        // The add form is prefilled with the query that found nothing.
        assertEquals("Суп мамин", ((EditText) v(R.id.et_vvedite_nazvanie_add_new_product)).getText().toString());
        type(R.id.et_belki_name_add_new_product, "3");
        type(R.id.et_zhiri_name_add_new_product, "2");
        type(R.id.et_uglevody_name_add_new_product, "5");
        type(R.id.et_kkal_name_add_new_product, "48");
        ((CheckBox) v(R.id.checkBox_add_to_fav_from_add_new_product)).setChecked(true);
        click(R.id.btn_ok_add_new_product);
        // The save and upload run off the main thread, so the toast is awaited.
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Продукт «Суп мамин» успешно добавлен и доступен в поиске", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = Backend.products.get(0);
        // The fields Backend received are joined into one string so that a single assertion checks
        // them in order.
        assertEquals("Суп мамин|3|2|5|48", sent.get("title") + "|" + sent.get("belki") + "|" + sent.get("zhiri") + "|" + sent.get("uglevody") + "|" + sent.get("kkal_100"));
        assertEquals("Суп мамин", db.getAllMyProducts().get(0).get_Title());
        assertEquals("Суп мамин", db.getAllFavorites().get(0).get_Title());
        click(R.id.btn_serach_product_diary);
        // Searching again returns the new product, now taken from the local own-products table.
        until(() -> count(R.id.lv_serach_product_diary) == 1);
        type(R.id.et_serach_product_diary, "Компот");
        click(R.id.btn_serach_product_diary);
        until(() -> v(R.id.rl_not_found_diary_serch_product).getVisibility() == View.VISIBLE);
        click(R.id.btn_add_product_from_dearch_product_diary);
        for (int id : new int[] {R.id.et_belki_name_add_new_product, R.id.et_zhiri_name_add_new_product, R.id.et_uglevody_name_add_new_product, R.id.et_kkal_name_add_new_product}) type(id, "1");
        java.util.List<Runnable> upload = new java.util.ArrayList<>();
        // AsyncTasks are captured into upload instead of being run, so the test can leave the
        // screen before the upload does its work.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(upload::add);
        v(R.id.btn_ok_add_new_product).performClick();
        a.onBackPressed(); // leaves before the upload ends
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Running the captured task after the screen has closed must still produce the success
        // toast for the second product.
        upload.get(0).run();
        until(() -> ShadowToast.getTextOfLatestToast().contains("Компот"));
    }

    @Test public void trainingFromListComputesKcalForSpan() throws Exception {
        openTraningList();
        // Opens an entry and backs out once, then checks that the list is still intact when shown
        // again.
        child(1, 0);
        a.onBackPressed();
        idle();
        ExpandableListView elv = v(R.id.expandableListView1);
        // The training list has 12 groups, 36 of them in group 1.
        assertEquals(12, elv.getExpandableListAdapter().getGroupCount());
        assertEquals(36, elv.getExpandableListAdapter().getChildrenCount(1));
        child(1, 0);
        assertEquals("Активная прогулка с животными", ((TextView) v(R.id.tv_title_lv_add_traning)).getText().toString());
        pick(R.id.btn_add_traning_to_diary111, 12, 10);
        pick(R.id.btn_add_traning_to_diary222, 11, 50);
        click(R.id.btn_add_traning_to_diary);
        // An end time of 11:50, before the 12:10 start, is rejected with an error dialog.
        assertEquals(a.getString(R.string.error_select_time_end_traning), message());
        pick(R.id.btn_add_traning_to_diary222, 12, 55);
        click(R.id.btn_add_traning_to_diary);
        String s = screen();
        // From 12:10 to 12:55 is 45 min, so 281 × 45 / 60 = 210.75, shown rounded to 210.8.
        assertTrue(s, s.contains("Активная прогулка с животными") && s.contains("210.8")); // 281 kcal/h for 45 min
    }

    @Test public void inlineTrainingDialogAndNextListStaysOpen() throws Exception {
        // With this flag off, picking a training opens an inline dialog with a start time and a
        // duration, instead of the separate page.
        PreferenceManager.getDefaultSharedPreferences(a).edit().putBoolean("old_traning_add_page", false).commit();
        openTraningList();
        child(1, 0);
        TimePicker24Hours start = (TimePicker24Hours) dialog().findViewById(R.id.TimePicker24Hours_voda);
        TimePicker24Hours span = (TimePicker24Hours) dialog().findViewById(R.id.tp_select_time);
        start.setCurrentHour(22); start.setCurrentMinute(10);
        span.setCurrentHour(2); span.setCurrentMinute(30);
        press(DialogInterface.BUTTON_POSITIVE);
        // Adding the 2 h 30 min span to the 22:10 start wraps the end around to 00:40.
        assertTrue(screen().contains("22:10 - 00:40") && screen().contains("702.5")); // past midnight: 281 kcal/h for 2 h 30 min
        click(R.id.rl_add_traning);
        child(1, 0);
        start = (TimePicker24Hours) dialog().findViewById(R.id.TimePicker24Hours_voda);
        span = (TimePicker24Hours) dialog().findViewById(R.id.tp_select_time);
        start.setCurrentHour(10); start.setCurrentMinute(0);
        span.setCurrentHour(1); span.setCurrentMinute(30);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen().contains("421.5")); // 281 kcal/h for 1 h 30 min
        click(R.id.rl_add_traning);
        // After an inline entry, adding another training opens the list again.
        assertNotNull(v(R.id.expandableListView1));
    }

    @Test public void trainingScreensStartAtTheDiaryTime() throws Exception {
        diary();
        // The diary fragment's current date and time, which the training screens take as their
        // default start.
        Calendar c = ((DietaDiaryMain) a.getSupportFragmentManager().findFragmentByTag("Diary")).dateandtime;
        c.set(Calendar.HOUR_OF_DAY, 7); // as after logging water at 7:00
        c.set(Calendar.MINUTE, 0);
        click(R.id.rl_add_traning);
        child(1, 0);
        // Only the end is picked, so the start stays 07:00: 1.5 h × 281 = 421.5.
        pick(R.id.btn_add_traning_to_diary222, 8, 30); // the end only
        click(R.id.btn_add_traning_to_diary);
        assertTrue(screen().contains("07:00 - 08:30") && screen().contains("421.5"));
        click(R.id.rl_add_traning);
        shadowOf(a).clickMenuItem(R.id.menu_add_my_traning);
        idle();
        type(R.id.et_name_custom_upr, "Бокс");
        // A lone "." is not a number, so the entry is refused.
        type(R.id.et_kkal_custom_upr, ".");
        pick(R.id.btn_add_traning_to_diary222, 9, 0);
        click(R.id.btn_add_traning_to_diary);
        assertNotNull(v(R.id.et_kkal_custom_upr)); // no number, no entry: the screen stays
        type(R.id.et_kkal_custom_upr, "500");
        click(R.id.btn_add_traning_to_diary);
        // The custom training also starts at the diary's 07:00, and the entered 500 is shown as
        // 500.0.
        assertTrue(screen().contains("07:00 - 09:00") && screen().contains("500.0"));
    }

    @Test public void customTrainingIsRecorded() throws Exception {
        openTraningList();
        shadowOf(a).clickMenuItem(R.id.menu_add_my_traning);
        idle();
        type(R.id.et_name_custom_upr, "Бокс с тренером");
        type(R.id.et_kkal_custom_upr, "500");
        pick(R.id.btn_add_traning_to_diary111, 18, 0);
        pick(R.id.btn_add_traning_to_diary222, 19, 0);
        click(R.id.btn_add_traning_to_diary);
        String s = screen();
        // The custom name and the entered 500 kcal, shown as 500.0, appear in the diary.
        assertTrue(s, s.contains("Бокс с тренером") && s.contains("500.0"));
    }
}
