/*
 * Works out a heart-rate training range from the user's age. The maximum is 220 minus age, and the
 * training band runs from 75 to 85 percent of it, shown per minute and per 15 seconds. For age 30
 * the maximum is 190, the per-minute band is 143 - 162 (142.5 and 161.5 rounded), and the
 * 15-second band is 36 - 40 (35.625 and 40.375 rounded). The OK button computes and, when the
 * "calc_sohr_sohr" preference is on, stores the age as an int. On view creation a stored positive
 * age is restored and the fields are filled again.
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

@SuppressLint("ValidFragment")
public class ChSS_Kult extends Fragment {
	
	View v;
	final String LOG_TAG = "myLogs";
	// maximum heart rate: 220 minus age
	float hrMax(float age) { return (220 - age); }
	/**
	 * The 15-second figures divide the per-minute value by 4 before rounding, so they are not
	 * simply the rounded minute values divided by 4.
	 */
	float thrMax15(float age) { return Math.round(hrMax(age) * 0.85 / 4.00); }
	float thrMax60(float age) { return Math.round(hrMax(age) * 0.85); }
	float thrMin15(float age) { return Math.round(hrMax(age) * 0.75 / 4.00); }
	float thrMin60(float age) { return Math.round(hrMax(age) * 0.75); }
	String[] array = null;
	Fragment tabl_kall_osn_prod_fr = null;
	
	SharedPreferences sp;
	SharedPreferences.Editor edit;
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		
		setRetainInstance(true);
		setHasOptionsMenu(true);
		v = inflater.inflate(R.layout.raschet_chss_kult, null);
		
		getActivity().setTitle(getString(R.string.raschet_optimalnoy_chss));
		((MainActivity) getActivity()).sendScreenToAnalytics("Расчет оптимальной ЧСС");
		
		final EditText age = (EditText) v.findViewById(R.id.et_age_chss);
		final EditText max_chss = (EditText) v.findViewById(R.id.et_max_chss);
		final EditText minute_chss = (EditText) v.findViewById(R.id.et_chss_minute);
		final EditText chss_15_sec = (EditText) v.findViewById(R.id.et_chss15second);
		Button ok_chss = (Button) v.findViewById(R.id.btn_ok_chss);
		
		//calculation
		ok_chss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		        imm.hideSoftInputFromWindow(age.getWindowToken(), 0);
		        
				// The try block is the body of this if, so the else below pairs with the
				// empty-input check.
				if (age.getText().toString().length() > 0)
				try {
					max_chss.setText(Integer.toString((int) hrMax(Float.valueOf(age.getText()
							.toString()))));
					minute_chss
							.setText(Integer.toString((int) thrMin60(Float.valueOf(age
									.getText().toString())))
									+ " - "
									+ Integer.toString((int) thrMax60(Float
											.valueOf(age.getText().toString()))));
					chss_15_sec
							.setText(Integer.toString((int) thrMin15(Float.valueOf(age
									.getText().toString())))
									+ " - "
									+ Integer.toString((int) thrMax15(Float
											.valueOf(age.getText().toString()))));
	
	
					if(sp.getBoolean("calc_sohr_sohr", true)) {
						 edit = sp.edit();
						// Integer.valueOf accepts only whole numbers. A fractional age such as
						// "30.5" still fills the fields through Float.valueOf, but it throws here
						// and is not saved.
						edit.putInt("ChSS_age", Integer.valueOf(age.getText().toString()));
						edit.commit();
					}
	
				} catch (Exception e) {} 
				
				else Toast.makeText(getActivity(), getString(R.string.enter_valid_year_count), Toast.LENGTH_SHORT).show();
			}
		});
		
		// A stored age of 0 is the default for a missing key, so only positive values are treated
		// as saved input.
		if(sp.getBoolean("calc_sohr_sohr", true) && sp.getInt("ChSS_age", 0) > 0) {
			age.setText(Integer.toString(sp.getInt("ChSS_age", 0)));
			
			// This repeats the button's calculation for the restored age without writing it to
			// preferences again.
			try {
				max_chss.setText(Integer.toString((int) hrMax(Float.valueOf(age.getText()
					.toString()))));
			minute_chss
					.setText(Integer.toString((int) thrMin60(Float.valueOf(age
							.getText().toString())))
							+ " - "
							+ Integer.toString((int) thrMax60(Float
									.valueOf(age.getText().toString()))));
			chss_15_sec
					.setText(Integer.toString((int) thrMin15(Float.valueOf(age
							.getText().toString())))
							+ " - "
							+ Integer.toString((int) thrMax15(Float
									.valueOf(age.getText().toString()))));
			} catch (Exception e) {} 
		}

		age.setImeActionLabel(getString(R.string.gotovo), EditorInfo.IME_ACTION_DONE);
		age.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
					InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		            if (imm != null) imm.hideSoftInputFromWindow(age.getWindowToken(),0);
				}
				// Returning false leaves Enter to the field's own handling after the keyboard is
				// hidden.
				return false;
			}
		});
		
		return v;
	}
}
