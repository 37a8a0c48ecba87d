/*
 * Collects body measurements, weights, sex, loss pace and activity level, restores them from the
 * default shared preferences, and turns them into body fat, lean mass, a daily calorie range,
 * macronutrient gram ranges, water intake and a time-to-goal estimate. onCreateView inflates the
 * layout into v and then calls init, which must come after because every widget lookup goes
 * through v. raschet saves the inputs, checks that every text field is non-empty, and computes the
 * results through the shared float fields. It stores the results in preferences, then either opens
 * CalcPohResult with twelve display strings or, when opened from the diary, pops the back stack.
 */
package ru.galbenex.adg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;

import ru.galbenex.adg.customElements.SegmentedRadioGroup;

@SuppressLint({"ValidFragment", "InflateParams"})
public class CalcPoh extends Fragment {

	final String LOG_TAG = "myLogs";
	// Set in onCreateView when the first argument string contains "FromDiary"; it changes the
	// button label, and raschet then returns to the previous screen instead of opening the result
	// screen.
	public boolean FromDiary=false;
	// Body fat percentage from raschet, rounded half-up to one decimal, or 0 if that rounding
	// fails.
	float procent_zhira=0;
	float mishechnaya_massa=0;
	float osnovnoy_obmen=0;
	float sutochnaya_potrebnost_podderzhanie_vesa=0;
	float sutochnaya_potrebnost=0;
	float b_min=0;
	float b_max=0;
	float z_min=0;
	float z_max=0;
	float u_min=0;
	float u_max=0;
	// Current minus desired weight; negative when the desired weight is higher.
	float ves_dlya_sbrosa =0;
	// Whole weeks to the goal, truncated toward zero: one week per kg at the moderate pace, half a
	// week per kg at the fast pace.
	int nedelya=0;
	// These *_d values are parsed from the text fields only inside raschet and are meaningless
	// before its first successful run.
	float rost_d=0;
	float taliya_d=0;
	float sheya_d=0;
	float bjedra_d=0;
	float tekushiy_ves_d=0;
	float zhelaemiy_ves_d=0;
	SharedPreferences sp;
	SharedPreferences.Editor edit;
	SegmentedRadioGroup rg_pol;
	SegmentedRadioGroup rg_galbenex;
	SegmentedRadioGroup rg_fa;
	RadioButton rb_muzh;
	RadioButton rb_zhen;
	RadioButton rb_umerenno;
	RadioButton rb_bistro;
	EditText taliya;
	EditText sheya;
	EditText bjedra;
	EditText rost;
	EditText tekushiy_ves;
	EditText zhelaemiy_ves;
	Button schitaem;
	String[] act_fact_arr;
	TextView factor;
	View v;

	// Resolves through the hosting activity, so it only works while the fragment is attached.
	String getstr(int Res)
	{
		return getActivity().getResources().getString(Res);
	}

