/*
 * Runs two body-measurement calculators in one fragment: a proportion index and a grace
 * coefficient, chosen by the key passed in the arguments. onCreateView loads default
 * SharedPreferences and reads the title and key, then InitViews binds the views, sets labels,
 * reports the screen to analytics and restores saved measurements. The OK handler checks that all
 * four fields are filled, parses them as ints, saves them when the "calc_sohr_sohr" setting is on,
 * and computes the chosen value. It then shows the value in a dialog, with a colour and verdict
 * picked by the selected sex and fixed thresholds. The help button shows an instruction image that
 * matches the same key.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import ru.galbenex.adg.customElements.SegmentedRadioGroup;

/**
 * Fields are filled in a fixed order: sp and key in onCreateView, then the views in InitViews.
 * Every later branch on the mode reads key.
 */
@SuppressLint("ValidFragment")
public class CalcProporcIzyashestvaLW extends Fragment {

    final String LOG_TAG = "myLogs";
    /**
     * Shared by InitViews, which restores values, and the OK handler, which saves them. Both read
     * "calc_sohr_sohr" with default true, so saving and restoring stay on unless the setting is
     * stored as false.
     */
    SharedPreferences sp;
    String name="";
    /**
     * Selects the mode by substring. InitViews checks "izyashestvo" and treats anything else as
     * proportions, while the OK handler checks "proporcii" first and "izyashestvo" second.
     */
    String key="";
    /**
     * The checked child's index is saved as the MUZH_* value, and a restored 0 checks rb_muzh. The
     * round trip only matches if rb_muzh is the group's first child.
     */
    SegmentedRadioGroup rg_pol;
    /**
     * Obtained again from sp for each save and committed right away.
     */
    SharedPreferences.Editor edit;
    Button btn_ok;
    ImageButton btn_help;
    /**
     * et_sheya_grud holds the neck or chest value and et_plecho_taliya the shoulder or waist
     * value, depending on the mode. Only the labels above them change.
     */
    EditText et_sheya_grud, et_plecho_taliya, et_bedro, et_golen;
    TextView tv_sheya_grud, tv_plecho_taliya;
    RadioButton rb_muzh, rb_zhen;
    View rootView;

