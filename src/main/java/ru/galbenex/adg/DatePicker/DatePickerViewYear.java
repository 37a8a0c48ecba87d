/*
 * Builds a year-only picker: one wheel listing the years from NoOfYear before to NoOfYear after
 * the current year, scrolled to the year of the Calendar passed in. Every wheel change turns the
 * new position back into a Calendar through updateDays and hands it straight to the listener's
 * OnDoneButton. The wheel position and the calendar the listener receives therefore rely on the
 * same offset rule in the constructor and in updateDays.
 */
package ru.galbenex.adg.DatePicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wheel.NumericWheelAdapter;
import com.wheel.OnWheelChangedListener;
import com.wheel.WheelView;

import java.util.Calendar;
import java.util.Locale;

@SuppressLint("ViewConstructor")
public class DatePickerViewYear extends LinearLayout
{
    public interface DatePickerListner
    {
        /**
         * Called on every wheel change, not from a button press; the Calendar carries the picked
         * year, March 2 and the time of day at the moment of the change.
         */
        void OnDoneButton(DatePickerViewYear datePicker, Calendar c);
        void OnCancelButton(DatePickerViewYear datePicker);
    }
    private Context mContext;
    /**
     * Half-width of the wheel range: the adapter spans current year minus this value to current
     * year plus this value, so index NoOfYear is always the current year.
     */
    private int NoOfYear = 40;

    public DatePickerViewYear(Context context, AttributeSet attrs, Calendar calendar, DatePickerListner dtp)
    {
        super(context, attrs);
        mContext = context;
        LinearLayout linearLayout = new LinearLayout(mContext);
        LinearLayout subSubLayout;
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        subSubLayout = new LinearLayout(mContext);
        final WheelView year = new WheelView(mContext);
        subSubLayout.addView(year, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
        linearLayout.addView(subSubLayout);

        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // changing listener
        final OnWheelChangedListener changedListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Converts the wheel position to a Calendar on each change, so the listener hears
                // about every intermediate year while scrolling.
                Calendar c = updateDays(year);

                dtp.OnDoneButton(DatePickerViewYear.this, c);
            }
        };


        Calendar c = Calendar.getInstance(Locale.US);

        int selectedYear = calendar.get(Calendar.YEAR);

        int curYear = c.get(Calendar.YEAR);

        // The last argument is the index to highlight; it equals NoOfYear, the current year's
        // index, because the range starts NoOfYear years before it.
        year.setViewAdapter(new DateNumericAdapter(context, curYear - NoOfYear, curYear + NoOfYear, NoOfYear));
        // Year to index: with current year Y, a selected year Y-5 gives (Y-5) - (Y-40) = 35.
        year.setCurrentItem(selectedYear - (curYear - NoOfYear));

        // Registered after setCurrentItem, so the initial positioning happens before the listener
        // is attached.
        year.addChangingListener(changedListener);

        updateDays(year);

        addView(linearLayout);
    }



    Calendar updateDays(WheelView year) {

        Calendar calendar = Calendar.getInstance(Locale.US);

        // Index to year, the inverse of the constructor's mapping: index 35 gives current year +
        // (35 - 40), five years back.
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + (year.getCurrentItem() - NoOfYear));

        // Month and day are fixed, so only the year carries the user's choice.
        calendar.set(Calendar.MONTH, Calendar.MARCH);

        calendar.set(Calendar.DAY_OF_MONTH, 2);

        return calendar;
    }


    /**
     * Adapter for numeric wheels. Highlights the current value.
     */
    private class DateNumericAdapter extends NumericWheelAdapter {
        // Index of current item
        int currentItem;
        // Index of item to be highlighted
        int currentValue;

        public DateNumericAdapter(Context context, int minValue, int maxValue, int current) {
            super(context, minValue, maxValue);
            // currentValue is the index to highlight; currentItem is overwritten by getItem for
            // each item requested.
            this.currentValue = current;
            setTextSize(20);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            // Only the item at index currentValue gets the highlight colour, while every item is
            // bold.
            if (currentItem == currentValue) {
                view.setTextColor(0xFF0000F0);
            }
            view.setTypeface(null, Typeface.BOLD);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // Recorded before the superclass builds the view so configureTextView, when it runs
            // for this item, compares the right index; being one shared field, it reflects only
            // the latest getItem call.
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }
}
