/*
 * Robolectric tests that drive a running MainActivity through its secondary screens: the
 * weight-loss article list and its web view, the demotivator pager with likes, comments and
 * sharing, the about screen, the ad-removal purchase screen, and the timed promo item and dialog.
 * setUp starts Backend, sets the Russian locale, pre-accepts the licence in the default shared
 * preferences and builds the activity, in that order. tearDown stops the activity's nika timer so
 * nothing it scheduled runs after the test. Navigation helpers act first and then call screen(),
 * which advances the main looper so the fragment committed by the action is in place before any
 * assertion. Launched URLs are read one by one, in launch order, from the application's
 * started-activity queue.
 */
package ru.galbenex.adg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.openudid.OpenUDID_manager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import billing.PlayStore;
import ru.galbenex.adg.Helpers.Constants.DRAWER_CODES;
import ru.galbenex.adg.Pohudenie.WebViewKosmetik;
import ru.galbenex.adg.Pohudenie.YaroslavFragment;

@RunWith(RobolectricTestRunner.class)
public class ExtrasTest {
    /**
     * Activity under test, built again for every test in setUp.
     */
    MainActivity a;
    /**
     * The same default preferences the app reads, used to preset flags before the activity starts
     * and to check what it stored.
     */
    SharedPreferences sp;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // Set before the activity is built, because its resources are resolved at that point and
        // the asserted strings are Russian.
        Locale.setDefault(new Locale("ru"));
        sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // commit() writes synchronously, so the flag is stored before setup() runs; without it the
        // licence dialog would sit over every screen.
        sp.edit().putBoolean("licenseAGR", true).commit();
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Guarded by a null check because the field may be unset.
        if (a.nika != null) a.nika.stopTimer();
    }

    /**
     * Polls c until it holds or ms of real time have passed, then asserts it once more so a
     * timeout fails with the condition's final value. Each round advances the main looper 50 ms of
     * simulated time and then sleeps 20 ms of real time, so background work can post its results.
     * With ms = 5000 that is roughly 250 rounds, about 12.5 s of simulated time.
     */
    void waitFor(Callable<Boolean> c, long ms) throws Exception {
        for (long end = System.currentTimeMillis() + ms; !c.call() && System.currentTimeMillis() < end; Thread.sleep(20))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(c.call());
    }

    /**
     * Advancing 100 ms runs pending fragment transactions and posted tasks; the result is whatever
     * fragment R.id.MainFrame holds afterwards, which may be null.
     */
    Fragment screen() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return a.getSupportFragmentManager().findFragmentById(R.id.MainFrame);
    }

    /**
     * Fires the drawer menu item's handler as if it were tapped; code is a menu item id from
     * DRAWER_CODES.
     */
    void drawer(int code) {
        a.navigationView.getMenu().performIdentifierAction(code, 0);
        screen();
    }

    void click(int id) {
        a.findViewById(id).performClick();
        screen();
    }

    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Removes the intent from the queue, so successive calls see launches in order. Fails with a
     * NullPointerException when nothing was launched.
     */
    String nextUrl() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return i.getDataString();
    }

    /**
     * Scrolls first because RecyclerView only binds holders for laid-out positions; for an unbound
     * position findViewHolderForAdapterPosition returns null.
     */
    View row(int pos) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rvYaroslavFragment);
        rv.scrollToPosition(pos);
        screen();
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Depth-first search for a view whose text equals s exactly. Subclasses of TextView, such as
     * buttons, also count.
     */
    static boolean shows(View v, String s) {
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (shows(((ViewGroup) v).getChildAt(i), s)) return true;
        return false;
    }

    /**
     * Parses the OpenUDID as hex and keeps only the low 64 bits through longValue(), so a longer
     * id wraps. For example, "ff" gives "255", and a 1 followed by sixteen zeros gives "0". The
     * decimal string is compared against the like ids that Backend stored.
     */
    String pid() {
        return Long.toString(new BigInteger(OpenUDID_manager.getOpenUDID(), 16).longValue());
    }

    /**
     * Ready means the counter reads the first of three pages and the likes/comments progress bar
     * is no longer visible.
     */
    void openDemotivators() throws Exception {
        drawer(DRAWER_CODES.BOOKS_FOR_MOTIVATION);
        assertTrue(screen() instanceof DemotivatorsFA);
        waitFor(() -> "1 из 3".equals(text(R.id.tv_fragmentDenotivatoryView1))
                && a.findViewById(R.id.progressBarCustomViewCommentsAndLikes).getVisibility() != View.VISIBLE, 5000);
    }

    @Test
    public void weightLossArticleAndVideo() throws Exception {
        click(R.id.btn_kosmetik_main);
        assertTrue(screen() instanceof YaroslavFragment);
        // The article list is expected to hold 16 entries.
        assertEquals(16, ((RecyclerView) a.findViewById(R.id.rvYaroslavFragment)).getAdapter().getItemCount());
        // Row 3 is an article, so it opens the WebViewKosmetik fragment titled after that article.
        row(3).performClick();
        assertTrue(screen() instanceof WebViewKosmetik);
        assertEquals("Эффект плато во время диеты и как его побороть.", a.getTitle().toString());
        // The article HTML is passed through loadDataWithBaseURL, so it is read from the shadow's
        // last call rather than from a loaded URL.
        String page = shadowOf((android.webkit.WebView) a.findViewById(R.id.wv_kosmetiks)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("Sochi") && page.contains("Эффект плато во время диеты</h2>"));
        click(R.id.btn_learn_more);
        assertEquals("http://book.example/R/", nextUrl());
        // Back pops the web view off the stack and returns to the list.
        a.onBackPressed();
        assertTrue(screen() instanceof YaroslavFragment);
        // Row 9 opens an external video link directly instead of the web view.
        row(9).performClick();
        assertEquals("http://www.youtube.com/watch?v=Md6LBts7TFg", nextUrl());
    }

    @Test
    public void demotivatorsPagesLikesAndComments() throws Exception {
        openDemotivators();
        assertEquals("Демотиваторы", a.getSupportActionBar().getSubtitle().toString());
        final ViewPager pager = (ViewPager) a.findViewById(R.id.pagerDemotivatoryView1);
        // Waits for the first page's image to load, so that the like below applies to a shown
        // picture.
        waitFor(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null, 5000);
        // The first page's like goes out with this device's id (it was 0 before the mend).
        click(R.id.rvLikesCustomViewCommentsAndLikes);
        waitFor(() -> "1".equals(text(R.id.tvLikesCountCustomViewCommentsAndLikes)), 5000);
        // The backend records the like under the first image's name, keyed by the device id string
        // from pid().
        assertTrue(Backend.likesOf("demotivators", "dem001.png").contains(pid()));
        pager.setCurrentItem(1);
        // The counter updates synchronously on setCurrentItem, so it is asserted without waiting.
        assertEquals("2 из 3", text(R.id.tv_fragmentDenotivatoryView1));
        waitFor(() -> a.findViewById(R.id.progressBarCustomViewCommentsAndLikes).getVisibility() != View.VISIBLE, 5000);
        // The second page has no likes of its own, which shows that the count is loaded per page.
        assertEquals("0", text(R.id.tvLikesCountCustomViewCommentsAndLikes));
        // The stored index is zero-based: page two is stored as 1.
        assertEquals(1, sp.getInt("GetLastDemotivator", 0));
        click(R.id.rvCommentsCustomViewCommentsAndLikes);
        assertTrue(screen() instanceof CommentsFragment);
        // The comments screen of a page with no comments shows only the empty-list text.
        assertTrue(shows(a.findViewById(R.id.container), "Список комментариев пуст"));
    }

    @Test
    public void demotivatorShareAsksPermissionThenOpensChooser() throws Exception {
        // Mounted external storage lets the shared image be written out to a file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        openDemotivators();
        shadowOf(a).clickMenuItem(R.id.action_share);
        // The share action asks for write permission with request code 159 before doing anything
        // else.
        assertEquals(159, shadowOf(a).getLastRequestedPermission().requestCode);
        // Discards the permission request from the queue so that the next started activity is the
        // chooser.
        shadowOf(a).getNextStartedActivity(); // the system permission dialog
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Delivers the grant straight to the activity's result callback, using the same request
        // code.
        a.onRequestPermissionsResult(159, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null, 5000);
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://ru.galbenex.adg.Helpers.GenericFileProvider/temp_dir/sharedImage.png", uri.toString());
        // The image must really exist under temp_dir on external storage and be non-empty.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "temp_dir/sharedImage.png").length() > 0);
    }

    @Test
    public void demotivatorShareDeniedSharesNothing() throws Exception {
        openDemotivators();
        shadowOf(a).clickMenuItem(R.id.action_share);
        Intent ask = shadowOf(a).getNextStartedActivity(); // the system permission dialog, answered "deny"
        // Answers the permission request the way the framework returns one: as an activity result
        // carrying the permission names and their results.
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
        screen();
        assertEquals("Права на запись не были получены :(", ShadowToast.getTextOfLatestToast());
        // After a denial no chooser is launched, only the toast.
        assertNull(shadowOf(a).getNextStartedActivity());
        // Share again: write access is asked for once more, not skipped.
        shadowOf(a).clickMenuItem(R.id.action_share);
        screen();
        assertNotNull(shadowOf(a).getNextStartedActivity());
    }

    /**
     * Each link click queues one view intent, read back in order with nextUrl().
     */
    @Test
    public void aboutHeaderCardsAndLinks() {
        drawer(DRAWER_CODES.ABOUT);
        assertTrue(screen() instanceof About);
        // The about list is expected to hold 16 cards, header included.
        assertEquals(16, ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // The version shown combines version name and code in the form name(code).
        assertEquals("1.0(1)", text(R.id.tvNewAboutHeaderVersion));
        click(R.id.mrlNewAboutHeaderVK);
        assertEquals("https://vk.com/example_group", nextUrl());
        click(R.id.tvbNewAboutHeaderEmail);
        assertEquals("mailto:support@app-site.example", nextUrl());
        click(R.id.tvbNewAboutHeaderEULA);
        assertEquals("https://app-site.example/eula/android/", nextUrl());
        click(R.id.mrlTextNewAboutCard);
        assertEquals("https://hc.apache.org/httpcomponents-client-4.5.x/index.html", nextUrl());
    }

    @Test
    public void removeAdsUnpaidThenPaid() throws Exception {
        drawer(DRAWER_CODES.DISABLE_ADS);
        // The default store fails the purchase, so a failure toast appears and no Donate1 flag is
        // stored.
        click(R.id.btnHelp1);
        assertEquals(a.getString(R.string.pokupka_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(sp.getBoolean("Donate1", false));
        // Swaps the PlayStore singleton through reflection for one whose purchase always succeeds;
        // the finally block puts the original back even if an assertion fails.
        Field f = PlayStore.class.getDeclaredField("instance");
        f.setAccessible(true);
        Object unpaid = f.get(null);
        f.set(null, new PlayStore() {
            @Override
            public boolean purchase(Activity activity, String sku) {
                return true;
            }
        });
        try {
            click(R.id.btnHelp3);
            // A successful purchase of the third tier stores Donate3.
            assertTrue(sp.getBoolean("Donate3", false));
            click(R.id.btnHelp3);
            // Buying the same tier again shows an "already donated" dialog instead of a second
            // purchase.
            assertEquals(a.getString(R.string.uzhe_donate_3), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            // Once Donate3 is set, the ad-removal controls become visible.
            assertEquals(View.VISIBLE, a.findViewById(R.id.llRemoveAd).getVisibility());
            click(R.id.btnremoveSmallBanner);
            click(R.id.btnRemoveFullScreenAd);
            // Reopening the screen rebuilds it from the stored state; after both ads are removed,
            // both containers are gone.
            drawer(DRAWER_CODES.DISABLE_ADS);
            assertEquals(View.GONE, a.findViewById(R.id.rlRemoveAd).getVisibility());
            assertEquals(View.GONE, a.findViewById(R.id.llRemoveAd).getVisibility());
        } finally {
            f.set(null, unpaid);
        }
    }

    @Test
    public void promoItemAndBanner() throws Exception {
        // Init() started the timer; the fetch goes out 10 s later.
        waitFor(() -> a.navigationView.getMenu().findItem(DRAWER_CODES.ITEM_PROJECT) != null
                && ShadowDialog.getLatestDialog() instanceof AlertDialog, 15000);
        // The drawer item appears only after the timed fetch, carrying the promo title.
        assertEquals("Худеем в команде", a.navigationView.getMenu().findItem(DRAWER_CODES.ITEM_PROJECT).getTitle().toString());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Шесть недель похудения с тренером", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        // Showing the dialog stores NikaLastShowDate as the current time in milliseconds.
        assertTrue(System.currentTimeMillis() - sp.getLong("NikaLastShowDate", 0) < 60000);
        // The positive button opens the project's main link; the drawer item opens a separate menu
        // link.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen();
        assertEquals("http://team-project.example/", nextUrl());
        drawer(DRAWER_CODES.ITEM_PROJECT);
        assertEquals("http://team-project.example/menu", nextUrl());
    }
}
