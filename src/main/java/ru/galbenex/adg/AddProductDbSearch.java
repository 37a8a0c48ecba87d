/*
 * Lets the user find a product in the local database and add a portion of it as a Data record at a
 * given date and time. A search from Enter or the button goes through SearchProduct, which starts
 * Search_MyAsyncTask. The task queries the helper off the main thread and stores the hits in the
 * shared rowItems list, which both the list view and the item dialog read. Tapping a hit opens a
 * dialog for a weight, an optional time change and a favourites box. Two buttons instead open
 * AddNewProduct with the search text as its name.
 */
package ru.galbenex.adg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import ru.galbenex.adg.customElements.CLVA_AddProductSearchDiary;
import ru.galbenex.adg.customElements.RowItemSearchDB;
import ru.galbenex.adg.customElements.TimePicker24Hours;
import ru.galbenex.adg.db.Data;
import ru.galbenex.adg.db.DataBaseHelper;
import ru.galbenex.adg.db.ProductServer;

@SuppressLint({"ValidFragment", "DefaultLocale"})
public class AddProductDbSearch extends Fragment{
    final String LOG_TAG = "myLogs";
    View v;
    EditText et_search;
    ListView lv_search;
    DataBaseHelper dbh;
    List<RowItemSearchDB> rowItems;
    RowItemSearchDB item;
    SharedPreferences.Editor edit;
    SharedPreferences sp;
    // Date and time the new record is filed under. It is set from the arguments in onCreateView,
    // or is the current time when there are none. On OK only its date part is read, and the time
    // comes from the picker.
    Calendar datees;
    
    // Type code passed to every Data record written by this screen.
    private static final int DATA_TYPE_PRODUCT = 1;
    private static final int DATA_TYPE_WATER = 2;
    private static final int DATA_TYPE_WEIGHT = 3;
    private static final int DATA_TYPE_TRANING = 4;
    
    // Alphabet that getRandomString draws from.
    static String ALLOWED_CHARACTERS ="qwertyuiopasdfghjklzxcvbnm";
    
    // Picks each character uniformly from ALLOWED_CHARACTERS using a fresh Random. A size of 10
    // gives ten lowercase letters, and 0 or a negative size gives an empty string because the loop
    // never runs.
    private static String getRandomString(int sizeOfRandomString){
        Random generator; //Random number generator
        generator = new Random();
        StringBuilder stb = new StringBuilder();
        for(int i = 0; i < sizeOfRandomString ; i++) {
            stb.append(ALLOWED_CHARACTERS.charAt(generator.nextInt(ALLOWED_CHARACTERS.length())));
        }
        return stb.toString();
    }
    
    // Reads the resource through the activity, so the fragment must be attached.
    String getstr(int r){
        return getActivity().getResources().getString(r);
    }
    
