/*
 * Renders a home-screen widget that summarises today's diary: weight, calories eaten, calories
 * left, water drunk and water still to drink, each shown as text and as a ring progress bitmap.
 * Every redraw goes through updateWidget. It reads goals from the default shared preferences, asks
 * getCurrentStatFromDB for today's totals, picks a colour per metric from threshold rules, draws
 * the rings with drawProgressOnBitmap and pushes the RemoteViews to AppWidgetManager. Redraws come
 * from the system's onUpdate, from broadcasts handled in onReceive, and from a one-minute
 * repeating alarm that onEnabled starts and onDisabled cancels. The static bitmapSize is shared
 * state: updateWidget sets it, and drawProgressOnBitmap derives all of its geometry from it.
 */
package ru.galbenex.adg.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import ru.galbenex.adg.MainActivity;
import ru.galbenex.adg.MyApp;
import ru.galbenex.adg.R;
import ru.galbenex.adg.customElements.RowItemDietDiaryMain;

public class Widget4x2 extends AppWidgetProvider {
    /**
     * Holds the diary rows from the most recent getCurrentStatFromDB call and is overwritten on
     * every redraw.
     */
    static List<RowItemDietDiaryMain> rowItems;
    static Cursor diarycursor;
    static final String ACTION_CHANGE = "ru.startandroid.develop.p1201clickwidget.change_count";
    static final String ACTION_UPDATE = "update.widget";
    /**
     * Side length in pixels of every ring bitmap, and the basis of drawProgressOnBitmap's stroke
     * and radius; updateWidget resets it to 200 before creating any bitmap.
     */
    static int bitmapSize = 500;

    /**
     * Action of the alarm broadcast that redraws every placed instance of this widget.
     */
    final String UPDATE_ALL_WIDGETS = "update_all_widgets";
    /**
     * Compared with each diary row's get_dataType() to route the row into the product, water,
     * weight or training totals.
     */
    private static final int DataTypeProduct = 1;
    private static final int DataTypeWater = 2;
    private static final int DataTypeWeight = 3;
    private static final int DataTypeTraning = 4;

    public static final String WIDGET_PREF = "widget_pref";
    /**
     * Prefix for a per-widget key in WIDGET_PREF; the widget id is appended, so widget 7 keeps its
     * counter under "widget_count_7".
     */
    public static final String WIDGET_COUNT = "widget_count_";
    public static final String WIDGET_TIME_FORMAT = "widget_time_format_";


