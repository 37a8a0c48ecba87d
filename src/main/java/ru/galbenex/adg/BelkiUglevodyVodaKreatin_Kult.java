/*
 * Computes daily protein, carbohydrate, water and creatine amounts from a body weight in kilograms
 * typed into one field. onCreateView inflates the layout and pre-fills the field from the stored
 * "BUVK_ves" preference when the "calc_sohr_sohr" flag is on. It then wires the button, whose
 * click handler parses the weight, derives every figure from it in pounds, writes the figures into
 * the result views, reveals the result block and stores the weight again. Reading and writing the
 * stored weight both depend on that one flag, which defaults to true.
 */
package ru.galbenex.adg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;

@SuppressLint("ValidFragment")
public class BelkiUglevodyVodaKreatin_Kult extends Fragment {

    /**
     * Root view inflated in onCreateView and returned to the host.
     */
    View v;
    /**
     * Default preferences of the host activity; read on creation and again after each successful
     * calculation.
     */
    SharedPreferences sp;
    /**
     * A fresh editor is taken before each save and used only inside the click handler.
     */
    SharedPreferences.Editor edit;
    final String LOG_TAG="myLogs";

    /**
     * Resolves a string resource through the host activity, so it works only while the fragment is
     * attached.
     */
    String getstr(int id){
        return (getActivity().getResources().getString(id));
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The fragment instance is kept across configuration changes, so its fields survive with
        // it.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        // Inflated without a parent, so layout params from the container are not applied to the
        // root.
        v = inflater.inflate(R.layout.buvk_kult, null);
        final MainActivity mainActivity=((MainActivity) getActivity());
        getActivity().setTitle(getstr(R.string.calc_buvk));
        if(mainActivity!=null) mainActivity.sendScreenToAnalytics("Калькулятор белков, углеводов, воды и креатина");

        final Button button=v.findViewById(R.id.btn_ok_buvk);
        final EditText et_ves=v.findViewById(R.id.et_ves_buvk_kult);
        final TextView result_belki=v.findViewById(R.id.tv_protein_result_buvk) ;
        final TextView result_uglevody=v.findViewById(R.id.tv_uglevody_result_buvk);
        final TextView result_voda=v.findViewById(R.id.tv_voda_result_buvk);
        final TextView result_kreatin_udar=v.findViewById(R.id.tv_kreatin_result_buvk);
        final TextView result_kreatin=v.findViewById(R.id.tv_kreatin_udar_result_buvk);
        final LinearLayout ll_result=v.findViewById(R.id.ll_result_buvk);

        // Restores the last weight only when saving is enabled and a positive value was stored. A
        // missing key reads as 0, so the field stays empty on first use. Float.toString gives text
        // such as "80.0", which passes the length check in the click handler.
        if(sp.getBoolean("calc_sohr_sohr", true))
            if(sp.getFloat("BUVK_ves", 0)>0) et_ves.setText(Float.toString(sp.getFloat("BUVK_ves", 0)));

        et_ves.setImeActionLabel(getstr(R.string.gotovo), EditorInfo.IME_ACTION_DONE);
        // Hides the soft keyboard when Enter is pressed in the weight field.
        et_ves.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, final int keyCode, KeyEvent event) {
                if(event.getAction()== KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        InputMethodManager imm = (InputMethodManager)getActivity().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(et_ves.getWindowToken(), 0);
                    }
                }
                // Returning false leaves the key event unconsumed, so the field still handles it
                // normally.
                return false;
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //скрываем клаву
                InputMethodManager imm =(InputMethodManager) getActivity().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm!=null) imm.hideSoftInputFromWindow(et_ves.getWindowToken(), 0);

                // At least two characters are required, so a one-digit weight such as "9" is
                // rejected with a toast instead of being parsed.
                if(et_ves.getText().toString().length()>1){
                    try{
                        // Text that is not a number throws NumberFormatException here, which lands
                        // in the catch block below.
                        Float massa_kg=Float.valueOf(et_ves.getText().toString());
                        // The ratios that follow are per pound. 80 kg gives about 176 lb, so
                        // protein comes out as 176 to 264 g and carbohydrates as 264 to 352 g
                        // after rounding; the water figure is truncated, not rounded.
                        Float massa_l=massa_kg*2.2f;

                        // 1г на фунт массы тела = мин
                        int belki_min = (int)Math.round(massa_l*1);
                        // макс
                        int belki_max = (int)Math.round(massa_l*1.5);
                        // Углеводы
                        // мин
                        int uglevody_min = (int)Math.round(massa_l*1.5);
                        // макс
                        int uglevody_max = (int)Math.round(massa_l*2);
                        // Вода
                        int voda = (int)(massa_l*28.35f/2.2f);
                        // Креатин
                        massa_kg = massa_l/2.2f;
                        // The weight is converted back to kilograms before the creatine step. For
                        // 80 kg this gives 80 × 0.3 = 24 g, and the next statement divides by
                        // five: 24 / 5 = 4.8, rounded to 5 g.
                        int kreatin_udar_int = (int)Math.round(massa_kg*0.3);

                        // креатин день
                        int kreatin= Math.round(kreatin_udar_int/5f);

                        result_belki.setText("  " + Integer.toString(belki_min) + " - " +
                                Integer.toString(belki_max)+getstr(R.string.gramm));
                        result_uglevody.setText("  " + Integer.toString(uglevody_min) + " - " +
                                Integer.toString(uglevody_max)+getstr(R.string.gramm));
                        result_voda.setText("  "+Integer.toString(voda)+getstr(R.string.gramm));
                        // The view with id tv_kreatin_result_buvk receives the divided amount
                        // (kreatin). The next statement puts the larger, undivided amount into
                        // tv_kreatin_udar_result_buvk.
                        result_kreatin_udar.setText("  "+Integer.toString(kreatin)+getstr(R.string.gramm));
                        result_kreatin.setText("  "+Integer.toString(kreatin_udar_int)+getstr(R.string.gramm));

                        // The block is revealed only after a successful parse, so a failed attempt
                        // leaves it in its previous state.
                        ll_result.setVisibility(View.VISIBLE);

                        if (sp.getBoolean("calc_sohr_sohr", true)) {
                            edit = sp.edit();
                            //сохраняем в кг
                            BigDecimal bd = new BigDecimal(massa_kg);
                            // The kilogram value is rounded half-up to one decimal before storing,
                            // which absorbs the float error from the round trip through pounds.
                            // commit writes synchronously.
                            edit.putFloat("BUVK_ves", bd.setScale(1, RoundingMode.HALF_UP).floatValue());
                            edit.commit();
                        }
                    }
                    catch (Exception ex) {
                        // Any exception from parsing or display ends up here, and the toast
                        // appends the exception text to the generic error message.
                        Toast.makeText(getActivity(), getString(R.string.ooops_chtoto_poshlo_ne_tak)+ex.toString(), Toast.LENGTH_SHORT).show();
                    }
                }else Toast.makeText(getActivity(), getstr(R.string.vvedite_vernye_zhacheniya), Toast.LENGTH_SHORT).show();
            }
        });
        return v;
    }
}
