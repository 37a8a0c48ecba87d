/*
 * Shows the user's favourite products in a searchable list and adds a chosen one to the diary as a
 * product entry. LoadAllFavProducts and SearchProduct both replace the shared rowItems list and
 * the list adapter, so click handlers can find the tapped row by position. Typing filters the list
 * and clearing the text reloads everything. A long press deletes a favourite. A tap opens a weight
 * and time dialog that writes a Data record, stores the entry's date and time in default
 * preferences, and leaves the screen. The target date comes from the fragment arguments, or is the
 * current moment when there are none.
 */
package ru.galbenex.adg;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import ru.galbenex.adg.customElements.CLVA_AddProductSearchDiary;
import ru.galbenex.adg.customElements.RowItemSearchDB;
import ru.galbenex.adg.customElements.TimePicker24Hours;
import ru.galbenex.adg.db.Data;
import ru.galbenex.adg.db.DataBaseHelper;

/**
 * Fragment for the favourites screen, built entirely in onCreateView.
 */
@SuppressLint({ "ValidFragment", "DefaultLocale" })
public class FavoritiesDiary extends Fragment{

	// Taken from MainActivity in onCreateView, and left null if the fragment is not attached to
	// one.
	DataBaseHelper dbh;
	ListView lv_search;
	// Must always be the same list that backs the current adapter, because the click and
	// long-click handlers index it by the tapped position.
	List<RowItemSearchDB> rowItems;
	View v;
	RowItemSearchDB item;
	EditText et_search;
	SharedPreferences sp;
	// Opened only when an entry is saved, and committed straight away.
	SharedPreferences.Editor edit;
	// Supplies the year, month and day of the new entry; the hour and minute come from the
	// dialog's picker instead.
	Calendar datees;
	// Record type codes for Data; only the product code is used here.
	private static final int DATA_TYPE_PRODUCT = 1;
	private static final int DATA_TYPE_WATER = 2;
	private static final int DATA_TYPE_WEIGHT = 3;
	private static final int DATA_TYPE_TRANING = 4;
	final String LOG_TAG = "myLogs";
	
	// Queries every favourite on the calling thread, then shows either the adapter or the
	// empty-list message, so any active filter is dropped.
	void LoadAllFavProducts() {
		ProgressBar pg = (ProgressBar) v.findViewById(R.id.pg_serach_product_diary_fav);
		lv_search = (ListView) v.findViewById(R.id.lv_serach_product_diary_fav);
		TextView tv = (TextView) v.findViewById(R.id.tv_not_found_diary_serach_product_fav);
		
		pg.setVisibility(View.VISIBLE);
		rowItems = dbh.getAllFavorites();
		pg.setVisibility(View.INVISIBLE);
		
		if (rowItems.size() > 0) {
			CLVA_AddProductSearchDiary adapter = new CLVA_AddProductSearchDiary(
					getActivity(), R.layout.lv_add_product_diary, rowItems);
			lv_search.setAdapter(adapter);
			lv_search.setVisibility(View.VISIBLE);
			tv.setVisibility(View.GONE);
		} else {
			lv_search.setAdapter(null);
			lv_search.setVisibility(View.INVISIBLE);
			// The text is set twice, so favorites_list_empty is what the user finally sees.
			tv.setText(getString(R.string.nothing_found_diary));
			tv.setVisibility(View.VISIBLE);
			tv.setText(R.string.favorites_list_empty);
		}
	}
	