    /**
     * Handles the custom actions after super.onReceive has routed the standard widget broadcasts
     * to onUpdate, onEnabled and the other callbacks.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Increments a per-widget counter, saved synchronously with commit, and then redraws only
        // that widget; an intent without a widget id is ignored.
        if (ACTION_CHANGE.equalsIgnoreCase(intent.getAction())) {
            int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
            Bundle extras = intent.getExtras();
            if (extras != null)
                appWidgetId = extras.getInt(
                        AppWidgetManager.EXTRA_APPWIDGET_ID,
                        AppWidgetManager.INVALID_APPWIDGET_ID);
            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                SharedPreferences sp = context.getSharedPreferences(WIDGET_PREF, Context.MODE_PRIVATE);
                int count = sp.getInt(WIDGET_COUNT + appWidgetId, 0);
                sp.edit().putInt(WIDGET_COUNT + appWidgetId, ++count).commit();
                AppWidgetManager appWidgetManager = AppWidgetManager
                        .getInstance(context);
                updateWidget(context, appWidgetManager, appWidgetId);
            }
        }
        // Redraws the widget whose id is in the extras, falling back to INVALID_APPWIDGET_ID when
        // the intent carries no extras.
        if (ACTION_UPDATE.equalsIgnoreCase(intent.getAction())) {
            Bundle extras = intent.getExtras();
            int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
            if (extras != null) appWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            updateWidget(context, appWidgetManager, appWidgetId);
        }
        // Sent by the repeating alarm: looks up every instance of this provider by its
        // ComponentName and redraws each one in turn.
        if (UPDATE_ALL_WIDGETS.equalsIgnoreCase(intent.getAction())) {
            ComponentName thisWidget = new ComponentName(context.getPackageName(),
                    getClass().getName());
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] ids = appWidgetManager.getAppWidgetIds(thisWidget);
            for (int id : ids) {
                updateWidget(context, appWidgetManager, id);
            }
        }
    }

    /**
     * Called by the system on its update schedule or when instances are added; redraws each id it
     * is given.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * Runs when the first instance is placed: schedules UPDATE_ALL_WIDGETS broadcasts every 60000
     * ms, starting now, using RTC so the alarm does not wake a sleeping device.
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Intent updateIntent = new Intent(context, Widget4x2.class);
        updateIntent.setAction(UPDATE_ALL_WIDGETS);
        PendingIntent pIntent = PendingIntent
                .getBroadcast(context, 0, updateIntent, 0);
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), 60000, pIntent);
        }
    }

    /**
     * Runs when the last instance is removed: rebuilds a PendingIntent with the same component,
     * action and request code 0 as in onEnabled, so AlarmManager.cancel matches it and stops the
     * minute alarm.
     */
    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Intent updateIntent = new Intent(context, Widget4x2.class);
        updateIntent.setAction(UPDATE_ALL_WIDGETS);
        PendingIntent pIntent = PendingIntent
                .getBroadcast(context, 0, updateIntent, 0);
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.cancel(pIntent);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    /**
     * Builds the whole view for one widget id from today's diary totals and the goal preferences,
     * then replaces that widget's content.
     */
    static void updateWidget(Context context,
                             AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews widgetView = new RemoteViews(context.getPackageName(),
                R.layout.widget4x2);
        // Must come before the Bitmap.createBitmap calls and drawProgressOnBitmap, because all of
        // them read this static size.
        bitmapSize = 200;
        SharedPreferences nastrojki = PreferenceManager.getDefaultSharedPreferences(context);
        Calendar calendar = Calendar.getInstance(Locale.US);

        // The daily calorie bounds are stored as strings and must be in Double.valueOf format;
        // when neither is set, both default to 0.
        double kkal_min = Double.valueOf(nastrojki.getString("kkal_min", "0"));
        double kkal_max = Double.valueOf(nastrojki.getString("kkal_max", "0"));


        double[] myarray = getCurrentStatFromDB(calendar, context);//Кккал 0    Бжу 1 2 3    вода 4   тренировки 5   вес 6
        // The last index holds the day's weight. A positive value is shown rounded HALF_UP to one
        // decimal, so 72.46 becomes 72.5; otherwise a prompt string is shown.
        if (myarray[(myarray.length - 1)] > 0) {
            BigDecimal vesbd = new BigDecimal(myarray[(myarray.length - 1)]);
            widgetView.setTextViewText(R.id.textView1, Double.toString(vesbd.setScale(1, RoundingMode.HALF_UP).doubleValue()) + " кг");
        } else widgetView.setTextViewText(R.id.textView1, context.getString(R.string.vzvesitsya));
        widgetView.setTextViewText(R.id.textView2, nastrojki.getString("tekushiy_ves", ""));
        widgetView.setTextViewText(R.id.textView3, nastrojki.getString("zhelaemiy_ves", ""));

        Bitmap bitmapVes = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);

        int vesUtara = (int) myarray[(myarray.length - 1)];
        // Prefixing "0" turns a missing or empty preference into "0" without changing a number's
        // value, so "72,5" becomes "072.5", which is 72.5, once the comma is replaced.
        double vesCur = Double.valueOf(("0" + nastrojki.getString("tekushiy_ves", "0")).replace(',', '.'));
        double vesWant = Double.valueOf(("0" + nastrojki.getString("zhelaemiy_ves", "0")).replace(',', '.'));
        // Weight colour: with vesCur 80 and vesWant 70 the cut-off is 76, so 0 (no weigh-in) or 65
        // gives BLUE, 74 gives the second colour and 78 the third.
        int colorves = Color.DKGRAY;
        if (vesUtara < vesWant) {
            colorves = Color.BLUE;
        } else if (vesUtara <= vesCur - (vesCur * 0.05) & vesUtara >= vesWant) {
            colorves = Color.parseColor("#3f7e20");
        } else if (vesUtara > vesCur - (vesCur * 0.05)) {
            colorves = Color.parseColor("#dd0404");
        }

