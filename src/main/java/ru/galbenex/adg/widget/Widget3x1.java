/*
 * A home-screen widget provider that shows today's calorie total from the diet diary. It colours
 * the total against the minimum and maximum norms from the default preferences and shows how far
 * the total is from their midpoint. updateWidget builds the whole RemoteViews for one widget id,
 * and onUpdate and the three onReceive actions all end in it. onEnabled starts a one-minute
 * repeating alarm that broadcasts the update-all action back to this class, and onDisabled cancels
 * it with an equal PendingIntent. Per-widget counters live in a separate preference file and are
 * removed in onDeleted.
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
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import ru.galbenex.adg.MainActivity;
import ru.galbenex.adg.MyApp;
import ru.galbenex.adg.R;
import ru.galbenex.adg.customElements.RowItemDietDiaryMain;

public class Widget3x1 extends AppWidgetProvider {

  /**
   * These are the values of a diary row's data type that choose how its weight field is summed
   * below.
   */
  private static final int DATA_TYPE_PRODUCT = 1;
  private static final int DATA_TYPE_WATER = 2;
  private static final int DATA_TYPE_WEIGHT = 3;
  private static final int DATA_TYPE_TRANING = 4;

  static Cursor cachedCursor;
  /**
   * This field is overwritten on each calorie calculation and is shared by every widget instance.
   */
  static List<RowItemDietDiaryMain> rowItems;
  static final String ACTION_CHANGE = "ru.startandroid.develop.p1201clickwidget.change_count";
  static final String ACTION_UPDATE = "update.widget";

  final String UPDATE_ALL_WIDGETS = "update_all_widgets";

  public static final String WIDGET_PREF = "widget_pref";
  public static final String WIDGET_COUNT = "widget_count_";
  public static final String WIDGET_TIME_FORMAT = "widget_time_format_";


  public Widget3x1() {
  }

  /**
   * Builds today's date key, loads that day's diary rows and sums the calories of product rows.
   * Each product adds its kcal per 100 g times its grams divided by 100. The other totals are only
   * logged, and 0 is returned for a day with no rows.
   */
  static int getCurrentKkalFromDB(Calendar mCalendar, Context context){
    int currentKkal = 0;
    int currentYear = mCalendar.get(Calendar.YEAR);
    // Calendar.MONTH counts from 0, so the key holds the month as 0 to 11. Year Y, month index 2
    // and day 5 give the key Y0205.
    int currentMonth = mCalendar.get(Calendar.MONTH);
    int currentDay = mCalendar.get(Calendar.DATE);

    String stringMonth = "";
    // Months and days below 10 get a leading zero, so every key has the fixed width year plus two
    // plus two digits.
    if (currentMonth < 10){
      String zero = "0";
      zero = zero + Integer.toString(currentMonth);
      stringMonth = zero;
    }
    else{
      stringMonth = Integer.toString(currentMonth);
    }
    String stringDay = "";
    if (currentDay < 10){
      String zero = "0";
      zero = zero + Integer.toString(currentDay);
      stringDay = zero;
    }
    else{
      stringDay = Integer.toString(currentDay);
    }
    String currentDataString = "";
    currentDataString = currentDataString + Integer.toString(currentYear);
    currentDataString = currentDataString + stringMonth;
    currentDataString = currentDataString + stringDay;


    // The diary is read through the application object's database helper rather than the context
    // passed in.
    MyApp myApp = (MyApp)MyApp.getContext();

    rowItems = myApp.getDataBaseHelper().getDiaryDataByIntDate(currentDataString);
    if (rowItems.size() > 0){
      // currentGram keeps the last parsed weight when a product's weight cannot be parsed
      float countKkal = 0, countBelki = 0, countZhiri = 0, countUglevody = 0,
              countSahar = 0, countVves = 0, countKkalTemp = 0, countVesVodi = 0, countVesTraning = 0, currentGram = 0;
      for (int i = 0; i < rowItems.size(); i++){
        if (rowItems.get(i).get_dataType() == DATA_TYPE_WEIGHT){
          try{
            // A weight row replaces the value instead of adding to it, so the last weight row of
            // the day wins.
            countVves = Float.valueOf(rowItems.get(i).get_ves());
          }
          catch (Exception e){
          }
        }
        else if (rowItems.get(i).get_dataType() == DATA_TYPE_WATER){
          try{
            countVesVodi += Float.valueOf(rowItems.get(i).get_ves());
          }
          catch (Exception e){
          }
        }
        else if (rowItems.get(i).get_dataType() == DATA_TYPE_TRANING){
          try{
            countVesTraning += Float.valueOf(rowItems.get(i).get_ves());
          }
          catch (Exception e){
          }
        }
        else if (rowItems.get(i).get_dataType() == DATA_TYPE_PRODUCT){
          try{
            // A product with an unparsable weight keeps the previous product's grams, as noted
            // above. Any unparsable nutrient is skipped silently.
            currentGram = Float.valueOf(rowItems.get(i).get_ves());
          }
          catch (Exception e){
          }
          try{
            countKkalTemp = Float.valueOf(rowItems.get(i).get_Kkal_100());
            // For example, 250 kcal per 100 g and 200 g give 250 * 200 / 100 = 500 kcal.
            countKkal += (countKkalTemp ) * currentGram / 100;
          }
          catch (Exception e){
          }
          try{
            countBelki += (Float.valueOf(rowItems.get(i).get_belki())) * currentGram / 100;
          }
          catch (Exception e){
          }
          try{
            countZhiri += (Float.valueOf(rowItems.get(i).get_zhiri())) * currentGram / 100;
          }
          catch (Exception e){
          }
          try{
            countUglevody += (Float.valueOf(rowItems.get(i).get_uglevody())) * currentGram / 100;
          }
          catch (Exception e){
          }
        }
      }
      // The cast truncates, so 499.9 kcal shows as 499.
      currentKkal = (int)countKkal;
      Log.i("WIDGET_3x1_UPDATED",Integer.toString((int)countBelki)+Integer.toString((int)countZhiri)+Integer.toString((int)countUglevody)+
              Integer.toString((int)countVesVodi)+Integer.toString((int)countSahar)+
              Integer.toString((int)countVves)+Integer.toString((int)countVesTraning));
    }
    return currentKkal;
  }

  /**
   * Builds the widget's views from scratch on each call and pushes them for one id, so nothing
   * from an earlier rendering is reused here.
   */
  static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
    //Получить настройки
    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences
            (context);
    Calendar calendar = Calendar.getInstance(Locale.US);

    // The norms are stored as strings and default to "0". A missing norm therefore gives 0 and
    // takes the "???" branch below.
    float minNorma = Float.valueOf(sharedPref.getString("kkal_min","0"));
    float maxNorma = Float.valueOf(sharedPref.getString("kkal_max","0"));
    int currentKkal = getCurrentKkalFromDB(calendar,context);
    RemoteViews widgetView = new RemoteViews(context.getPackageName(), R.layout.widget3x1);
    widgetView.setTextViewText(R.id.tv_kkal_cifra_widget_3x1,Integer.toString(currentKkal));

    boolean normaIsSetted = minNorma > 0 & maxNorma > 0;
    if (normaIsSetted){
      // Below the minimum the total is blue, inside the inclusive range it is green, and above the
      // maximum it is red.
      if (currentKkal < minNorma){
        widgetView.setTextColor(R.id.tv_kkal_cifra_widget_3x1, Color.BLUE);
      }
      else if (currentKkal >= minNorma & currentKkal <= maxNorma){
        widgetView.setTextColor(R.id.tv_kkal_cifra_widget_3x1, Color.parseColor("#007400"));
      }
      else if (currentKkal > maxNorma){
        widgetView.setTextColor(R.id.tv_kkal_cifra_widget_3x1, Color.RED);
      }
      // The remaining amount is measured from the midpoint of the norms. With a minimum of 1800
      // and a maximum of 2200 the midpoint is 2000, so 1500 kcal shows 500. At 2300 kcal the
      // difference is -300, which shows 300 under the over-norm label.
      int srednyaya = (int)((maxNorma+minNorma)/2);
      int ostalos = srednyaya - currentKkal;

      if (ostalos < 0){
        widgetView.setTextViewText(R.id.tv_ostalos_widget_3x1,context.getString(R.string.sverh_normy));
      }
      widgetView.setTextViewText(R.id.tv_kkal_ostalos_cifra_widget_3x1,Integer.toString(Math.abs(ostalos)));
    }
    else{
      widgetView.setTextViewText(R.id.tv_kkal_ostalos_cifra_widget_3x1,"???");
    }
    widgetView.setImageViewResource(R.id.iv_widget_3x1, R.drawable.menu_item_all_theme_2);
    Intent intent = new Intent(context, MainActivity.class);
    intent.putExtra("OpenDiary",1);
    // Using the widget id as the request code gives each widget its own PendingIntent instead of
    // sharing one.
    PendingIntent pIntent = PendingIntent.getActivity(context, appWidgetId, intent, 0);
    widgetView.setOnClickPendingIntent(R.id.rl_main_widget_3x1, pIntent);
    // Для настройки используем updateAppWidget() AppWidgetManager
    appWidgetManager.updateAppWidget(appWidgetId, widgetView);
  }

  @Override
  public void onDeleted(Context context, int[] appWidgetIds) {
    super.onDeleted(context, appWidgetIds);

    // The counter and time-format keys are per widget and live in a separate preference file, so
    // deleted widgets leave no entries behind.
    SharedPreferences.Editor editor = context
            .getSharedPreferences(WIDGET_PREF, Context.MODE_PRIVATE).edit();
    for(int widgetID:appWidgetIds){
      editor.remove(WIDGET_TIME_FORMAT+widgetID);
      editor.remove(WIDGET_COUNT+widgetID);
    }

    editor.commit();
  }

  @Override
  public void onDisabled(Context context) {
    super.onDisabled(context);
    Intent intent = new Intent(context, Widget3x1.class);
    intent.setAction(UPDATE_ALL_WIDGETS);
    // The intent, action, request code 0 and target class must match those in onEnabled, or cancel
    // would not find the alarm.
    PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    am.cancel(pIntent);
  }

  @Override
  public void onEnabled(Context context) {
    super.onEnabled(context);
    Intent intent = new Intent(context, Widget3x1.class);
    intent.setAction(UPDATE_ALL_WIDGETS);
    PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    // The alarm first fires at once and then every 60000 ms, which is one minute. The RTC type
    // does not wake a sleeping device.
    am.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), 60000, pIntent);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // The superclass handles the standard widget broadcasts and dispatches them to onUpdate,
    // onDeleted, onEnabled and onDisabled. The custom actions below are checked separately.
    super.onReceive(context, intent);


    if(ACTION_CHANGE.equalsIgnoreCase(intent.getAction())){
      int widgetID = AppWidgetManager.INVALID_APPWIDGET_ID;
      Bundle extras = intent.getExtras();
      if (extras != null) {
        widgetID = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
      }
      // The stored counter for this widget is increased and committed before the redraw. It is not
      // shown by updateWidget.
      if (widgetID != AppWidgetManager.INVALID_APPWIDGET_ID){
        SharedPreferences sharedPref = context.getSharedPreferences(WIDGET_PREF,
                Context.MODE_PRIVATE);
        int count = sharedPref.getInt(WIDGET_COUNT+widgetID,0);

        count++;

        sharedPref.edit().putInt(WIDGET_COUNT+widgetID,count).commit();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        updateWidget(context,appWidgetManager,widgetID);
      }
    }
    if(ACTION_UPDATE.equalsIgnoreCase(intent.getAction())){
      int widgetID = AppWidgetManager.INVALID_APPWIDGET_ID;
      Bundle extras = intent.getExtras();
      if (extras != null) {
        widgetID = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
      }
      AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
      updateWidget(context,appWidgetManager,widgetID);
    }
    // The alarm's action redraws every placed instance of this provider, found by its component
    // name.
    if(UPDATE_ALL_WIDGETS.equalsIgnoreCase(intent.getAction())){
      ComponentName cm = new ComponentName(context.getPackageName(), getClass().getName());

      AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
      int [] ids = appWidgetManager.getAppWidgetIds(cm);

      for(int id:ids){
        updateWidget(context,appWidgetManager,id);
      }
    }
  }



  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                       int[] appWidgetIds) {
    // Each id is drawn independently, so a system update with several ids gives each widget its
    // own views and click intent.
    super.onUpdate(context, appWidgetManager, appWidgetIds);
    // Перебираем все виджеты
    for (int appWidgetId : appWidgetIds) {
      updateWidget(context, appWidgetManager, appWidgetId);
    }
  }


}
