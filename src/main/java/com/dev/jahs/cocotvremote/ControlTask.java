/*
 * Sends one remote-control key press to a device on the local network from a background thread.
 * The caller passes the device IP and the key name as the two execute arguments. doInBackground
 * posts an empty body to port 8060 under /keypress/ and returns the key name. Failures are only
 * printed to the log, so the caller gets the same result whether or not the device accepted the
 * press.
 */
package com.dev.jahs.cocotvremote;

import android.os.AsyncTask;

import com.burgstaller.okhttp.DispatchingAuthenticator;
import com.burgstaller.okhttp.digest.CachingAuthenticator;
import com.burgstaller.okhttp.digest.Credentials;
import com.burgstaller.okhttp.digest.DigestAuthenticator;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ControlTask extends AsyncTask<String, Integer, String> {

    ControlTask(){

    }


    @Override
    protected String doInBackground(String... sDatos) {
        // sDatos must hold at least two strings: index 0 is the host and index 1 is the key path
        // segment. Fewer arguments throw ArrayIndexOutOfBoundsException.
        String strIP = sDatos[0];
        String strAccion = sDatos[1];

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

        final Map<String, CachingAuthenticator> authCache = new ConcurrentHashMap<>();

        final DigestAuthenticator digestAuthenticator = new DigestAuthenticator(new Credentials("rokudev", null));

        DispatchingAuthenticator authenticator = new DispatchingAuthenticator.Builder().with("digest", digestAuthenticator).build();

        // OkHttp's post() needs a non-null body, so a zero-length body with no media type is sent.
        RequestBody fakeBody = RequestBody.create(null, new byte[0]);

        OkHttpClient client = new OkHttpClient();

        Response response = null;
        int StatusCode = 0;
        try {
            Request request = new Request.Builder()
                    .url("http://" + strIP + ":8060/keypress/" + strAccion)
                    .addHeader("Expect", "100-continue")
                    .post(fakeBody)
                    .build();

            response = client.newCall(request).execute();
            StatusCode = response.code();
            response.close();
        } catch (IOException e) {
            e.printStackTrace();

        }
        try {
            if (StatusCode  != 200) throw new IOException("Unexpected code " + response);
        }catch ( IOException e){
            e.printStackTrace();
        }

        return strAccion;
    }


    @Override
    protected void onPostExecute(String result) {

    }
}
