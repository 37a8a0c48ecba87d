/*
 * Shows the diet article sections as a list and, on a tap, replaces the content of MainFrame with
 * a DietsListFA for the chosen section. The titles come from the diets_razdely string array and
 * the keys from KEYS, both read at the tapped position.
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
import android.widget.ListView;

import ru.galbenex.adg.customElements.DietsLVAdapter;

/**
 * The "Diets+" menu: the eight article categories. A tap opens DietsListFA with {title, key}.
 */
public class DietsFA extends Fragment {
	/**
	 * Must match diets_razdely in order and length: a tap at position 3 sends titles[3] with
	 * KEYS[3], and a position past the end of KEYS throws.
	 */
	static final String[] KEYS = {"diety", "kult", "microelementy", "mify", "pishdobE", "sovety", "uprazhneniya", "vitaminy"};

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.diets_list, null);
		final String[] titles = getResources().getStringArray(R.array.diets_razdely);
		getActivity().setTitle(getString(R.string.drawer_diety_plus));
		((MainActivity) getActivity()).sendScreenToAnalytics("Диеты+");
		ListView lv = (ListView) v.findViewById(R.id.lv_diets);
		lv.setAdapter(new DietsLVAdapter(getActivity(), titles));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// Element 0 is the shown title, element 1 the section key.
				bundle.putStringArray("DietsListFA", new String[] {titles[position], KEYS[position]});
				DietsListFA list = new DietsListFA();
				list.setArguments(bundle);
				FragmentTransaction tt = getFragmentManager().beginTransaction();
				tt.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
				tt.replace(getActivity().findViewById(R.id.MainFrame).getId(), list);
				// Back returns to this list.
				tt.addToBackStack("MainTag");
				tt.commit();
			}
		});
		return v;
	}
}
