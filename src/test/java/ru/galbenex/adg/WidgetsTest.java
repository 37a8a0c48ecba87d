/*
 * Robolectric tests for the 3x1 and 4x2 home-screen widgets. setUp logs four of today's entries in
 * the app database, one of type 1, two of type 2 and one of type 3. Each test creates a widget
 * through the shadow AppWidgetManager, reads the texts and colors from its current view, and taps
 * it to check the activity intent it starts.
 */
package ru.galbenex.adg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Calendar;
import java.util.Locale;

import ru.galbenex.adg.db.Data;
import ru.galbenex.adg.db.DataBaseHelper;
import ru.galbenex.adg.widget.Widget3x1;
import ru.galbenex.adg.widget.Widget4x2;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {
    private Application app;
    private SharedPreferences sp;
    private ShadowAppWidgetManager widgets;
    private String key;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        sp = PreferenceManager.getDefaultSharedPreferences(app);
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        DataBaseHelper dbh = ((MyApp) app).getDataBaseHelper();
        // Built from the current date, so the entries count as today's.
        key = dbh.getStringDateFromCalendar(Calendar.getInstance(Locale.US));
        // 300 kcal per 100 at a weight of 500 gives 300 × 500 / 100 = 1500, the kcal figure the
        // 3x1 widget shows.
        dbh.Add2Data(new Data(1, key, key, "Гречка", "10", "2", "60", "300", "500"));
        dbh.Add2Data(new Data(2, key, key, "600"));
        dbh.Add2Data(new Data(2, key, key, "400"));
        dbh.Add2Data(new Data(3, key, key, "79.46"));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private Intent tap(View v, int id) {
        v.findViewById(id).performClick();
        // Returns null if the tap started no activity.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void widget3x1ShowsTodaysKcalAgainstTheNormAndOpensTheDiary() {
        int id = widgets.createWidget(Widget3x1.class, R.layout.widget3x1);
        assertEquals("1500", text(widgets.getViewFor(id), R.id.tv_kkal_cifra_widget_3x1));
        // With no kcal norm set yet, the remaining figure shows "???".
        assertEquals("???", text(widgets.getViewFor(id), R.id.tv_kkal_ostalos_cifra_widget_3x1));

        sp.edit().putString("kkal_min", "1000").putString("kkal_max", "1400").commit();
        new Widget3x1().onReceive(app, new Intent(app, Widget3x1.class));
        // The second broadcast, with the update_all_widgets action, redraws the widget from the
        // new norm.
        new Widget3x1().onReceive(app, new Intent(app, Widget3x1.class).setAction("update_all_widgets"));
        View v = widgets.getViewFor(id);
        // Eaten kcal of 1500 is above kkal_max 1400, so the figure turns red and the label reads
        // sverh_normy.
        assertEquals(Color.RED, ((TextView) v.findViewById(R.id.tv_kkal_cifra_widget_3x1)).getCurrentTextColor());
        assertEquals(app.getString(R.string.sverh_normy), text(v, R.id.tv_ostalos_widget_3x1));
        assertEquals("300", text(v, R.id.tv_kkal_ostalos_cifra_widget_3x1));

        sp.edit().putString("kkal_max", "2000").commit();
        new Widget3x1().onReceive(app, new Intent(app, Widget3x1.class).setAction("update_all_widgets"));
        v = widgets.getViewFor(id);
        // With kkal_max raised to 2000, the 1500 is within the norm and the figure turns green.
        assertEquals(Color.parseColor("#007400"), ((TextView) v.findViewById(R.id.tv_kkal_cifra_widget_3x1)).getCurrentTextColor());
        assertEquals(1, tap(v, R.id.rl_main_widget_3x1).getIntExtra("OpenDiary", 0));
    }

    @Test
    public void widget4x2ShowsWeightKcalAndWaterRingsAndOpensTheDiary() {
        sp.edit().putString("kkal_min", "1500").putString("kkal_max", "2000").putString("voda", "2")
                .putString("tekushiy_ves", "80,5").putString("zhelaemiy_ves", "").commit();
        View v = widgets.getViewFor(widgets.createWidget(Widget4x2.class, R.layout.widget4x2));
        // The type-3 entry 79.46 appears as "79.5 кг".
        assertEquals("79.5 кг", text(v, R.id.textView1));
        assertEquals("80,5", text(v, R.id.textView2));
        assertEquals("1500 Кк", text(v, R.id.textView5));
        assertEquals("250 Кк", text(v, R.id.TextView02));
        // The two type-2 entries add up to 600 + 400 = 1000, the figure both water fields show.
        assertEquals("1000 мл", text(v, R.id.TextView04));
        assertEquals("1000 мл", text(v, R.id.TextView05));
        assertEquals(View.VISIBLE, v.findViewById(R.id.TextView01).getVisibility());
        // the kcal ring's arc starts at the top: within the norm it is green
        assertEquals(Color.parseColor("#3b6a03"),
                ((BitmapDrawable) ((ImageView) v.findViewById(R.id.ImageView01)).getDrawable()).getBitmap().getPixel(100, 4));
        Intent open = tap(v, R.id.rl_weight_widget_4x2);
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("OpenDiary", 0));
    }
}
