/*
 * Shows one bundled HTML article in a WebView, with like and comment counters from a server below
 * it. onCreateView reads a title, an asset folder key and a file name from the argument array,
 * loads html/<key>/<filename>.html from assets, and may swap its head for a font-setting one. It
 * then starts LoadAllLikes. The like button runs UpdateUserLikeStatus, and only a success flag of
 * 1 makes it start a fresh LoadAllLikes. Both tasks post the fragment's key, filename and
 * UUID_String fields as folder, name and usernicname, and write their results back into the shared
 * views.
 */
package ru.galbenex.adg;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.openudid.OpenUDID_manager;

@SuppressLint("ValidFragment")
public class WebViewDiets extends Fragment {
    /**
     * Root view inflated in onCreateView; every findViewById below searches inside it.
     */
    View v;
    /**
     * Title, asset folder and file name without ".html", filled in that order from the argument
     * array. Together the folder and file name identify the page to the like server and to
     * CommentsFragment.
     */
    String name = "";
    String key = "";
    String filename = "";
    SharedPreferences sp;
    TextView tv_likecount, tv_comment_count;
    ImageView iv_likes;
    Button learn_more;
    ProgressBar pb_likes, pb_comments;

    /**
     * Stays empty when OpenUDID is not initialized at creation time; the like handler reads it
     * again on each click.
     */
    String UUID_String = ""; // ID девайса
    /**
     * Posting folder, name and usernicname here records a like; the JSON reply carries an integer
     * "success" flag.
     */
    private static String url_set_user_like = "http://diet-app.example/loseweight/set_user_like.php";
    /**
     * Returns a "product" array whose entries carry "count", "status" and "comment_count" for the
     * posted page and device.
     */
    private static String url_like_comments_count = "http://diet-app.example/loseweight/get_like_count.php";
    JSONArray products = null;
    ArrayList<HashMap<String, String>> productsList;

    boolean hasLiked = false;
    private static final String TAG_PRODUCTS = "product";
    private static final String TAG_SUCCESS = "success";
    /**
     * The latest counter task; onStop cancels it, and a successful like replaces it with a new
     * one.
     */
    private LoadAllLikes loadalllikes;

    @SuppressLint({"InlinedApi", "NewApi", "SetJavaScriptEnabled", "InflateParams"})
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The instance is retained across configuration changes, so the fields above outlive the
        // activity that created the view.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        // Inflated without a parent, so the layout params of the root element are not applied from
        // a container.
        v = inflater.inflate(R.layout.wv_diets, null);
        final MainActivity ma = (MainActivity) getActivity();
        learn_more = (Button) v.findViewById(R.id.btn_learn_more);

        if (OpenUDID_manager.isInitialized()) {
            UUID_String = OpenUDID_manager.getOpenUDID();
        }
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        Bundle args = getArguments();

        // The argument array must hold at least three strings: title, key, file name.
        if (args != null) {
            final String[] pageArgs = args.getStringArray("WebViewDiets");
            name = pageArgs[0];
            key = pageArgs[1];
            filename = pageArgs[2];
            // название раздела в тулбаре
            getActivity().setTitle(name);
            ((MainActivity) getActivity()).setTitle(name);
            // отправка названия в гугл аналитикс
            if (ma != null) {
                ma.sendScreenToAnalytics(name);
            }
        } else {
            // Without arguments the bare layout is returned: no page, no counters, no click
            // handlers.
            return v;
        }

