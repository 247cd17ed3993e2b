/*
 * Fetches a list of notices from the configured server for the current device and app version, and
 * shows them in a list. The request runs through Conector, which hands the body to
 * getResponseString. That callback parses the "avisos" array into clsOpcionMenu items and sets an
 * AvisosAdapter on the list.
 */
package com.dev.jahs.cocotvremote;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.dev.jahs.cocotvremote.conect.Conector;
import com.dev.jahs.cocotvremote.conect.WebServiceResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoAcitivty extends AppCompatActivity {

    ArrayList<clsOpcionMenu> Avisos;
    ListView lvAvisos;
    Conector Prueba;
    private singletonContenido singletoncont;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        singletoncont = singletonContenido.obtenerInstancia();
        getIntent();
        lvAvisos = findViewById(R.id.lvMenu);
        String mServer = singletoncont.getS();
        String mEquipo = singletoncont.getEquipo();



        // Relative page with the device and version as query parameters. The server base is passed
        // to Conector separately.
        final String page = "avisos.php?equipo=" + mEquipo + "&version=" + singletoncont.getVersion();

        final WebServiceResponseListener mWebServiceResponeListener = new WebServiceResponseListener() {
            @Override
            public void getResponseString(String responseString) {
                Avisos = new ArrayList<>();
                // A null response or a parse error still leaves an empty or partly filled list.
                // The adapter is set either way, so the list on screen is always replaced.
                if (responseString != null) {
                    try {
                        JSONObject jsonRootObject = new JSONObject(responseString);

                        JSONArray jsonArray = jsonRootObject.getJSONArray("avisos");




                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject contenido = jsonArray.getJSONObject(i);


                            // Each entry must have clave, titulo, categoria and link. A missing
                            // key throws JSONException and ends the loop, keeping the entries
                            // already added.
                            Avisos.add(new clsOpcionMenu(contenido.getString("clave"),contenido.getString("titulo"),contenido.getString("categoria"),contenido.getString("link")));




                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                lvAvisos.setAdapter(new AvisosAdapter(InfoAcitivty.this,Avisos));


            }
        };

        Prueba = new Conector(mServer, page, mWebServiceResponeListener);

        Prueba.execute();






    }



}