	// Runs a filtered query when the text is non-empty and shows "nothing found" when there are no
	// matches or no text; on an empty result the old adapter stays but is hidden.
	public void SearchProduct(String text) {
		TextView tv = (TextView) v.findViewById(R.id.tv_not_found_diary_serach_product_fav);
		if (text.length() > 0) {
			rowItems = dbh.searchProductFavorite(text);
			
			if (rowItems != null && rowItems.size() > 0) {
				CLVA_AddProductSearchDiary adapter = new CLVA_AddProductSearchDiary(
						getActivity(), R.layout.lv_add_product_diary, rowItems);
				lv_search.setAdapter(adapter);
				lv_search.setVisibility(View.VISIBLE);
				tv.setVisibility(View.GONE);
			} else {
				lv_search.setVisibility(View.INVISIBLE);
				tv.setText(R.string.nothing_found_diary);
				tv.setVisibility(View.VISIBLE);
			}
		} else {
			lv_search.setVisibility(View.INVISIBLE);
			tv.setText(getString(R.string.nothing_found_diary));
			tv.setVisibility(View.VISIBLE);
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Keeps the fragment instance, with datees and rowItems, across configuration changes.
		setRetainInstance(true);
		sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		datees = Calendar.getInstance(Locale.US);
		
		Bundle b = this.getArguments();
		if (b != null) {
			// Expects day, month, year, hour and minute as decimal strings in that order; the
			// month goes straight to Calendar.set, so it is zero-based.
			String temp[] = b.getStringArray("addProductDateAndTime");
			int day = Integer.valueOf(temp[0]);
			int month = Integer.valueOf(temp[1]);
			int year = Integer.valueOf(temp[2]);
			int hour = Integer.valueOf(temp[3]);
			int minute = Integer.valueOf(temp[4]);
			
			datees.set(year, month, day, hour, minute);
		}
		
		v = inflater.inflate(R.layout.favorites_diary, null);
		lv_search = (ListView) v.findViewById(R.id.lv_serach_product_diary_fav);
		
		/**
		 * Отправляем экран в analytics и получаем помощник БД
		 * */
		MainActivity a = (MainActivity)getActivity();
	    // The analytics call and the database helper both need MainActivity; the later handlers
	    // use dbh without a null check.
	    if (a != null) {
	    	a.sendScreenToAnalytics("Избранное");
	    	dbh = a.getDataBaseHelper();
	    }
		getActivity().setTitle(getString(R.string.dieta_diary_favorites_products));
		
		et_search = (EditText) v.findViewById(R.id.et_serach_product_diary_fav);
		et_search.setImeActionLabel(getString(R.string.gotovo), EditorInfo.IME_ACTION_DONE);
		et_search.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter hides the keyboard and runs the search at once; returning false lets the
				// EditText handle the key as usual.
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
	                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	                    imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
	                    SearchProduct(et_search.getText().toString());
	                }
	                return false;
			}
		});
		
		et_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Any edit re-queries, so deleting the last character restores the full favourites
				// list.
				if (s.toString().length() < 1) {
					LoadAllFavProducts();
				}
				else {
					SearchProduct(s.toString());
				}
			}
		});
		
		LoadAllFavProducts();
		lv_search.setDividerHeight(0);
		lv_search.setDivider(null);
		// Long press asks for confirmation, then deletes by the row's pid, parsed from its string
		// form, and reloads the unfiltered list.
		lv_search.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int pos, long id) {
				AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
				
				alert.setTitle(rowItems.get(pos).get_Title());
				alert.setMessage(R.string.delete_product_from_favorites);
				
				alert.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dbh.DeleteFromFavoriteByPid(Integer.valueOf(rowItems.get(pos).get_pid()));
						LoadAllFavProducts();
						dialog.dismiss();
					}
				});
				alert.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				
				alert.show();
				
				// Returning true consumes the long press, so the item click dialog does not open
				// as well.
				return true;
			}
		});
		
		lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@SuppressLint("InflateParams")
			public void onItemClick(AdapterView<?> parent, View view, final int pos,
					long id) {
				LayoutInflater lay_inf = getActivity().getLayoutInflater();
				
				View layout = lay_inf.inflate(R.layout.custom_alert_vipit_diary, null);
				
				final TimePicker24Hours tmpckr = (TimePicker24Hours) layout.findViewById(R.id.TimePicker24Hours_voda);
				// The picker stays hidden until the checkbox below is ticked.
				tmpckr.setVisibility(View.GONE);
				
				LinearLayout ll_time = (LinearLayout) layout.findViewById(R.id.ll_change_time_alert);
				
				CheckBox cb = new CheckBox(getActivity());
				cb.setChecked(false);
				cb.setText(getString(R.string.izmenit_vremya_zapisi));
				cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton button, boolean isChecked) {
						if (isChecked)
							tmpckr.setVisibility(View.VISIBLE);
						else
							tmpckr.setVisibility(View.GONE);
					}
				});
				
				// The time row is emptied before the checkbox is added, so only this checkbox sits
				// in it.
				ll_time.removeAllViews();
				ll_time.addView(cb);

				final EditText tv_ves = (EditText) layout.findViewById(R.id.et_voda_custom_alert_ves_diary);
				TextView tv_hint = (TextView) layout.findViewById(R.id.tv_vvedite_ves_custom_alert_voda);
				tv_hint.setText(getString(R.string.vvedite_ves_prducta_v_grammah));
				CheckBox addTofav = (CheckBox) layout.findViewById(R.id.checkBox_customAlert_favorite);
				// The shared dialog layout has a favourites option, which is hidden here because
				// the item is already a favourite.
				addTofav.setVisibility(View.INVISIBLE);
				
				tv_ves.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						// Caps the weight at 2000 by removing the last typed character; for
						// example "20001" becomes "2000". Text that does not parse leaves a at 0,
						// so it is kept.
						if (s.toString().length() > 0) {
							float a = 0;
							
							try{
								a = Float.valueOf(s.toString());
							}catch(Exception e){}
							
							if (a > 2000) {
								Toast toast = Toast.makeText(getActivity(),
										getString(R.string.a_ne_lopnesh),
										Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
								// setText fires this watcher again, and the shortened value is
								// checked once more.
								tv_ves.setText(tv_ves.getText().toString().substring(0, tv_ves.getText().toString().length() - 1));
								tv_ves.setSelection(tv_ves.getText().toString().length());
							}
						}
					}
				});
				
				android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(getActivity());
				
				alert.setTitle(rowItems.get(pos).get_Title());
				alert.setView(layout);
				alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//дата
						String year = Integer.toString(datees.get(Calendar.YEAR));
						String month = Integer.toString(datees.get(Calendar.MONTH));
						String day = Integer.toString(datees.get(Calendar.DATE));
						String hour = Integer.toString(tmpckr.getCurrentHour());
						String minute = Integer.toString(tmpckr.getCurrentMinute());
						
						// Pads each part to two digits; the month is Calendar's zero-based value,
						// so month index 4 becomes "04".
						if (datees.get(Calendar.MONTH) < 10)
							month = "0" + month;
						if (datees.get(Calendar.DATE) < 10)
							day = "0" + day;
						if (tmpckr.getCurrentHour() < 10)
							hour = "0" + hour;
						if (tmpckr.getCurrentMinute() < 10)
							minute = "0" + minute;
						
						// Joins the parts as yyyyMMddHHmm; for example day 7, month index 4, 09:05
						// gives the year followed by "04070905". The same string is passed as both
						// date fields of the Data record.
						String date = year+month+day+hour+minute;
						String title = rowItems.get(pos).get_Title();
						String ves = tv_ves.getText().toString();
						String belki = rowItems.get(pos).get_belki();
						String zhiri = rowItems.get(pos).get_zhiri();
						String uglevody = rowItems.get(pos).get_uglevody();
						String kkal_100 = rowItems.get(pos).get_Kkal_100();
						
						// Saves only when a weight was typed; otherwise a toast is shown and the
						// dialog simply closes.
						if (tv_ves.getText().toString().length() > 0) {
							dbh.Add2Data(new Data(DATA_TYPE_PRODUCT, date, date, title, belki, zhiri, uglevody, kkal_100, ves));
							edit = sp.edit();
							
							// Integer.valueOf drops the padding, so "04" is stored as 4; the hour
							// and minute come from the picker even when it was left hidden.
							edit.putInt("diaryDay", Integer.valueOf(day));
							edit.putInt("diaryMonth", Integer.valueOf(month));
							edit.putInt("diaryYear", Integer.valueOf(year));
							edit.putInt("diaryHour", Integer.valueOf(hour));
							edit.putInt("diaryMinute", Integer.valueOf(minute));
							
							edit.commit();
							
							// Leaves the screen after a successful save.
							getActivity().onBackPressed();
						} else
							Toast.makeText(getActivity(),
									getString(R.string.ne_vveden_ves_producta),
									Toast.LENGTH_LONG).show();
						
						dialog.dismiss();
					}
				});
				alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				
				alert.show();
			}
		});
		
		return v;
	}
	
	// Background version of the filtered search; it writes to the same shared rowItems field as
	// SearchProduct.
	@SuppressLint("DefaultLocale")
	class Search_MyAsyncTask extends AsyncTask<Void, Void, Void> {
		ProgressBar pg;
		/**
		 * Holds the field text at construction, while doInBackground reads the EditText again.
		 */
		String et_text = "";
		EditText et;
		ListView lv;
		TextView tv;
		
		CLVA_AddProductSearchDiary adapter;

		public Search_MyAsyncTask(ProgressBar pg, EditText et, ListView lv,
				TextView tv) {
			super();
			this.pg = pg;
			this.et = et;
			this.lv = lv;
			this.tv = tv;
			et_text = et.getText().toString();
		}

		@Override
		@SuppressLint("DefaultLocale")
		protected Void doInBackground(Void... params) {
			
				try {
					// Runs off the UI thread; an exception is printed and leaves rowItems as it
					// was.
					rowItems = dbh.searchProductFavorite(et.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
			pg.setVisibility(View.INVISIBLE);
			
				// Back on the UI thread, this shows the matches or the "not found" view; any
				// exception here, such as a null rowItems, is silently ignored.
				if (rowItems.size() > 0) {
					adapter = new CLVA_AddProductSearchDiary(
							getActivity(), R.layout.lv_add_product_diary, rowItems);
					lv.setAdapter(adapter);
					lv.setVisibility(View.VISIBLE);
				} else {
					lv.setVisibility(View.INVISIBLE);
					tv.setVisibility(View.VISIBLE);
				}
			} catch(Exception e) {}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows only the progress bar while the query runs.
			pg.setVisibility(View.VISIBLE);
			lv.setVisibility(View.INVISIBLE);
			tv.setVisibility(View.INVISIBLE);
		}
	}
}