        int v_kkalBJU = (int) myarray[0];
        // Calories left are measured against the midpoint of the bounds: with kkal_min 1500 and
        // kkal_max 2000 the target is 1750, so eating 1000 leaves 750.
        double RaznOdObsh = (kkal_max + kkal_min) / 2 - v_kkalBJU;

        // With the same bounds, eating under 1500 takes the first colour, 1500 to 1900 (5% below
        // the maximum) the second, and above 1900 the third.
        int colorkkalBJU = Color.DKGRAY;
        if (v_kkalBJU < kkal_min) {
            colorkkalBJU = Color.parseColor("#87860b");
        } else if (v_kkalBJU <= kkal_max - (kkal_max * 0.05) & v_kkalBJU >= kkal_min) {
            colorkkalBJU = Color.parseColor("#3b6a03");
        } else if (v_kkalBJU > kkal_max - (kkal_max * 0.05)) {
            colorkkalBJU = Color.parseColor("#dd0404");
        }

        // The colour depends on how much is left. 750 left is below kkal_min (1500) but at least
        // kkal_min/4 (375), so the second colour applies; any negative remainder is then forced to
        // the colour set just below.
        int colorObsh = Color.DKGRAY;
        if (RaznOdObsh < kkal_min / 4) {
            colorObsh = Color.parseColor("#2b7506");
        } else if (RaznOdObsh < kkal_min & RaznOdObsh >= kkal_min / 4) {
            colorObsh = Color.parseColor("#a39f1d");
        } else if (RaznOdObsh < (kkal_max + kkal_min) / 2 & RaznOdObsh >= kkal_min) {
            colorObsh = Color.parseColor("#d2721d");
        } else if (RaznOdObsh >= (kkal_max + kkal_min) / 2) {
            colorObsh = Color.parseColor("#d80000");
        }
        if (RaznOdObsh < 0) {
            colorObsh = Color.parseColor("#d80000");
        }

        // Water drunk is truncated to whole millilitres; the goal preference is multiplied by
        // 1000, so "2" gives 2000 ml.
        double v_voda = (int) (myarray[4]);
        double v_goalwater = (Double.valueOf(nastrojki.getString("voda", "0"))) * 1000;
        int colorvoda = Color.DKGRAY;
        int colorvodaV = Color.DKGRAY;
        double v_zasypala = v_goalwater - v_voda;
        // With a 2000 ml goal, under 1200 ml (60% of the goal) gives BLUE for the drunk ring, 1200
        // to 1999 the next pair, and 2000 or more the last pair; each case also sets a separate
        // colour for the remaining ring.
        if (v_voda < v_goalwater - (v_goalwater * 0.4)) {
            colorvoda = Color.BLUE;
            colorvodaV = Color.parseColor("#d80000");
        } else if (v_voda < v_goalwater & v_voda >= v_goalwater - (v_goalwater * 0.4)) {
            colorvoda = Color.parseColor("#2b7506");
            colorvodaV = Color.parseColor("#d2721d");
        } else if (v_voda < v_goalwater & v_voda >= v_goalwater) {
            colorvoda = Color.parseColor("#d2721d");
            colorvodaV = Color.parseColor("#2b7506");
        } else if (v_voda >= v_goalwater) {
            colorvoda = Color.parseColor("#d80000");
            colorvodaV = Color.BLUE;
        }

