/*
 * Lets the user type a product name, looks it up in the app database off the UI thread, and lists
 * the matches; tapping a match opens a dialog with that product's nutrition values. onCreateView
 * wires both the Enter key and the search button to SearchProduct, which starts a
 * Search_MyAsyncTask for non-empty text. The task writes its result into the shared rowItems
 * field, and the list's click listener later reads that same field by position. The fragment is
 * retained across configuration changes, so these fields survive a rotation.
 */
package ru.galbenex.adg;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.Random;

import ru.galbenex.adg.customElements.CustomLVAdapterSearchDB;
import ru.galbenex.adg.customElements.RowItemSearchDB;
import ru.galbenex.adg.db.DataBaseHelper;

/**
 * The InflateParams suppression covers the two inflate calls with a null root, one for the
 * fragment view and one for the dialog body.
 */
@SuppressLint({"ValidFragment", "InflateParams"})
public class DbSearchProduct extends Fragment {
    final String LOG_TAG = "myLogs";

    ListView lv_search;
    View v;

    DataBaseHelper dbh;

    // Written by the background task and read by the item click listener by position, so it must
    // stay in step with the adapter the list currently shows.
    List<RowItemSearchDB> rowItems;
    RowItemSearchDB item;

    EditText et_search;

    static String ALLOWED_CHARACTERS			="qwertyuiopasdfghjklzxcvbnm";
    // Builds a string of the requested length from lowercase letters drawn uniformly with a fresh
    // Random; a size of 10 gives ten letters, and a size of 0 gives an empty string.
    private static String getRandomString(int sizeOfRandomString){
        Random random=new Random();
        StringBuilder sb=new StringBuilder();
        for(int i=0;i<sizeOfRandomString;++i)
            sb.append(ALLOWED_CHARACTERS.charAt(random.nextInt(ALLOWED_CHARACTERS.length())));
        return sb.toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps this instance across configuration changes, so dbh and rowItems are not rebuilt on
        // rotation.
        this.setRetainInstance(true);
        v = inflater.inflate(R.layout.fragment_db_search, null);

        MainActivity mainActivity = (MainActivity) getActivity();
        if(mainActivity != null) {
            mainActivity.sendScreenToAnalytics("Поиск продуктов по БД");
        }
        // The database helper comes from the host activity and is used later by the background
        // task.
        dbh = mainActivity.getDataBaseHelper();

        getActivity().setTitle(getString(R.string.baza_dannyh_kaloriinosti_productov));

        et_search = (EditText) v.findViewById(R.id.et_db_search);

        Button btn = (Button) v.findViewById(R.id.btn_search_bd);

        et_search.setImeActionLabel(getString(R.string.gotovo), EditorInfo.IME_ACTION_DONE);
        et_search.setNextFocusDownId(R.id.btn_search_bd);
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only the key-down half of Enter triggers a search, so a single press does not
                // search twice.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            // It's the enter key
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(et_search.getWindowToken(),
                                        0);
                            }
                            SearchProduct();
                            break;
                    }

                }
                // Returning false leaves the key event unconsumed, so the EditText still runs its
                // own handling.
                return false;
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchProduct();
            }
        });
        return v;
    }
    // Hides the keyboard itself because the button path does not. Empty text only shows a toast;
    // otherwise the task starts and the click listener is attached again.
    public void SearchProduct(){
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(et_search.getWindowToken(),
                    0);
        }

        if(et_search.getText().toString().length() > 0) {
            ProgressBar pg = (ProgressBar) v.findViewById(R.id.progress_db_search);
            lv_search = (ListView) v.findViewById(R.id.lv_db_search);
            TextView tv = (TextView) v.findViewById(R.id.tv_not_found_search_db);
            // onPostExecute runs on the UI thread only after this method returns, so the divider
            // and the click listener are in place before any results appear.
            new Search_MyAsyncTask(pg, et_search, lv_search, tv).execute();
            lv_search.setDividerHeight(0);
            lv_search.setDivider(null);
            lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(rowItems.get(position).get_Title());

                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.custom_alert_db_search, null);

                    TextView tv_belki = (TextView) dialogView.findViewById(R.id.tv_belkov_cifra_custom_alert);
                    tv_belki.setText(rowItems.get(position).get_belki());
                    TextView tv_zhiri = (TextView) dialogView.findViewById(R.id.tv_zhirov_cifra_custom_alert);
                    tv_zhiri.setText(rowItems.get(position).get_zhiri());
                    TextView tv_uglevody = (TextView) dialogView.findViewById(R.id.tv_uglevodov_cifra_custom_alert);
                    tv_uglevody.setText(rowItems.get(position).get_uglevody());
                    TextView tv_kkal = (TextView) dialogView.findViewById(R.id.tv_kkal_cifra_custom_alert);
                    tv_kkal.setText(rowItems.get(position).get_Kkal_100());

                    builder.setView(dialogView);
                    builder.setPositiveButton("OK", null);
                    builder.show();
                }
            });
        } else {
            Toast.makeText(getActivity(), getString(R.string.vvedite_nazvanie_producta), Toast.LENGTH_SHORT).show();
        }
    }
    // An inner class, so it can reach dbh, rowItems and getActivity of the enclosing fragment.
    class Search_MyAsyncTask extends AsyncTask<Void, Void, Void> {
        CustomLVAdapterSearchDB adapter;
        String et_text = "";
        String tempDB = "copied";

        ProgressBar pg;
        EditText et;
        ListView lv;
        TextView tv;

        public Search_MyAsyncTask(ProgressBar pg, EditText et, ListView lv, TextView tv) {
            super();
            this.pg = pg;
            this.et = et;
            this.lv = lv;
            this.tv = tv;
            // The text is copied here on the UI thread so that doInBackground never has to touch
            // the view.
            this.et_text = et.getText().toString();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // rowItems is replaced only for non-empty text; on an exception it keeps the
                // previous search's list.
                if (et_text.length() > 0) {
                    rowItems = dbh.searchProduct(et_text);
                }
            } catch(Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                pg.setVisibility(View.INVISIBLE);
                // Puts the searched text back and moves the cursor to its end, so "milk" leaves
                // the selection at 4.
                et.setText(et_text);
                et.setSelection(et_text.length());
                // A non-empty result gets a new adapter and a visible list; an empty one hides the
                // list and shows the not-found label.
                if (rowItems.size() > 0) {
                    adapter = new CustomLVAdapterSearchDB(getActivity(), R.layout.diets_lv, rowItems);
                    lv.setAdapter(adapter);
                    lv.setVisibility(View.VISIBLE);
                } else {
                    lv.setVisibility(View.INVISIBLE);
                    tv.setVisibility(View.VISIBLE);
                }
            }
            catch (Exception e){

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pg.setVisibility(View.VISIBLE);
            lv.setVisibility(View.INVISIBLE);
            tv.setVisibility(View.INVISIBLE);
            tempDB = getRandomString(10);
        }
    }
}
