/*
 * Lets the user pick one of three themes, stored as current_theme 1, 2 or 3 in the default shared
 * preferences. getView restores the choice into a segmented radio group and highlights the
 * matching layout in light gray. The group's listener writes the new value and sets theme_changed.
 * Tapping one of the three images checks its radio button, which routes through that listener when
 * the selection changes. A notice dialog appears each time the view is built until its positive
 * button is pressed.
 */
package ru.galbenex.adg.Prefenceses;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import ru.galbenex.adg.R;
import ru.galbenex.adg.customElements.SegmentedRadioGroup;

public class ThemePrefence extends Preference {
    SharedPreferences sp;
    /**
     * Reassigned to a fresh editor before each write.
     */
    SharedPreferences.Editor edit;


    public ThemePrefence(final Context context) {
        super(context);
    }

    public ThemePrefence(final Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemePrefence(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        View view = super.getView(convertView, parent);

        sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        // A missing value defaults to 3, and any stored value other than 1 or 2 is shown as theme
        // 3.
        int currentTheme = sp.getInt("current_theme",3);

        final SegmentedRadioGroup rg = (SegmentedRadioGroup) view.findViewById(R.id.rg_theme);
        final LinearLayout ll_google = (LinearLayout) view.findViewById(R.id.ll_theme_google);
        final LinearLayout ll_windos = (LinearLayout) view.findViewById(R.id.ll_theme_windows);
        final LinearLayout ll_standart = (LinearLayout) view.findViewById(R.id.ll_theme_standart);
        if (currentTheme == 1) {
            rg.check(R.id.rb_theme_1);
            ll_google.setBackgroundColor(Color.LTGRAY);
            ll_windos.setBackgroundColor(Color.TRANSPARENT);
            ll_standart.setBackgroundColor(Color.TRANSPARENT);
        }else if (currentTheme == 2) {
            rg.check(R.id.rb_theme_2);
            ll_windos.setBackgroundColor(Color.LTGRAY);
            ll_google.setBackgroundColor(Color.TRANSPARENT);
            ll_standart.setBackgroundColor(Color.TRANSPARENT);
        }else {
            rg.check(R.id.rb_theme_3);
            ll_standart.setBackgroundColor(Color.LTGRAY);
            ll_google.setBackgroundColor(Color.TRANSPARENT);
            ll_windos.setBackgroundColor(Color.TRANSPARENT);
        }

        // Attached after the initial rg.check, so restoring the stored choice neither writes
        // preferences nor raises theme_changed.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                edit = sp.edit();
                if (i == R.id.rb_theme_1) {
                    ll_google.setBackgroundColor(Color.LTGRAY);
                    ll_windos.setBackgroundColor(Color.TRANSPARENT);
                    ll_standart.setBackgroundColor(Color.TRANSPARENT);
                    edit.putInt("current_theme",1);
                }else if (i == R.id.rb_theme_2) {
                    ll_windos.setBackgroundColor(Color.LTGRAY);
                    ll_google.setBackgroundColor(Color.TRANSPARENT);
                    ll_standart.setBackgroundColor(Color.TRANSPARENT);
                    edit.putInt("current_theme",2);
                }else {
                    ll_standart.setBackgroundColor(Color.LTGRAY);
                    ll_google.setBackgroundColor(Color.TRANSPARENT);
                    ll_windos.setBackgroundColor(Color.TRANSPARENT);
                    edit.putInt("current_theme",3);
                }
                // Written together with current_theme in one commit whenever the group's selection
                // changes.
                edit.putBoolean("theme_changed",true);
                edit.commit();
            }
        });
        // settings_ponyatno defaults to true, so the notice shows on every getView until the
        // positive button writes false; closing the dialog any other way keeps it returning.
        if (sp.getBoolean("settings_ponyatno",true)) {
            AlertDialog.Builder b = new AlertDialog.Builder(getContext());
            b.setTitle(getContext().getString(R.string.vnimanie));
            b.setMessage(getContext().getString(R.string.theme_change_alert));
            b.setPositiveButton(getContext().getString(R.string.ponyatno), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    edit = sp.edit();
                    edit.putBoolean("settings_ponyatno",false);
                    edit.commit();
                }
            });
            b.show();
        }

        // Each image maps to the radio button and layout of its own theme number (theme1 to 1,
        // theme2 to 2, theme3 to 3), whatever order they are looked up in.
        ImageView theme1 = (ImageView) view.findViewById(R.id.iv_theme_google);
        ImageView theme3 = (ImageView) view.findViewById(R.id.iv_theme_standart);
        ImageView theme2 = (ImageView) view.findViewById(R.id.iv_theme_windows);
        // rg.check fires the group listener only when the checked id changes, and that listener is
        // what sets theme_changed. Tapping the image of the theme already selected rewrites only
        // current_theme.
        theme1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rg.check(R.id.rb_theme_1);
                ll_google.setBackgroundColor(Color.LTGRAY);
                ll_windos.setBackgroundColor(Color.TRANSPARENT);
                ll_standart.setBackgroundColor(Color.TRANSPARENT);
                // Repeats the current_theme write that the group listener already made if the
                // selection changed.
                edit = sp.edit();
                edit.putInt("current_theme",1);
                edit.commit();
            }
        });
        theme2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rg.check(R.id.rb_theme_2);
                ll_windos.setBackgroundColor(Color.LTGRAY);
                ll_google.setBackgroundColor(Color.TRANSPARENT);
                ll_standart.setBackgroundColor(Color.TRANSPARENT);
                edit = sp.edit();
                edit.putInt("current_theme",2);
                edit.commit();
            }
        });
        theme3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rg.check(R.id.rb_theme_3);
                ll_standart.setBackgroundColor(Color.LTGRAY);
                ll_google.setBackgroundColor(Color.TRANSPARENT);
                ll_windos.setBackgroundColor(Color.TRANSPARENT);
                edit = sp.edit();
                edit.putInt("current_theme",3);
                edit.commit();
            }
        });
        return view;
    }
}
