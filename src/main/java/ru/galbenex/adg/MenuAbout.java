/*
 * Builds the About screen: a WebView loading a bundled share page, a version label, and a button
 * that opens the app's store page. The share heading, share bar and WebView start hidden. They are
 * shown only when the page finishes loading with no error reported; an error instead hides the
 * enclosing share block. Links to http or https addresses inside the page are handed to an
 * external viewer, while other links load in the WebView. The version text falls back to a
 * built-in string if the package lookup fails, and a missing store app is reported with a toast.
 */
package ru.galbenex.adg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

@SuppressLint("ValidFragment")
public class MenuAbout extends Fragment {
    View v;

    @SuppressLint({"InlinedApi", "NewApi", "SetJavaScriptEnabled", "InflateParams"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setRetainInstance(true);
        v = inflater.inflate(R.layout.menu_about, null);
        final TextView tv_share = (TextView) v
                .findViewById(R.id.tv_share_from_about);
        final LinearLayout ll_bottom_share = (LinearLayout) v
                .findViewById(R.id.ll_share_from_about);
        // These stay hidden until onPageFinished confirms the page loaded, so a failed load never
        // shows an empty share area.
        tv_share.setVisibility(View.GONE);
        ll_bottom_share.setVisibility(View.GONE);
        if (getActivity() != null)
            getActivity().setTitle(getString(R.string.about));

        final WebView wv = (WebView) v.findViewById(R.id.wv_about);
        wv.setVisibility(View.GONE);
        wv.getSettings().setDefaultTextEncodingName("UTF-8");
        wv.getSettings().setJavaScriptEnabled(true);
        // The transparent background lets the layout behind the WebView show wherever the page
        // draws none of its own.
        wv.setBackgroundColor(Color.TRANSPARENT);
        wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        wv.getSettings().setDisplayZoomControls(false);
        wv.loadUrl("file:///android_asset/html/share.html");
        wv.setWebViewClient(new WebViewClient() {
            // Set by onReceivedError. onPageFinished still runs after a failed load, and this flag
            // is what keeps the share views hidden in that case.
            @SuppressWarnings("unused")
            boolean pageerror = false;

            // Метод задействован при удачной загрузке страницы
            @Override
            public void onPageFinished(WebView view, String url) {
                if (!pageerror) {
                    tv_share.setVisibility(View.VISIBLE);
                    ll_bottom_share.setVisibility(View.VISIBLE);
                    wv.setVisibility(View.VISIBLE);
                }
            }

            @SuppressWarnings("deprecation")
            // Метод задействован при ошибке загрузки страницы
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String Description, String failingUrl) {
                super.onReceivedError(view, errorCode, Description, failingUrl);
                pageerror = true;
                // Hides the whole share block, not just the three views that onPageFinished would
                // have shown.
                RelativeLayout rl_share_from_about_ = (RelativeLayout) v
                        .findViewById(R.id.rl_share_from_about);
                rl_share_from_about_.setVisibility(View.GONE);
            }

            // Внешние http(s)-ссылки открываются во внешнем приложении
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the URL was handled elsewhere and must not be
                // loaded. Returning false, including for a null url or a file: link, lets the
                // WebView load it itself. E.g. an https address starts an ACTION_VIEW activity and
                // returns true.
                boolean handled = false;
                if (url != null) {
                    // The | operator does not short-circuit, so both prefix tests run, and a match
                    // on either is enough.
                    if ((url.startsWith("http://") | url.startsWith("https://"))) {
                        view.getContext().startActivity(
                                new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        handled = true;
                    } else {
                        handled = false;
                    }
                }
                return handled;
            }
        });

        // Shown only if the package lookup below throws; otherwise it is replaced by the installed
        // versionName.
        String versionName = "3.0.0";
        PackageInfo packageInfo;
        try {
            packageInfo = getActivity().getPackageManager().getPackageInfo(
                    getActivity().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TextView versionView = (TextView) v.findViewById(R.id.tvVersAbout);
        // The label is the resource string followed directly by the version, with no separator
        // added here.
        versionView.setText(getString(R.string.versiya) + versionName);

        Button btnGooglePlay = (Button) v.findViewById(R.id.btnGooglePlay);
        btnGooglePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    String appName = getActivity().getPackageName();
                    // A market: URI built from this app's package id. If no installed app handles
                    // it, startActivity throws and the catch shows a short toast.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + appName));
                    // NO_HISTORY keeps the opened screen out of history once it is left, and
                    // MULTIPLE_TASK with NEW_DOCUMENT opens it as a separate task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                            | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getActivity(),
                            "Play Market не обнаружен :(", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        return v;
    }
}
