/*
 * Computes target body girths from a wrist girth typed by the user: chest is wrist times 6.5, and
 * hip, waist, neck, biceps, calf and forearm are fixed fractions of that chest value, each rounded
 * up to one decimal. onCreateView inflates the layout and wires the button to schitaem, which does
 * the calculation, fills the seven result fields and stores the wrist text. When the
 * "calc_sohr_sohr" preference is on (it defaults to true) and a wrist value was stored earlier,
 * the view restores it and recalculates straight away.
 */
package ru.galbenex.adg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;

@SuppressLint("ValidFragment")
public class Calc_Kult extends Fragment {
	
	final String LOG_TAG = "myLogs";
	
	String getstr(int id){
		return getActivity().getResources().getString(id);
	}
	
	EditText zapyastie, grud, bedro, taliya, sheya, predplechie, golen, biceps;
	
	View v;
	Button btn_ok;
	
	SharedPreferences sp;
	SharedPreferences.Editor edit;
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		
		// The retained instance keeps these field references across activity recreation, and each
		// new view reassigns them here.
		setRetainInstance(true);
		setHasOptionsMenu(true);
		v = inflater.inflate(R.layout.calc_kult, null);
		final MainActivity ma = (MainActivity)getActivity();
		getActivity().setTitle(getstr(R.string.calc_proporci_kult));
		if(ma != null) ma.sendScreenToAnalytics("Калькулятор культуриста");
		
		zapyastie = (EditText)v.findViewById(R.id.et_zapyastie_calc_kult);
		grud = (EditText)v.findViewById(R.id.et_grud_calc_kult);
		bedro = (EditText)v.findViewById(R.id.et_bedro_calc_kult);
		taliya = (EditText)v.findViewById(R.id.et_taliya_calc_kult);
		sheya = (EditText)v.findViewById(R.id.et_sheya_calc_kult);
		biceps = (EditText)v.findViewById(R.id.et_biceps_calc_kult);
		golen = (EditText)v.findViewById(R.id.et_golen_calc_kult);
		predplechie = (EditText)v.findViewById(R.id.et_predplechie_calc_kult);
		btn_ok = (Button)v.findViewById(R.id.btn_ok_zapyastie_calc_kult);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				schitaem();
			}
		});
		
		
		zapyastie.setImeActionLabel(getstr(R.string.gotovo), EditorInfo.IME_ACTION_DONE);
		zapyastie.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
					InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		            if (imm != null) imm.hideSoftInputFromWindow(zapyastie.getWindowToken(),0);
				}
				// Returning false lets the field still handle Enter in the usual way after the
				// keyboard is hidden.
				return false;
			}
		});
		
		// Restoring only a non-empty stored string keeps schitaem from showing its "enter a valid
		// value" toast on first launch.
		if(sp.getBoolean("calc_sohr_sohr", true) && sp.getString("ZAPYASTIE_calc", "").length() > 0) {
			zapyastie.setText(sp.getString("ZAPYASTIE_calc", ""));
			schitaem();
		}
		
		return v;
	}
	
	public void schitaem() {
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm != null) imm.hideSoftInputFromWindow(zapyastie.getWindowToken(),0);
		
		if(zapyastie.getText().toString().length() > 0) {
			try {
			// chest girth from wrist girth, the other girths as fractions of the chest
			float gr = Float.valueOf(zapyastie.getText().toString());
			// Going through Float.toString keeps the typed decimal value, such as 16.3, instead of
			// its binary float expansion. Then 16.3 × 6.5 = 105.95, and RoundingMode.UP at scale 1
			// gives 106.0.
			float f_grud = new BigDecimal(Float.toString(gr)).multiply(BigDecimal.valueOf(6.5)).setScale(1, RoundingMode.UP).floatValue();
			// The fractions use the already rounded chest value. For example, a chest of 110.5
			// gives 110.5 × 0.53 = 58.565, which rounds up to 58.6.
			float f_bedro = new BigDecimal(f_grud*0.53).setScale(1, RoundingMode.UP).floatValue();
			float f_taliya = new BigDecimal(f_grud*0.7).setScale(1, RoundingMode.UP).floatValue();
			float f_sheya = new BigDecimal(f_grud*0.37).setScale(1, RoundingMode.UP).floatValue();
			float f_biceps = new BigDecimal(f_grud*0.36).setScale(1, RoundingMode.UP).floatValue();
			float f_golen = new BigDecimal(f_grud*0.34).setScale(1, RoundingMode.UP).floatValue();
			float f_predplechie = new BigDecimal(f_grud*0.29).setScale(1, RoundingMode.UP).floatValue();
			
			grud.setText(String.valueOf(f_grud));
			bedro.setText(String.valueOf(f_bedro));
			taliya.setText(String.valueOf(f_taliya));
			sheya.setText(String.valueOf(f_sheya));
			biceps.setText(String.valueOf(f_biceps));
			golen.setText(String.valueOf(f_golen));
			predplechie.setText(String.valueOf(f_predplechie));
			
			// The input is saved only after every result is computed, so text that fails to parse
			// is never stored.
			if(sp.getBoolean("calc_sohr_sohr", true)) {
				edit = sp.edit();
				edit.putString("ZAPYASTIE_calc", zapyastie.getText().toString());
				edit.commit();
				}
			} catch(Exception e) {
				// Input such as "abc" or "." makes Float.valueOf throw. The result fields then
				// keep their previous values.
				Toast.makeText(getActivity() , getstr(R.string.chtoto_poshlo_ne_tak), Toast.LENGTH_SHORT).show();
			}
		} else Toast.makeText(getActivity() , getstr(R.string.vvedite_vernoe_znachenie_obhvata_zapyastiya), Toast.LENGTH_SHORT).show();
			
	}
	
}
