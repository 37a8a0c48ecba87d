/*
 * Shows a bundled HTML page from assets with a button linking to an external site. newInstance
 * stores title, file name and folder key as arguments, and onCreate copies them into fields before
 * onCreateView runs. onCreateView sets the toolbar title, reports the screen to analytics, loads
 * html/<key>/<filename>.html, and applies the font preference by rewriting the head.
 */
package ru.galbenex.adg;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

@SuppressLint({"ValidFragment", "InflateParams"})
public class WebViewKosmetik extends Fragment {
    View v;
    String title = "";
    String key = "";
    String filename = "";
    // Declared here but not assigned in the code shown.
    ProgressDialog pg;

    // Arguments go in a Bundle, so the framework can recreate the fragment with the same values.
    public static WebViewKosmetik newInstance(String title, String filename, String key) {
        WebViewKosmetik f = new WebViewKosmetik();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("filename", filename);
        bundle.putString("key", key);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the three fields keep their empty defaults.
        if (getArguments() != null) {
            title = getArguments().getString("title");
            filename = getArguments().getString("filename");
            key = getArguments().getString("key");
        }
    }

    @SuppressLint({"InlinedApi", "NewApi", "SetJavaScriptEnabled"})
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRetainInstance(true);
        setHasOptionsMenu(true);
        v = inflater.inflate(R.layout.kosmetik_wv, null);
        getActivity().setTitle(title);
        ((MainActivity) getActivity()).setTitle(title);
        ((MainActivity) getActivity()).sendScreenToAnalytics(title);
        Button learnMoreButton = (Button) v.findViewById(R.id.btn_learn_more);
        WebView wv = (WebView) v.findViewById(R.id.wv_kosmetiks);
        wv.getSettings().setDefaultTextEncodingName("UTF-8");
        wv.setBackgroundColor(Color.TRANSPARENT);
        wv.getSettings().setBuiltInZoomControls(true);
        wv.setBackgroundColor(Color.TRANSPARENT);
        wv.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);

        wv.getSettings().setDisplayZoomControls(false);
        // With a plain WebViewClient, links inside the page load in this WebView rather than in an
        // external browser.
        wv.setWebViewClient(new WebViewClient());

        InputStream html = null;
        try {
            html = getActivity().getAssets().open("html" + File.separator + key + File.separator + filename + ".html");
        } catch (IOException e) {
            e.printStackTrace();
        }

        int size = 0;
        try {
            // available() is used as the full asset length, and one read() is expected to fill the
            // buffer.
            size = html.available();
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] buf = new byte[size];
        try {
            html.read(buf);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            html.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String pageHtml = new String(buf);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        StringBuilder sb = new StringBuilder();
        // When the preference is on or unset, the page's head is replaced with a style block
        // loading the bundled font; the 7 skips past "</head>".
        if (sp.getBoolean("FontSochiEnabled", true)) {
            sb.append(pageHtml.substring(0, pageHtml.indexOf("<head>")));
            sb.append("<head><STYLE TYPE='text/css'> @font-face{ font-family: Sochi; src:url(file:///android_asset/fonts/Sochi2014Regular.ttf); } body{ font-family: Sochi; } </STYLE>" +
                    "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><title>Untitled Document</title></head>");
            sb.append(pageHtml.subSequence(pageHtml.indexOf("</head>") + 7, pageHtml.length()));
        } else {
            sb.append(pageHtml);
        }
        // The base URL is the page's asset folder, so relative resources in the HTML resolve
        // there.
        wv.loadDataWithBaseURL("file:///android_asset/html/" + key + "/", sb.toString(), "text/html", "UTF-8", "");

        learnMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).SendEventToAnalytics("Переходы по ссылкам", "Консультант", title);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://cosmetics-partner.example/R/"));
                try {
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    // Shown when no app can open the link, e.g. no browser is installed.
                    AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
                    ad.setTitle("Ошибка");
                    ad.setMessage("Возможно у Вас не установлен ни один браузер.");
                    ad.setPositiveButton("OK", null);
                    ad.show();
                }
            }
        });

        return v;
    }
}
