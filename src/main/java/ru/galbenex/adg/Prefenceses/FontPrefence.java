/*
 * Shows two mutually exclusive checkboxes that choose between a font bundled in the assets and the
 * system sans-serif font. Each label is drawn in its own typeface as a preview. The choice is
 * stored in the default shared preferences under FontSochiEnabled. It is read when the row's view
 * is built and written back from either checkbox's listener, which also raises the FontChanged
 * flag.
 */
package ru.galbenex.adg.Prefenceses;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import ru.galbenex.adg.R;

public class FontPrefence extends Preference {
    /**
     * Default shared preferences, assigned in getView and read later by both checkbox listeners.
     */
    SharedPreferences sp;
    SharedPreferences.Editor edit;


    public FontPrefence(final Context context) {
        super(context);
    }

    public FontPrefence(final Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontPrefence(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        View view = super.getView(convertView, parent);

        sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        TextView sochiFont = (TextView) view.findViewById(R.id.tv_sochi2014_font);
        // Loaded from the app assets on every getView call so the label previews the font it
        // selects.
        Typeface sochyType = Typeface.createFromAsset(getContext().getAssets(), "fonts/Sochi2014Regular.ttf");
        sochiFont.setTypeface(sochyType);
        TextView standartFont = (TextView) view.findViewById(R.id.tv_standart_font);
        standartFont.setTypeface(Typeface.SANS_SERIF);
        final CheckBox ch_sochi = (CheckBox) view.findViewById(R.id.chb_sochi_2014_font);
        final CheckBox ch_standart = (CheckBox) view.findViewById(R.id.chb_standart_font);
        // With no stored value the Sochi font counts as chosen, so a fresh install shows the Sochi
        // box checked.
        boolean sochiEnabled = sp.getBoolean("FontSochiEnabled",true);
        if (sochiEnabled) {
            ch_sochi.setChecked(true);
            ch_standart.setChecked(false);
        } else {
            ch_sochi.setChecked(false);
            ch_standart.setChecked(true);
        }
        // Listeners are attached only after the initial state is set, so restoring the boxes
        // writes nothing. setChecked notifies only on a real change. So unchecking Sochi checks
        // the standard box, whose listener tries to uncheck Sochi, which is already unchecked; the
        // chain stops and both listeners write FontSochiEnabled false.
        ch_sochi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    ch_standart.setChecked(false);
                    sp.edit().putBoolean("FontSochiEnabled", true).commit();
                } else {
                    ch_standart.setChecked(true);
                    sp.edit().putBoolean("FontSochiEnabled", false).commit();
                }
                // Set on every toggle in either direction; nothing in this class clears it.
                sp.edit().putBoolean("FontChanged", true).commit();
            }
        });
        ch_standart.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    ch_sochi.setChecked(false);
                    sp.edit().putBoolean("FontSochiEnabled", false).commit();
                } else {
                    ch_sochi.setChecked(true);
                    sp.edit().putBoolean("FontSochiEnabled", true).commit();
                }
                sp.edit().putBoolean("FontChanged", true).commit();
            }
        });
        return view;

    }
}