        // The 3000 ml fallback is applied after the colours and v_zasypala are computed, so it
        // changes only the rings' maximum.
        if (v_goalwater <= 0) v_goalwater = 3000;
        Bitmap bitmapKkal = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);

        Bitmap bitmapOstalos = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
        Bitmap bitmapVoda = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
        Bitmap bitmapVodaOstalos = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);


        widgetView.setTextViewText(R.id.textView5, Integer.toString(v_kkalBJU) + " Кк");
        widgetView.setTextViewText(R.id.TextView02, Integer.toString((int) RaznOdObsh) + " Кк");
        widgetView.setTextViewText(R.id.TextView04, Integer.toString((int) v_voda) + " мл");
        widgetView.setTextViewText(R.id.TextView05, Integer.toString((int) v_zasypala) + " мл");

        widgetView.setViewVisibility(R.id.TextView01, View.VISIBLE);
        widgetView.setViewVisibility(R.id.TextView03, View.VISIBLE);


        // Each ring has its own maximum: kkal_max for calories, 110% of the current weight (88 for
        // 80) for weight, the midpoint of the bounds for calories left, and the water goal for
        // both water rings.
        drawProgressOnBitmap(bitmapKkal, v_kkalBJU, (int) kkal_max, Color.parseColor("#cc92d050"), Color.LTGRAY, colorkkalBJU);
        drawProgressOnBitmap(bitmapVes, vesUtara, (int) (vesCur + vesCur * 0.10), Color.parseColor("#cc92d050"), Color.LTGRAY, colorves);
        drawProgressOnBitmap(bitmapOstalos, (int) RaznOdObsh, (int) (kkal_max + kkal_min) / 2, Color.parseColor("#cc92d050"), Color.LTGRAY, colorObsh);
        drawProgressOnBitmap(bitmapVoda, (int) v_voda, (int) v_goalwater, Color.parseColor("#cc92d050"), Color.LTGRAY, colorvoda);
        drawProgressOnBitmap(bitmapVodaOstalos, (int) v_zasypala, (int) v_goalwater, Color.parseColor("#cc92d050"), Color.LTGRAY, colorvodaV);

        widgetView.setImageViewBitmap(R.id.imageView1, bitmapVes);
        widgetView.setImageViewBitmap(R.id.ImageView01, bitmapKkal);
        widgetView.setImageViewBitmap(R.id.ImageView02, bitmapOstalos);
        widgetView.setImageViewBitmap(R.id.imageView2, bitmapVoda);
        widgetView.setImageViewBitmap(R.id.ImageView03, bitmapVodaOstalos);

        Intent configIntent = new Intent(context, MainActivity.class);
        configIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
        configIntent.putExtra("OpenDiary", 1);
        // Using appWidgetId as the request code keeps each instance's PendingIntent distinct; both
        // root layouts open MainActivity with OpenDiary set to 1.
        PendingIntent pIntent = PendingIntent.getActivity(context, appWidgetId, configIntent, 0);
        widgetView.setOnClickPendingIntent(R.id.rl_main_widget_4x3, pIntent);
        widgetView.setOnClickPendingIntent(R.id.rl_weight_widget_4x2, pIntent);

        appWidgetManager.updateAppWidget(appWidgetId, widgetView);
    }

    /**
     * Draws a ring gauge onto the bitmap: a filled disc in bg, an outline in color, and an arc in
     * arcColor whose sweep is value/max of a full turn.
     */
    static void drawProgressOnBitmap(Bitmap bitmap, int value, int max, int bg,
                                     int color, int arcColor) {
        // Integer division: with bitmapSize 200 the stroke is 6, so both circles have radius 96
        // and the arc's oval spans 4 to 196.
        float stroke = bitmapSize / 30;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(stroke);
        // A non-positive max falls back to 100, so the next line never divides by zero.
        if (max <= 0) max = 100;
        // Integer arithmetic truncates, so 1500 of 2000 gives 270 degrees; values above max give a
        // sweep past 360, and negative values sweep counter-clockwise.
        int degrees = value * 360 / max;
        Canvas canvas = new Canvas(bitmap);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bg);
        canvas.drawCircle(bitmapSize / 2,
                bitmapSize / 2, bitmapSize / 2
                        - stroke / 1.5f, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        canvas.drawCircle(bitmapSize / 2,
                bitmapSize / 2, bitmapSize / 2
                        - stroke / 1.5f, paint);

        paint.setColor(arcColor);

        RectF oval = new RectF(stroke / 1.5f,
                stroke / 1.5f, bitmapSize
                - stroke / 1.5f, bitmapSize
                - stroke / 1.5f);
        // A start angle of -90 is the top of the circle; useCenter false draws only the stroked
        // arc, not a wedge.
        canvas.drawArc(oval, -90, degrees, false, paint);
    }

    /**
     * Totals today's diary rows into a seven-element array (calories, v_belki, v_zhiri,
     * v_uglevody, water, training, weight); the calendar supplies the date, and the rows come from
     * the application's database helper.
     */
    static double[] getCurrentStatFromDB(Calendar calendar, Context context) {
        double v_kkalBJU = 0;
        double v_belki = 0, v_zhiri = 0, v_uglevody = 0;
        double v_voda = 0;
        double v_traning = 0;
        double v_ves = 0;

        double gramms = 0.0;
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String Month = "";
        String Day = "";
        // Builds a year-month-day key with zero padding; Calendar.MONTH counts from 0, so the
        // fifth day of the third month gives a key ending in "0205".
        if (month < 10) Month = "0" + Integer.toString(month);
        else Month = Integer.toString(month);

        if (day < 10) Day = "0" + Integer.toString(day);
        else Day = Integer.toString(day);

        String v_date = Integer.toString(year) + Month + Day;

        rowItems = ((MyApp) MyApp.getContext()).getDataBaseHelper().getDiaryDataByIntDate(v_date);


        // Each row's numeric strings are parsed and every exception is caught, so a value that
        // fails to parse adds nothing to that total.
        if (rowItems.size() > 0) {
            for (int i = 0; i < rowItems.size(); i++) {
                // Weight takes the last parsable weight row of the day, while water and training
                // rows are summed.
                if (rowItems.get(i).get_dataType() == DataTypeWeight) {
                    try {
                        v_ves = Double.valueOf(rowItems.get(i)
                                .get_ves());
                    } catch (Exception e) {
                    }
                } else {
                    if (rowItems.get(i).get_dataType() == DataTypeWater) {
                        try {
                            v_voda = v_voda + Double.valueOf(rowItems.get(i)
                                    .get_ves());
                        } catch (Exception e) {
                        }
                    } else {
                        if (rowItems.get(i).get_dataType() == DataTypeTraning) {
                            try {
                                v_traning = v_traning + Double.valueOf(rowItems.get(i)
                                        .get_ves());
                            } catch (Exception e) {
                            }
                        } else {
                            // Product nutrients are stored per 100 g and scaled by the row's
                            // grams, so 250 kcal per 100 g with 80 g adds 200 kcal; rows of any
                            // other type add nothing.
                            if (rowItems.get(i).get_dataType() == DataTypeProduct) {
                                try {
                                    gramms = Double.valueOf(rowItems.get(i)
                                            .get_ves());
                                } catch (Exception e) {
                                }
                                try {
                                    v_kkalBJU = v_kkalBJU + Float.valueOf(rowItems.get(i)
                                            .get_Kkal_100()) * gramms / 100;
                                } catch (Exception e) {
                                }
                                try {
                                    v_belki = v_belki + Double.valueOf(rowItems.get(i)
                                            .get_belki()) * gramms / 100;
                                } catch (Exception e) {
                                }
                                try {
                                    v_zhiri = v_zhiri + Double.valueOf(rowItems.get(i)
                                            .get_zhiri()) * gramms / 100;
                                } catch (Exception e) {
                                }
                                try {
                                    v_uglevody = v_uglevody + Double.valueOf(rowItems.get(i)
                                            .get_uglevody()) * gramms / 100;
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }
            }
        }
        double[] myarray = {v_kkalBJU, v_belki, v_zhiri, v_uglevody, v_voda, v_traning, v_ves};
        return myarray;

    }

}