	// Binds the widgets, restores saved input and installs listeners; v must already hold the
	// inflated layout.
	public void init(){
		this.sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		rg_pol = (SegmentedRadioGroup) v.findViewById(R.id.rg_pol_calc_poh);
		rg_galbenex = (SegmentedRadioGroup) v.findViewById(R.id.rg_galbenex_calc_poh);
		rg_fa = (SegmentedRadioGroup) v.findViewById(R.id.rg_fa_calc_poh);
		rb_muzh = (RadioButton) v.findViewById(R.id.rb_muzh_calc_poh);
		rb_zhen = (RadioButton) v.findViewById(R.id.rb_zhen_calc_poh);
		rb_umerenno = (RadioButton) v.findViewById(R.id.rb_galbenex_norm_calc_poh);
		rb_bistro = (RadioButton) v.findViewById(R.id.rb_galbenex_bistro_calc_poh);
		taliya = (EditText) v.findViewById(R.id.et_taliya_calc_poh);
		sheya = (EditText) v.findViewById(R.id.et_sheya_calc_poh);
		bjedra = (EditText) v.findViewById(R.id.et_bedra_calc_poh);
		rost = (EditText) v.findViewById(R.id.et_rost_calc_poh);
		tekushiy_ves = (EditText) v.findViewById(R.id.et_tek_ves_calc_poh);
		zhelaemiy_ves = (EditText) v.findViewById(R.id.et_zhel_ves_calc_poh);
		schitaem = (Button) v.findViewById(R.id.btn_ok_calc_poh);
		// Focus chain for the keyboard's next action: current weight, desired weight, height,
		// waist, neck; neck's next target is set in its key listener.
		tekushiy_ves.setNextFocusDownId(R.id.et_zhel_ves_calc_poh);
		zhelaemiy_ves.setNextFocusDownId(R.id.et_rost_calc_poh);
		rost.setNextFocusDownId(R.id.et_taliya_calc_poh);
		taliya.setNextFocusDownId(R.id.et_sheya_calc_poh);
		factor=(TextView)v.findViewById(R.id.tv_fa_calc_poh);
		act_fact_arr=getResources().getStringArray(R.array.act_factor_arr);


		// Restore previously entered values
		if (sp.getBoolean("calc_sohr_sohr", true)) {
			// A saved value is written back only if it is longer than one character, so the
			// default "0" or a one-character entry such as "5" leaves the field as the layout
			// defines it.
			if (sp.getString("rost", "0").length()>1)
			rost.setText(sp.getString("rost", "0"));
			if (sp.getString("sheya", "0").length()>1)
			sheya.setText(sp.getString("sheya", "0"));
			if (sp.getString("taliya", "0").length()>1)
			taliya.setText(sp.getString("taliya", "0"));
			if (sp.getString("bjedra", "0").length()>1) {
			bjedra.setText(sp.getString("bjedra", "0"));
			}
			if (sp.getString("tekushiy_ves", "0").length()>1)
			tekushiy_ves.setText(sp.getString("tekushiy_ves", "0"));
			if (sp.getString("zhelaemiy_ves", "0").length()>1)
			zhelaemiy_ves.setText(sp.getString("zhelaemiy_ves", "0"));
			// With nothing saved, the default true selects the female button and enables the hips
			// field.
			if (sp.getBoolean("pol_zhen", true)) {
				this.rb_zhen.setChecked(true);
				this.rb_muzh.setChecked(false);
				this.bjedra.setEnabled(true);
					if (sp.getString("bjedra", "0").length()>1) {
					bjedra.setText(sp.getString("bjedra", "0"));
					}
				else {
					bjedra.setText("");
				}
			}

			if (!sp.getBoolean("pol_zhen", true)) {
				this.rb_zhen.setChecked(false);
				this.rb_muzh.setChecked(true);
				// For men the hips field is disabled and filled with a notice, which also makes it
				// non-empty for raschet's checks.
				this.bjedra.setEnabled(false);
				this.bjedra.setText(getstr(R.string.tolko_dlya_zhenshin));
			}
			// With nothing saved, the moderate pace is selected.
			if (sp.getBoolean("galbenex_umerenno", true)) {
				this.rb_umerenno.setChecked(true);
				this.rb_bistro.setChecked(false);
			}

			if (!sp.getBoolean("galbenex_umerenno", true)) {
				rb_umerenno.setChecked(false);
				rb_bistro.setChecked(true);
			}

			// 777 marks "no saved activity level"; otherwise the saved value is the child position
			// written by raschet under "spinner".
			if(sp.getInt("spinner", 777)!=777)
			{	int checkedNumber = sp.getInt("spinner", 777);
				RadioButton rb= (RadioButton) rg_fa.getChildAt(checkedNumber);
				rb.toggle();
			}
		}
		// end restore

		rg_fa.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			// Converts the checked button id into its child position and shows the matching
			// description.
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				View radioButton1 = v.findViewById(rg_fa.getCheckedRadioButtonId());
				int index1 = rg_fa.indexOfChild(radioButton1);
				setActivityFactorTxt(index1);
			}
		});


		rg_pol.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				View radioButton = v.findViewById(rg_pol.getCheckedRadioButtonId());
				int index = rg_pol.indexOfChild(radioButton);

				// Child position 0 disables the hips field; any other position re-enables it and
				// refills it from the saved value.
				if (index==0) {
					bjedra.setEnabled(false);
					bjedra.setText(getstr(R.string.tolko_dlya_zhenshin));
				}
				else {
					bjedra.setEnabled(true);
					if (sp.getString("bjedra", "0").length()>0){
						int int_bj = 0;
						try { 
							// The saved text is read as a whole number, so "85.5" throws, int_bj
							// stays 0 and the field is cleared, as it is for a saved 0.
							int_bj = Integer.valueOf(sp.getString("bjedra", "0"));
						} catch (Exception e) { 
							e.printStackTrace(System.err);
						}
						if (int_bj==0) bjedra.setText(""); else bjedra.setText(String.valueOf(int_bj));
					} else { 
						bjedra.setText("");
					}	
				}
			}
		});

		// Selecting the whole text on focus lets a new value replace the old one instead of being
		// appended, as in the five similar listeners below.
		tekushiy_ves.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
		    {
					tekushiy_ves.setSelection(0, tekushiy_ves.getText().toString().length());
		    }
			}
		});

		zhelaemiy_ves.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
		    {
					zhelaemiy_ves.setSelection(0, zhelaemiy_ves.getText().toString().length());
		    }
			}
		});

		rost.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
		    {
					rost.setSelection(0, rost.getText().toString().length());
		    }
			}
		});

		taliya.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
		    {
					taliya.setSelection(0, taliya.getText().toString().length());
		    }
			}
		});

		sheya.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
		    {
					sheya.setSelection(0, sheya.getText().toString().length());
					// For men neck is the last field, so the keyboard shows Done; for women it
					// shows Next, leading to hips.
					if (rb_muzh.isChecked()) {
						sheya.setImeActionLabel(getString(R.string.gotovo),EditorInfo.IME_ACTION_DONE);
					} else {
						sheya.setImeActionLabel(getString(R.string.dalee),EditorInfo.IME_ACTION_NEXT);
					}
		    }
			}
		});

		bjedra.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
		    {
					bjedra.setSelection(0, bjedra.getText().toString().length());
					bjedra.setImeActionLabel(getString(R.string.gotovo),EditorInfo.IME_ACTION_DONE);
		    }
			}
		});

		sheya.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean res=false;
				// Only Enter on key down is handled, so the key-up event does not trigger a second
				// calculation.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
				          (keyCode == KeyEvent.KEYCODE_ENTER)) {
					if (rb_muzh.isChecked()) {
						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm != null) {
						    imm.hideSoftInputFromWindow(sheya.getWindowToken(), 0);
						}
						// res stays false here, so the Enter event still reaches default handling
						// after the calculation.
						raschet();
					} else {
						// Returning true consumes Enter for women after pointing the focus chain
						// at the hips field.
						sheya.setNextFocusDownId(R.id.et_bedra_calc_poh);
						res=true;
					}

				}
				return res;
			}
		});

		bjedra.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
				          (keyCode == KeyEvent.KEYCODE_ENTER)) {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
					    imm.hideSoftInputFromWindow(bjedra.getWindowToken(), 0);
					}
					raschet();
				}
				// Always false, so Enter on hips is never consumed.
				return false;
			}
		});

		// Shows the description for whichever activity button is checked after restoring, before
		// any change event fires.
		View radioButton1 = v.findViewById(rg_fa.getCheckedRadioButtonId());
		int index1 = rg_fa.indexOfChild(radioButton1);
		setActivityFactorTxt(index1);
	}


	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// A retained instance survives configuration changes; onCreateView inflates again and init
		// rebinds every widget.
		setRetainInstance(true);
		setHasOptionsMenu(true);
		// Inflated without a parent, matching the InflateParams suppression on the class.
		this.v = inflater.inflate(R.layout.calc_poh, null);
		getActivity().setTitle(getstr(R.string.calc_kbzhu));
		((MainActivity) getActivity()).sendScreenToAnalytics(getstr(R.string.calc_kbzhu));
		init();

		schitaem.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				raschet();
			}
		});
		// Arguments are optional; when present, the "calcpohResultDiary" array's first element is
		// checked for the diary marker.
		Bundle args = getArguments();
		if(args!=null)
		{
			String[] result = args.getStringArray("calcpohResultDiary");
			String item = result[0];
			if (item.contains("FromDiary")==true)
			{
				FromDiary=true;
				schitaem.setText(getstr(R.string.sohranit_i_vernutsya_v_dnevnik));
			}
		}
		return v;
	}

	// Saves inputs, validates, computes all results, stores them and then navigates; the fields
	// set here are shared by the later steps.
	public void raschet()
	{
		// Inputs are committed before validation, so even an incomplete form is kept; an empty
		// field keeps its earlier saved value.
		edit=sp.edit();
		if (rost.getText().toString().length()>0)
		{
			edit.putString("rost", rost.getText().toString());
		}

		if (sheya.getText().toString().length()>0)
		{
			edit.putString("sheya", sheya.getText().toString());
		}

		if (taliya.getText().toString().length()>0)
		{
			edit.putString("taliya", taliya.getText().toString());
		}

		// Hips are saved only for women, so the men's notice text is never stored as a
		// measurement.
		if (rb_zhen.isChecked() & (bjedra.getText().toString().length()>0))
		{
			edit.putString("bjedra", bjedra.getText().toString());
		}

		if (tekushiy_ves.getText().toString().length()>0)
		{
			edit.putString("tekushiy_ves", tekushiy_ves.getText().toString());
		}

		if (zhelaemiy_ves.getText().length()>0)
		{
			edit.putString("zhelaemiy_ves", zhelaemiy_ves.getText().toString());
		}

		if (rb_muzh.isChecked()) {
			edit.putBoolean("pol_zhen", false);
		}

		if (rb_zhen.isChecked()) {
			edit.putBoolean("pol_zhen", true);
		}

		if (rb_umerenno.isChecked()) {
			edit.putBoolean("galbenex_umerenno", true);
		}

		if (rb_bistro.isChecked()) {
			edit.putBoolean("galbenex_umerenno", false);
		}

		View rB1 = v.findViewById(rg_fa.getCheckedRadioButtonId());
		int index = rg_fa.indexOfChild(rB1);
		// Stores the checked child position, which init uses to re-check the same button.
		edit.putInt("spinner", index);
		edit.commit();

		// Each flag requires the previous one and its own field to be non-empty, so okpm is true
		// only when all six text fields have text.
		boolean okrost,okbz,okrb,oktal,okshe=false;


		if (rost.getText().toString().length()>0) okrost=true; else okrost=false;
		if ((okrost & tekushiy_ves.getText().toString().length()>0)) okrb=true; else okrb=false;
		if ((okrb & taliya.getText().toString().length()>0)) oktal=true; else oktal=false;
		if ((oktal & sheya.getText().toString().length()>0)) okshe=true; else okshe=false;
		if ((okshe & bjedra.getText().toString().length()>0)) okbz=true; else okbz=false;

		boolean okpm=false;
		if ((okbz & zhelaemiy_ves.getText().toString().length()>0)) { okpm=true; }

		if (okpm)
		{
			// Any unparsable number shows a toast and ends the calculation; the inputs were
			// already saved above.
			try{rost_d=Float.valueOf(rost.getText().toString());taliya_d=Float.valueOf(taliya.getText().toString());sheya_d=Float.valueOf(sheya.getText().toString());tekushiy_ves_d=Float.valueOf(tekushiy_ves.getText().toString());zhelaemiy_ves_d=Float.valueOf(zhelaemiy_ves.getText().toString());}
			catch (Exception e) { Toast.makeText(getActivity(), getstr(R.string.oshibka_vmesto_cifr_bukva),Toast.LENGTH_SHORT).show(); return; };
			if (rb_zhen.isChecked()) {try{bjedra_d=Float.valueOf(bjedra.getText().toString());}catch(Exception e){ Toast.makeText(getActivity(), getstr(R.string.oshibka_vmesto_cifr_bukva),Toast.LENGTH_SHORT).show(); return; };
				// Women use log10(waist + hips - neck), men log10(waist - neck). Men, waist 90,
				// neck 40, height 180: denominator 1.0324 - 0.19077*1.69897 + 0.15456*2.25527 ≈
				// 1.05686, and 495/1.05686 - 450 ≈ 18.37.
				this.procent_zhira=(float) ((495/(1.29579-0.35004*(Math.log10(taliya_d+bjedra_d-sheya_d))+0.22100*(Math.log10(rost_d)))))-450 ;}
			else {this.procent_zhira=(float) ((495/(1.0324-0.19077*(Math.log10(taliya_d-sheya_d))+0.15456*(Math.log10(rost_d)))))-450 ;}

			//round procent_zhira to one decimal place
			float procent_zhira_raw=this.procent_zhira;
			try {
				// Going through Float.toString gives half-up rounding of the printed value, so
				// 18.37 becomes 18.4; a NaN or infinite result from a non-positive logarithm
				// argument makes BigDecimal throw, so fat falls back to 0 with a toast.
				procent_zhira=new BigDecimal(Float.toString(procent_zhira_raw)).setScale(1, RoundingMode.HALF_UP).floatValue();
			} catch (Exception e) {
				procent_zhira=0;
				Toast.makeText(getActivity(), getString(R.string.error1_cal_poh),Toast.LENGTH_LONG).show();
			}

			// Lean mass = weight minus its fat share, rounded away from zero to one decimal: 80 kg
			// at 18.4% gives 65.28, stored as 65.3.
			this.mishechnaya_massa=new BigDecimal(this.tekushiy_ves_d-this.tekushiy_ves_d*this.procent_zhira/100).setScale(1, RoundingMode.UP).floatValue();

			// Basal metabolism from lean mass: 370 + 21.6*65.3 = 1780.48, rounded up to 1780.5.
			this.osnovnoy_obmen=new BigDecimal(370.0+21.6*this.mishechnaya_massa).setScale(1, RoundingMode.UP).floatValue();

			float fa1=0;									
			// Child positions 0 to 4 map to factors 1.2 to 1.9; any other position leaves fa1 at 0
			// and zeroes the maintenance calories.
			if (rg_fa.indexOfChild(v.findViewById(rg_fa.getCheckedRadioButtonId())) == 0) fa1=1.2f;
			if (rg_fa.indexOfChild(v.findViewById(rg_fa.getCheckedRadioButtonId())) == 1) fa1=1.375f; 
			if (rg_fa.indexOfChild(v.findViewById(rg_fa.getCheckedRadioButtonId())) == 2) fa1=1.550f; 
			if (rg_fa.indexOfChild(v.findViewById(rg_fa.getCheckedRadioButtonId())) == 3) fa1=1.725f; 
			if (rg_fa.indexOfChild(v.findViewById(rg_fa.getCheckedRadioButtonId())) == 4) fa1=1.900f; 

			// Maintenance calories: 1780.5 at position 2 gives 1780.5*1.55 = 2759.775, rounded up
			// to 2759.8.
			this.sutochnaya_potrebnost_podderzhanie_vesa=new BigDecimal(this.osnovnoy_obmen*fa1).setScale(1, RoundingMode.UP).floatValue();

			this.ves_dlya_sbrosa =this.tekushiy_ves_d-this.zhelaemiy_ves_d;

			float sutochnaya_potrebnost_min_kkal = 0;
			float sutochnaya_potrebnost_max_kkal = 0;
			float sutochnaya_potrebnost_sred = 0;

			// Moderate pace cuts 15 to 25% with 20% as the middle; fast pace cuts 30 to 40% with
			// 35%. From 2759.8 at moderate: min 2069.85, max 2345.84, middle 2207.84.
			if (rb_umerenno.isChecked())
			{
				sutochnaya_potrebnost_min_kkal= (float) (sutochnaya_potrebnost_podderzhanie_vesa-sutochnaya_potrebnost_podderzhanie_vesa*0.25);
				sutochnaya_potrebnost_max_kkal= (float) (sutochnaya_potrebnost_podderzhanie_vesa-sutochnaya_potrebnost_podderzhanie_vesa*0.15);
				sutochnaya_potrebnost_sred=(float) (sutochnaya_potrebnost_podderzhanie_vesa-sutochnaya_potrebnost_podderzhanie_vesa*0.2);
				this.nedelya=(int) this.ves_dlya_sbrosa;

			}
			else
			{
				sutochnaya_potrebnost_min_kkal=(float) (sutochnaya_potrebnost_podderzhanie_vesa - sutochnaya_potrebnost_podderzhanie_vesa*0.4);
				sutochnaya_potrebnost_max_kkal=(float) (sutochnaya_potrebnost_podderzhanie_vesa - sutochnaya_potrebnost_podderzhanie_vesa*0.3);
				sutochnaya_potrebnost_sred=(float) (sutochnaya_potrebnost_podderzhanie_vesa - sutochnaya_potrebnost_podderzhanie_vesa*0.35);
				this.nedelya=(int) (this.ves_dlya_sbrosa*0.5);
			}

			// Only min and max are rounded; the middle value stays unrounded and feeds the macro
			// grams.
			sutochnaya_potrebnost_min_kkal=new BigDecimal(sutochnaya_potrebnost_min_kkal).setScale(1, RoundingMode.HALF_UP).floatValue();
			sutochnaya_potrebnost_max_kkal=new BigDecimal(sutochnaya_potrebnost_max_kkal).setScale(1, RoundingMode.HALF_UP).floatValue();

			// Floors of 1200 kcal for women and 1500 otherwise apply to min and max only, not to
			// the middle value.
			if (rb_zhen.isChecked()) if (sutochnaya_potrebnost_min_kkal<1200) { sutochnaya_potrebnost_min_kkal=1200; }
			if (rb_zhen.isChecked()) if (sutochnaya_potrebnost_max_kkal<1200) { sutochnaya_potrebnost_max_kkal=1200; }
			if (!rb_zhen.isChecked()) if (sutochnaya_potrebnost_min_kkal<1500) { sutochnaya_potrebnost_min_kkal=1500; }
			if (!rb_zhen.isChecked()) if (sutochnaya_potrebnost_max_kkal<1500) { sutochnaya_potrebnost_max_kkal=1500; }

			// Macro shares come from preferences as percentages (defaults 30/40, 15/25, 45/55); a
			// comma decimal such as "30,5" is turned into a dot before parsing and the result
			// divided by 100.
			float b_min_format=Float.valueOf(sp.getString("belki_min_pref", "30").replaceAll(",", "."))/100;
			float b_max_format=Float.valueOf(sp.getString("belki_max_pref", "40").replaceAll(",", "."))/100;
			float z_min_format=Float.valueOf(sp.getString("zhiri_min_pref", "15").replaceAll(",", "."))/100;
			float z_max_format=Float.valueOf(sp.getString("zhiri_max_pref", "25").replaceAll(",", "."))/100;
			float u_min_format=Float.valueOf(sp.getString("uglevody_min_pref", "45").replaceAll(",", "."))/100;
			float u_max_format=Float.valueOf(sp.getString("uglevody_max_pref", "55").replaceAll(",", "."))/100;

			// Grams = middle calories * share / kcal per gram, using 4 for protein and
			// carbohydrates and 9 for fat: 2207.84*0.30/4 = 165.588, rounded to 165.6.
			this.b_min=new BigDecimal(sutochnaya_potrebnost_sred*b_min_format/4).setScale(1, RoundingMode.HALF_UP).floatValue();
			this.b_max=new BigDecimal(sutochnaya_potrebnost_sred*b_max_format/4).setScale(1, RoundingMode.HALF_UP).floatValue();

			this.z_min=new BigDecimal(sutochnaya_potrebnost_sred*z_min_format/9).setScale(1, RoundingMode.HALF_UP).floatValue();
			this.z_max=new BigDecimal(sutochnaya_potrebnost_sred*z_max_format/9).setScale(1, RoundingMode.HALF_UP).floatValue();

			this.u_min=new BigDecimal(sutochnaya_potrebnost_sred*u_min_format/4).setScale(1, RoundingMode.HALF_UP).floatValue();
			this.u_max=new BigDecimal(sutochnaya_potrebnost_sred*u_max_format/4).setScale(1, RoundingMode.HALF_UP).floatValue();

			// Results are queued as strings and committed together with the water value below.
			edit.putString("kkal_min", Float.toString(sutochnaya_potrebnost_min_kkal));
			edit.putString("kkal_max", Float.toString(sutochnaya_potrebnost_max_kkal));
			edit.putString("belki_min", Float.toString(b_min));
			edit.putString("belki_max", Float.toString(b_max));
			edit.putString("zhiri_min", Float.toString(z_min));
			edit.putString("zhiri_max", Float.toString(z_max));
			edit.putString("uglevody_min", Float.toString(u_min));
			edit.putString("uglevody_max", Float.toString(u_max));

			// Days are always a multiple of seven; weeks 10 gives 70 days.
			int ned_seven = this.nedelya*7;

			String str_sutki = getString(R.string.dney);

			if (ned_seven==21|ned_seven==1) str_sutki=getString(R.string.den);
			if (ned_seven==2|ned_seven==3|ned_seven==4|ned_seven==22|ned_seven==23|ned_seven==24) str_sutki=getString(R.string.dnya);
			if (ned_seven==5|ned_seven==6|ned_seven==7|ned_seven==8|ned_seven==9|ned_seven==10|
				ned_seven==11|ned_seven==12|ned_seven==13|ned_seven==14|ned_seven==15|ned_seven==16
				|ned_seven==17|ned_seven==18|ned_seven==19|ned_seven==20|ned_seven==25|ned_seven==26|
				ned_seven==27|ned_seven==28|ned_seven==29|ned_seven==30) str_sutki=getString(R.string.dney); 

			// Above 30 the word form depends on the last digit: 1 picks den, 2 to 4 dnya, 0 and 5
			// to 9 dney, so 70 gives dney and 42 gives dnya.
			if (ned_seven>30)
			{
				String num=Integer.toString(ned_seven);
				String i_ned= num.substring(num.length()-1, num.length());
				if (i_ned.length()>0)
				{
					int p=Integer.parseInt(i_ned);
					if (p==1) str_sutki=getString(R.string.den);
					if (p==2|p==3|p==4) str_sutki=getString(R.string.dnya);
					if (p==0|p>4) str_sutki=getString(R.string.dney);
				}
			}

			// Water is 41.7 ml per kg of the average of current and desired weight: (80 + 70)/2 =
			// 75 gives 3127.5 ml, divided to 3.1275 litres.
			float water_l1=(float) (41.7*((this.tekushiy_ves_d+this.zhelaemiy_ves_d)/2));
			water_l1=water_l1/1000;

			// Display rounds up to two decimals (3.13 in the example), while the stored value
			// keeps four decimals rounded up.
			String vodi=getString(R.string.vam_nuzhno_vipivat)+Float.toString(new BigDecimal(water_l1).setScale(2, RoundingMode.CEILING).floatValue())+getString(R.string.litrov_zhidcosti_v_sutki);
			edit.putString("voda", Float.toString(new BigDecimal(water_l1).setScale(4, RoundingMode.UP).floatValue()));
			edit.commit();

			String vrem=getString(R.string.vremya_poterya_vesa)
					+Float.toString(new BigDecimal(this.tekushiy_ves_d-this.zhelaemiy_ves_d).setScale(1, RoundingMode.HALF_UP).floatValue())
					+getstr(R.string.primerno_sostavlyaet)+Integer.toString(ned_seven)+str_sutki+".";



			// The fat percentage is shown as an absolute value, then lean mass in kilograms.
			String p_jira=Float.toString(Math.abs(new BigDecimal(this.procent_zhira).setScale(1, RoundingMode.HALF_UP).floatValue()))+getString(R.string.procent_zhira)+
					Float.toString(new BigDecimal(this.mishechnaya_massa).setScale(1, RoundingMode.HALF_UP).floatValue())+
					getString(R.string.kg);

			String min_kkal=Float.toString(new BigDecimal(sutochnaya_potrebnost_min_kkal).setScale(1, RoundingMode.HALF_UP).floatValue());
			String max_kkal=Float.toString(new BigDecimal(sutochnaya_potrebnost_max_kkal).setScale(1, RoundingMode.HALF_UP).floatValue());

			String b_min1=Float.toString(new BigDecimal(b_min).setScale(1, RoundingMode.HALF_UP).floatValue());
			String b_max1=Float.toString(new BigDecimal(b_max).setScale(1, RoundingMode.HALF_UP).floatValue());
			String z_min1=Float.toString(new BigDecimal(z_min).setScale(1, RoundingMode.HALF_UP).floatValue());
			String z_max1=Float.toString(new BigDecimal(z_max).setScale(1, RoundingMode.HALF_UP).floatValue());
			String u_min1=Float.toString(new BigDecimal(u_min).setScale(1, RoundingMode.HALF_UP).floatValue());
			String u_max1=Float.toString(new BigDecimal(u_max).setScale(1, RoundingMode.HALF_UP).floatValue());

			String calk="";
			calk=getString(R.string.kolichestvo_kaloriy_norma)+Float.toString(new BigDecimal(sutochnaya_potrebnost_podderzhanie_vesa).setScale(1, RoundingMode.HALF_UP).floatValue())+getString(R.string.kkal);

			// Custom enter, exit and pop animations are set here, but the transaction is committed
			// only when opening the result screen.
			FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
			mFragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit,
          R.anim.pop_enter,
          R.anim.pop_exit);
			// Outside the diary flow, the twelve strings go to CalcPohResult in this fixed order,
			// replacing the main frame content; the "MainTag" back stack entry lets Back return
			// here.
			if (FromDiary==false)
			{
				Bundle mBundle = new Bundle();
				mBundle.putStringArray("calcpohResult", new String[] {
						calk,min_kkal,max_kkal, b_min1,b_max1,z_min1,z_max1,u_min1,u_max1,vrem,p_jira,vodi });
				CalcPohResult result = new CalcPohResult();
				result.setArguments(mBundle);
				FragmentTransaction transaction = mFragmentTransaction;
				transaction.replace(getActivity().findViewById(R.id.MainFrame)
						.getId(), result);
				transaction.addToBackStack("MainTag");
				transaction.commit();
			}
			else
			{
				// From the diary the results are already in preferences, so the fragment just
				// returns to the previous screen.
				getActivity().getSupportFragmentManager().popBackStack();
			}
		}
		else { 
			// Shown when any text field is empty; the partial input was still saved above.
			Toast.makeText(getActivity(), getString(R.string.inter_all_data),Toast.LENGTH_SHORT).show(); 
		}

	}

	// ActNum is the checked child position of rg_fa and indexes the description array directly.
	public void setActivityFactorTxt(int ActNum)
	{
		factor.setText(act_fact_arr[ActNum]);
	}
}