        WebView wv = (WebView) v.findViewById(R.id.wv_diets);
        wv.getSettings().setDefaultTextEncodingName("UTF-8");
        wv.setBackgroundColor(Color.TRANSPARENT);
        wv.getSettings().setBuiltInZoomControls(true);
        wv.setBackgroundColor(Color.TRANSPARENT);
        // Software rendering is forced for this WebView, in combination with the transparent
        // background set above.
        wv.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);

        wv.getSettings().setDisplayZoomControls(false);
        wv.getSettings().setJavaScriptEnabled(true);

        // The button appears only on pages whose key contains "diety" and whose file name contains
        // "hirurg".
        if (key.contains("diety") && filename.contains("hirurg")) {
            learn_more.setVisibility(View.VISIBLE);
        } else {
            learn_more.setVisibility(View.GONE);
        }
        learn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler repeats the visibility check, so the link opens only from
                // those pages.
                if (key.contains("diety") && filename.contains("hirurg")) {
                    if (ma != null) {
                        ma.SendEventToAnalytics(
                                "Переходы по ссылкам",
                                "Хирургия", "www.surgery-partner.example");
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.surgery-partner.example"));
                    try {
                        getActivity().startActivity(intent);
                    } catch (Exception e) {
                        AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
                        ad.setTitle("Ошибка");
                        ad.setMessage("Возможно у Вас не установлен ни один браузер.");
                        ad.setPositiveButton("OK", null);
                        ad.show();
                    }
                }
            }
        });

        // For these food-additive pages the WebView starts zoomed out to the page's full width,
        // using overview mode and a wide viewport. Any other file under the same key keeps the
        // default scaling.
        if (key.contains("pishdobE")) {
            if (filename.contains("krsiteli")) {
                wv.setInitialScale(1);
                wv.getSettings().setLoadWithOverviewMode(true);
                wv.getSettings().setUseWideViewPort(true);
            } else if (filename.contains("konservanty")) {
                wv.setInitialScale(1);
                wv.getSettings().setLoadWithOverviewMode(true);
                wv.getSettings().setUseWideViewPort(true);
            } else if (filename.contains("antioksidanty")) {
                wv.setInitialScale(1);
                wv.getSettings().setLoadWithOverviewMode(true);
                wv.getSettings().setUseWideViewPort(true);
            } else if (filename.contains("stabilizatory")) {
                wv.setInitialScale(1);
                wv.getSettings().setLoadWithOverviewMode(true);
                wv.getSettings().setUseWideViewPort(true);
            } else if (filename.contains("usilitelivkusa")) {
                wv.setInitialScale(1);
                wv.getSettings().setLoadWithOverviewMode(true);
                wv.getSettings().setUseWideViewPort(true);
            } else if (filename.contains("antiflamingi")) {
                wv.setInitialScale(1);
                wv.getSettings().setLoadWithOverviewMode(true);
                wv.getSettings().setUseWideViewPort(true);
            } else if (filename.contains("vredno")) {
                wv.setInitialScale(1);
                wv.getSettings().setLoadWithOverviewMode(true);
                wv.getSettings().setUseWideViewPort(true);
            }
        }

        InputStream html = null;
        try {
            // The same path is logged and then opened, e.g. key "diety" and file "a" give
            // html/diety/a.html.
            Log.e("PATH", "html" + File.separator + key + File.separator + filename + ".html");
            html = getActivity().getAssets().open("html" + File.separator + key + File.separator + filename + ".html");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // If the asset cannot be opened, size stays 0 and the page loads as an empty string.
        int size = 0;
        if (html != null) {
            try {
                // available() is taken as the whole asset length, and a single read() below is
                // expected to fill the buffer.
                size = html.available();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        byte[] buf = null;
        try {
            buf = new byte[size];
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (buf != null && html != null) {
            try {
                html.read(buf);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (html != null) {
            try {
                html.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // buf is null only if the allocation above threw; an empty array keeps the String
        // constructor from failing.
        if (buf == null) {
            buf = new byte[0];
        }

        // Decoded with the platform default charset.
        String pageHtml = new String(buf);

        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        StringBuilder sb = new StringBuilder();
        // The font is on unless the preference was explicitly set to false. A page without both
        // "<head>" and "</head>" (or an empty one) is shown as it is.
        if (sp.getBoolean("FontSochiEnabled", true) && pageHtml.contains("<head>") && pageHtml.contains("</head>")) {
            // The original head is dropped entirely and replaced with a style block that loads
            // the Sochi font from assets.
            sb.append(pageHtml.substring(0, pageHtml.indexOf("<head>")));
            sb.append("<head><STYLE TYPE='text/css'> @font-face{ font-family: Sochi; src:url(file:///android_asset/fonts/Sochi2014Regular.ttf); } body{ font-family: Sochi; } </STYLE>" +
                    "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><title>Untitled Document</title></head>");
            // The 7 skips the "</head>" tag itself, so e.g. "<html><head>x</head><body>" keeps
            // "<html>", the new head and "<body>".
            sb.append(pageHtml.subSequence(pageHtml.indexOf("</head>") + 7, pageHtml.length()));
        } else {
            sb.append(pageHtml);
        }

        // The unmodified page is kept for the share action, so shared text does not include the
        // injected style block.
        final String originalHtml = pageHtml;
        // The base URL points into the page's own asset folder, so relative images and links
        // inside the HTML resolve there.
        wv.loadDataWithBaseURL("file:///android_asset/html/" + key + "/", sb.toString(), "text/html", "UTF-8", "");

        pb_likes = (ProgressBar) v.findViewById(R.id.progress_likes);
        pb_comments = (ProgressBar) v.findViewById(R.id.Progress_comments);
        iv_likes = (ImageView) v.findViewById(R.id.iv_like_dietes);
        tv_likecount = (TextView) v.findViewById(R.id.tv_like_count_dietes);
        tv_comment_count = (TextView) v.findViewById(R.id.tv_comment_dietes_count);
        // The same views are passed to the task, which fills them once the request finishes.
        loadalllikes = new LoadAllLikes(pb_likes, tv_likecount, iv_likes, tv_comment_count);
        loadalllikes.execute();

        RelativeLayout rl_like = (RelativeLayout) v.findViewById(R.id.rl_like_diets);
        RelativeLayout rl_comment = (RelativeLayout) v.findViewById(R.id.rl_comment_diets);
        RelativeLayout rl_share = (RelativeLayout) v.findViewById(R.id.rl_share_diets);

        // Pages under a key containing "tablkall" cannot be shared.
        if (key.contains("tablkall")) {
            rl_share.setVisibility(View.GONE);
        }
        // share
        rl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, name);
                // Html.fromHtml strips the markup, so the recipient gets the page text followed by
                // the app's signature string.
                sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(originalHtml + getString(R.string.send_from_app_galbenex)).toString());
                startActivity(Intent.createChooser(sendIntent, getString(R.string.select_app)));
            }
        });
        // like
        rl_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null ID does nothing; an uninitialized ID manager shows the dialog explaining
                // that likes are unavailable.
                if (OpenUDID_manager.isInitialized()) {
                    Log.e("DEVICE_ID", OpenUDID_manager.getOpenUDID());
                    UUID_String = OpenUDID_manager.getOpenUDID();
                    if (UUID_String != null) {
                        new UpdateUserLikeStatus(pb_likes).execute();
                    }
                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setTitle("Ошибка!");
                    alert.setMessage("Возможно на вашем устройстве установлен root или же кастомная прошивка. Такие устройства не поддерживаются программой, поэтому вы не можете оставлять комментарии и лайки.");
                    alert.setPositiveButton("Понятно", null);
                    alert.show();
                }
            }
        });
        // comment
        rl_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CommentsFragment receives the file name as "name", the folder key as
                // "foldername" and the title as "razdel".
                Bundle extras = new Bundle();
                extras.putString("name", filename);
                extras.putString("foldername", key);
                extras.putString("razdel", name);

                Fragment commentsFragment = new CommentsFragment();
                commentsFragment.setArguments(extras);

                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
                // The comments screen replaces the content of MainFrame and goes on the back
                // stack, so Back returns to this article.
                ft.replace(getActivity().findViewById(R.id.MainFrame).getId(), commentsFragment);
                ft.addToBackStack("Comments");
                ft.commit();
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (loadalllikes != null) {
            // cancel(true) may interrupt the background thread; onPostExecute is then skipped.
            loadalllikes.cancel(true);
        }
    }

    @SuppressWarnings("deprecation")
    class UpdateUserLikeStatus extends AsyncTask<String, String, String> {
        /**
         * Written by the response handler on the background thread, read in onPostExecute; stays 0
         * on failure or malformed JSON.
         */
        int success = 0;
        ProgressBar prog;

        public UpdateUserLikeStatus(ProgressBar prog) {
            this.prog = prog;
        }

        @Override
        protected String doInBackground(String... p1) {
            RequestParams params = new RequestParams();
            params.put("folder", key);
            params.put("name", filename);
            params.put("usernicname", UUID_String);
            SyncHttpClient client = new SyncHttpClient();
            // SyncHttpClient blocks until the handler has run, so success is already set when
            // doInBackground returns.
            client.post(getContext(), url_set_user_like, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    if (response != null) {
                        Log.e("SET_USER_LIKE", response.toString() + "");
                        try {
                            success = response.getInt(TAG_SUCCESS);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("ERROR", e.toString());
                        }
                    }
                }
            });
            return null;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(String f) {
            prog.setVisibility(View.GONE);
            if (success == 1) {
                // A new counter task reuses the same progress bar, which its onPreExecute shows
                // again right after it was hidden.
                loadalllikes = new LoadAllLikes(prog, tv_likecount, iv_likes, tv_comment_count);
                loadalllikes.execute();
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prog.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches like count, comment count and the device's like status for the page, then shows them
     * in the views it was given.
     */
    class LoadAllLikes extends AsyncTask<String, String, String> {
        ProgressBar prog;
        TextView tv_like_count_main;
        ImageView iv_like;
        /**
         * Shown as 0 when the request fails or the server returns no products.
         */
        int like_count = 0;
        int comment_count = 0;
        TextView tv_comment_count_main;
        /**
         * Drives the heart icon and the fragment's hasLiked field in onPostExecute.
         */
        boolean isFav = false;

        public LoadAllLikes(ProgressBar prog, TextView tv_like_count_main, ImageView iv_like, TextView tv_comment_count_main) {
            this.prog = prog;
            this.tv_like_count_main = tv_like_count_main;
            this.iv_like = iv_like;
            this.tv_comment_count_main = tv_comment_count_main;
        }

        @Override
        protected String doInBackground(String... p1) {
            RequestParams params = new RequestParams();
            params.put("folder", key);
            params.put("name", filename);
            params.put("usernicname", UUID_String);

            SyncHttpClient client = new SyncHttpClient();
            client.post(getContext(), url_like_comments_count, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    if (response != null) {
                        Log.e("All_LIKES_COUNT_JSON", response.toString() + "");
                        try {
                            // Products are read only when the flag is 1; each entry overwrites the
                            // three results, so the last entry wins.
                            if (response.getInt(TAG_SUCCESS) == 1) {
                                products = response.getJSONArray(TAG_PRODUCTS);
                                for (int i = 0; i < products.length(); i++) {
                                    JSONObject c = products.getJSONObject(i);
                                    Log.e("LIKE_COUNT", c.getString("count"));
                                    try {
                                        // A non-numeric count is ignored and the previous value is
                                        // kept.
                                        like_count = Integer.valueOf(c.getString("count"));
                                    } catch (Exception er) {
                                    }

                                    // Only the exact string "1" marks the page as liked by this
                                    // device.
                                    if (c.getString("status").equals("1")) {
                                        isFav = true;
                                    } else {
                                        isFav = false;
                                    }
                                    try {
                                        comment_count = Integer.valueOf(c.getString("comment_count"));
                                    } catch (Exception er) {
                                    }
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

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(String f) {
            // getResources needs an attached fragment; when detached, nothing is updated,
            // including the progress bar.
            if (isAdded()) {
                tv_like_count_main.setText(String.valueOf(like_count));
                tv_comment_count_main.setText(String.valueOf(comment_count));
                if (isFav) {
                    // getDrawable(int) is the deprecated single-argument form, hence the
                    // suppression.
                    iv_like.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_heart_selected));
                    hasLiked = true;
                } else {
                    iv_like.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_heart));
                    hasLiked = false;
                }
                prog.setVisibility(View.GONE);
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prog.setVisibility(View.VISIBLE);
        }
    }
}
