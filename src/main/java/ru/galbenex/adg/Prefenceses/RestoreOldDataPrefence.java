/*
 * Settings row with one button that hands off to the application's database helper to restore old
 * data, passing the hosting context as the Activity.
 */
package ru.galbenex.adg.Prefenceses;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import ru.galbenex.adg.MyApp;
import ru.galbenex.adg.R;

public class RestoreOldDataPrefence extends Preference{
    SharedPreferences sp;
    SharedPreferences.Editor edit;
    /**
     * Kept from whichever constructor ran for use in the click handler. It must be an Activity
     * whose application object is MyApp, or the casts in onClick throw ClassCastException.
     */
    Context ctx;
    public RestoreOldDataPrefence(final Context context) {
        super(context);
        ctx = context;
    }

    public RestoreOldDataPrefence(final Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
    }

    public RestoreOldDataPrefence(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ctx = context;
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        View view = super.getView(convertView, parent);

        final Button createAll = (Button) view.findViewById(R.id.btn_restore_old_data_pref);
        // The button comes from this row's layout, and each getView call attaches a fresh listener
        // to it.
        createAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MyApp) ctx.getApplicationContext()).getDataBaseHelper().restoreOldData((Activity) ctx);

            }

        });
        return view;
    }
}
