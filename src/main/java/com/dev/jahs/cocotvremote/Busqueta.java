/*
 * Search screen that sends the submitted query to a remote busqueda.php endpoint, fills a grid of
 * result covers from the JSON reply, and opens a detail screen for the tapped cover. lstCaratulas
 * is the same instance the ImageAdapter was built with, so clearing and refilling it and then
 * calling notifyDataSetChanged redraws the grid. A fully parsed result list and the tapped
 * position are stored in singletonContenido, where the next screen reads the selected entry.
 */
package com.dev.jahs.cocotvremote;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SearchView;

import com.dev.jahs.cocotvremote.adaptadores.ImageAdapter;
import com.dev.jahs.cocotvremote.conect.Conector;
import com.dev.jahs.cocotvremote.conect.WebServiceResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Busqueta extends AppCompatActivity implements SearchView.OnQueryTextListener {
    /**
     * The adapter receives this same instance, so edits made here show in the grid after a
     * refresh.
     */
    private ArrayList<caratulas> lstCaratulas;
    private ImageAdapter iAdap;
    private singletonContenido singletoncont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_busqueta);
        singletoncont = singletonContenido.obtenerInstancia();
        lstCaratulas = new ArrayList<>();
        int Orientaicion= getResources().getConfiguration().orientation;
        GridView gridview = findViewById(R.id.gridview);
        iAdap = new ImageAdapter(this,lstCaratulas,"",Orientaicion);
        gridview.setAdapter(iAdap);
        // The number of columns follows the available width.
        gridview.setNumColumns(GridView.AUTO_FIT);

        SearchView searchView = findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(this);

        //click
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                Intent intent;

                // Only a tipo exactly equal to "serie" opens the season screen; any other value,
                // including a different letter case, opens the info screen.
                if (lstCaratulas.get(position).getTipo().equals("serie")) {
                    intent = new Intent(Busqueta.this, TemporadasActivity.class);
                }else{
                    intent = new Intent(Busqueta.this, ShowInfoActivity.class);
                }
                // The position is stored so the next screen can find the same entry in the stored
                // list. The extras carry the cover URL, name and synopsis, and idMenu carries the
                // content type.
                singletonContenido.setPosicion(position);
                String message1 = lstCaratulas.get(position).getImagen();
                String message2=lstCaratulas.get(position).getNombre();
                String message3=lstCaratulas.get(position).getSinopsys();

                intent.putExtra("IMAGEN", message1);
                intent.putExtra("TITULO", message2);
                intent.putExtra("SINOPSIS", message3);
                intent.putExtra("idMenu",lstCaratulas.get(position).getTipoContenido());

                startActivity(intent);
            }
        });

    }



    @Override
    public boolean onQueryTextSubmit(String query) {
        String s= singletoncont.getS();
        // This relative path is sent to the base address returned by getS(), with the query text
        // percent-encoded after "cadena=".
        String params =  "busqueda.php?cadena=".concat(Uri.encode(query));
        // The reply is handled in this listener, which is handed to Conector together with the
        // base address and the path.
        WebServiceResponseListener o = new WebServiceResponseListener() {
            @Override
            public void getResponseString(String response) {
                if(response!=null) {
                    JSONArray jsonArray;
                    try {
                        jsonArray = new JSONObject(response).getJSONArray("peliculas");
                        // Old results are cleared only after a "peliculas" array was found. A null
                        // reply or unparsable JSON leaves the previous grid as it is. A missing
                        // field in any entry stops the loop and keeps the entries read so far,
                        // and the grid is refreshed on them.
                        lstCaratulas.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject objJson = jsonArray.getJSONObject(i);
                            // Each entry must carry all six string fields, passed to the
                            // constructor in the order categoria, clave, poster, sinopsis, tipo,
                            // tipocontenido.
                            lstCaratulas.add(new caratulas(objJson.getString("categoria"),objJson.getString("clave"), objJson.getString("poster"), objJson.getString("sinopsis"),objJson.getString("tipo"),objJson.getString("tipocontenido")));
                        }
                        // Reached only when every entry parsed. A missing field throws before this
                        // line, so setLstCaratulas is skipped for a partial list.
                        singletonContenido.setLstCaratulas(lstCaratulas);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    iAdap.notifyDataSetChanged();
                }
            }
        };
        Conector conect = new Conector(s,params,o);
        conect.execute();
        // Returning false lets the SearchView also run its default submit handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing alone sends nothing; only a submit starts a search.
        return false;
    }
}
