/*
 * A fragment listing the user's saved products, with a search field above the list. Every text
 * change re-queries the database through SearchProduct, which either fills rowItems and the list
 * adapter together or shows a not-found label. Tapping a row asks for confirmation, deletes the
 * product by its pid and reloads the list with the current search text. rowItems maps a tapped
 * position back to its product, so it must stay the list the adapter shows.
 */
package ru.galbenex.adg;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import ru.galbenex.adg.customElements.CLVA_AddProductSearchDiary;
import ru.galbenex.adg.customElements.RowItemSearchDB;
import ru.galbenex.adg.db.DataBaseHelper;

@SuppressLint({ "ValidFragment", "DefaultLocale", "InflateParams" })
public class MyProductsDiary extends Fragment {
	View v;
	DataBaseHelper dbh;
	List<RowItemSearchDB> rowItems;
	RowItemSearchDB item;
	EditText et_search;
	TextView tv_nf;
	ListView lv_search;
	final String LOG_TAG = "myLogs";
	SharedPreferences sp;
	SharedPreferences.Editor edit;
	Calendar datees;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setRetainInstance(true);
		sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
			datees = Calendar.getInstance(Locale.US);
		v = inflater.inflate(R.layout.favorites_diary, null);
		lv_search = (ListView)v.findViewById(R.id.lv_serach_product_diary_fav);
		// dbh comes from the host activity's helper and is used by every search and delete below.
		MainActivity ma = ((MainActivity) getActivity());
		if (ma != null)
			ma.sendScreenToAnalytics(getString(R.string.my_products));
		if (ma != null)
			dbh = ((MainActivity)getActivity()).getDataBaseHelper();
		getActivity().setTitle(getString(R.string.spisok_dobavlennyh_productov));
		et_search = (EditText)v.findViewById(R.id.et_serach_product_diary_fav);
		et_search.setImeActionLabel(getString(R.string.gotovo), EditorInfo.IME_ACTION_DONE);
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				Log.e("SERACHP", "afterTextChanged");
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		 
			}
			// onTextChanged fires on each edit, so each keystroke runs a new database query;
			// afterTextChanged only logs.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			SearchProduct(s.toString());
			Log.e("SERACHP", "onTextChanged");
			}
		});
		Log.e("SERACHP", "initSearchText");
		// A null query takes the same branch as an empty one and loads every saved product for the
		// first display.
		SearchProduct(null);
		lv_search.setDividerHeight(0);
		lv_search.setDivider(null);
		lv_search.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> a, View v, final int position, long id) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			// position indexes rowItems, which is the same list the current adapter was built
			// from.
			builder.setTitle(rowItems.get(position).get_Title());
				builder.setMessage(R.string.udalit_product);
				builder.setPositiveButton(getString(R.string.yes),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						String pid = rowItems.get(position).get_pid();
						// The pid is held as a string and parsed here; a non-numeric value throws
						// NumberFormatException.
						dbh.DeleteFromMyProductsByPid(Integer.valueOf(pid));
						Log.e("SERACHP", "delete_product");
						// Reloads the list with the text still in the search field.
						SearchProduct(et_search.getText().toString());
						dialog.dismiss();
						}
					});
				builder.setNegativeButton(getString(R.string.no),
				new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
			});
		return v;
	}

	// Calls searchMyProduct for a non-empty query and getAllMyProducts otherwise, then shows
	// either the list or the not-found label.
	public void SearchProduct(String query) {
		Log.e("SERACHP", "searchProduct");
		tv_nf = (TextView)v.findViewById(R.id.tv_not_found_diary_serach_product_fav);
		if (query != null && query.length() > 0) {
			rowItems = dbh.searchMyProduct(query);
		}
		else {
			rowItems = dbh.getAllMyProducts();
		}
		// A null or empty result clears the adapter and hides the list; INVISIBLE keeps the list's
		// space in the layout while the label is shown.
		if (rowItems != null && rowItems.size() > 0) {
			CLVA_AddProductSearchDiary adapter = new CLVA_AddProductSearchDiary(getActivity(), R.layout.lv_add_product_diary, rowItems);
			lv_search.setAdapter(adapter);
			lv_search.setVisibility(View.VISIBLE);
			tv_nf.setVisibility(View.GONE);
		} else {
			lv_search.setAdapter(null);
			lv_search.setVisibility(View.INVISIBLE);
			tv_nf.setText(getString(R.string.nichego_ne_naydeno));
			tv_nf.setVisibility(View.VISIBLE);
		}
	}

}
