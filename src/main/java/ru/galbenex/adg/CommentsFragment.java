/*
 * Shows the comments attached to one diary entry in a RecyclerView, and lets the user post, edit
 * and delete them through a web service. The entry is identified by the "name" and "foldername"
 * arguments. Each server call runs in its own AsyncTask: it dims the list with a faint foreground
 * tint, posts form parameters with a blocking HTTP client, and keeps the "success" field of the
 * JSON reply in a task field. Sending, editing and deleting each end by starting a LoadAllComments
 * task, which refills the shared row list and refreshes the adapter. Edit and delete are offered
 * only on rows whose device identifier equals this device's OpenUDID.
 */
package ru.galbenex.adg;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.openudid.OpenUDID_manager;

import ru.galbenex.adg.customElements.CustomRVAComments;
import ru.galbenex.adg.customElements.RowItemComments;

public class CommentsFragment extends Fragment {
    View v;
    Button btn_send;
    EditText text_comment;
    RecyclerView lv;
    /**
     * Both come from the fragment arguments. When razdel is non-empty it becomes the action bar
     * subtitle.
     */
    String foldername, razdel;

    /**
     * Root frame whose black foreground drawable serves as the progress dim; only its alpha
     * changes, between 0 and 10 out of 255.
     */
    private FrameLayout mRootLayout;
    // array lists for comments
    private List<RowItemComments> row;
    // url to get all comments list
    private static String url_get_comments_diary = "http://diary-server.example/loseweight/get_comments_diary.php";
    // url to add comment
    private static String url_add_comment_diary = "http://diary-server.example/loseweight/add_comment_diary.php";
    // url to delete comment
    private static String url_del_comment = "http://diary-server.example/loseweight/del_comment.php";
    // url to update comment
    private static String url_edit_comment = "http://diary-server.example/loseweight/edit_comment.php";

    /**
     * The most recently started task of each kind is kept so onStop can cancel it; starting a new
     * one overwrites the reference, so only the latest of each kind gets cancelled.
     */
    DeleteComment delComment;
    EditComment edit_comment;
    LoadAllComments loadcomments;
    SendComment sencomment;
    SharedPreferences sp;

    /**
     * Created lazily by getAdapter over the same list that getRowItems returns, so changes to that
     * list appear after notifyDataSetChanged.
     */
    private CustomRVAComments adapter;
    String name;
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_PRODUCTS = "products";
    /**
     * Holds the last parsed "products" array; it is written from the loading task's response
     * callback.
     */
    JSONArray products = null;

    /**
     * Builds the adapter on first call. onCreateView calls this before using the adapter field
     * directly, so the field is non-null from then on.
     */
    public CustomRVAComments getAdapter() {
        if (adapter == null) {
            adapter = new CustomRVAComments(getRowItems(), getActivity());
        }
        return adapter;
    }
    /**
     * Returns the single backing list, creating an empty one on first use. The adapter and
     * LoadAllComments share this instance, so it is cleared and refilled rather than replaced.
     */
    public List<RowItemComments> getRowItems() {
        if (row == null) {
            row = new ArrayList<>();
        }
        return row;
    }

    /**
     * Alpha 10 of 255 lays a faint black tint over the list while a task runs; it needs
     * mRootLayout and its foreground set in onCreateView.
     */
    public void showProgress() {
        mRootLayout.getForeground().setAlpha(10);
    }

