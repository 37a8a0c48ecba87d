// Plain stand-in for the Yandex Metrica analytics service: the served SDK refuses the code's
// placeholder API key under Robolectric, and the service can't be reached here. Reports go to the log.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class YandexMetrica {
	private static final String TAG = "YandexMetrica";

	public static void activate(Context context, String apiKey) {
		Log.i(TAG, "activate");
	}

	public static void enableActivityAutoTracking(Application application) {
		Log.i(TAG, "activity auto tracking");
	}

	public static void reportEvent(String eventName, String jsonValue) {
		Log.i(TAG, eventName + " " + jsonValue);
	}

	public static void reportError(String message, Throwable error) {
		Log.e(TAG, message, error);
	}
}
