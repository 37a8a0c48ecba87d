/*
 * Builds a screen of buttons that each call the host MainActivity's Pokupka method with a fixed
 * index: 3 and 4 for the two ad buttons, and 0, 1 and 2 for btnHelp1, btnHelp3 and btnHelp5. The
 * ad block is hidden when both ad-disabled flags are already true in the default shared
 * preferences. Each help button first checks its own Donate flag and, if that flag is set, shows
 * an information dialog instead of calling Pokupka. The ad flags are read only when the view is
 * built, while the Donate flags are read on every tap.
 */
package ru.galbenex.adg;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.Locale;

@SuppressLint("ValidFragment")
public class MenuRemoveAd extends Fragment {
    SharedPreferences sp;

    @SuppressLint({"InlinedApi", "NewApi", "SetJavaScriptEnabled", "InflateParams"})
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setRetainInstance(true);
        v = inflater.inflate(R.layout.menu_removead, null);

        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // The title spans two lines: the two strings joined by a newline.
        if (getActivity() != null)
            getActivity().setTitle(
                    String.format(Locale.getDefault(), "%s\n%s",
                            getString(R.string.disable_ads),
                            getString(R.string.support_project)));

        Button btnRemoveSmallBanner = (Button) v
                .findViewById(R.id.btnremoveSmallBanner);
        Button btnRemoveFullScreen = (Button) v
                .findViewById(R.id.btnRemoveFullScreenAd);
        Button btnHelp1 = (Button) v.findViewById(R.id.btnHelp1);
        Button btnHelp3 = (Button) v.findViewById(R.id.btnHelp3);
        Button btnHelp5 = (Button) v.findViewById(R.id.btnHelp5);

        RelativeLayout removeAdRelative = (RelativeLayout) v
                .findViewById(R.id.rlRemoveAd);
        LinearLayout removeAdLinear = (LinearLayout) v
                .findViewById(R.id.llRemoveAd);

        // Both flags must be true to hide the block. With only one set, e.g. FullScreenAdDisabled
        // true and SmallBannerAdDisabled false, both ad buttons stay visible.
        if (sp.getBoolean("FullScreenAdDisabled", false)
                && sp.getBoolean("SmallBannerAdDisabled", false)) {

            removeAdRelative.setVisibility(View.GONE);
            removeAdLinear.setVisibility(View.GONE);
        }
        // Captured once and used by every listener below, so the host must be MainActivity and
        // attached when the view is built.
        final MainActivity ma = (MainActivity) getActivity();

        btnRemoveSmallBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ma.Pokupka(3);
            }
        });
        btnRemoveFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ma.Pokupka(4);
            }
        });

        btnHelp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so a flag stored after the view was built still takes effect.
                if (sp.getBoolean("Donate1", false)
                ) {
                    String text = getString(R.string.uzhe_donate_1);
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            getActivity());
                    builder.setTitle(R.string.informaciya);
                    builder.setMessage(text);
                    // A null listener means the button only dismisses the dialog.
                    builder.setPositiveButton(getString(R.string.ponyatno),
                            null);
                    builder.show();
                } else {
                    ma.Pokupka(0);
                }
            }
        });
        btnHelp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sp.getBoolean("Donate3", false)
                ) {
                    String text = getString(R.string.uzhe_donate_3);
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            getActivity());
                    builder.setTitle(getString(R.string.informaciya));
                    builder.setMessage(text);
                    builder.setPositiveButton(getString(R.string.ponyatno),
                            null);
                    builder.show();
                } else {
                    // Each help button passes its own index: 0 for btnHelp1, 1 here, and 2 for
                    // btnHelp5.
                    ma.Pokupka(1);
                }
            }
        });
        btnHelp5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sp.getBoolean("Donate5", false)) {
                    String text = getString(R.string.uzhe_donate_5);
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            getActivity());
                    builder.setTitle(getString(R.string.informaciya));
                    builder.setMessage(text);
                    builder.setPositiveButton(getString(R.string.ponyatno),
                            null);
                    builder.show();
                } else {
                    ma.Pokupka(2);
                }
            }
        });

        return v;
    }

    View v;
}
