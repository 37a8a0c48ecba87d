/*
 * Robolectric tests of the diets section: the category list, each category's article list, and the
 * WebView article with its likes and comments. Likes and comments go through Backend, which setUp
 * starts and whose stored records the tests read and edit directly. Each step clicks a view, idles
 * the main looper so fragment transactions commit, and checks the fragment now in MainFrame.
 * Network results arrive later, so waitFor polls until the expected state appears.
 */
package ru.galbenex.adg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.openudid.OpenUDID_manager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import ru.galbenex.adg.customElements.RowItem;

@RunWith(RobolectricTestRunner.class)
public class DietsTest {
    MainActivity a;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // The titles, toasts and article text asserted below are in Russian.
        Locale.setDefault(new Locale("ru"));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("licenseAGR", true).commit();
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.nika.stopTimer(); // its promo dialog would come up in a later test
    }

    /**
     * Polls up to 200 times, idling the looper 50 ms and sleeping 10 ms each round; the sleep lets
     * background work progress. The final assert fails the test if the condition never became
     * true.
     */
    void waitFor(Callable<Boolean> c) throws Exception {
        for (int i = 0; i < 200 && !c.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(c.call());
    }

    Fragment screen() {
        // Idling first commits any pending fragment transaction, so the fragment returned is the
        // one the last click opened.
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.MainFrame);
    }

    String text(int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    void tapRow(int pos) {
        ListView lv = (ListView) a.findViewById(R.id.lv_diets);
        // Passes no view and uses the position as the id, which is enough to reach the list's item
        // click listener.
        lv.performItemClick(null, pos, pos);
    }

    /** Home → Diets+ → Диеты → "Диета Аткинса", waiting for its counts. */
    void openAtkins() throws Exception {
        a.findViewById(R.id.btn_diets_main).performClick();
        assertTrue(screen() instanceof DietsFA);
        tapRow(0);
        assertTrue(screen() instanceof DietsListFA);
        tapRow(2);
        assertTrue(screen() instanceof WebViewDiets);
        // The likes spinner disappears once the counts have loaded.
        waitFor(() -> a.findViewById(R.id.progress_likes).getVisibility() == View.GONE);
    }

    @Test
    public void categoriesListAndArticle() throws Exception {
        a.findViewById(R.id.btn_diets_main).performClick();
        screen();
        assertEquals("Диеты+", a.getTitle().toString());
        ListView lv = (ListView) a.findViewById(R.id.lv_diets);
        // The section lists eight categories, with Культуризм second; the first category holds 48
        // diets, and the third of them is the Atkins article.
        assertEquals(8, lv.getAdapter().getCount());
        assertEquals("Культуризм", lv.getAdapter().getItem(1));
        tapRow(0);
        screen();
        assertEquals("Диеты", a.getTitle().toString());
        lv = (ListView) a.findViewById(R.id.lv_diets);
        assertEquals(48, lv.getAdapter().getCount());
        tapRow(2);
        screen();
        assertEquals("Диета Аткинса", a.getTitle().toString());
        // With the font setting left at its default, the page wraps the article and refers to the
        // Sochi font file.
        assertTrue(page().contains("<h1>Диета Аткинса</h1>") && page().contains("Sochi2014Regular.ttf"));
    }

    /**
     * Reads the HTML most recently passed to loadDataWithBaseURL.
     */
    String page() { return shadowOf((WebView) a.findViewById(R.id.wv_diets)).getLastLoadDataWithBaseURL().data; }

    @Test
    public void everyCategoryOpensItsLastPage() {
        a.findViewById(R.id.btn_diets_main).performClick();
        screen();
        for (int c = 0; c < 8; c++) {
            tapRow(c);
            screen();
            ListView lv = (ListView) a.findViewById(R.id.lv_diets);
            // The last row's title becomes the assertion message, so a failure names the article
            // that did not open.
            String title = ((RowItem) lv.getAdapter().getItem(lv.getCount() - 1)).get_Title();
            tapRow(lv.getCount() - 1);
            screen();
            assertTrue(title, page().contains("<h1>" + title + "</h1>"));
            // Two pops go back from the article and then from the article list to the category
            // list, ready for the next category.
            a.getSupportFragmentManager().popBackStackImmediate();
            a.getSupportFragmentManager().popBackStackImmediate();
        }
    }

    @Test
    public void fontOffShowsThePageAsItIs() throws Exception {
        // With the font turned off, the page starts with a plain html head and does not mention
        // the font.
        PreferenceManager.getDefaultSharedPreferences(a).edit().putBoolean("FontSochiEnabled", false).commit();
        openAtkins();
        assertFalse(page().contains("Sochi"));
        assertTrue(page().startsWith("<html><head><meta charset=\"utf-8\"><title>Диета Аткинса</title></head>"));
    }

    @Test
    public void missingPageWithFontOnShowsEmptyPage() {
        Bundle b = new Bundle();
        // The second and third values name a folder and page that have no article, so the
        // font-wrapped load ends up with an empty page.
        b.putStringArray("WebViewDiets", new String[] {"Нет страницы", "diety", "net_takoy"});
        Fragment f = new WebViewDiets();
        f.setArguments(b);
        a.getSupportFragmentManager().beginTransaction().replace(R.id.MainFrame, f).addToBackStack("MainTag").commit();
        assertTrue(screen() instanceof WebViewDiets);
        assertEquals("", page());
    }

    @Test
    public void likeAndUnlike() throws Exception {
        openAtkins();
        ImageView heart = (ImageView) a.findViewById(R.id.iv_like_dietes);
        assertEquals("0", text(R.id.tv_like_count_dietes));
        a.findViewById(R.id.rl_like_diets).performClick();
        waitFor(() -> "1".equals(text(R.id.tv_like_count_dietes)));
        // The like is stored in the backend under the diety folder and atkinsa name, keyed by this
        // device's OpenUDID, and the heart icon switches to its selected drawable.
        assertTrue(Backend.likesOf("diety", "atkinsa").contains(OpenUDID_manager.getOpenUDID()));
        assertEquals(R.drawable.ic_like_heart_selected, shadowOf(heart.getDrawable()).getCreatedFromResId());
        a.findViewById(R.id.rl_like_diets).performClick();
        waitFor(() -> "0".equals(text(R.id.tv_like_count_dietes)));
        assertTrue(Backend.likesOf("diety", "atkinsa").isEmpty());
        assertEquals(R.drawable.ic_like_heart, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    RecyclerView rows() { return (RecyclerView) a.findViewById(R.id.swipe_container); }

    String row(int pos, int id) {
        return ((TextView) rows().findViewHolderForAdapterPosition(pos).itemView.findViewById(id)).getText().toString();
    }

    AlertDialog dialog() { return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog(); }

    void press(int which) {
        dialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    EditText field() { return edit(dialog().getWindow().getDecorView()); }

    static EditText edit(View v) {
        if (v instanceof EditText) return (EditText) v;
        // Depth-first search that returns the first EditText found; a matching child is searched a
        // second time to return it.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (edit(((ViewGroup) v).getChildAt(i)) != null) return edit(((ViewGroup) v).getChildAt(i));
        return null;
    }

    @Test
    public void commentsAddEditDeleteAndForeign() throws Exception {
        openAtkins();
        a.findViewById(R.id.rl_comment_diets).performClick();
        assertTrue(screen() instanceof CommentsFragment);
        assertEquals("Комментарии", a.getTitle().toString());
        EditText input = (EditText) a.findViewById(R.id.multiAutoCompleteTextView1);
        // Sending an empty comment only shows a toast.
        a.findViewById(R.id.btn_send_comment).performClick();
        assertEquals("Нельзя отправлять пустой комментарий", ShadowToast.getTextOfLatestToast());

        input.setText("Хорошая диета");
        a.findViewById(R.id.btn_send_comment).performClick();
        // Sending asks for a display name in a dialog; the backend stores the device id as
        // usernicname, and the row shows the name entered.
        field().setText("Я");
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> rows().getAdapter().getItemCount() == 1 && rows().findViewHolderForAdapterPosition(0) != null);
        assertEquals("Хорошая диета", Backend.comments.get(0).get("message"));
        assertEquals(OpenUDID_manager.getOpenUDID(), Backend.comments.get(0).get("usernicname"));
        assertEquals("Я", row(0, R.id.tv_name_lv_comments));
        assertEquals("", input.getText().toString());

        rows().findViewHolderForAdapterPosition(0).itemView.performClick();
        // On the user's own comment, the neutral button edits it and the positive button, used
        // later, deletes it.
        press(DialogInterface.BUTTON_NEUTRAL);
        field().setText("Очень хорошая");
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "Очень хорошая".equals(row(0, R.id.tv_text_lv_comments)));
        assertEquals("Очень хорошая", Backend.comments.get(0).get("message"));

        rows().findViewHolderForAdapterPosition(0).itemView.performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> rows().getAdapter().getItemCount() == 0);
        assertTrue(Backend.comments.isEmpty());

        // A marked comment hides its row; an ordinary one bound to the same row shows again.
        Backend.comments.add(Backend.map("pid", -777, "folder", "diety", "name", "atkinsa", "message", "Скрытый", "userName", "",
                "usernicname", "ff00", "year", "2020", "month", "0", "day", "1", "hour", "1", "minute", "1", "second", "1"));
        // The refresh menu item reloads the comments from the backend.
        shadowOf(a).clickMenuItem(R.id.action_obnovit);
        waitFor(() -> rows().getAdapter().getItemCount() == 1 && rows().findViewHolderForAdapterPosition(0) != null);
        // The row of the marked comment stays in the list but is made invisible.
        assertEquals(View.INVISIBLE, rows().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_comment_lv).getVisibility());
        Backend.comments.clear();
        Backend.comments.add(Backend.map("pid", 77, "folder", "diety", "name", "atkinsa", "message", "Чужой", "userName", "",
                "usernicname", "ff00", "year", "2020", "month", "0", "day", "1", "hour", "1", "minute", "1", "second", "1"));
        shadowOf(a).clickMenuItem(R.id.action_obnovit);
        waitFor(() -> rows().getAdapter().getItemCount() == 1 && rows().findViewHolderForAdapterPosition(0) != null);
        // A comment from another device with an empty userName is shown as Аноним plus its pid.
        // The zero-based month 0 is shown as 1 in the date.
        waitFor(() -> "Аноним #77".equals(row(0, R.id.tv_name_lv_comments)));
        assertEquals(View.VISIBLE, rows().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_comment_lv).getVisibility());
        assertEquals("1.1.2020", row(0, R.id.tv_time_lv_comments));
        rows().findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a comment from another device only shows a toast.
        assertEquals("Это не ваш комментарий", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void calorieTableFromCalculations() {
        a.findViewById(R.id.btn_calculations_main).performClick();
        screen();
        a.findViewById(R.id.rl_table_product).performClick();
        assertTrue(screen() instanceof WebViewDiets);
        // The calorie table opens in the same article viewer, with sharing hidden.
        assertEquals(View.GONE, a.findViewById(R.id.rl_share_diets).getVisibility());
        assertTrue(page().contains("Гречка"));
    }
}
