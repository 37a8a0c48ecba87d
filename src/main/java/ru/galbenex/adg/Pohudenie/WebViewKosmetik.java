/*
 * Shows one bundled HTML page in a fragment. onCreate reads the title, asset folder key and file
 * name from the arguments, and onCreateView reads html/<key>/<filename>.html from the app assets
 * into a string. When the FontSochiEnabled preference is on, the page's head section is replaced
 * with one that loads a bundled font. The result goes into a WebView whose base URL is that asset
 * folder. A button below the page reports an analytics event and opens an external page in a
 * browser.
 */
package ru.galbenex.adg.Pohudenie;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.yandex.metrica.YandexMetrica;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import ru.galbenex.adg.MainActivity;
import ru.galbenex.adg.R;

@SuppressLint({"ValidFragment", "InflateParams"})
public class WebViewKosmetik extends Fragment {
    View rootView;

    // html-файлы хранятся в /assets/html/<key>/
    String title = "";
    String key = ""; // <OutmealTitleName>
    String filename = "";

    ProgressDialog progressDialog;


    // Packs the values into the argument bundle so onCreate can read them back, also after the
    // system recreates the fragment; outmealTitleName becomes key, the asset subfolder.
    public static WebViewKosmetik newInstance(String title, String filename, String outmealTitleName) {
        WebViewKosmetik fragment = new WebViewKosmetik();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("filename", filename);
        args.putString("key", outmealTitleName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("title");
            filename = getArguments().getString("filename");
            key = getArguments().getString("key");
        }
    }

    @SuppressLint({"InlinedApi", "NewApi", "SetJavaScriptEnabled"})
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Keeps this instance, and so its fields, across activity recreation such as rotation.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.kosmetik_wv, null);

        getActivity().setTitle(title);
        ((MainActivity) getActivity()).setTitle(title);
        ((MainActivity) getActivity()).sendScreenToAnalytics(title);

        Button learnMoreButton = (Button) rootView.findViewById(R.id.btn_learn_more);
        WebView wv = (WebView) rootView.findViewById(R.id.wv_kosmetiks);

        wv.getSettings().setDefaultTextEncodingName("UTF-8");
        wv.setBackgroundColor(Color.TRANSPARENT);
        wv.getSettings().setBuiltInZoomControls(true);
        wv.setBackgroundColor(Color.TRANSPARENT);
        // With a plain WebViewClient set, links the page follows load inside this WebView rather
        // than being handed to another app.
        wv.setWebViewClient(new WebViewClient());

        InputStream inputStream = null;
        try {
            // For key yaroslav and filename dva_soveta this opens html/yaroslav/dva_soveta.html;
            // if opening fails, the stream stays null, each later step is skipped, the buffer has
            // length zero and fileString is empty.
            inputStream = getActivity().getAssets().open("html" + File.separator + key + File.separator + filename + ".html");
        } catch (IOException e) {
            e.printStackTrace();
        }
        int size = 0;

        if (inputStream != null) {
            try {
                // The buffer is sized from available(), and a single read call then fills it.
                size = inputStream.available();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        byte[] buffer = new byte[size];

        if (inputStream != null) {
            try {
                inputStream.read(buffer);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String fileString = new String(buffer);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Defaults to true, so the font is applied until the preference is stored as false.
        boolean SochiEnable = sp.getBoolean("FontSochiEnabled", true);
        // при включённом шрифте Sochi заменяем блок <head> на свой со стилем шрифта
        StringBuilder sbHtml = new StringBuilder();
        if (SochiEnable) {
            String sochiStyle = "<STYLE TYPE='text/css'> @font-face{ font-family: Sochi; src:url(file:///android_asset/fonts/Sochi2014Regular.ttf); } body{ font-family: Sochi; } </STYLE>";
            // Keeps everything before <head>, writes a new head with the font style, a UTF-8 meta
            // tag and a title, then resumes after the original </head>; the +7 skips that tag's
            // length. For example <html><head><title>x</title></head><body>… becomes
            // <html><head>…new head…</head><body>…, so the file's own head content is dropped.
            sbHtml.append(fileString.substring(0, fileString.indexOf("<head>")));
            sbHtml.append("<head>");
            sbHtml.append(sochiStyle);
            sbHtml.append("<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />");
            sbHtml.append("<title>Untitled Document</title></head>");
            sbHtml.append(fileString.subSequence(fileString.indexOf("</head>") + 7, fileString.length()));
        } else sbHtml.append(fileString);


        // Using the key's asset folder as base URL lets relative references in the page, such as
        // images, resolve among that folder's assets.
        wv.loadDataWithBaseURL("file:///android_asset/html/" + key + "/", sbHtml.toString(), "text/html", "UTF-8", "");

        learnMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YandexMetrica.reportEvent("Иван Петров", "{\"Книга «Меня жир на силу воли»\":\"Узнать подробнее\"}");

                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://book.example/R/"));
                try {
                    // startActivity throws when no app can handle the view intent, and the catch
                    // turns that into an alert saying that no browser may be installed.
                    getActivity().startActivity(i);
                } catch (Exception e) {

                    AlertDialog.Builder aDB = new AlertDialog.Builder(getActivity());
                    aDB.setTitle("Ошибка");
                    aDB.setMessage("Возможно у Вас не установлен ни один браузер.");
                    aDB.setPositiveButton("OK", null);
                    aDB.show();


                }
            }
        });
        return rootView;
    }

}
