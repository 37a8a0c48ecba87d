/*
 * Shows a menu of calculator entries and, on a tap, swaps the chosen calculator fragment into the
 * activity's MainFrame container. Each tap builds a new target fragment, replaces the current
 * content and adds the transaction to the back stack, so Back returns to this menu. Most entries
 * also set enter, exit and pop animations. The chart and product-database entries open only once
 * MainActivity reports its database helper ready; otherwise they show a "please wait" toast. The
 * proportions and calorie-table entries pass their settings through a string-array argument
 * bundle.
 */
package ru.galbenex.adg;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

@SuppressLint({ "ValidFragment", "InflateParams" })
public class CalculationsFA extends Fragment {
	
	final String LOG_TAG = "myLogs";
	View v;
	SharedPreferences sp;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A retained instance survives activity recreation. The listeners below capture the
		// MainActivity present when the view was created.
		setRetainInstance(true);
		// Inflating with a null parent means the root's layout params are set by whatever
		// container receives this view.
		v = inflater.inflate(R.layout.fragment_calc, null);
		sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		final MainActivity ma = (MainActivity)getActivity();
		if(ma != null) ma.sendScreenToAnalytics("Расчеты");
		getActivity().setTitle(getString(R.string.calculations));

		RelativeLayout rl_table_product = (RelativeLayout)v.findViewById(R.id.rl_table_product);
		RelativeLayout rl_graphic_calc = (RelativeLayout)v.findViewById(R.id.rl_graphic_calc);
		RelativeLayout rl_kbzhu_calc = (RelativeLayout)v.findViewById(R.id.rl_kbzhu_calc);
		RelativeLayout rl_for_kulturists_calc = (RelativeLayout)v.findViewById(R.id.rl_for_kulturists_calc);
		RelativeLayout rl_base_product = (RelativeLayout)v.findViewById(R.id.rl_base_product);
		RelativeLayout rl_imt_calc = (RelativeLayout)v.findViewById(R.id.rl_imt_calc);
		RelativeLayout rl_proporcii_calc = (RelativeLayout)v.findViewById(R.id.rl_proporcii_calc);
		RelativeLayout rl_izyashestvo_calc = (RelativeLayout)v.findViewById(R.id.rl_izyashestvo_calc);

		
		rl_graphic_calc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The database-backed screen opens only when there is a MainActivity and its
				// helper is ready. Otherwise the user gets a long toast and stays on this menu.
				if (ma != null && ma.getDataBaseHelper().isReady()) {
					GraphicNew graphic = new GraphicNew();
					FragmentTransaction fTrans = getFragmentManager().beginTransaction();
					fTrans.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
					// The container id is taken from the MainFrame view in the activity layout.
					// That view must exist when the row is tapped.
					fTrans.replace(getActivity().findViewById(R.id.MainFrame).getId(), graphic);
					// The back-stack entry is named "Graphics", unlike the "MainTag" name most
					// other entries use.
					fTrans.addToBackStack("Graphics");
					fTrans.commit(); 
				} else Toast.makeText(getActivity(), "Пожалуйста подождите, идет подготовка базы данных...", Toast.LENGTH_LONG).show();
			}
		});
		
		rl_proporcii_calc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle arg = new Bundle();
				// The target reads a two-element array under this key: the localized screen title
				// and the mode string "proporcii".
				arg.putStringArray("calcpohProporciiIzyashestvo", new String[] { getString(R.string.calc_proporcii) , "proporcii"});
				CalcProporcIzyashestvaLW fragment = new CalcProporcIzyashestvaLW();
				fragment.setArguments(arg);
				
				FragmentTransaction fTrans = getFragmentManager().beginTransaction();
				fTrans.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
				fTrans.replace(getActivity().findViewById(R.id.MainFrame).getId(), fragment);
				fTrans.addToBackStack("MainTag");
				fTrans.commit();
			}
		});
		
		rl_izyashestvo_calc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This row opens IdealWeightCalc directly, with no argument bundle.
				IdealWeightCalc fragment = new IdealWeightCalc();
				
				FragmentTransaction fTrans = getFragmentManager().beginTransaction();
				fTrans.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
				fTrans.replace(getActivity().findViewById(R.id.MainFrame).getId(), fragment);
				fTrans.addToBackStack("IdealWeightCalc");
				fTrans.commit();
			}
		});
		
		// The listener is attached only if the inflated layout contains this row.
		if(rl_base_product != null)
		rl_base_product.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The same readiness check as the chart entry, here guarding the product database
				// search.
				if(ma.getDataBaseHelper().isReady()) {
				DbSearchProduct fragment = new DbSearchProduct();
				FragmentTransaction fTrans = getFragmentManager().beginTransaction();
				fTrans.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
				fTrans.replace(getActivity().findViewById(R.id.MainFrame).getId() , fragment);
				fTrans.addToBackStack("MainTag");
				fTrans.commit();
			} else Toast.makeText(getActivity(), "Пожалуйста подождите, идет подготовка базы данных...", Toast.LENGTH_LONG).show();
				
			}
		});
		
		rl_imt_calc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The BMI calculator entry follows the standard pattern: new fragment, animations,
				// replace, then back stack under "MainTag".
				CalcIMT fragment = new CalcIMT();
				FragmentTransaction fTrans = getFragmentManager().beginTransaction();
				fTrans.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
				fTrans.replace(getActivity().findViewById(R.id.MainFrame).getId() , fragment);
				fTrans.addToBackStack("MainTag");
				fTrans.commit();
			}
		});

		// Like the product base row, this row is wired only when it exists in the layout.
		if(rl_table_product != null)
		rl_table_product.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FragmentManager fMan = getFragmentManager();
				FragmentTransaction fTrans = fMan.beginTransaction();
				
				Bundle arg = new Bundle();
				// WebViewDiets gets a three-element array: the localized title and "tablkall"
				// twice.
				arg.putStringArray("WebViewDiets", new String[] {getString(R.string.tabl_kkal_osn_prod),"tablkall", "tablkall"});
				WebViewDiets fragment = new WebViewDiets();
				fragment.setArguments(arg);
				
				// No custom animations are set for this transition, so it uses the default
				// fragment transition.
				fTrans.replace(getActivity().findViewById(R.id.MainFrame).getId() , fragment);
				fTrans.addToBackStack("MainTag");
				fTrans.commit();
			}
		});
		
		rl_for_kulturists_calc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This opens a further menu of bodybuilding calculators, still inside the same
				// MainFrame container.
				Kulturism_Calculators fragment = new Kulturism_Calculators();
				
				FragmentTransaction fTrans = getFragmentManager().beginTransaction();
				fTrans.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
				fTrans.replace(getActivity().findViewById(R.id.MainFrame).getId() , fragment);
				fTrans.addToBackStack("MainTag");
				fTrans.commit();
			}
		});
		
		rl_kbzhu_calc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CalcPoh fragment = new CalcPoh();
				FragmentTransaction fTrans = getFragmentManager().beginTransaction();
				fTrans.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
				fTrans.replace(getActivity().findViewById(R.id.MainFrame).getId() , fragment);
				fTrans.addToBackStack("MainTag");
				fTrans.commit();
			}
		});
		return v;
	}
	
}
