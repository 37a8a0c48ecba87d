/*
 * Shows a form for a product name and its belki, zhiri, uglevody and kkal100 values, and the name
 * can come prefilled from the arguments. OK acts only when all five fields are non-empty. The
 * product is then stored in the local database through the helper taken from MainActivity, and
 * also in favourites when the box is ticked. If a Wi-Fi or mobile network is connected,
 * Write_MyAsyncTask sends the values to the server behind the shared progress dialog, then shows a
 * toast and pops the back stack. Without a connection the product is stored locally only, and the
 * screen stays open.
 */
package ru.galbenex.adg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import ru.galbenex.adg.db.DataBaseHelper;
import ru.galbenex.adg.db.ProductServer;

@SuppressLint("ValidFragment")
public class AddNewProduct extends Fragment {
    final String LOG_TAG = "myLogs";
    EditText name_product;
    EditText belki;
    EditText zhiri;
    EditText uglevody;
    EditText kkal100;
    Button ok;
    View v;
    DataBaseHelper dbh;
    ProgressDialog pg;
    CheckBox fav;

    /**
     * Endpoint that Write_MyAsyncTask calls with a GET request, with the product values as query
     * parameters.
     */
    private static String url_create_product = "http://calorie-app.example/loseweight/create_product.php";

    /**
     * Replaces every apostrophe with "ƒ" and every ampersand with "†", one character at a time,
     * and leaves all other characters as they are. An empty string gives "", and "a'b&c" gives "aƒb†c".
     */
    public String Udalit_apostrof(String text){
        // Splits the text into one-character strings so that each can be checked and replaced on
        // its own.
        String[] word = new String[text.length()];
        String result = "";
        for (int i = 0; i< text.length(); i++){
            word[i] = text.substring(i,i+1);
        }// ---- получили слова разбитые по буквам

        for (int i = 0; i< word.length; i++){
            // Each piece is a single character, so contains is an exact match here. The continue
            // keeps a replaced character from being appended a second time on the line below.
            if (word[i].contains("'")){word[i] = "ƒ";result = result + word[i];continue;}
            if (word[i].contains("&")){word[i] = "†";result = result + word[i];continue;}
            result = result + word[i];
        }
        return result;
    }

    String getStr(int r){
        return getString(r);
    }
    
