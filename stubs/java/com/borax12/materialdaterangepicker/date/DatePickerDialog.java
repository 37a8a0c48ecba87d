// Small stand-in for borax12 MaterialDateRangePicker (not served by Maven here): a dialog with a start and an
// end date picker that hands both dates to the listener.
package com.borax12.materialdaterangepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class DatePickerDialog extends DialogFragment {
    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd);
    }

    private OnDateSetListener callBack;
    private String startTitle = "", endTitle = "";
    private boolean autoHighlight;

    public static DatePickerDialog newInstance(OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog d = new DatePickerDialog();
        d.callBack = callBack;
        Bundle args = new Bundle();
        args.putIntArray("date", new int[]{year, monthOfYear, dayOfMonth});
        d.setArguments(args);
        return d;
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        callBack = listener;
    }

    public void setStartTitle(String title) {
        startTitle = title;
    }

    public void setEndTitle(String title) {
        endTitle = title;
    }

    public void setAutoHighlight(boolean highlight) {
        autoHighlight = highlight;
    }

    /**
     * Builds a plain alert dialog with two platform DatePicker widgets stacked in a scroll view,
     * unlike the library, which shows its own calendar views in start and end tabs.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout l = new LinearLayout(getActivity());
        l.setOrientation(LinearLayout.VERTICAL);
        final DatePicker start = addPicker(l, startTitle, "start"), end = addPicker(l, endTitle, "end");
        ScrollView sv = new ScrollView(getActivity());
        sv.addView(l);
        return new AlertDialog.Builder(getActivity()).setView(sv).setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callBack != null) callBack.onDateSet(DatePickerDialog.this, start.getYear(), start.getMonth(),
                                start.getDayOfMonth(), end.getYear(), end.getMonth(), end.getDayOfMonth());
                    }
                }).create();
    }

    private DatePicker addPicker(LinearLayout l, String title, String tag) {
        TextView tv = new TextView(getActivity());
        tv.setText(title);
        DatePicker p = new DatePicker(getActivity());
        p.setTag(tag);
        int[] date = getArguments().getIntArray("date");
        p.updateDate(date[0], date[1], date[2]);
        l.addView(tv);
        l.addView(p);
        return p;
    }
}
