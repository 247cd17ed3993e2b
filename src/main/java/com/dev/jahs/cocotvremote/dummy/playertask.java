/*
 * Sends a launch request to a device's port 8060 on a background thread. doInBackground takes
 * seven strings in fixed order (IP, media URL, format, title, k, app id, subtitles), URL-encodes
 * the free-text ones and POSTs an empty body to /launch/<id> with all of them as query parameters.
 * It returns "OK" whatever the outcome, and onPostExecute does nothing with that result.
 */
package com.dev.jahs.cocotvremote.dummy;

import android.net.Uri;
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

public class playertask extends AsyncTask<String, Integer, String> {
    @Override
    protected String doInBackground(String... sDatos) {
        // Callers must pass at least seven values in this order; fewer throws
        // ArrayIndexOutOfBoundsException.
        String strIP=sDatos[0];
        String strURL=sDatos[1];
        String strformato=sDatos[2];
        String strTitulo=sDatos[3];
        String strK=sDatos[4];
        String strId=sDatos[5];
        String strSubs=sDatos[6];
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        final Map<String, CachingAuthenticator> authCache = new ConcurrentHashMap<>();
        DigestAuthenticator digestAuthenticator = new DigestAuthenticator(new Credentials("rokudev", null));

        DispatchingAuthenticator authenticator = new DispatchingAuthenticator.Builder()
                .with("digest", digestAuthenticator)
                .build();




        // The body is empty and has no media type, because every value travels in the query
        // string.
        final RequestBody body = RequestBody.create(null, new byte[0]);

        OkHttpClient client = new OkHttpClient();
        String code = null;
        // The URL, title, k and subtitle values are percent-encoded so that characters such as &
        // or = inside them cannot split the query string. The IP, app id and format are inserted
        // as given.
        String url=Uri.encode(strURL);
        strTitulo=Uri.encode(strTitulo);
        strSubs=Uri.encode(strSubs);
        

        strK=Uri.encode(strK);
        try {
            Request request = new Request.Builder()
                    .url("http://"+strIP+":8060"+"/launch/"+strId+"?t=v&u="+url+"&videoName="+strTitulo+"&k="+strK+"&videoFormat="+strformato+"&s="+strSubs)
                    .addHeader("Expect", "100-continue")
                    .post(body)
                    .build();

            // The response is not read, only closed. Errors are only printed, and "OK" is returned
            // either way.
            client.newCall(request).execute().close();
        }
        catch (IOException e1) {
            e1.printStackTrace();
        }
        if (code==null){
            try {
                throw new IOException("Unexpected code " + code);
            }
            catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return "OK";
    }


    @Override
    protected void onPostExecute(String result)
    {

    }
}
