/*
 * Draws the consumption home-screen widget from a string kept in the widget's shared preferences.
 * onUpdate reads and parses that string once, then builds a fresh RemoteViews for each widget id
 * from the same parsed ConsumptionData, so every placed copy shows the same values. For each of
 * four meters it sets a label and shows one of a pair of progress bars: the over-limit bar when
 * the value passes its limit, otherwise the in-limit bar. A tap on the root view opens
 * MainActivity.
 */
package ru.galbenex.adg

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.view.View
import android.widget.RemoteViews

import es.antonborri.home_widget.HomeWidgetProvider

class HomeWidgetConsumptionProvider : HomeWidgetProvider() {
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
        widgetData: SharedPreferences
    ) {
        // This key must match the one the writing side uses; if nothing is stored, the null goes
        // straight to fromString.
        val data = widgetData.getString("HomeWidgetsManager.consumptionWidgetDataKey", null)
        // Parsing happens once, outside the loop, so every widget id is drawn from this one
        // object.
        val consumptionData = ConsumptionData.fromString(data)
        for (widgetId in appWidgetIds) {
            val views = RemoteViews(context.packageName, R.layout.consumption_widget).apply {
                // Every bar is given a maximum of 100, so progressPercent must yield an integer
                // percentage; which bar of the pair receives it is decided by the over-limit
                // checks below.
                val progress1 = consumptionData.progressPercent(
                    consumptionData.mainValue(),
                    consumptionData.mainLimit()
                )
                val progress2 = consumptionData.progressPercent(
                    consumptionData.peak1Value(),
                    consumptionData.peak1Limit()
                )
                val progress3 = consumptionData.progressPercent(
                    consumptionData.peak2Value(),
                    consumptionData.peak2Limit()
                )
                // The fourth meter measures the current day against the day limit. Both are
                // widened to Double so the same helper can be used, and a null day limit stays
                // null through the safe call.
                val progress4 = consumptionData.progressPercent(
                    consumptionData.currentDay().toDouble(),
                    consumptionData.dayLimit()?.toDouble()
                )
                val text1 = consumptionData.progressText(consumptionData.mainValue(), consumptionData.mainLimit())
                val text2 = consumptionData.progressText(consumptionData.peak1Value(), consumptionData.peak1Limit())
                val text3 = consumptionData.progressText(consumptionData.peak2Value(), consumptionData.peak2Limit())
                setTextViewText(R.id.progressBar1Text, text1)
                setTextViewText(R.id.progressBar2Text, text2)
                setTextViewText(R.id.progressBar3Text, text3)
                // Unlike the first three labels, this one shows only the day limit, or 0 when
                // there is none.
                setTextViewText(R.id.progressBar4Text, (consumptionData.dayLimit() ?: 0).toString())
                setTextViewText(R.id.currentDayOfWeek, consumptionData.currentDayOfWeek().toString())
                setTextViewText(R.id.currentDay, consumptionData.currentDay().toString())
                // A missing limit counts as not exceeded
                val progress1IsOver = consumptionData.mainValue() > (consumptionData.mainLimit()
                    ?: consumptionData.mainValue())
                // The test is strictly greater. For example, a peak of 120 against a limit of 100
                // selects the over bar, but 100 against 100 does not.
                val progress2IsOver = consumptionData.peak1Value() > (consumptionData.peak1Limit()
                    ?: consumptionData.peak1Value())
                val progress3IsOver =
                    consumptionData.peak2Value() > (consumptionData.peak2Limit() ?: consumptionData.peak2Value())
                val progress4IsOver =
                    consumptionData.currentDay() > (consumptionData.dayLimit() ?: consumptionData.currentDay())
                // Both visibilities of each pair are set explicitly, so the shown bar never
                // depends on the layout's defaults.
                if (progress1IsOver) {
                    setViewVisibility(R.id.mainInProgressBar, View.GONE)
                    setViewVisibility(R.id.mainOverProgressBar, View.VISIBLE)
                    setProgressBar(R.id.mainOverProgressBar, 100, progress1, false)
                } else {
                    setViewVisibility(R.id.mainOverProgressBar, View.GONE)
                    setViewVisibility(R.id.mainInProgressBar, View.VISIBLE)
                    setProgressBar(R.id.mainInProgressBar, 100, progress1, false)
                }
                if (progress2IsOver) {
                    setViewVisibility(R.id.peak1InProgressBar, View.GONE)
                    setViewVisibility(R.id.peak1OverProgressBar, View.VISIBLE)
                    setProgressBar(R.id.peak1OverProgressBar, 100, progress2, false)
                } else {
                    setViewVisibility(R.id.peak1OverProgressBar, View.GONE)
                    setViewVisibility(R.id.peak1InProgressBar, View.VISIBLE)
                    setProgressBar(R.id.peak1InProgressBar, 100, progress2, false)
                }
                if (progress3IsOver) {
                    setViewVisibility(R.id.peak2InProgressBar, View.GONE)
                    setViewVisibility(R.id.peak2OverProgressBar, View.VISIBLE)
                    setProgressBar(R.id.peak2OverProgressBar, 100, progress3, false)
                } else {
                    setViewVisibility(R.id.peak2OverProgressBar, View.GONE)
                    setViewVisibility(R.id.peak2InProgressBar, View.VISIBLE)
                    setProgressBar(R.id.peak2InProgressBar, 100, progress3, false)
                }
                if (progress4IsOver) {
                    setViewVisibility(R.id.peakDayInProgressBar, View.GONE)
                    setViewVisibility(R.id.peakDayOverProgressBar, View.VISIBLE)
                    setProgressBar(R.id.peakDayOverProgressBar, 100, progress4, false)
                } else {
                    setViewVisibility(R.id.peakDayOverProgressBar, View.GONE)
                    setViewVisibility(R.id.peakDayInProgressBar, View.VISIBLE)
                    setProgressBar(R.id.peakDayInProgressBar, 100, progress4, false)
                }
                // From Android 12, a PendingIntent must state whether it is mutable, so
                // FLAG_IMMUTABLE is set there; it is not one-shot, so every tap opens the app.
                var flag = 0
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    flag = PendingIntent.FLAG_IMMUTABLE
                }
                // Request code 0 with the same intent for every widget means all widgets resolve
                // to one shared PendingIntent. Below Android 12, flag 0 leaves it mutable.
                val pendingIntent = PendingIntent.getActivity(
                    context,
                    0,
                    Intent(context, MainActivity::class.java),
                    flag,
                )
                setOnClickPendingIntent(
                    R.id.wrap,
                    pendingIntent
                )
            }
            // Each id receives the views built in its own pass of the loop.
            appWidgetManager.updateAppWidget(widgetId, views)
        }
    }

    /**
     * This only calls the base class, so nothing extra runs when the first widget is added.
     */
    override fun onEnabled(context: Context) {
        super.onEnabled(context)
    }
}
