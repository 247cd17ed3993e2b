/*
 * Shows one series and loads its seasons. onCreate reads the chosen cover from the singleton's
 * list and position, fills the header from the intent extras, and sends a Conector request for
 * listatemporadas.php with that cover's clave. The reply's temporadas array fills two parallel
 * lists, claves and nombres, and the ListView shows nombres. A tap on row n passes claves[n] to
 * the episode screen, along with the image, the title and the menu id.
 */
package com.dev.jahs.cocotvremote;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dev.jahs.cocotvremote.conect.Conector;
import com.dev.jahs.cocotvremote.conect.WebServiceResponseListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A series: cover, title and synopsis, and its seasons from the server. Tapping a season opens
 * CapitulosActivity with the season's clave in the "SINOPSIS" extra.
 */
public class TemporadasActivity extends AppCompatActivity {
    private singletonContenido singletoncont;
    /**
     * This list runs parallel to nombres: index n of each comes from the same JSON object, which
     * is what lets a row position pick its clave.
     */
    private ArrayList<String> claves = new ArrayList<>();
    private ArrayList<String> nombres = new ArrayList<>();
    /**
     * The adapter wraps nombres itself, so adding to nombres and calling notifyDataSetChanged is
     * all it takes to show new seasons.
     */
    private ArrayAdapter<String> adapter;
    private String Imagen, Titulo, IdMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temporadas);
        singletoncont = singletonContenido.obtenerInstancia();
        // The caller must set the singleton's list and position before starting this screen; a
        // position outside the list throws here.
        caratulas serie = singletoncont.getLstCaratulas().get(singletoncont.getPosicion());

        Intent intent = getIntent();
        Imagen = intent.getStringExtra(MoviesActivity.M_IMAGEN);
        Titulo = intent.getStringExtra(MoviesActivity.M_TITULO);
        IdMenu = intent.getStringExtra("idMenu");

        FloatingActionButton fa = findViewById(R.id.fab);
        fa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TemporadasActivity.this, ControlActivity.class));
            }
        });

        ImageView imv = findViewById(R.id.imageView);
        // The placeholder drawable shows while the cover image loads.
        Picasso.with(getApplicationContext())
                .load(Imagen).placeholder(getApplicationContext().getResources().getDrawable(R.drawable.nodisp))
                .into(imv);
        ((TextView) findViewById(R.id.txtTitulo)).setText(Titulo);
        ((TextView) findViewById(R.id.tvtSinopsis)).setText(intent.getStringExtra(MoviesActivity.M_SINOPSIS));

        ListView lvTemporadas = findViewById(R.id.lvTemporadas);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, nombres);
        lvTemporadas.setAdapter(adapter);
        lvTemporadas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TemporadasActivity.this, CapitulosActivity.class);
                intent.putExtra(MoviesActivity.M_IMAGEN, Imagen);
                intent.putExtra(MoviesActivity.M_TITULO, Titulo);
                intent.putExtra(MoviesActivity.M_SINOPSIS, claves.get(position));
                intent.putExtra("idMenu", IdMenu);
                startActivity(intent);
            }
        });

        Conector temporadas = new Conector(singletoncont.getS(), "listatemporadas.php?id=".concat(serie.getClave()),
                new WebServiceResponseListener() {
                    @Override
                    public void getResponseString(String response) {
                        // A null reply means the request failed or did not succeed, so the list
                        // stays empty and is not refreshed.
                        if (response != null) {
                            try {
                                // Example: {"temporadas":[{"clave":"5","categoria":"T1"}]} adds
                                // "5" to claves and "T1" to nombres, giving one row T1 that opens
                                // the episode screen with clave 5.
                                JSONArray jsonArray = new JSONObject(response).getJSONArray("temporadas");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject o = jsonArray.getJSONObject(i);
                                    claves.add(o.getString("clave"));
                                    nombres.add(o.getString("categoria"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // This refresh runs even after a JSON error, so the seasons parsed
                            // before the bad object still show.
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
        // The request runs off the main thread, but the callback above runs on the main thread, so
        // it can touch the lists and the adapter directly.
        temporadas.execute();
    }
}