    // Hides the keyboard first. With non-empty search text it starts the search task and attaches
    // the item click listener; with empty text it only shows a toast. The listener is set again on
    // every search and reads rowItems at click time, so a position always refers to the latest
    // results.
    public void SearchProduct() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null){imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);}
        if (et_search.getText().toString().length()>0){
            ProgressBar pg_search = (ProgressBar) v.findViewById(R.id.pg_serach_product_diary);
            lv_search = (ListView) v.findViewById(R.id.lv_serach_product_diary);
            RelativeLayout tv_not_found = (RelativeLayout) v
                    .findViewById(R.id.rl_not_found_diary_serch_product);

            // The constructor keeps the current text to restore later, and onPreExecute reads the
            // query from the field again.
            Search_MyAsyncTask myAsyncTask = new Search_MyAsyncTask(pg_search, et_search, lv_search,
                    tv_not_found);
            myAsyncTask.execute();
            lv_search.setDividerHeight(0);
            lv_search.setDivider(null);
            lv_search
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @SuppressLint("InflateParams")
						@Override
                        public void onItemClick(AdapterView<?> parent,
                                View view, final int position, long id) {
                            LayoutInflater lInflater = getActivity().getLayoutInflater();

                            // Inflated again for every tap, so no entered weight or checkbox state
                            // carries over from an earlier dialog.
                            View alert_view = lInflater.inflate(R.layout.custom_alert_vipit_diary, null,false);
                            // The time picker starts hidden and is shown only while chBox is
                            // checked. Its hour and minute are still read on OK even when it is
                            // hidden, so the record always takes the picker's current time.
                            final TimePicker24Hours tmpckr = (TimePicker24Hours) alert_view.findViewById(R.id.TimePicker24Hours_voda);
                            tmpckr.setVisibility(View.GONE);
                            CheckBox chBox = new CheckBox(getActivity());
                            chBox.setChecked(false);
                            chBox.setText(getstr(R.string.izmenit_vremya_zapisi));
                            chBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if (isChecked){
                                        tmpckr.setVisibility(View.VISIBLE);
                                    } else {
                                        tmpckr.setVisibility(View.GONE);
                                    }
                                }
                            });
                            // Clears whatever the layout placed in this container and puts the
                            // time-change checkbox there instead.
                            LinearLayout tmpckr_lay= (LinearLayout)(alert_view.findViewById(R.id.ll_change_time_alert));
                            tmpckr_lay.removeAllViews();
                            tmpckr_lay.addView(chBox);
                            final EditText tv_ves = (EditText) alert_view.findViewById(R.id.et_voda_custom_alert_ves_diary);
                            TextView tvPrompt = (TextView) alert_view.findViewById(R.id.tv_vvedite_ves_custom_alert_voda);
                            tvPrompt.setText(getstr(R.string.vvedite_ves_prducta_v_grammah));
                            
                            final CheckBox checkBoxFav = (CheckBox) alert_view.findViewById(R.id.checkBox_customAlert_favorite);
                            checkBoxFav.setVisibility(View.VISIBLE);

                            tv_ves.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                                @Override
                                public void afterTextChanged(Editable s) {
                                    if (s.toString().length() >0) {
                                    }
                                }
                            });
                            // открываем диалоговое окно
                            AlertDialog.Builder add_alert = new AlertDialog.Builder(
                                    getActivity());
                            // rowItems is the latest search result, the same list the adapter
                            // shows, so position picks the tapped product.
                            add_alert
                                    .setTitle(rowItems.get(position).get_Title());
                            add_alert.setView(alert_view);

                            add_alert.setPositiveButton(getstr(R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Joins the year with month, day, hour and minute,
                                            // each of the last four padded to two digits.
                                            // Calendar.MONTH is zero-based and is used unchanged.
                                            // For example, month index 2, day 5, hour 9 and minute
                                            // 7 give "02", "05", "09" and "07", so myid is the
                                            // year followed by 02050907.
                                            String year = Integer.toString(datees.get(Calendar.YEAR));
                                            String month = Integer.toString(datees.get(Calendar.MONTH));
                                            String day = Integer.toString(datees.get(Calendar.DAY_OF_MONTH));
                                            String hour = Integer.toString(tmpckr.getCurrentHour());
                                            String minute = Integer.toString(tmpckr.getCurrentMinute());

                                            if (datees.get(Calendar.MONTH) < 10) {
                                                month = "0" + month;
                                            }
                                            if (datees.get(Calendar.DAY_OF_MONTH) < 10) {
                                                day = "0" + day;
                                            }
                                            if (tmpckr.getCurrentHour() < 10) {
                                                hour = "0" + hour;
                                            }
                                            if (tmpckr.getCurrentMinute() < 10) {
                                                minute = "0" + minute;
                                            }


                                            String myid = year+month+day+hour+minute;
                                            String title = rowItems.get(position).get_Title();
                                            String ves = tv_ves.getText().toString();
                                            String belki = rowItems.get(position).get_belki();
                                            String zhiri = rowItems.get(position).get_zhiri();
                                            String uglevody = rowItems.get(position).get_uglevody();
                                            String kkal_100 = rowItems.get(position).get_Kkal_100();
                                            // A weight is required. Without one a toast appears,
                                            // nothing is saved, and the dialog still closes below.
                                            if (tv_ves.getText().toString().length() > 0) {
                                                // The record takes its nutrition values from the
                                                // search result; only the weight comes from the
                                                // dialog.
                                                dbh.Add2Data(new Data(DATA_TYPE_PRODUCT, myid, myid, title, belki, zhiri, uglevody, kkal_100, ves));
                                                // The favourites copy is written only when the
                                                // dialog's box is ticked, and only after the record
                                                // itself has been added.
                                                if (checkBoxFav.isChecked()){
                                                	dbh.Add2FavoriteLocalDB(new ProductServer("0", title, belki, zhiri, uglevody, kkal_100, "", ""));
                                                }
                                                // сохранение данных
                                                edit = sp.edit();
                                                // Stores the chosen date and time as ints.
                                                // Integer.valueOf drops the padding, so "05" is
                                                // saved as 5, and the month stays zero-based. commit
                                                // writes synchronously, before the screen is closed.
                                                edit.putInt("diaryDay", Integer.valueOf(day));
                                                edit.putInt("diaryMonth", Integer.valueOf(month));
                                                edit.putInt("diaryYear", Integer.valueOf(year));
                                                edit.putInt("diaryHour", Integer.valueOf(hour));
                                                edit.putInt("diaryMinute", Integer.valueOf(minute));
                                                edit.commit();
                                                // Closes the search screen; if the fragment has been
                                                // detached, the exception is ignored.
                                                try{getActivity().getSupportFragmentManager().popBackStack();}catch(Exception e){}
                                            } else {
                                                Toast.makeText(getActivity(), getString(R.string.ne_vveden_ves_producta),
                                                        Toast.LENGTH_LONG).show();
                                            }
                                            // Runs on both branches, so a missing weight also
                                            // closes the dialog, and the product must be tapped
                                            // again.
                                            dialog.dismiss();
                                        }
                                    });
                            add_alert.setNegativeButton(getstr(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                int id) {
                                            dialog.dismiss();
                                        }
                                    });
                            add_alert.show();
                        }
                    });
        } else {
            Toast.makeText(getActivity(),
                    getstr(R.string.vvedite_nazvanie_producta),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Keeps the instance across configuration changes, so datees, rowItems and the other
        // fields survive a rotation.
        setRetainInstance(true);
        
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Starts at the current moment and is replaced below when the arguments carry a date and
        // time.
        datees = Calendar.getInstance(Locale.US);
        
        Bundle bundle = getArguments();
    	// The arguments must hold five numeric strings in the order day, month, year, hour,
    	// minute. Calendar.set takes year, month, day, hour, minute, so the values are reordered.
    	// The month is taken as a zero-based index, which matches how OK writes it back. Text that
    	// is not a number makes Integer.valueOf throw NumberFormatException.
    	if (bundle != null){
    		String[] ab = bundle.getStringArray("addProductDateAndTime");
    		int diaryDay = Integer.valueOf(ab[0]);
    		int diaryMonth = Integer.valueOf(ab[1]);
    		int diaryYear = Integer.valueOf(ab[2]);
    		int diaryHour = Integer.valueOf(ab[3]);
    		int diaryMinute = Integer.valueOf(ab[4]);
    		datees.set(diaryYear, diaryMonth, diaryDay, diaryHour, diaryMinute);
    	}
        
        v = inflater.inflate(R.layout.search_product_diary, null);
	    MainActivity mainActivity = (MainActivity) getActivity();
	    // Reports this screen under a fixed name, then takes the database helper that the search
	    // and the OK handler both use.
	    if (mainActivity != null)mainActivity.sendScreenToAnalytics("Добавление продукта из базы");
	    dbh = mainActivity.getDataBaseHelper();
        
        getActivity()
                .setTitle(getstr(R.string.dnevnik_dobavit_noviy_product));
        et_search = (EditText) v.findViewById(R.id.et_serach_product_diary);
        Button btn_search = (Button) v
                .findViewById(R.id.btn_serach_product_diary);
        Button btn_add_product_from_dearch_product_diary = (Button) v
                .findViewById(R.id.btn_add_product_from_dearch_product_diary);
        Button btn_add_new_my_product = (Button) v
                .findViewById(R.id.btn_add_new_my_product);
        // Opens AddNewProduct in the main frame with the current search text as its prefilled
        // name. The back-stack entry makes Back return to this search.
        btn_add_product_from_dearch_product_diary
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    	Bundle bundle1 = new Bundle();
                        bundle1.putStringArray("AddNewProduct", new String[] {et_search.getText().toString()});
                        Fragment fragment = new AddNewProduct();
                        fragment.setArguments(bundle1);
                        FragmentTransaction fragmentTransaction = getFragmentManager()
                        .beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter,
                                R.anim.pop_exit);

                        fragmentTransaction.replace(getActivity().findViewById(R.id.MainFrame).getId(), fragment);
                        fragmentTransaction.addToBackStack("MainTag");
                        fragmentTransaction.commit();
                    }
                });
        // Does the same as the button above. onPostExecute shows it after a search with hits and
        // hides it after one with none.
        btn_add_new_my_product.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	Bundle bundle1 = new Bundle();
                bundle1.putStringArray("AddNewProduct", new String[] {et_search.getText().toString()});
                Fragment fragment = new AddNewProduct();
                fragment.setArguments(bundle1);
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter,
                        R.anim.pop_exit);

                fragmentTransaction.replace(getActivity().findViewById(R.id.MainFrame).getId(), fragment);
                fragmentTransaction.addToBackStack("MainTag");
                fragmentTransaction.commit();
            }
        });
        // Labels the keyboard's action key with the done text.
        et_search.setImeActionLabel(getstr(R.string.gotovo), EditorInfo.IME_ACTION_DONE);
        et_search.setNextFocusDownId(R.id.btn_serach_product_diary);
        // Reacts only on key down, so each Enter press starts a single search. Returning false
        // lets the edit text handle the key as well.
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode ==   KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm =
                            (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null){imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);}
                    SearchProduct();
                }
                return false;
            }

        });

        btn_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SearchProduct();
            }
        });
        return v;

    }
    
    // onPreExecute shows the progress bar and reads the query, and doInBackground queries the
    // helper. onPostExecute then fills the list or shows the not-found layout.
    @SuppressLint("DefaultLocale")
    class Search_MyAsyncTask extends AsyncTask<Void, Void, Void> {
        ProgressBar pg;
        EditText et;
        ListView lv;
        CLVA_AddProductSearchDiary adapter;
        RelativeLayout tv;
        String tempDB = "copied";
        /**
         * Text at construction time, put back into the field when the search finishes.
         */
        String et_text = "";
        /**
         * Query text, read on the main thread in onPreExecute so that doInBackground touches no
         * views.
         */
        String search_text = "";

        public Search_MyAsyncTask(ProgressBar pg, EditText et, ListView lv,
                                  RelativeLayout tv) {
            super();

            this.pg = pg;
            this.et = et;
            this.lv = lv;
            this.tv = tv;
            this.et_text = et.getText().toString();
        }

        @SuppressLint("DefaultLocale")
		@Override
        protected Void doInBackground(Void... params) {
            
        	// Replaces the fragment-wide rowItems, which the adapter and the click listener then
        	// read on the main thread.
        	rowItems = dbh.searchProduct(search_text);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try{
                pg.setVisibility(View.INVISIBLE);
                // Restores the text captured when the task was created and moves the cursor to its
                // end.
                et.setText(et_text);
                et.setSelection(et_text.length());
                // With hits, the adapter shows them and the add-new button appears. With none, the
                // list is hidden, the not-found layout is shown and the button is removed from the
                // layout. On success the not-found layout stays hidden because onPreExecute hid
                // it.
                if (rowItems.size()>0) {
                    adapter = new CLVA_AddProductSearchDiary(getActivity(),
                                    R.layout.lv_add_product_diary, rowItems);
                    lv.setAdapter(adapter);
                    lv.setVisibility(View.VISIBLE);
                    Button btn_add_new_my_product = (Button) v.findViewById(R.id.btn_add_new_my_product);
                    btn_add_new_my_product.setVisibility(View.VISIBLE);
                } else {
                    lv.setVisibility(View.INVISIBLE);
                    tv.setVisibility(View.VISIBLE);
                    Button btn_add_new_my_product = (Button) v.findViewById(R.id.btn_add_new_my_product);
                    btn_add_new_my_product.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides earlier results and the not-found layout while the query runs.
            this.pg.setVisibility(View.VISIBLE);
            this.lv.setVisibility(View.INVISIBLE);
            this.tv.setVisibility(View.INVISIBLE);
            this.tempDB = getRandomString(10);
            // Reads the query on the main thread; doInBackground uses only this copy.
            this.search_text = et_search.getText().toString();
        }
    }
}