    /**
     * Returns true at the first network whose type name is WIFI or MOBILE (case ignored) and that
     * reports itself connected. Other types, disconnected networks and a missing
     * ConnectivityManager all leave the result false. It reads the service through getActivity(),
     * so the fragment must be attached.
     */
    public boolean hasInternetConnection() {
        boolean response = false;
        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService( Context.CONNECTIVITY_SERVICE);
        if (manager != null){
	        if(manager.getAllNetworkInfo() != null) {
	            for(NetworkInfo netInfo : manager.getAllNetworkInfo()) {
	                if(netInfo.getTypeName().equalsIgnoreCase("WIFI"))
	                    if(netInfo.isConnected()){
	                        response = true;
	                        Log.d(this.toString(), "test: wifi conncetion found");
	                        break;
	                    }
	                if(netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
	                    if(netInfo.isConnected()){
	                        response = true;
	                        Log.d(this.toString(), "test: mobile connection found");
	                        break;
	                    }
	            }
	        }
        }

        return response;
    }
    /**
     * Looks the form widgets up in v, so it must run after v is inflated in onCreateView. The
     * focus setup and the OK handler read these fields.
     */
    public void init() {
        name_product = (EditText) v.findViewById(R.id.et_vvedite_nazvanie_add_new_product);
        belki = (EditText) v.findViewById(R.id.et_belki_name_add_new_product);
        zhiri = (EditText) v.findViewById(R.id.et_zhiri_name_add_new_product);
        uglevody = (EditText) v.findViewById(R.id.et_uglevody_name_add_new_product);
        kkal100 = (EditText) v.findViewById(R.id.et_kkal_name_add_new_product);
        ok = (Button) v.findViewById(R.id.btn_ok_add_new_product);
        fav = (CheckBox) v.findViewById(R.id.checkBox_add_to_fav_from_add_new_product);
    }

	
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Keeps this fragment instance across configuration changes, so fields such as dbh and pg
        // survive a rotation.
        setRetainInstance(true);
        setHasOptionsMenu(true);
	    v = inflater.inflate(R.layout.add_new_product, null);
	    
	    MainActivity mainActivity = (MainActivity) getActivity();
	    // With no activity attached, dbh stays null and the OK handler then skips both local
	    // saves.
	    if (mainActivity != null)
	    	mainActivity.sendScreenToAnalytics(getStr(R.string.dobavlenie_novogo_producta_v_bazy));
	    
	    if (mainActivity != null)
	    	dbh = mainActivity.getDataBaseHelper();
	    
        // The dialog is created here, but only Write_MyAsyncTask shows or dismisses it.
        pg = new ProgressDialog(getActivity());
        getActivity()
        .setTitle(getStr(R.string.baza_productov_dobavit_noviy));
        init();
        
        //отработка при вызове окна из поиска
    	Bundle bundle = getArguments();
    	// When the search screen opens this form, the arguments hold its search text as the first
    	// array element, and that text becomes the initial name.
    	if (bundle != null){
    		String[] ab = bundle.getStringArray("AddNewProduct");
    		if (ab != null){
    			name_product.setText(ab[0]);
    		}
    	}
    	
        // Chains focus name, belki, zhiri, uglevody, kkal100, so the keyboard's next action walks
        // through the form in that order.
        name_product.setNextFocusDownId(R.id.et_belki_name_add_new_product);
        belki.setNextFocusDownId(R.id.et_zhiri_name_add_new_product);
        zhiri.setNextFocusDownId(R.id.et_uglevody_name_add_new_product);
        uglevody.setNextFocusDownId(R.id.et_kkal_name_add_new_product);
        kkal100.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Selects the whole calorie value so that typing replaces it. The keyboard shows a
                // "done" label here.
                if (hasFocus){
                    kkal100.setSelection(0,kkal100.getText().toString().length());
                    kkal100.setImeActionLabel(getStr(R.string.gotovo), EditorInfo.IME_ACTION_DONE);
                }
            }
        });
        
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nazvanie = name_product.getText().toString();
                String belki2 = belki.getText().toString();
                String zhiri2 = zhiri.getText().toString();
                String uglevody2 = uglevody.getText().toString();
                String kkal_1002 = kkal100.getText().toString();
                boolean ver1 = false;
                boolean ver2 = false;
                boolean ver3 = false;
                boolean ver4 = false;
                boolean ver5 = false;
                // Only emptiness is checked. The texts go on exactly as typed and are never parsed
                // as numbers.
                if (nazvanie.length()>0){ver1 = true;}
                if (belki2.length()>0){ver2 = true;}
                if (zhiri2.length()>0){ver3 = true;}
                if (uglevody2.length()>0){ver4 = true;}
                if (kkal_1002.length()>0){ver5 = true;}
                // If any field is empty, the click does nothing and shows no message. The single &
                // evaluates every operand, which makes no difference for plain booleans.
                if (ver1 & ver2 & ver3 & ver4 & ver5){
                    // The same ProductServer object is written to both local tables, with the
                    // empty strings passed as given.
                    ProductServer ps = new ProductServer("", nazvanie, belki2, zhiri2, uglevody2, kkal_1002, "", "");
                    if (dbh != null){dbh.Add2MyProductLocalDB(ps);}
                    if (fav.isChecked()){
                    	if (dbh != null){dbh.Add2FavoriteLocalDB(ps);}
                    }

                    //---- добавляем на сервер ----
                    if (hasInternetConnection()){
                        // The server gets the name after Udalit_apostrof has replaced apostrophes
                        // and ampersands, while the toast later shows the name as typed.
                        Write_MyAsyncTask myAsyncTask = new Write_MyAsyncTask(getActivity(),
                                Udalit_apostrof(nazvanie),
                                belki2, zhiri2, uglevody2, kkal_1002, nazvanie);
                        myAsyncTask.execute();
                    }

                }
            }
        });

        return v;

        
    }
    
    /**
     * Sends the new product's name and nutrition values to the server, then shows a success toast and
     * closes this screen.
     */
    class Write_MyAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * Activity captured at creation; the toast texts are read from it after the background
         * work.
         */
        Activity myActivity1;
        String title2;
        String belki2;
        String zhiri2;
        String uglevody2;
        String kkal_1002;
        String toast_title;
        String rrrrr;

        public Write_MyAsyncTask(Activity a, String title2, String belki2,
                                 String zhiri2, String uglevody2, String kkal_1002, String toast_title1) {
            this.myActivity1 = a;
            this.title2 = title2;
            this.belki2 = belki2;
            this.zhiri2 = zhiri2;
            this.uglevody2 = uglevody2;
            this.kkal_1002 = kkal_1002;
            this.toast_title = toast_title1.replaceAll("'","'");
        }

        @Override
        protected Void doInBackground(Void... a) {
            // SyncHttpClient blocks its calling thread, and here that is the task's worker thread.
            // The blackhole handler discards the response, and any exception is printed and
            // swallowed. So onPostExecute runs and shows the same toast whatever the outcome.
            try {
                RequestParams rp = new RequestParams();
                SyncHttpClient client = new  SyncHttpClient();
                rp.put("belki", belki2);
                rp.put("zhiri", zhiri2);
                rp.put("uglevody", uglevody2);
                rp.put("kkal_100", kkal_1002);
                rp.put("title", title2);

                client.get(getContext(), url_create_product, rp, new com.loopj.android.http.BlackholeHttpResponseHandler());

            } catch (Exception e) {e.printStackTrace();}
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismissal is guarded because the dialog's window may already be gone if the user
            // left the screen.
            if (pg.isShowing()){try{pg.dismiss();}catch(Exception e){}}
            // The texts come from the activity, as the user may have left this screen by now.
            Toast.makeText(myActivity1, myActivity1.getString(R.string.product)+" «"+toast_title+"» "+myActivity1.getString(R.string.uspeshno_dobavlen_i_dostupen), Toast.LENGTH_SHORT).show();
    	    // Closes this screen by popping the back stack. If the fragment is no longer attached,
    	    // getActivity() returns null and the resulting exception is ignored.
    	    try{getActivity().getSupportFragmentManager().popBackStack();}catch(Exception e){}
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the progress dialog built in onCreateView before the request starts; it stays
            // up until onPostExecute.
            pg.setMessage("");
            pg.show();
        }
    }
}
