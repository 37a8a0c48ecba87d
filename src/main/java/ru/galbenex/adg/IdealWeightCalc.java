/*
 * Computes an ideal body weight from height and age, adjusted by a chosen body type, and shows the
 * result rounded to one decimal in a dialog. When "calc_sohr_sohr" is true (the default), the
 * saved height, age and body type fill the inputs, and each valid calculation saves them again.
 * The button's click handler validates the input, computes the value and shows the dialog.
 */
package ru.galbenex.adg;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;

/*

Калькулятор индекса идеальной массы тела по формуле Брока
* */
@SuppressLint("ValidFragment")
public class IdealWeightCalc extends Fragment {
    final String LOG_TAG = "myLogs";
    View v;
    SharedPreferences sp;
    /**
     * A single editor made once in onCreateView; every valid calculation commits through it.
     */
    SharedPreferences.Editor edit;
    String name = "";

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The positions of these three labels (0, 1, 2) choose the multiplier applied in the click
        // handler.
        final String[] tip_tela = new String[]{getString(R.string.astenicheskiy),
                getString(R.string.normostenicheskiy), getString(R.string.giperstenicheskiy),};
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        edit = sp.edit();
        setRetainInstance(true);
        setHasOptionsMenu(true);
        v = inflater.inflate(R.layout.idealweight, null);
        name = getString(R.string.calc_ideal_weight_brol);

        MainActivity mainActivity = ((MainActivity) this.getActivity());
        if (mainActivity != null) {
            mainActivity.sendScreenToAnalytics("Калькулятор идеального веса по формуле Брока");
        }

        getActivity().setTitle(name);
        getActivity().setTitle(name);
        final EditText et_rost = (EditText) v.findViewById(R.id.et_rost_ideal_weight);
        final EditText et_vozrast = (EditText) v.findViewById(R.id.et_vozrast_ideal_weight);
        final Spinner sp_tip_tela = (Spinner) v.findViewById(R.id.sp_tip_tela_ideal_weight);
        final Button btn_raschet = (Button) v.findViewById(R.id.btn_raschet__ideal_weight);
        // Only non-empty saved strings are copied into the fields, so empty ones leave the
        // layout's defaults.
        if (sp.getBoolean("calc_sohr_sohr", true)) {
            if (sp.getString("rost_ideal_weight_calc", "").length() > 0) {
                et_rost.setText(sp.getString("rost_ideal_weight_calc", ""));
            }
            if (sp.getString("vozrast_ideal_weight_calc", "").length() > 0) {
                et_vozrast.setText(sp.getString("vozrast_ideal_weight_calc", ""));
            }
        }
        final ArrayAdapter<String> adapterStr = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, tip_tela);

        adapterStr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_tip_tela.setAdapter(adapterStr);
        // The default position 1 is the middle type, which leaves the result unadjusted.
        sp_tip_tela.setSelection(sp.getInt("tip_tela_ideal_weight_calc", 1));
        btn_raschet.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @SuppressLint("InflateParams")
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty. The non-short-circuit & evaluates both sides,
                // which has no effect here.
                boolean validation_result = ((et_rost.getText().toString().length() > 0) & (et_vozrast
                        .getText().toString().length() > 0));
                if (validation_result) {
                    double rost = 0.0;
                    double vozrast = 0.0;
                    // A value that fails to parse, such as letters in the height field, stays 0.0.
                    // The range check below then rejects it and the same toast is shown.
                    try {
                        rost = Double.valueOf(et_rost.getText().toString());
                        vozrast = Double.valueOf(et_vozrast.getText().toString());
                    } catch (Exception e) {
                    }

                    // Both limits are strict: a height of exactly 80 or an age of exactly 1 is
                    // rejected.
                    validation_result = ((vozrast > 1) & (rost > 80));

                    if (!validation_result) {
                        Toast.makeText(getActivity(), getString(R.string.inter_valid_data),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        if (sp.getBoolean("calc_sohr_sohr", true)) {
                            edit.putString("rost_ideal_weight_calc", et_rost.getText().toString());
                            edit.putString("vozrast_ideal_weight_calc", et_vozrast.getText().toString());
                            edit.putInt("tip_tela_ideal_weight_calc", sp_tip_tela.getSelectedItemPosition());
                            edit.commit();
                        }
                        double idealni_ves = 0.0;
                        // Example: height 170 and age 30 give 170 - 110 = 60; the same height at
                        // age 45 gives 70.
                        if (vozrast > 40) {
                            idealni_ves = (rost - 100); // Если возраст человека больше 40лет
                        } else {
                            idealni_ves = (rost - 110);
                        }
                        // Position 0 takes 90 percent and position 2 takes 110 percent; position 1
                        // is left as it is. Continuing the example, 60 becomes 54, stays 60, or
                        // becomes 66.
                        if (sp_tip_tela.getSelectedItemPosition() == 0) {
                            idealni_ves = idealni_ves * 90 / 100;
                        } else if (sp_tip_tela.getSelectedItemPosition() == 1) {

                        } else if (sp_tip_tela.getSelectedItemPosition() == 2) {
                            idealni_ves = idealni_ves * 110 / 100;
                        }

                        final AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
                        b.setTitle(getString(R.string.rezultaty_vichisleniy));
                        LayoutInflater factory = getActivity().getLayoutInflater();
                        // This dialog layout is shared; only its two text views are filled in
                        // here.
                        View alert = factory.inflate(R.layout.custom_alert_calc_imt, null);
                        b.setView(alert);

                        TextView tv_vash_index = (TextView) alert.findViewById(R.id.tv_vash_index);
                        TextView tv_index_massy_tela = (TextView) alert
                                .findViewById(R.id.tv_index_massy_tela_calc_imt);

                        tv_vash_index.setText(R.string.vash_idealniy_ves);

                        // c = From Double to B. Decimal.
                        BigDecimal c = new BigDecimal(idealni_ves);
                        // Rounds half-up to one decimal: an exact 64.25 shows as 64.3.
                        // BigDecimal(double) uses the double's exact binary value, so a half that
                        // is not exact in binary can round down.
                        tv_index_massy_tela.setText(Double.toString
                                (c.setScale(1, RoundingMode.HALF_UP)
                                        .doubleValue()));

                        tv_index_massy_tela.setTextColor(Color.GREEN);

                        // A null listener means OK only closes the dialog.
                        b.setPositiveButton("OK", null);
                        b.show();
                    }

                } else {
                    // Shown when either field is empty, with the same message as for values out of
                    // range.
                    Toast.makeText(getActivity(), getString(R.string.inter_valid_data), Toast.LENGTH_SHORT).show();
                }
            }
        });

        return v;
    }

}