    public void hideProgress() {
        mRootLayout.getForeground().setAlpha(0);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes items already in the menu before inflating menu_main, so the menu shows only
        // menu_main's items.
        menu.clear();
        inflater.inflate(R.menu.menu_main, menu);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Inflated without a parent, hence the suppressed lint warning; the container's layout
        // params are therefore not applied to the root.
        v = inflater.inflate(R.layout.comments_list, null);
        lv = (RecyclerView) v.findViewById(R.id.swipe_container);
        // use a linear layout manager
        final LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setReverseLayout(false);
        lv.setLayoutManager(llm);
        lv.setAdapter(getAdapter());
        mRootLayout = (FrameLayout) v.findViewById(R.id.fl_lv_comments);
        // The foreground starts fully transparent; showProgress and hideProgress only change its
        // alpha.
        mRootLayout.setForeground(new ColorDrawable(Color.BLACK));
        mRootLayout.getForeground().setAlpha(0);
        adapter.setOnItemClickListener(new CustomRVAComments.onItemClick() {
            @Override
            public void Clicked(final int position) {
                // A row counts as the user's own only when its nic field equals this device's
                // OpenUDID. If OpenUDID is not initialised, a click does nothing, not even the
                // toast.
                if (OpenUDID_manager.isInitialized())
                    if (OpenUDID_manager.getOpenUDID().equals(getRowItems().get(position).getNic())) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        // Stored months are zero-based Calendar.MONTH values, so one is added
                        // before padding; a stored "0" is shown as "01".
                        final String month = String.format(Locale.US, "%02d", Integer.valueOf(getRowItems().get(position).getMonth()) + 1);
                        // Pads single-digit minutes: a stored "5" gives '0' + "5" = "05", while
                        // "10" and above are kept unchanged.
                        final String minute = Integer.valueOf(getRowItems().get(position).getMinute()) >= 10 ?
                                getRowItems().get(position).getMinute() : '0' + getRowItems().get(position).getMinute();
                        builder.setTitle(getString(R.string.vy_ostavlyali_comment) + getRowItems().get(position).getDay() + '.' + month + '.' +
                                getRowItems().get(position).getYear() + getString(R.string.probel_v_probel) + getRowItems().get(position).getHour() + ':' + minute);
                        builder.setMessage('«' + getRowItems().get(position).getText() + '»' + "\n\n" + getString(R.string.udalit_ili_izmenit));
                        // Delete sends the row's pid; the list reloads once the server has
                        // answered.
                        builder.setPositiveButton(getString(R.string.udalit), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int which) {
                                        delComment = new DeleteComment(getRowItems().get(position).getPid());
                                        delComment.execute();

                                    }
                                }
                        );
                        // Edit opens a second dialog prefilled with the current text; OK posts the
                        // pid together with the edited text.
                        builder.setNeutralButton(getString(R.string.izmenit), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle(getString(R.string.izmenit_komment));
                                builder.setMessage(getString(R.string.vvedite_noviy_ili_izmenite_komment));
                                final EditText et_edit = new EditText(getActivity());
                                et_edit.setText(getRowItems().get(position).getText());
                                builder.setView(et_edit);
                                builder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(final DialogInterface dialog, final int which) {
                                                edit_comment = new EditComment(getRowItems().get(position).getPid(), et_edit.getText().toString());
                                                edit_comment.execute();

                                            }
                                        }
                                );
                                builder.setNegativeButton(getString(R.string.cancel), null);
                                builder.show();
                            }
                        });
                        builder.setNegativeButton(getString(R.string.cancel), null);
                        builder.show();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.eto_ne_vash_comment), Toast.LENGTH_LONG).show();
                    }
            }
        });

        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called on this fragment.
        setHasOptionsMenu(true);
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        btn_send = (Button) v.findViewById(R.id.btn_send_comment);
        text_comment = (EditText) v.findViewById(R.id.multiAutoCompleteTextView1);
        // Without arguments no send listener is attached and nothing is loaded, so the list stays
        // empty.
        Bundle bundle = getArguments();
        if (bundle != null) {
            foldername = bundle.getString("foldername");
            name = bundle.getString("name");
            try {
                razdel = bundle.getString("razdel");
            } catch (Exception e) {
                //No Razdel
            }
            // The subtitle set here is cleared again in onPause and onDestroy.
            if (razdel != null && razdel.length() > 0) {
                if (getActivity() != null)
                    getActivity().setTitle(getString(R.string.kommentarii));
                ((MainActivity) getActivity()).getSupportActionBar().setSubtitle(razdel);
            }
            btn_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Empty text is refused with a toast. Otherwise a dialog asks for a signature,
                    // prefilled from the saved preference.
                    if (text_comment.getText().toString().length() > 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        final EditText input = new EditText(getActivity());
                        input.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_edit_text));
                        input.setText(sp.getString("userNameComments", ""));
                        builder.setView(input);
                        builder.setTitle(getString(R.string.otparvit_komment));
                        builder.setMessage(getString(R.string.otpravit_komment_podpis));
                        builder.setPositiveButton(getString(R.string.send), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int which) {
                                        // The timestamp is taken on the device when Send is
                                        // pressed. Month is the zero-based Calendar.MONTH,
                                        // matching the +1 applied when a comment's date is shown.
                                        Calendar calendar = Calendar.getInstance(Locale.US);
                                        String userName = input.getText().toString();
                                        // Falls back to an empty identifier when OpenUDID is not
                                        // initialised.
                                        String UDID = OpenUDID_manager.isInitialized() ? OpenUDID_manager.getOpenUDID() : "";
                                        String message = text_comment.getText().toString();
                                        String year = Integer.toString(calendar.get(Calendar.YEAR));
                                        String month = Integer.toString(calendar.get(Calendar.MONTH));
                                        String day = Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
                                        String hour = Integer.toString(calendar.get(Calendar.HOUR_OF_DAY));
                                        String minute = Integer.toString(calendar.get(Calendar.MINUTE));
                                        String second = Integer.toString(calendar.get(Calendar.SECOND));
                                        // The signature is saved synchronously so the next send
                                        // dialog is prefilled with it.
                                        sp.edit().putString("userNameComments", userName).commit();
                                        // The comment field is handed to the task so it can be
                                        // cleared after a successful send.
                                        sencomment = new SendComment(name, foldername, userName, UDID, message, year, month, day, hour, minute, second, text_comment);
                                        sencomment.execute();
                                    }
                                }
                        );
                        builder.setNegativeButton(getString(R.string.cancel), null);
                        builder.show();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.nelzya_otpravlyat_pustoy_comment), Toast.LENGTH_SHORT).show();
                    }
                }

            });
            // Initial load of the comments for this entry.
            loadcomments = new LoadAllComments(name, foldername);
            loadcomments.execute();
        }
        return v;
    }

    @Override
    public void onDestroy() {
        // Clears the subtitle that onCreateView sets when razdel is present.
        if (getActivity() != null)
            ((MainActivity) getActivity()).getSupportActionBar().setSubtitle("");
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Any menu item triggers a reload of the comment list before the default handling runs.
        Log.e("Menu", item.toString());
        loadcomments = new LoadAllComments(name, foldername);
        loadcomments.execute();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null)
            ((MainActivity) getActivity()).getSupportActionBar().setSubtitle("");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling an AsyncTask makes it skip onPostExecute, so a stopped fragment does not run
        // that task's reload, toast or list update.
        if (loadcomments != null)
            loadcomments.cancel(true);
        if (sencomment != null)
            sencomment.cancel(true);
        if (delComment != null)
            delComment.cancel(true);
        if (edit_comment != null)
            edit_comment.cancel(true);
    }

    /**
     * Posts a new comment with its timestamp fields. On completion it reloads the list and, when
     * the server reported success 1, clears the input and shows a confirmation toast.
     */
    class SendComment extends AsyncTask<String, String, String> {

        String name;
        String foldername;
        String userName;
        String userNicName;
        String message;
        EditText txtComment;
        /**
         * Stays 0 unless the response callback reads a success value, so a failed request or an
         * unparsable reply leaves it at 0.
         */
        int success = 0;
        String year, month, day, hour, minute, second;

        public SendComment(String name, String foldername, String userName, String userNicName, String message, String year,
                           String month, String day, String hour, String minute, String second, EditText txtComment) {
            this.name = name;
            this.foldername = foldername;
            this.userName = userName;
            this.userNicName = userNicName;
            this.message = message;
            this.year = year;
            this.month = month;
            this.day = day;
            this.hour = hour;
            this.minute = minute;
            this.second = second;
            this.txtComment = txtComment;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the tint appears before the request
            // starts.
            showProgress();
        }

        @Override
        protected String doInBackground(final String... args) {
            RequestParams params = new RequestParams();
            params.put("folder", foldername);
            params.put("name", name);
            params.put("userNicName", userNicName);
            params.put("userName", userName);
            params.put("message", message);
            params.put("year", year);
            params.put("month", month);
            params.put("day", day);
            params.put("hour", hour);
            params.put("minute", minute);
            params.put("second", second);
            // SyncHttpClient blocks this background thread until the handler callback has run, so
            // success is already set when doInBackground returns and onPostExecute reads it.
            SyncHttpClient client = new SyncHttpClient();
            client.post(getContext(), url_add_comment_diary, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        success = response.getInt(TAG_SUCCESS);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            // The return value is unused; results travel through the task's fields.
            return null;
        }

        @Override
        protected void onPostExecute(final String file_url) {
            hideProgress();
            // The reload runs whether or not the send succeeded.
            loadcomments = new LoadAllComments(name, foldername);
            loadcomments.execute();
            if (success == 1) {
                txtComment.setText("");
                Toast.makeText(getActivity(), getString(R.string.vash_comment_otpravlen), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Posts a pid and the new message text. The success value is stored, but onPostExecute reloads
     * regardless of it.
     */
    class EditComment extends AsyncTask<String, String, String> {
        String pid;
        String message;
        int success = 0;

        public EditComment(String pid, String message) {
            this.pid = pid;
            this.message = message;
        }

        /**
         * Before starting background thread show progress
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected String doInBackground(final String... args) {
            RequestParams params = new RequestParams();
            params.put("pid", pid);
            params.put("message", message);
            SyncHttpClient client = new SyncHttpClient();
            client.post(getContext(), url_edit_comment, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        success = response.getInt(TAG_SUCCESS);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            return null;
        }

        /**
         * After completing background task
         **/
        @Override
        protected void onPostExecute(final String file_url) {
            hideProgress();
            // Uses the fragment's name and foldername, because this task stores only pid and
            // message.
            loadcomments = new LoadAllComments(name, foldername);
            loadcomments.execute();
        }
    }

    /**
     * Posts only the pid of the comment to remove; like EditComment, it reloads the list whatever
     * the reply was.
     */
    class DeleteComment extends AsyncTask<String, String, String> {

        String pid;
        int success = 0;

        public DeleteComment(String pid) {
            this.pid = pid;
        }


        /**
         * Before starting background thread show progress
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected String doInBackground(final String... args) {
            RequestParams params = new RequestParams();
            params.put("pid", pid);
            SyncHttpClient client = new SyncHttpClient();
            client.post(getContext(), url_del_comment, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        success = response.getInt(TAG_SUCCESS);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            return null;
        }

        /**
         * After completing background task
         **/
        @Override
        protected void onPostExecute(final String file_url) {
            hideProgress();
            loadcomments = new LoadAllComments(name, foldername);
            loadcomments.execute();
        }
    }

    /**
     * Fetches every comment of one entry and builds a fresh list on the background thread. The
     * shared row list is touched only in onPostExecute, on the UI thread.
     */
    private class LoadAllComments extends AsyncTask<String, String, String> {
        String name;
        String foldername;
        int success = 0;
        /**
         * Stays null unless the reply had success 1; a null list leaves the rows already shown in
         * place.
         */
        List<RowItemComments> loaded;

        private LoadAllComments(String name, String foldername) {
            this.name = name;
            this.foldername = foldername;
        }

        /**
         * Before starting background thread show progress
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected String doInBackground(final String... args) {
            RequestParams params = new RequestParams();
            params.put("folder", foldername);
            params.put("name", name);
            SyncHttpClient client = new SyncHttpClient();
            client.post(getContext(), url_get_comments_diary, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // A null body, or a success other than 1, leaves loaded null.
                    if (response != null) {
                        try {
                            success = response.getInt(TAG_SUCCESS);
                            if (success == 1) {
                                loaded = new ArrayList<>();
                                products = response.getJSONArray(TAG_PRODUCTS);
                                // Each array element becomes one row. If a listed key is missing,
                                // getString throws and the catch skips the remaining elements, so
                                // loaded keeps only the rows parsed so far.
                                for (int i = 0; i < products.length(); i++) {
                                    JSONObject b = products.getJSONObject(i);
                                    // The "usernicname" value becomes the row's nic, which the
                                    // click handler compares with this device's OpenUDID.
                                    RowItemComments item = new RowItemComments(b.getString("pid"),
                                            b.getString("message"), b.getString("userName"), b.getString("year"),
                                            b.getString("month"), b.getString("day"), b.getString("hour"), b.getString("minute"),
                                            b.getString("second"), b.getString("usernicname"));
                                    loaded.add(item);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("ERROR", e.toString());
                        }
                    }
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(final String file_url) {
            hideProgress();
            if (loaded != null) {
                // Clearing and refilling keep the same list instance that the adapter holds.
                getRowItems().clear();
                getRowItems().addAll(loaded);
            }
            getAdapter().notifyDataSetChanged();
            // Scrolls to the last row; for example, with 5 comments loaded it scrolls to position
            // 4.
            lv.getLayoutManager().scrollToPosition(getAdapter().getItemCount() - 1);
        }

    }


}
