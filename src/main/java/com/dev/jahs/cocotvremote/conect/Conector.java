package com.dev.jahs.cocotvremote.conect;

import android.os.AsyncTask;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GETs server + page in the background and hands the reply's body to the listener on the main
 * thread. The listener gets null when nothing answers or the reply is not a success.
 */
public class Conector extends AsyncTask<Void, Void, String> {
    private final String server;
    private final String page;
    private final WebServiceResponseListener listener;

    public Conector(String server, String page, WebServiceResponseListener listener) {
        this.server = server;
        this.page = page;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            Request request = new Request.Builder().url(server + page).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                return response.isSuccessful() ? response.body().string() : null;
            }
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        listener.getResponseString(result);
    }
}
