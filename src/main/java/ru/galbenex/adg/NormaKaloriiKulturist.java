/*
 * Computes a daily calorie figure and a per-meal range from a weight, a sex choice and two spinner
 * choices, then shows both in a result block. onCreateView fills the spinners and, when the
 * "calc_sohr_sohr" preference is on (default true), restores the last inputs from the default
 * shared preferences. It then wires a keyboard listener and a button listener. The button listener
 * reads the views captured as finals, computes the figures and writes the inputs back under the
 * same keys the restore step reads, so key names and value types must stay matched in both places.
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
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

@SuppressLint("ValidFragment") public class NormaKaloriiKulturist extends Fragment {

	final String LOG_TAG = "myLogs";
	View v;
	/**
	 * Default shared preferences, assigned in onCreateView before either listener can run and read
	 * it.
	 */
	SharedPreferences sp;
	/**
	 * Editor taken fresh from sp on each save and committed at the end of that save.
	 */
	SharedPreferences.Editor edit;
	String name = "";
	 public NormaKaloriiKulturist() {
		 
	 }
	 
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		setRetainInstance(true);
		setHasOptionsMenu(true);
		v = inflater.inflate(R.layout.norma_kalorii_kulturist, null);
		name = getString(R.string.norma_kalorii);
		MainActivity act =  (MainActivity) getActivity();
		if(act != null)
			act.sendScreenToAnalytics("Норма калорий");
		getActivity().setTitle(name);
		getActivity().setTitle(name);
		Button button = (Button) v.findViewById(R.id.btn_ok_norma_kalorii_calc);
		// The item order in both adapters fixes the positions that the click handler maps to
		// factors, so reordering the string arrays changes the results.
		final Spinner obraz_zhizni = (Spinner) v.findViewById(R.id.sp_obraz_zhizni_norma_kalorii_calc);
		final Spinner metabolism = (Spinner) v.findViewById(R.id.sp_metabolism_norma_kalorii_calc);
		// Создаем адаптер ArrayAdapter с помощью массива строк и стандартной разметки элемета spinner
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, new String[] {getString(R.string.molopodvizhniy), getString(R.string.sredniy), getString(R.string.ochen_activmiy)});
        // Определяем разметку для использования при выборе элемента
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Применяем адаптер к элементу spinner
        obraz_zhizni.setAdapter(adapter);
        
        // In the click handler position 0 gives metab 1.1, position 1 gives 1.0 and position 2
        // gives 0.9.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, new String[] {getString(R.string.bistriy), getString(R.string.sredniy), getString(R.string.medlenniy)});
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        metabolism.setAdapter(adapter1);
        final EditText et_ves = (EditText) v.findViewById(R.id.et_ves_norma_kalorii_calc);
        final RadioButton rb_muzh = (RadioButton) v.findViewById(R.id.rb_muzh_norma_kalorii_calc);
        RadioButton rb_zhen = (RadioButton) v.findViewById(R.id.rb_zhen_norma_kalorii_calc);
        if(sp.getBoolean("calc_sohr_sohr", true))
        {
			// Weight is restored only when a positive value was saved, because 0 is the default
			// for an absent key and would otherwise fill the field; String.valueOf of the float
			// yields text such as "80.0".
			if(sp.getFloat("NormaKaloriiKulturist_ves", 0)>0)
				et_ves.setText(String.valueOf(sp.getFloat("NormaKaloriiKulturist_ves", 0)));
			// Sex defaults to male when nothing has been stored yet.
			if(sp.getBoolean("NormaKaloriiKulturist_muzh", true))
			{
				rb_muzh.setChecked(true);
				rb_zhen.setChecked(false);
			}
			else
			{
				rb_muzh.setChecked(false);
				rb_zhen.setChecked(true);
			}
			// Positions default to 0 when absent; they are stored as the selected index, so they
			// stay within the three items only while the adapters keep three.
			obraz_zhizni.setSelection(sp.getInt("NormaKaloriiKulturist_obraz_zhizni", 0));
			metabolism.setSelection(sp.getInt("NormaKaloriiKulturist_metabolism", 0));
        }
        et_ves.setImeActionLabel(getString(R.string.gotovo), EditorInfo.IME_ACTION_DONE);
        // On an Enter key-down the soft keyboard is hidden; returning false lets the EditText
        // still process the key itself.
        et_ves.setOnKeyListener(new OnKeyListener()
        {
        	@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) 
        	{
        	    // If the event is a key-down event on the "enter" button
        	    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER) )
        	    {
        	    	InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        	    	if (imm != null)
        	    	    imm.hideSoftInputFromWindow(et_ves.getWindowToken(), 0);
        	    }
        	    return false;
        	}
        });
        final TextView tv_kalorii_v_sutki_result = (TextView) v.findViewById(R.id.tv_kalorii_v_sutki_result_norma_kalorii_calc);
        final TextView tv_kalorii_za_raz_result = (TextView) v.findViewById(R.id.tv_kalorii_za_raz_result_norma_kalorii_calc);
        final LinearLayout ll_result = (LinearLayout) v.findViewById(R.id.ll_result_norma_kalorii_calc);
        
        
        button.setOnClickListener(new OnClickListener() 
        {
                
        	@Override
        	public void onClick(View v)
        	{
        		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        	    if (imm != null)
        	    	imm.hideSoftInputFromWindow(et_ves.getWindowToken(), 0);
        	    // Text shorter than two characters is rejected with a toast, so a single digit
        	    // such as "9" never reaches the formula.
        	    if (et_ves.getText().toString().length() > 1) 
        	    {
	            	// Any exception in parsing or saving, for example NumberFormatException on
	            	// text like "8a", is shown as a toast with the exception text appended.
	            	try
	            	{
	            		// The entered weight is multiplied by 2.2 before the factors are applied.
	            		Float ves_lb = Float.valueOf(et_ves.getText().toString())*2.2f;
	            		// muzh_zhen stays 9 unless the male button is checked, in which case it
	            		// becomes 10.
	            		Float muzh_zhen = (float) 9.0;
	            		Float vim = (float) 1.0;
	            		Float metab = (float) 1.0;
	            		if(rb_muzh.isChecked())
	            			muzh_zhen = (float) 10.0;
	            		if(obraz_zhizni.getSelectedItemPosition() == 0)
	            			vim = (float) 1.1;
	            		if(obraz_zhizni.getSelectedItemPosition() == 1)
	            			vim = (float) 1.2;
	            		if(obraz_zhizni.getSelectedItemPosition() == 2)
	            			vim = (float) 1.3;
	            		if(metabolism.getSelectedItemPosition() == 0)
	            			metab = (float) 1.1;
	            		if(metabolism.getSelectedItemPosition() == 1)
	            			metab = (float) 1.0;
	            		if(metabolism.getSelectedItemPosition() == 2)
	            			metab = (float) 0.9;
	            		// Example: weight 80, male, lifestyle position 1 and metabolism position 1
	            		// give 80*2.2=176, then 176*10*1.2*1.0=2112, so kkal is 2112.
	            		int kkal = Math.round(ves_lb*muzh_zhen*vim*metab);
	            		// Integer division truncates: 2112/5 gives 422 and 2112/6 gives 352, shown
	            		// as "352 - 422".
	            		int kkal5 = kkal/5;
	            		int kkal6 = kkal/6;
	            		
	                	tv_kalorii_v_sutki_result.setText("  " + Integer.toString(kkal)+ " " + getString(R.string.kkal));
	                	tv_kalorii_za_raz_result.setText("  " + Integer.toString(kkal6) + " - " + Integer.toString(kkal5) + " " + getString(R.string.kkal));
	                	ll_result.setVisibility(View.VISIBLE);	
	                	// Inputs are saved only after a successful calculation and only while the
	                	// save preference is on.
	                	if(sp.getBoolean("calc_sohr_sohr", true))
	                    {
	                    	edit = sp.edit();
	                    	// Weight is parsed again from the text rather than taken from ves_lb,
	                    	// so the stored value is the entry as typed, not multiplied.
	                    	edit.putFloat("NormaKaloriiKulturist_ves", Float.valueOf(et_ves.getText().toString()));
	                    	if(rb_muzh.isChecked())
	                    		edit.putBoolean("NormaKaloriiKulturist_muzh", true);
	                    	else
	                    		edit.putBoolean("NormaKaloriiKulturist_muzh", false);
	                    	edit.putInt("NormaKaloriiKulturist_obraz_zhizni", obraz_zhizni.getSelectedItemPosition());
		                	edit.putInt("NormaKaloriiKulturist_metabolism", metabolism.getSelectedItemPosition());
		                	// commit writes synchronously, so the values are on disk before the
		                	// handler returns.
		                	edit.commit();
	                    }
					} 
		            catch (Exception e)
					{
						Toast.makeText(getActivity(), getString(R.string.ooops_chtoto_poshlo_ne_tak) + e.toString(), Toast.LENGTH_SHORT).show();
					}
	        	}
	        	else
	        	{
	        		Toast.makeText(getActivity(), getString(R.string.inter_valid_data), Toast.LENGTH_SHORT).show();
	        	}
        	}
		});
		return v;
	}
}
