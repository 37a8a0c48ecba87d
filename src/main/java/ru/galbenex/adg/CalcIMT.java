/*
 * Computes body mass index from a weight in kilograms and a height in centimetres and shows it in
 * a dialog. onCreateView inflates the layout, restores both inputs from the "BMI_ves" and
 * "BMI_rost" preferences when the "calc_sohr_sohr" flag is on, and wires keyboard handling and the
 * button. The click handler validates and parses both fields, divides weight by the square of the
 * height in metres, rounds up to one decimal and picks one of seven bands. The chosen band sets
 * the colour and label in the dialog and highlights a pair of table cells in the fragment's own
 * layout. Both inputs are saved after the dialog is shown.
 */
package ru.galbenex.adg;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;

@SuppressLint("ValidFragment")
public class CalcIMT extends Fragment {

    /**
     * Fragment root. The band table cells highlighted by the click handler are looked up in this
     * view, not in the dialog.
     */
    View v;
    /**
     * Holds both the saving flag and the stored height and weight.
     */
    SharedPreferences sp;
    SharedPreferences.Editor edit;
    final String LOG_TAG="myLogs";

    /**
     * Resolves a string resource through the host activity, so it needs the fragment to be
     * attached.
     */
    String getstr(int id){
        return (getActivity().getResources().getString(id));
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The instance is kept across configuration changes together with its fields.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        v = inflater.inflate(R.layout.calc_imt, null);

        // The title call and the cast that follows both require the fragment to be attached to a
        // MainActivity.
        getActivity().setTitle(getstr(R.string.calc_BMI));
        ((MainActivity) getActivity()).sendScreenToAnalytics("Калькулятор индекса массы тела");

        final EditText et_rost=v.findViewById(R.id.et_rost_imt);
        final EditText et_ves=v.findViewById(R.id.et_ves_imt);
        // Moving down from the weight field takes focus to the height field.
        et_ves.setNextFocusDownId(R.id.et_rost_imt);

        et_rost.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    // Selecting the whole text on focus lets new input replace the old value
                    // instead of appending to it.
                    et_rost.setSelection(0, (et_rost.getText().toString()).length());
                    // The Done label is applied only when the height field gains focus.
                    et_rost.setImeActionLabel(getstr(R.string.gotovo), EditorInfo.IME_ACTION_DONE);
                }
            }
        });

        // Hides the keyboard when Enter is pressed in the height field.
        et_rost.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, final int keyCode, KeyEvent event) {
                if(event.getAction()== KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        InputMethodManager imm = (InputMethodManager)getActivity().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) imm.hideSoftInputFromWindow(et_rost.getWindowToken(), 0);
                    }
                }
                // Not consuming the event keeps the field's normal Enter handling.
                return false;
            }
        });

        if(sp.getBoolean("calc_sohr_sohr", true)){
            // Missing keys read as 0, which the > 0 checks treat as nothing stored, so the fields
            // keep their layout text.
            if(sp.getFloat("BMI_ves", 0)>0) et_ves.setText(String.valueOf(sp.getFloat("BMI_ves", 0)));
            if(sp.getFloat("BMI_rost", 0)>0) et_rost.setText(String.valueOf(sp.getFloat("BMI_rost", 0)));
        }

        final Button button=v.findViewById(R.id.btn_ok_calc_imt);
        button.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("InflateParams")
            @Override
            public void onClick(View view) {
                //скрываем клаву
                InputMethodManager imm =(InputMethodManager) getActivity().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm!=null){
                    imm.hideSoftInputFromWindow(et_rost.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(et_ves.getWindowToken(), 0);
                }

                // Each field needs at least two characters, and b becomes true if either one is
                // shorter, for example a height of "9".
                boolean b= et_rost.getText().toString().length() < 2;
                b|=et_ves.getText().toString().length() < 2;

                if(b){
                    Toast.makeText(getActivity(), getstr(R.string.vvedite_vernye_zhacheniya),
                            Toast.LENGTH_SHORT).show();
                }else{
                    // A value that fails to parse gets the same message as a too short one.
                    Float ves=0f, rost=0f;
                    // Each field is parsed separately and returns early on failure, so no dialog
                    // is shown and nothing is saved.
                    try { rost = Float.valueOf(et_rost.getText().toString()); }
                    catch (Exception e){ e.printStackTrace(); Toast.makeText(getActivity(), getstr(R.string.vvedite_vernye_zhacheniya), Toast.LENGTH_SHORT).show(); return; }
                    try { ves = Float.valueOf(et_ves.getText().toString()); }
                    catch (Exception e){ e.printStackTrace(); Toast.makeText(getActivity(), getstr(R.string.vvedite_vernye_zhacheniya), Toast.LENGTH_SHORT).show(); return; }

                    // Height is now in metres: 175 cm becomes 1.75.
                    rost=rost/100; //m
                    // For 70 kg and 1.75 m this gives 70 / 3.0625 ≈ 22.857.
                    Float imt=ves/(rost*rost);
                    BigDecimal bd=new BigDecimal(imt);
                    // RoundingMode.UP moves any remainder past the first decimal away from zero,
                    // so 22.857 becomes 22.9 and even 22.81 becomes 22.9. The BigDecimal holds the
                    // exact float value, so a float lying just above a round number also rounds
                    // up.
                    imt=bd.setScale(1, RoundingMode.UP).floatValue();

                    AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                    builder.setTitle(getstr(R.string.rezultaty_vichisleniy));
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    final View dialogview = inflater.inflate(R.layout.custom_alert_calc_imt, null);
                    builder.setView(dialogview);

                    // Clears all fourteen highlight cells first, so pressing the button again
                    // leaves only the current band marked.
                    for (int id : new int[]{R.id.tv_16menee, R.id.tv_16menee1, R.id.tv_16_185, R.id.tv_16_1851, R.id.tv_185_25, R.id.tv_185_251, R.id.tv_25_30,
                            R.id.tv_25_301, R.id.tv_30_35, R.id.tv_30_351, R.id.tv_35_40, R.id.tv_35_401, R.id.tv_40bolee, R.id.tv_40bolee1}) v.findViewById(id).setBackgroundColor(Color.TRANSPARENT);
                    // Bands are tested in ascending order, and each upper bound is inclusive:
                    // exactly 16 falls in the first band, 18.5 in the second and 25 in the third.
                    // The 22.9 from the example lands in the 18.5 to 25 band.
                    if (imt <= 16){
                        ((TextView) dialogview.findViewById(R.id.tv_index_massy_tela_calc_imt)).setTextColor(Color.rgb(255,0,0));
                        ((TextView) dialogview.findViewById(R.id.tv_index_massy_tela_calc_imt)).setText(Float.toString(imt));
                        ((TextView) dialogview.findViewById(R.id.tv_info_calc_imt)).setText(getstr(R.string.virazhenniy_deficit_mmassy));
                        // Only the two extreme bands use this cyan highlight; the five middle
                        // bands share one darker colour.
                        v.findViewById(R.id.tv_16menee).setBackgroundColor(Color.rgb(0, 255, 255));
                        v.findViewById(R.id.tv_16menee1).setBackgroundColor(Color.rgb(0, 255, 255));
                    }
                    else if (imt<=18.5 & imt>16){
                        ((TextView) dialogview.findViewById(R.id.tv_index_massy_tela_calc_imt)).setTextColor(Color.rgb(255,255,0));
                        ((TextView) dialogview.findViewById(R.id.tv_index_massy_tela_calc_imt)).setText(String.valueOf(imt));
                        ((TextView) dialogview.findViewById(R.id.tv_info_calc_imt)).setText(getstr(R.string.nedostatochnaya_massa));
                        v.findViewById(R.id.tv_16_185).setBackgroundColor(Color.rgb(76,76,127));
                        v.findViewById(R.id.tv_16_1851).setBackgroundColor(Color.rgb(76,76,127));
                    }
                    else if (imt<=25 & imt>18.5){
                        ((TextView) dialogview.findViewById(R.id.tv_index_massy_tela_calc_imt)).setTextColor(Color.rgb(0,255,0));
                        ((TextView) dialogview.findViewById(R.id.tv_index_massy_tela_calc_imt)).setText(String.valueOf(imt));
                        ((TextView) dialogview.findViewById(R.id.tv_info_calc_imt)).setText(getstr(R.string.ves_v_norme));
                        v.findViewById(R.id.tv_185_25).setBackgroundColor(Color.rgb(76,76,127));
                        v.findViewById(R.id.tv_185_251).setBackgroundColor(Color.rgb(76,76,127));
                    }
                    else if (imt<=30 & imt>25){
                        ((TextView) dialogview.findViewById(R.id.tv_index_massy_tela_calc_imt)).setTextColor(Color.rgb(255,255,0));
                        ((TextView) dialogview.findViewById(R.id.tv_index_massy_tela_calc_imt)).setText(String.valueOf(imt));
                        ((TextView) dialogview.findViewById(R.id.tv_info_calc_imt)).setText(getstr(R.string.izbytochnaya_massa));
                        v.findViewById(R.id.tv_25_30).setBackgroundColor(Color.rgb(76,76,127));
                        v.findViewById(R.id.tv_25_301).setBackgroundColor(Color.rgb(76,76,127));
                    }
                    else if (imt<=35 & imt>30){
                        ((TextView) dialogview.findViewById(R.id.tv_index_massy_tela_calc_imt)).setTextColor(Color.rgb(255,170,0));
                        ((TextView) dialogview.findViewById(R.id.tv_index_massy_tela_calc_imt)).setText(String.valueOf(imt));
                        ((TextView) dialogview.findViewById(R.id.tv_info_calc_imt)).setText(getstr(R.string.ozhirenie_pervoy_stepeni));
                        v.findViewById(R.id.tv_30_35).setBackgroundColor(Color.rgb(76,76,127));
                        v.findViewById(R.id.tv_30_351).setBackgroundColor(Color.rgb(76,76,127));
                    }
                    else if (imt<=40 & imt>35){
                        ((TextView) dialogview.findViewById(R.id.tv_index_massy_tela_calc_imt)).setTextColor(Color.rgb(255,85,0));
                        ((TextView) dialogview.findViewById(R.id.tv_index_massy_tela_calc_imt)).setText(String.valueOf(imt));
                        ((TextView) dialogview.findViewById(R.id.tv_info_calc_imt)).setText(getstr(R.string.ozhirenie_vtoroy_stepeni));
                        v.findViewById(R.id.tv_35_40).setBackgroundColor(Color.rgb(76,76,127));
                        v.findViewById(R.id.tv_35_401).setBackgroundColor(Color.rgb(76,76,127));
                    }
                    else if (imt>40){
                        ((TextView) dialogview.findViewById(R.id.tv_index_massy_tela_calc_imt)).setTextColor(Color.rgb(255,0,0));
                        ((TextView) dialogview.findViewById(R.id.tv_index_massy_tela_calc_imt)).setText(String.valueOf(imt));
                        ((TextView) dialogview.findViewById(R.id.tv_info_calc_imt)).setText(getstr(R.string.ozhirenie_trtyey_stepeni));
                        v.findViewById(R.id.tv_40bolee).setBackgroundColor(Color.rgb(0, 255, 255));
                        v.findViewById(R.id.tv_40bolee1).setBackgroundColor(Color.rgb(0, 255, 255));
                    }

                    // With a null listener, OK simply closes the dialog.
                    builder.setPositiveButton("OK",null);
                    // show returns at once, so saving below runs while the dialog is still open.
                    builder.show();
                    // Only values that parsed and produced a result are stored.
                    if(sp.getBoolean("calc_sohr_sohr", true)){
                        edit=sp.edit();
                        // rost is in metres at this point, so multiplying by 100 stores
                        // centimetres, the unit the field is restored in.
                        edit.putFloat("BMI_rost", rost*100); //сохраняем в см
                        edit.putFloat("BMI_ves", ves);
                        // commit writes the edits synchronously on the calling thread.
                        edit.commit();
                    }
                }
            }
        });

        return v;
    }
}
