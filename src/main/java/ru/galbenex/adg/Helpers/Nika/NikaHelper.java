/*
 * Fetches a banner description from a server 10 seconds after startTimer and, depending on
 * counters kept in the default SharedPreferences, shows it as an alert dialog and updates a
 * drawer-menu entry. startTimer schedules one TimerTask, which moves onto the UI thread and issues
 * an asynchronous GET; onSuccess parses the reply into NikaObject and NikaData. showBanner builds
 * the dialog and stamps the show time that isToday later reads. NikaBannerCounter,
 * NikaLastShowDate, NeverShow and the NikaDrawerMenu keys hold the state kept between launches,
 * and stopTimer cancels a fetch not yet started.
 */
package ru.galbenex.adg.Helpers.Nika;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.yandex.metrica.YandexMetrica;

import cz.msebera.android.httpclient.Header;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import ru.galbenex.adg.MainActivity;

public class NikaHelper {

    /**
     * Default shared preferences; showBanner and startTimer assign the same preferences to it
     * again.
     */
    SharedPreferences sp;
    private Activity context;
    /**
     * Set by startTimer and null until then, which stopTimer checks.
     */
    private Timer timer;

    public NikaHelper(Activity context) {
        this.context = context;
        sp = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * True when NikaLastShowDate falls on the current calendar day in the default time zone; with
     * no stored date the default 0 is the 1970 epoch, so the result is false.
     */
    private boolean isToday() {
        Calendar today = Calendar.getInstance();
        Calendar lastShow = Calendar.getInstance();
        lastShow.setTimeInMillis(sp.getLong("NikaLastShowDate", 0));
        if (lastShow.get(Calendar.YEAR) == today.get(Calendar.YEAR) && lastShow.get(Calendar.MONTH) == today.get(Calendar.MONTH) && lastShow.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The show time is stamped first, so isToday reports true for the rest of the day even if the
     * dialog is closed at once. The picture is loaded asynchronously into the ImageView only for a
     * non-empty URL; otherwise the dialog shows with an empty view.
     */
    private void showBanner(final String dialogTitle, final String dialogMessage, final String dialogPicUrl, final String dialogOkUrl, final String dialogBtnOkName, final String dialogBtnCancelName, final boolean last) {
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putLong("NikaLastShowDate", System.currentTimeMillis()).commit();
        ImageView iv = new ImageView(context);
        iv.setAdjustViewBounds(true);
        if (dialogPicUrl != null && dialogPicUrl.length() > 0)
            Picasso.with(context).load(dialogPicUrl).into(iv);
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setTitle(dialogTitle);
        adb.setMessage(dialogMessage);
        adb.setView(iv);
        adb.setPositiveButton(dialogBtnOkName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Hands the URL to whichever app handles ACTION_VIEW for it.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(dialogOkUrl)));
                dialog.dismiss();
            }
        });
        // A null listener means the cancel button just closes the dialog.
        adb.setNegativeButton(dialogBtnCancelName, null);
        adb.show();
    }

    public void startTimer() {
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        timer = new Timer();
        // Runs on the Timer's background thread, so all UI and HTTP work is posted to the
        // activity's UI thread.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                context.runOnUiThread(new Runnable() {
                    public void run() {
                        AsyncHttpClient client = new AsyncHttpClient();
                        RequestParams params = new RequestParams();
                        client.get(context, "https://banner-host.example/loseweight/Nika/nika.php", params, new JsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                super.onSuccess(statusCode, headers, response);

                                // fastjson maps "success" and "data" onto NikaObject; getParams
                                // below takes the first data element.
                                NikaObject nikaObject = JSON.parseObject(response.toString(), NikaObject.class);

                                if (nikaObject != null && nikaObject.getSuccess() == 1) {

                                    NikaData nikaData = nikaObject.getParams();

                                    // Each preference is committed synchronously, so the values
                                    // are stored before initDrawer runs.
                                    if (nikaData.getShowInMenu() == 1) {

                                        sp.edit().putBoolean("NikaShowDrawerMenu", true).commit();
                                        sp.edit().putString("NikaDrawerMenuTitle", nikaData.getMenuTitle()).commit();
                                        sp.edit().putString("NikaDrawerMenuMessage", nikaData.getMenuMessage()).commit();
                                        sp.edit().putString("NikaDrawerMenuUrl", nikaData.getMenuUrl()).commit();

                                        // The cast fails unless the context is a MainActivity; the
                                        // exception is printed and the stored menu values stay in
                                        // place.
                                        try {
                                            ((MainActivity) context).initDrawer();
                                        }catch (Exception e){
                                            e.printStackTrace(System.err);
                                        }

                                    } else {
                                        sp.edit().putBoolean("NikaShowDrawerMenu", false).commit();
                                    }

                                    // A banner shows while NeverShow is unset and either the
                                    // counter is at most 3 or the server forces it. Counter values
                                    // 0, 1, 2 and 3 choose pic1 to pic4 and advance the counter to
                                    // 1 through 4. At 4 with forceShow 1, no branch matches, url
                                    // stays empty and the banner appears without a picture.
                                    if (!sp.getBoolean("NeverShow", false) && (sp.getInt("NikaBannerCounter", 0) <= 3 || nikaObject.getParams().getForceShow() == 1)) {
                                        String url = "";
                                        if (sp.getInt("NikaBannerCounter", 0) == 0) {
                                            url = nikaData.getPic1Url();
                                            sp.edit().putInt("NikaBannerCounter", 1).commit();
                                        } else if (sp.getInt("NikaBannerCounter", 0) == 1) {
                                            url = nikaData.getPic2Url();
                                            sp.edit().putInt("NikaBannerCounter", 2).commit();
                                        } else if (sp.getInt("NikaBannerCounter", 0) == 2) {
                                            url = nikaData.getPic3Url();
                                            sp.edit().putInt("NikaBannerCounter", 3).commit();
                                        } else if (sp.getInt("NikaBannerCounter", 0) == 3) {
                                            url = nikaData.getPic4Url();
                                            sp.edit().putInt("NikaBannerCounter", 4).commit();
                                        }
                                        showBanner(nikaData.getTitle(), nikaData.getMessage(), url, nikaData.getOkUrl(), nikaData.getBtnOkName(), nikaData.getBtnCancelName(), sp.getInt("NikaBannerCounter", 0) >= 2);
                                        YandexMetrica.reportEvent("Ника-Диалог", "{\" Рекламный баннер\":\"Показ баннера\"}");
                                    } else if (sp.getInt("NikaBannerCounter", 0) > 3 && !isToday()) {
                                        sp.edit().putInt("NikaBannerCounter", 1).commit();
                                        showBanner(nikaData.getTitle(), nikaData.getMessage(), nikaData.getPic1Url(), nikaData.getOkUrl(), nikaData.getBtnOkName(), nikaData.getBtnCancelName(), sp.getInt("NikaBannerCounter", 0) >= 2);
                                        YandexMetrica.reportEvent("Ника-Диалог", "{\" Рекламный баннер\":\"Показ баннера\"}");
                                    }
                                } else {
                                    // A missing or unsuccessful reply hides the drawer entry and
                                    // resets the counter to 0, so the next successful reply starts
                                    // again from pic1.
                                    sp.edit().putBoolean("NikaShowDrawerMenu", false).commit();
                                    sp.edit().putInt("NikaBannerCounter", 0).commit();
                                    YandexMetrica.reportEvent("Ника-Диалог", "{\" Рекламный баннер\":\"Уже не показывается\"}");
                                }
                            }
                        });


                    }
                });
            }
        };
        // One-shot: the task runs once, 10000 ms after this call, not repeatedly.
        timer.schedule(timerTask, 10000);
    }

    /**
     * Cancelling discards the task only if it has not run yet; an HTTP request already sent still
     * delivers its callback.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }
}
