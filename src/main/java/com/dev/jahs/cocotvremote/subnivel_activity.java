/*
 * Shows the covers below one intermediate cover. onCreate reads that cover from the singleton's
 * list and position, then requests listacontenido.php with the cover's clave as tipo and the menu
 * id as cont. Each returned object is appended to a local list that the grid adapter shows. A tap
 * stores this local list and the tapped index in the singleton before opening the next screen, so
 * that screen finds the tapped cover the same way this one found its own.
 */
package com.dev.jahs.cocotvremote;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dev.jahs.cocotvremote.adaptadores.ImageAdapter;
import com.dev.jahs.cocotvremote.conect.Conector;
import com.dev.jahs.cocotvremote.conect.WebServiceResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An intermediate level: the covers under the chosen one, in a grid. A "serie" opens its seasons,
 * anything else the info screen.
 */
public class subnivel_activity extends AppCompatActivity {
    /**
     * The same list object is shared with the ImageAdapter and, after a tap, with the singleton;
     * appending to it is what the grid shows after a notify.
     */
    private ArrayList<caratulas> lstCaratulas = new ArrayList<>();
    private ImageAdapter iAdap;
    private String IdMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subnivel);
        singletonContenido singletoncont = singletonContenido.obtenerInstancia();
        // This read happens before any tap replaces the singleton's list, so it returns the cover
        // this screen was opened for.
        caratulas nivel = singletoncont.getLstCaratulas().get(singletoncont.getPosicion());
        IdMenu = getIntent().getStringExtra("idMenu");
        setTitle(getIntent().getStringExtra(MoviesActivity.M_TITULO));

        GridView gridview = findViewById(R.id.gridview);
        iAdap = new ImageAdapter(this, lstCaratulas, "", getResources().getConfiguration().orientation);
        gridview.setAdapter(iAdap);
        gridview.setNumColumns(GridView.AUTO_FIT);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // Only the exact text "serie" opens the seasons screen; "sub" and every other
                // type, a nested intermediate level included, open the info screen.
                if (lstCaratulas.get(position).getTipo().equals("serie")) {
                    intent = new Intent(subnivel_activity.this, TemporadasActivity.class);
                } else {
                    intent = new Intent(subnivel_activity.this, ShowInfoActivity.class);
                }
                // Both values must be set before startActivity, because the next screen reads its
                // cover from them in its onCreate.
                singletonContenido.setPosicion(position);
                singletonContenido.setLstCaratulas(lstCaratulas);
                intent.putExtra(MoviesActivity.M_IMAGEN, lstCaratulas.get(position).getImagen());
                intent.putExtra(MoviesActivity.M_TITULO, lstCaratulas.get(position).getNombre());
                intent.putExtra(MoviesActivity.M_SINOPSIS, lstCaratulas.get(position).getSinopsys());
                intent.putExtra("idMenu", IdMenu);
                startActivity(intent);
            }
        });

        Conector contenido = new Conector(singletoncont.getS(),
                "listacontenido.php?tipo=".concat(nivel.getClave()).concat("&cont=").concat(IdMenu),
                new WebServiceResponseListener() {
                    @Override
                    public void getResponseString(String response) {
                        if (response != null) {
                            try {
                                JSONArray jsonArray = new JSONObject(response).getJSONArray("peliculas");
                                for (int y = 0; y < jsonArray.length(); y++) {
                                    JSONObject o = jsonArray.getJSONObject(y);
                                    // The five-argument constructor leaves tipoContenido null for
                                    // these covers; the menu id comes from the intent instead.
                                    lstCaratulas.add(new caratulas(o.getString("categoria"), o.getString("clave"),
                                            o.getString("poster"), o.getString("sinopsis"), o.getString("tipo")));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // This refresh runs even after a JSON error, so the covers parsed
                            // before the bad object still show.
                            iAdap.notifyDataSetChanged();
                        }
                    }
                });
        contenido.execute();
    }
}
