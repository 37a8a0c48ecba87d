/*
 * Turns a distance typed by the user into a whole number, (distance - 504.9) / 44.73 truncated
 * toward zero, and shows it in the vo2max field. An info button opens a dialog with a fixed
 * message. The OK button computes the figure and, when "calc_sohr_sohr" is on, stores the distance
 * as an int under "TestKuperaDistance". On creation, a positive stored distance is put back and
 * the figure is recomputed with the same formula. The formula in OK and in restore must therefore
 * change together.
 */
package ru.galbenex.adg;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

@SuppressLint("ValidFragment") public class TestKupera_Kult extends Fragment {

	final String LOG_TAG = "myLogs";
	String name = "";
	String[] array = null;
	Fragment tabl_kall_osn_prod_fr = null;
	View v;
	SharedPreferences sp;
	SharedPreferences.Editor edit;
	 public TestKupera_Kult() {
		 
	 }
	 
	 @SuppressLint("InflateParams") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 	sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		 	setRetainInstance(true);
			setHasOptionsMenu(true);
			v = inflater.inflate(R.layout.test_kupera_kult, null);
			name = getActivity().getResources().getString(R.string.test_cupera_calc_title);
			getActivity().setTitle(name);
			((MainActivity) getActivity()).sendScreenToAnalytics(name);

			getActivity().setTitle(name);
			final EditText distanse = (EditText) v.findViewById(R.id.et_distanciya);
			final EditText vo2max = (EditText) v.findViewById(R.id.et_vo2max_test_kupera);
			Button btn_info = (Button) v.findViewById(R.id.btn_info_test_kupera);
			Button btn_ok = (Button) v.findViewById(R.id.btn_ok_test_kupera);
	        btn_info.setOnClickListener(new OnClickListener() 
	        {
				@Override
				public void onClick(View v) {
					Builder dialog=new AlertDialog.Builder(getActivity());
					dialog.setTitle(getString(R.string.informaciya));
					dialog.setMessage(getString(R.string.test_kupera_informaciya_message));
					// A null listener means OK only closes the dialog.
					dialog.setPositiveButton("OK", null);
					dialog.show();
				}	
	        });
	        
	        btn_ok.setOnClickListener(new OnClickListener() 
	        {
	        	
				@Override
				
	        	public void onClick(View v) 
				{
					// Text shorter than two characters gets a toast asking for the distance and is
					// never computed.
					if (distanse.getText().toString().length() > 1) 
            		{
            			try{
		        			// Parsing as Float lets decimal input through to the display, even
		        			// though the save step below needs an integer.
		        			Float dist = Float.valueOf(distanse.getText().toString());
		        			// Example: 3000 gives (3000 - 504.9) / 44.73 = 55.78, shown as 55; 400
		        			// gives -2.35, which the int cast truncates to -2.
		        			vo2max.setText(Integer.toString((int)((dist - 504.9)/44.73)));
		        			if(sp.getBoolean("calc_sohr_sohr", true))
		                    {
		                    	edit = sp.edit();
		                    	// Integer.valueOf throws on text such as "2500.5", so the figure
		                    	// is shown but nothing is saved; the empty catch below swallows
		                    	// that case without a message.
		                    	edit.putInt("TestKuperaDistance", Integer.valueOf(distanse.getText().toString()));
		                    	edit.commit();
		                    }
            			}
            			catch (Exception e)
            			{
            				
            			}	
            	    }
            		else    
            		{
            			Toast.makeText(getActivity(), R.string.vvedite_distanciyu, Toast.LENGTH_SHORT).show();
            			
            		}
				}
	        	
	        });
	        // Restore runs after both listeners are set and only for a stored distance above 0,
	        // the default for an absent key.
	        if(sp.getBoolean("calc_sohr_sohr", true) && (sp.getInt("TestKuperaDistance", 0)>0))
	        {
	        	
	        	distanse.setText(String.valueOf(sp.getInt("TestKuperaDistance", 0)));
	        	try {
	        		// The saved int is turned back into text and parsed again so it goes through
	        		// the same float formula as the OK button.
	        		vo2max.setText(String.valueOf((int)((Float.valueOf(distanse.getText().toString())- 504.9)/44.73)));
				} catch (Exception e) {
				}
	        }
        	// The IME action label is fixed text here, not a string resource.
        	distanse.setImeActionLabel("Готово", EditorInfo.IME_ACTION_DONE);
        	distanse.setOnKeyListener(new OnKeyListener()
            {
            	@Override
    			public boolean onKey(View v, int keyCode, KeyEvent event) 
            	{
	        	    // If the event is a key-down event on the "enter" button
	        	    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER) )
	        	    {
	        	    	InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

	        	    	if (imm != null)
	        	    	    imm.hideSoftInputFromWindow(distanse.getWindowToken(), 0);
	        	    }
	        	    // Returning false leaves Enter to the EditText's own handling after the
	        	    // keyboard is hidden.
	        	    return false;
	        	}
	        });
	        return v;
	}
}