    /**
     * Find and initialize views
     */
    public void InitViews() {
        this.et_sheya_grud = (EditText) this.rootView.findViewById(R.id.et_sheya_grud_calc_proporcii_izyashestva);
        this.et_plecho_taliya = (EditText) this.rootView.findViewById(R.id.et_plecho_taliya_calc_proporcii_izyashestva);
        this.et_bedro = (EditText) this.rootView.findViewById(R.id.et_bedro_calc_proporcii);
        this.et_golen = (EditText) this.rootView.findViewById(R.id.et_golen_calc_proporcii);
        this.rg_pol = (SegmentedRadioGroup) this.rootView.findViewById(R.id.rg_pol_calc_proporcii);
        this.tv_sheya_grud = (TextView) this.rootView.findViewById(R.id.tv_sheya_grud_calc_proporcii_izyashestva);
        this.tv_plecho_taliya = (TextView) this.rootView.findViewById(R.id.tv_plecho_taliya_calc_proporcii_izyashestva);
        this.btn_ok = (Button) this.rootView.findViewById(R.id.btn_ok_calc_proporcii);
        this.btn_help = (ImageButton) this.rootView.findViewById(R.id.btn_help_calc_proporcii);
        this.rb_muzh = (RadioButton) this.rootView.findViewById(R.id.rb_muzh_calc_proporcii);
        this.rb_zhen = (RadioButton) this.rootView.findViewById(R.id.rb_zhen_calc_proporcii);
        // Chains focus downward so the keyboard's next action moves through the four fields in
        // order. et_golen is last and gets a Done label instead.
        this.et_sheya_grud.setNextFocusDownId(R.id.et_plecho_taliya_calc_proporcii_izyashestva);
        this.et_plecho_taliya.setNextFocusDownId(R.id.et_bedro_calc_proporcii);
        this.et_bedro.setNextFocusDownId(R.id.et_golen_calc_proporcii);

        // Labels of the two shared fields switch to chest and waist in grace mode, and to neck and
        // shoulder otherwise.
        if (key.contains("izyashestvo")) {
            tv_sheya_grud.setText(getString(R.string.okruzhnost_grudi_calc_proporcii));
            tv_plecho_taliya.setText(getString(R.string.obhvat_talii_calc_proporcii));
            // The cast assumes the host is MainActivity. The null check skips analytics when the
            // fragment is detached.
            MainActivity activity = (MainActivity) getActivity();
            if(activity!=null) {
                activity.sendScreenToAnalytics("Калькулятор изящества фигуры");
            }
        }
        else{
            tv_sheya_grud.setText(getString(R.string.sheya_calc_proporcii));
            tv_plecho_taliya.setText(getString(R.string.plecho_calc_proporcii));
            MainActivity activity = (MainActivity) getActivity();
            if(activity!=null) {
                activity.sendScreenToAnalytics("Калькулятор пропорций тела");
            }
        }
        // Restores the last committed values, with a separate key set per mode, so the two
        // calculators don't overwrite each other.
        if (sp.getBoolean("calc_sohr_sohr", true)) {
            if (key.contains("izyashestvo")) {
                // Only positive stored values are written back. A missing key reads as 0, so the
                // field stays empty and its hint stays visible.
                if (sp.getInt("GRUD_calc_izyashestvo", 0) > 0) {
                    et_sheya_grud.setText(String.valueOf(sp.getInt("GRUD_calc_izyashestvo", 0)));
                }
                if (sp.getInt("TALIYA_calc_izyashestvo", 0) > 0) {
                    et_plecho_taliya.setText(String.valueOf(sp.getInt("TALIYA_calc_izyashestvo", 0)));
                }
                if (sp.getInt("BEDRO_calc_izyashestvo", 0) > 0) {
                    et_bedro.setText(String.valueOf(sp.getInt("BEDRO_calc_izyashestvo", 0)));
                }
                if (sp.getInt("GOLEN_calc_izyashestvo", 0) > 0) {
                    et_golen.setText(String.valueOf(sp.getInt("GOLEN_calc_izyashestvo", 0)));
                }
                // A missing MUZH key reads as 0, so the first run defaults to rb_muzh. Any
                // non-zero index checks rb_zhen.
                if (sp.getInt("MUZH_calc_izyashestvo", 0) == 0) {
                    rb_muzh.setChecked(true);
                    rb_zhen.setChecked(false);
                } else {
                    rb_muzh.setChecked(false);
                    rb_zhen.setChecked(true);
                }
            } else {
                if (sp.getInt("SHEYA_calc_proporcii", 0) > 0) {
                    et_sheya_grud.setText(String.valueOf(sp.getInt("SHEYA_calc_proporcii", 0)));
                }
                if (sp.getInt("PLECHO_calc_proporcii", 0) > 0) {
                    et_plecho_taliya.setText(String.valueOf(sp.getInt("PLECHO_calc_proporcii", 0)));
                }
                if (sp.getInt("BEDRO_calc_proporcii", 0) > 0) {
                    et_bedro.setText(String.valueOf(sp.getInt("BEDRO_calc_proporcii", 0)));
                }
                if (sp.getInt("GOLEN_calc_proporcii", 0) > 0) {
                    et_golen.setText(String.valueOf(sp.getInt("GOLEN_calc_proporcii", 0)));
                }
                if (sp.getInt("MUZH_calc_proporcii", 0) == 0) {
                    rb_muzh.setChecked(true);
                    rb_zhen.setChecked(false);
                } else {
                    rb_muzh.setChecked(false);
                    rb_zhen.setChecked(true);
                }
            }
        }

        // Selecting the whole text on focus means typing replaces the old value instead of
        // appending to it. The same is repeated for each field.
        this.et_sheya_grud.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_sheya_grud.setSelection(0, et_sheya_grud.getText().toString().length());
                }
            }
        });
        this.et_plecho_taliya.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    et_plecho_taliya.setSelection(0, et_plecho_taliya.getText().toString().length());
                }
            }
        });
        this.et_bedro.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_bedro.setSelection(0, et_bedro.getText().toString().length());
                }
            }
        });
        this.et_golen.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_golen.setSelection(0, et_golen.getText().toString().length());
                    // IME_ACTION_DONE labels the action key as Done for the last
                    // field.
                    et_golen.setImeActionLabel(getString(R.string.gotovo), EditorInfo.IME_ACTION_DONE);
                }
            }
        });
        this.et_golen.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts to the key-down of Enter only. Returning false leaves the
                // event for default handling, so this listener only hides the keyboard.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Unlike the analytics code, getActivity is used here without a null check.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(et_golen.getWindowToken(), 0);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Calculate the grace coefficient, rounded to one decimal
     * @param W - circumference of the chest
     * @param Xw - waist circumference
     * @param Xb - hip circumference
     * @param G - lower leg circumference
     * @return graceful
     */
    double cal_grace(int W, int Xw, int Xb, int G) {
        // W is the chest field, Xw the waist, Xb the hip (bedro) and G the lower leg (golen).
        // Example: 100, 70, 60, 40 gives 30 / (80 - 60) = 1.5.
        double numerator = W - Xw;
        // When 2*G equals Xb the double division does not throw. It yields Infinity, -Infinity or
        // NaN, which the later steps carry through to the shown text.
        double denominator = 2 * G - Xb;
        double graceful = numerator / denominator;
        // Rounds only the fractional part, in tenths. Example: 1.96 has a fraction of 0.96, which
        // gives 9.6 and rounds to 10.
        double Round = (double) Math.round((graceful - Math.floor(graceful)) * 10.0d);
        // A fraction that rounds up to 10 carries into the whole part. 1.96 becomes 2 with Round
        // 0, so the result is 2.0, not 1.10.
        if (Round == 10.0d) {
            graceful = Math.floor(graceful) + 1.0d;
            Round = 0.0d;
        }
        // Math.floor keeps the tenths positive for negative values. Example: -0.8 has floor -1 and
        // Round 2, so (-10 + 2) / 10 = -0.8.
        return (Math.floor(graceful) * 10.0d + Round) / 10.0d;
    }

    /**
     * Calculate proportionality
     * @param sheyaGrud - neck circumference
     * @param plechoTaliya - shoulder circumference
     * @param bedro - hip circumference
     * @param golen - shin circumference
     * @return proportionality index
     */
    double cal_proportion(int sheyaGrud, int plechoTaliya, int bedro, int golen) {
        // The whole quotient plus the remainder's fraction, so Math.round rounds the true quotient.
        // For example, bedro 55 with a sum of 36+40+35=111 gives 5500/111 = 49.55, rounded to 50.
        // A zero sum throws ArithmeticException, which the OK handler catches and reports as an
        // input error.
        int sum = sheyaGrud + plechoTaliya + golen;
        return (double) Math.round((bedro * 100) / sum + (bedro * 100) % sum / (double) sum);
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come before InitViews, which reads sp without a null check.
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // The fragment instance survives configuration changes, so its fields, including name and
        // key, are kept across rotation.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        // The layout is inflated without a parent, and it becomes the root for every findViewById
        // in this class.
        rootView = inflater.inflate(R.layout.calc_proporcii_izyashestva_lw, null);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The array is indexed blindly, so it must hold at least two entries: the title at 0
            // and the mode key at 1. Without arguments, name and key keep their initial values.
            String[] list = bundle.getStringArray("calcpohProporciiIzyashestvo");
            name = list[0];
            key = list[1];
        }

        // Runs after key is set, because label choice and the restore branch depend on it.
        InitViews();

        ((MainActivity) getActivity()).setTitle(name);

        this.btn_ok.setOnClickListener(new View.OnClickListener() {

            // Hides the keyboard for each field, then validates, computes and shows the result.
            public void onClick(View view) {
                int ok;
                // The manager is not null-checked here, unlike in the et_golen key listener.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_sheya_grud.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(et_plecho_taliya.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(et_bedro.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(et_golen.getWindowToken(), 0);
                // ok starts as the hip field's filled flag and is ANDed with the lower leg,
                // shoulder/waist and neck/chest flags. Only four non-empty fields leave it at 1.
                try {
                    if (et_bedro.getText().toString().length() > 0) {
                        ok = 1;
                    } else {
                        ok = 0;
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), getString(R.string.oshibka_vmesto_cifr_bukva), Toast.LENGTH_SHORT).show();
                    Log.e("ERROR_CALC_PROPORCII", e.toString());
                    return;
                }
                int i;
                try {
                    if (et_golen.getText().toString().length() > 0) {
                        i = 1;
                    } else {
                        i = 0;
                    }
                    // Bitwise AND on 0/1 flags acts as a logical AND. One empty field makes ok 0
                    // for good.
                    ok &= i;
                } catch (Exception e) {
                    Toast.makeText(getActivity(), getString(R.string.oshibka_vmesto_cifr_bukva), Toast.LENGTH_SHORT).show();
                    Log.e("ERROR_CALC_PROPORCII", e.toString());
                    return;
                }
                try {
                    if (et_plecho_taliya.getText().toString().length() > 0) {
                        i = 1;
                    } else {
                        i = 0;
                    }
                    ok &= i;
                } catch (Exception e) {
                    Toast.makeText(getActivity(), getString(R.string.oshibka_vmesto_cifr_bukva), Toast.LENGTH_SHORT).show();
                    Log.e("ERROR_CALC_PROPORCII", e.toString());
                    return;
                }
                try {
                    if (et_sheya_grud.getText().toString().length() > 0) {
                        i = 1;
                    } else {
                        i = 0;
                    }
                    ok = i & ok;
                } catch (Exception e) {
                    Toast.makeText(getActivity(), getString(R.string.oshibka_vmesto_cifr_bukva), Toast.LENGTH_SHORT).show();
                    Log.e("ERROR_CALC_PROPORCII", e.toString());
                    return;
                }
                // This only checks emptiness. Whether the text is a valid number is checked later,
                // when it is parsed.
                if (ok == 0) {
                    Toast toast = Toast.makeText(getActivity(), getString(R.string.zapolnite_vse_neobhodimie_polya), Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
                    ad.setTitle(getString(R.string.rezultaty_vichisleniy));
                    try {
                        // Integer.valueOf throws NumberFormatException on text that is not an int,
                        // such as a sign alone or a value beyond int range. The outer catch turns
                        // that into the error toast.
                        int sheyaGrud = Integer.valueOf(et_sheya_grud.getText().toString());
                        int plechoTaliya = Integer.valueOf(et_plecho_taliya.getText().toString());
                        int bedro = Integer.valueOf(et_bedro.getText().toString());
                        int golen = Integer.valueOf(et_golen.getText().toString());
                        double coefficient;
                        View dialogView;
                        // "proporcii" is tested first, so a key containing both words runs the
                        // proportion branch. A key with neither shows no dialog.
                        if (key.contains("proporcii")) {
                            // Saves before computing. Values are kept even if cal_proportion then
                            // throws on a zero sum.
                            if (sp.getBoolean("calc_sohr_sohr", true)) {
                                edit = sp.edit();
                                edit.putInt("SHEYA_calc_proporcii", sheyaGrud);
                                edit.putInt("PLECHO_calc_proporcii", plechoTaliya);
                                edit.putInt("BEDRO_calc_proporcii", bedro);
                                edit.putInt("GOLEN_calc_proporcii", golen);
                                // Stores the index of the checked button, not its ID, so InitViews
                                // can map 0 back to rb_muzh.
                                edit.putInt("MUZH_calc_proporcii", rg_pol.indexOfChild(rootView.findViewById(rg_pol.getCheckedRadioButtonId())));
                                edit.commit();
                            }
                            coefficient = cal_proportion(sheyaGrud, plechoTaliya, bedro, golen);
                            // Reuses the custom_alert_calc_imt layout and overwrites its caption,
                            // value and verdict views with this calculator's text.
                            dialogView = getActivity().getLayoutInflater().inflate(R.layout.custom_alert_calc_imt, null);
                            ad.setView(dialogView);
                            ((TextView) dialogView.findViewById(R.id.tv_vash_index)).setText(getString(R.string.koefficient_proporcionalnosti));
                            ((TextView) dialogView.findViewById(R.id.tv_index_massy_tela_calc_imt)).setText(Double.toString(coefficient));
                            // Index 0 uses the 46–52 good range and other selections use 54–62.
                            // Both ends are inclusive, and values below or above get yellow.
                            // Example: 50 is green for index 0 but yellow and insufficient
                            // otherwise.
                            if (rg_pol.indexOfChild(rootView.findViewById(rg_pol.getCheckedRadioButtonId())) == 0) {
                                if (coefficient < 46.0d) {
                                    ((TextView) dialogView.findViewById(R.id.tv_index_massy_tela_calc_imt)).setTextColor(Color.rgb(255, 255, 0));
                                    ((TextView) dialogView.findViewById(R.id.tv_info_calc_imt)).setText(getString(R.string.nedostatochnaya_proporcionalnost));
                                } else if (coefficient <= 52.0d && coefficient >= 46.0d) {
                                    ((TextView) dialogView.findViewById(R.id.tv_index_massy_tela_calc_imt)).setTextColor(Color.rgb(0, 255, 0));
                                    ((TextView) dialogView.findViewById(R.id.tv_info_calc_imt)).setText(getString(R.string.horoshaya_proporcionalnost));
                                } else if (coefficient > 52.0d) {
                                    ((TextView) dialogView.findViewById(R.id.tv_index_massy_tela_calc_imt)).setTextColor(Color.rgb(255, 255, 0));
                                    ((TextView) dialogView.findViewById(R.id.tv_info_calc_imt)).setText(getString(R.string.telo_ne_proporcionalno));
                                }
                            } else if (coefficient < 54.0d) {
                                ((TextView) dialogView.findViewById(R.id.tv_index_massy_tela_calc_imt)).setTextColor(Color.rgb(255, 255, 0));
                                ((TextView) dialogView.findViewById(R.id.tv_info_calc_imt)).setText(getString(R.string.nedostatochnaya_proporcionalnost));
                            } else if (coefficient <= 62.0d && coefficient >= 54.0d) {
                                ((TextView) dialogView.findViewById(R.id.tv_index_massy_tela_calc_imt)).setTextColor(Color.rgb(0, 255, 0));
                                ((TextView) dialogView.findViewById(R.id.tv_info_calc_imt)).setText(getString(R.string.horoshaya_proporcionalnost));
                            } else if (coefficient > 62.0d) {
                                ((TextView) dialogView.findViewById(R.id.tv_index_massy_tela_calc_imt)).setTextColor(Color.rgb(255, 255, 0));
                                ((TextView) dialogView.findViewById(R.id.tv_info_calc_imt)).setText(getString(R.string.telo_ne_proporcionalno));
                            }
                            // A null listener means OK only dismisses the dialog.
                            ad.setPositiveButton("OK", null);
                            ad.show();
                        } else if (key.contains("izyashestvo")) {
                            // Computed before saving. cal_grace uses double division, so a zero
                            // denominator cannot throw here.
                            coefficient = cal_grace(sheyaGrud, plechoTaliya, bedro, golen);
                            if (sp.getBoolean("calc_sohr_sohr", true)) {
                                edit = sp.edit();
                                edit.putInt("GRUD_calc_izyashestvo", sheyaGrud);
                                edit.putInt("TALIYA_calc_izyashestvo", plechoTaliya);
                                edit.putInt("BEDRO_calc_izyashestvo", bedro);
                                edit.putInt("GOLEN_calc_izyashestvo", golen);
                                edit.putInt("MUZH_calc_izyashestvo", rg_pol.indexOfChild(rootView.findViewById(rg_pol.getCheckedRadioButtonId())));
                                edit.commit();
                            }
                            dialogView = getActivity().getLayoutInflater().inflate(R.layout.custom_alert_calc_imt, null);
                            ad.setView(dialogView);
                            ((TextView) dialogView.findViewById(R.id.tv_vash_index)).setText(getString(R.string.koefficient_izyashestva));
                            ((TextView) dialogView.findViewById(R.id.tv_index_massy_tela_calc_imt)).setText(String.valueOf(coefficient));
                            // For index 0, any value below 1 is graceful, including negatives such
                            // as -0.8. For other selections the graceful range is 1 to 4
                            // inclusive. A NaN result matches no branch in the second set, so the
                            // verdict view keeps its layout text.
                            if (rg_pol.indexOfChild(rootView.findViewById(rg_pol.getCheckedRadioButtonId())) == 0) {
                                if (coefficient < 1.0d) {
                                    ((TextView) dialogView.findViewById(R.id.tv_index_massy_tela_calc_imt)).setTextColor(Color.rgb(0, 255, 0));
                                    ((TextView) dialogView.findViewById(R.id.tv_info_calc_imt)).setText(getString(R.string.figura_izyashna));
                                } else {
                                    ((TextView) dialogView.findViewById(R.id.tv_index_massy_tela_calc_imt)).setTextColor(Color.rgb(255, 255, 0));
                                    ((TextView) dialogView.findViewById(R.id.tv_info_calc_imt)).setText(getString(R.string.figura_ne_izyashna));
                                }
                            } else if (coefficient < 1.0d) {
                                ((TextView) dialogView.findViewById(R.id.tv_index_massy_tela_calc_imt)).setTextColor(Color.rgb(255, 255, 0));
                                ((TextView) dialogView.findViewById(R.id.tv_info_calc_imt)).setText(R.string.figura_ne_izyashna);
                            } else if (coefficient <= 4.0d && coefficient >= 1.0d) {
                                ((TextView) dialogView.findViewById(R.id.tv_index_massy_tela_calc_imt)).setTextColor(Color.rgb(0, 255, 0));
                                ((TextView) dialogView.findViewById(R.id.tv_info_calc_imt)).setText(getString(R.string.figura_izyashna));
                            } else if (coefficient > 4.0d) {
                                ((TextView) dialogView.findViewById(R.id.tv_index_massy_tela_calc_imt)).setTextColor(Color.rgb(255, 255, 0));
                                ((TextView) dialogView.findViewById(R.id.tv_info_calc_imt)).setText(getString(R.string.figura_ne_izyashna));
                            }
                            ad.setPositiveButton("OK", null);
                            ad.show();
                        }
                    } catch (Exception e) {
                        // Reached on parse failures and on the ArithmeticException from a zero sum
                        // in cal_proportion. Both show the same toast, and no dialog appears.
                        Toast.makeText(getActivity(), getString(R.string.oshibka_vmesto_cifr_bukva), Toast.LENGTH_SHORT).show();
                        Log.e("ERROR_CALC_PROPORCII", e.toString());
                    }
                }
            }
        });

        // Builds a fresh dialog on each click, with the instruction text and a picture that fits
        // the current mode.
        this.btn_help.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
                ad.setMessage(getString(R.string.provodite_izmereniya_v_sootvetstvii));
                ad.setTitle(getString(R.string.instrukciya));
                ImageView iv = new ImageView(getActivity());
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Uses the same test as InitViews, so any key without "izyashestvo" gets the
                // proportion picture.
                if (key.contains("izyashestvo")) {
                    iv.setImageResource(R.drawable.izyashestvo);
                } else {
                    iv.setImageResource(R.drawable.manwomanproportion);
                }
                ad.setView(iv);
                ad.setPositiveButton("OK", null);
                ad.show();
            }
        });

        // The root is the view inflated above, so the listeners set here stay attached to the
        // views the fragment shows.
        return this.rootView;
    }
}
