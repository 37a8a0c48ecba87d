/*
 * Schedules a single check 30 seconds after startTimer. The check runs on the activity's UI thread
 * and, while the "Nika" preference is true, fetches a JSON flag from a backend. When the flag's
 * "success" field is 1, it records NIKA_STARTED and shows a dialog built from nika_project. Both
 * of the dialog's buttons report a YandexMetrica event, and the positive button also opens a web
 * page. Afterwards "Nika" is set false, so later checks skip the request; stopTimer cancels a
 * check that has not run yet.
 */
package ru.galbenex.adg.Helpers;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yandex.metrica.YandexMetrica;

import cz.msebera.android.httpclient.Header;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import ru.galbenex.adg.R;

public class NikaHelper {
	private Activity context;
	private Timer timer;
	/**
	 * Assigned only in startTimer, so it stays null until that call.
	 */
	SharedPreferences sp;

	public NikaHelper(Activity ctx) {
		this.context = ctx;
	}

	public void startTimer() {
		sp = PreferenceManager.getDefaultSharedPreferences(context);
		timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				// Timer tasks run on the timer's own thread, while the dialog built in the
				// response callback needs the activity's UI thread.
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Defaults to true, so the first run after install makes the request until
						// it is set false below.
						if(sp.getBoolean("Nika", true)) {
							AsyncHttpClient ahc = new AsyncHttpClient();
							RequestParams rp = new RequestParams();
							ahc.get(context, "http://app-backend.example/loseweight/nika.php", rp, new JsonHttpResponseHandler() {
								@Override
								public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
									super.onSuccess(statusCode, headers, response);
									Log.e("NIKA_SUCCESS", response.toString());
									try {
										// A missing or non-numeric "success" field throws
										// JSONException, which the catch handles by also
										// cancelling the timer.
										int success = response.getInt("success");
										if(success == 1) {
											sp.edit().putBoolean("NIKA_STARTED", true).commit();
											AlertDialog.Builder adb = new AlertDialog.Builder(context);
											adb.setTitle("Онлайн-проект: «Худеем в Команде»");
											View v = LayoutInflater.from(context).inflate(R.layout.nika_project, null);
											adb.setView(v);
											adb.setPositiveButton("Узнать подробнее", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													String eventParameters = "{\"«Худеем в Команде». 6 недель. Рекламный баннер\":\"Переход по ссылке\"}";
													YandexMetrica.reportEvent("Ника", eventParameters);
													String url = "http://team-project.example";
													Intent i = new Intent(Intent.ACTION_VIEW);
													i.setData(Uri.parse(url));
													context.startActivity(i);
													dialog.dismiss();
												}
											});
											adb.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													String eventParameters = "{\"«Худеем в Команде». 6 недель. Рекламный баннер\":\"Отказ\"}";
													YandexMetrica.reportEvent("Ника", eventParameters);
													dialog.dismiss();
												}
											});
											adb.show();
											// show the offer only once
											sp.edit().putBoolean("Nika", false).commit();
										}
										// Any success value other than 1 shows nothing, and
										// cancelling ends the timer's thread either way.
										timer.cancel();
									} catch (JSONException e) {
										e.printStackTrace();
										timer.cancel();
									}
								}
							});
						} else {
							Log.e("NIKA", "NO_NEED");
						}
					}
				});
			}
		};
		// Runs once after 30000 ms, with no repeat period.
		timer.schedule(timerTask, 30000L);
	}

	/**
	 * Does nothing if startTimer was never called, and a request already sent still reaches its
	 * callback.
	 */
	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}
}
