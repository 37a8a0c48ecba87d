/*
 * Sends asynchronous POST requests through one shared AsyncHttpClient, appending each relative
 * path to the MAIN_SCRIPTS base; replies go to the caller's handler.
 */
package ru.galbenex.adg.Helpers;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Posts to the app's scripts, relative to Constants.URLs.MAIN_SCRIPTS.
 */
public class AsyncHTTPClientHelper {
    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.post(Constants.URLs.MAIN_SCRIPTS + url, params, responseHandler);
    }
}
