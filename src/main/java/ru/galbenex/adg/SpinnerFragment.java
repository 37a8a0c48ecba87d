/*
 * Shows a spinner of screen titles and loads the chosen screen as a child fragment into a
 * container inside its own layout. Both the title list and the mapping from position to fragment
 * class depend on whether key contains "tablkall" or "kulturist". For that reason, each array's
 * order and the position branches in the listener must change together.
 */
package ru.galbenex.adg;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

@SuppressLint("ValidFragment") public class SpinnerFragment extends Fragment {

	final String LOG_TAG = "myLogs";
	String name = "";
	/**
	 * Selects which title list and which fragment mapping are used; it is matched with contains,
	 * not equality.
	 */
	String key = "";
	String[] array = null;
	Fragment tabl_kall_osn_prod_fr = null;
	View v;
	 public SpinnerFragment() {
		 
	 }
	 
	 @SuppressLint("InflateParams") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 setRetainInstance(true);
			setHasOptionsMenu(true);
			v = inflater.inflate(R.layout.product_base, null);
			getActivity().setTitle(name);
			((MainActivity) getActivity()).setTitle(name);
			// "tablkall" is tested first, so a key containing both substrings gets the two-item
			// list.
			if(key.contains("tablkall"))
				array = new String[]{"База данных продуктов", "Таблица калорийности основных продуктов"};
			else if(key.contains("kulturist"))
				array = new String[]{"Калькулятор пропорций тела по обхвату запястья (по формуле Маккалума)", 
										"Калькулятор ежедневной нормы калорий", "Белки-Углеводы-Вода-Креатин",
											"Тест Купера и калькулятор VO2 Max", "Расчет оптимальной частоты сердечных сокращений (ЧСС)"};
			Spinner sp_product_base = (Spinner) v.findViewById(R.id.spinner_product_base);
			// The adapter wraps array directly, so the spinner positions are the array indices
			// used in the listener.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, array);
	        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        sp_product_base.setAdapter(adapter);
	        // A Spinner also reports its initial selection, so the fragment for position 0 is
	        // loaded when this screen first lays out.
	        sp_product_base.setOnItemSelectedListener(new OnItemSelectedListener()
	        {
	        	@Override
	            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
	            {
	        		if(key.contains("tablkall"))
	        		{
		            	if (position == 0)  
		            	{
		            		// Each selection builds a new instance, so the state of the previously
		            		// shown child is not carried over.
		            		tabl_kall_osn_prod_fr = new DbSearchProduct();
	            		}
		            	else if (position == 1)  
		            	{
		            		tabl_kall_osn_prod_fr = new WebViewDiets();
	            		}
	        		}
	        		else if(key.contains("kulturist"))
	        		{
		            	if (position == 0)  
		            		tabl_kall_osn_prod_fr = new Calc_Kult();
		            	else if (position == 1)  
		            		tabl_kall_osn_prod_fr = new NormaKaloriiKulturist();
		            	else if (position == 2)
		            		tabl_kall_osn_prod_fr = new BelkiUglevodyVodaKreatin_Kult();
		            	else if (position == 3)
		            		tabl_kall_osn_prod_fr = new TestKupera_Kult();
		            	else if (position == 4)
		            		tabl_kall_osn_prod_fr = new ChSS_Kult();
		            		
	        		}
	            	// The field keeps whichever fragment was built last and is null only until the
	            	// first selection that matches a branch.
	            	if (tabl_kall_osn_prod_fr!=null)
					{
						FragmentTransaction ftrans = getChildFragmentManager().beginTransaction();
						// The four resources set the enter, exit, pop-enter and pop-exit
						// animations, in that order.
						ftrans.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
			        	// Replaces the content of the nested container inside this fragment's own
			        	// view, through the child manager that owns that container.
			        	ftrans.replace(v.findViewById(R.id.fl_product_base_1).getId(),tabl_kall_osn_prod_fr);
						ftrans.commit();
					}
	            }
	            @Override
	            public void onNothingSelected(AdapterView<?> parent){

	            }
			});
	        return v;
	}
}
