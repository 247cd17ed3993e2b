/*
 * Splash screen that fades in an image while asking the server whether this app version is
 * accepted. The reply's "Equipo" array is scanned entry by entry. An entry whose clave contains
 * "OK" copies its onplay, fondo and player values into singletonContenido; one second later its
 * canal is stored and MainActivity opens, closing this screen. Any other entry shows the update
 * button, the message and the link text taken from categoria, so the user can open the link or
 * copy it. If the request fails or the JSON doesn't parse, the screen stays as it is.
 */
package com.dev.jahs.cocotvremote;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dev.jahs.cocotvremote.conect.Conector;
import com.dev.jahs.cocotvremote.conect.WebServiceResponseListener;
import com.muddzdev.styleabletoastlibrary.StyleableToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main3Activity extends AppCompatActivity {
    private singletonContenido singletoncont;

    private ImageView imv;
    private TextView txtMensaje, txtlink;

    /**
     * Delay in milliseconds between an accepted entry and opening MainActivity. It matches the
     * 1000 ms fade-in.
     */
    private static  final long SPLAH_TIME_OUT = 1000;
    private Button btnActualiza;
    /**
     * Set from the categoria of the last non-OK entry, and null until then. The button only
     * becomes visible in that same branch.
     */
    private String URL;
    private Intent intent;



    @Override
    protected void onCreate(Bundle savedInstanceState)

    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);



        imv = findViewById(R.id.imageView4);
        txtMensaje = findViewById(R.id.txtmensaje);
        txtlink = findViewById(R.id.txtlink);
        final ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        btnActualiza = findViewById(R.id.btnActualiza);
        // Stays hidden until a non-OK entry arrives, so URL is always set before the button can be
        // clicked.
        btnActualiza.setVisibility(View.INVISIBLE);
        btnActualiza.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Uri uri = Uri.parse(URL);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });



        singletoncont = singletonContenido.obtenerInstancia();


        String mServer = singletoncont.getS();
        String mVersion = singletoncont.getVersion();

        final String page = "version.php?version=".concat(mVersion);






        final WebServiceResponseListener mWebServiceResponeListener = new WebServiceResponseListener() {
            // This is a field of the listener so that the delayed Runnable can read it. If several
            // entries contain OK, each one posts its own Runnable, and all of them run after the
            // loop and see the last value assigned.
            public String canal;

            @Override
            public void getResponseString(String responseString) {
                if (responseString != null) {
                    try {
                        JSONObject jsonRootObject = new JSONObject(responseString);

                        JSONArray jsonArray = jsonRootObject.getJSONArray("Equipo");



                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject contenido = jsonArray.getJSONObject(i);

                                // The check uses contains rather than equals, so a clave such as
                                // "OK2" also counts as accepted.
                                if (contenido.getString("clave").contains("OK")){
                                    canal = contenido.getString("canal");
                                    singletoncont.setOnPlay(contenido.getString("onplay"));
                                    singletoncont.setFondo(contenido.getString("fondo"));
                                    singletoncont.setIDCanalSUB(contenido.getString("player"));

                                    // new Handler() binds to the Looper of the calling thread, so
                                    // this callback must run on a thread that has one, such as the
                                    // main thread.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            singletoncont.setCanal(canal);


                                            intent = new Intent(getApplicationContext() , MainActivity.class);
                                            startActivity(intent);
                                            // finish removes the splash from the back stack, so
                                            // pressing Back in MainActivity doesn't return here.
                                            finish();
                                        }
                                    }, SPLAH_TIME_OUT);
                                }
                                else{

                                    txtlink.setText(contenido.getString("categoria"));

                                    txtlink.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Uses the older android.text.ClipboardManager;
                                            // setText copies the shown link as plain text.
                                            clipboard.setText(txtlink.getText());
                                            StyleableToast.makeText(getApplicationContext(), "Texto copiado al portapapeles", Toast.LENGTH_SHORT, R.style.Toast).show();
                                        }
                                    });
                                    btnActualiza.setVisibility(View.VISIBLE);
                                    txtMensaje.setVisibility(View.VISIBLE);
                                    txtlink.setVisibility(View.VISIBLE);
                                    URL=contenido.getString("categoria");
                                }


                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };


        Conector Prueba = new Conector(mServer, page, mWebServiceResponeListener);

        Prueba.execute();

        // Starts once execute returns, so the fade runs while the version check is under way.
        handAnimation();
    }

    public void handAnimation() {
        // Animates the image's alpha from fully transparent to opaque over 1000 ms.
        ObjectAnimator fadeInfoto = ObjectAnimator.ofFloat(imv, View.ALPHA,
                0f, 1f).setDuration(1000);
        AnimatorSet animload = new AnimatorSet();
        animload.playTogether(fadeInfoto);
        animload.start();
    }
}
