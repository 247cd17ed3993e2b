/*
 * Shows the channels the server lists for the TV type passed in the launching intent, and opens a
 * detail screen for the channel the user taps. onCreate shows a progress dialog and sends a
 * Conector request to listacanales.php with the tipo, equipo and version values. The response
 * callback turns the XML into menu rows for the ListView and, at the same time, fills a parallel
 * caratulas list with the same number of entries. Because both lists share indexes, a tapped row's
 * position picks the matching caratulas entry. That entry is handed on through the shared
 * singletonContenido and the detail intent.
 */
package com.dev.jahs.cocotvremote;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dev.jahs.cocotvremote.conect.Conector;
import com.dev.jahs.cocotvremote.conect.WebServiceResponseListener;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ChannelActivity extends AppCompatActivity {

    ArrayList<clsOpcionMenu> Menu;
    ListView lvMenu;
    private String tipoTV;
    private String idMenu;
    Conector Prueba;
    /**
     * Rebuilt on each parse, in the same order as the adapter rows, so a ListView position indexes
     * straight into it.
     */
    private ArrayList<caratulas> lstCaratulas;
    private singletonContenido SingleContenido;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_channel);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        SingleContenido = singletonContenido.obtenerInstancia();

        FloatingActionButton fa = findViewById(R.id.fab);
        fa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        Intent intent = new Intent(ChannelActivity.this, ControlActivity.class);
                        startActivity(intent);
            }
        });

        Intent intent = getIntent();
        // tipoTV goes straight into the query string unencoded, and idMenu is passed on both to
        // every caratulas entry and to the detail screen.
        tipoTV = intent.getStringExtra(TVactivity.EXTRA_MESSAGE);
        idMenu =intent.getStringExtra("idMenu");

        lvMenu = findViewById(R.id.lvMenu);
        lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The whole list and the tapped index are stored in the singleton, so
                // ShowInfoActivity can reach neighbouring entries as well as the single item sent
                // in the extras.
                SingleContenido.setLstCaratulas(lstCaratulas);

                Intent intent;
                intent = new Intent(ChannelActivity.this,ShowInfoActivity.class);
                SingleContenido.setPosicion(position);
                String imagen = lstCaratulas.get(position).getImagen();
                String Titulo = lstCaratulas.get(position).getNombre();
                String Sinopsys = lstCaratulas.get(position).getSinopsys();
                intent.putExtra("IMAGEN", imagen);
                intent.putExtra("TITULO", Titulo);
                intent.putExtra("SINOPSIS", Sinopsys);
                intent.putExtra("idMenu", idMenu);
                startActivity(intent);
            }
        });

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Cargando");
        progressDialog.show();

        // The path joins tipo, equipo and version as plain text. The base comes from the
        // singleton's getS. The dialog stays up until the callback runs.
        Prueba = new Conector(
                SingleContenido.getS(),
                "listacanales.php?tipo=" +
                        tipoTV
                        + "&equipo=" +
                        SingleContenido.getEquipo() +
                        "&version=" +
                        SingleContenido.getVersion(),

                new WebServiceResponseListener() {
                    @Override
                    public void getResponseString(String xResult) {
                        // If parser setup fails, XMLParse returns null, and that null is what
                        // reaches the adapter here.
                        Menu = XMLParse(xResult);
                        lvMenu.setAdapter(new MenuAdapters(getApplicationContext(), Menu));
                        progressDialog.dismiss();
                    }
                });
        Prueba.execute();
    }

    /**
     * The API target is there for StandardCharsets, which needs KitKat. The string is encoded as
     * UTF-8 bytes, and a null encoding lets the parser detect the charset itself.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private ArrayList<clsOpcionMenu> XMLParse(String xmlString)
    {
        ArrayList<clsOpcionMenu> result = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();
            InputStream stream = new ByteArrayInputStream(xmlString.getBytes(StandardCharsets.UTF_8));
            xpp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            xpp.setInput(stream, null );
            result = processParsingMenu(xpp);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return result;
    }

    private ArrayList<clsOpcionMenu> processParsingMenu(XmlPullParser parser) {
        ArrayList<clsOpcionMenu> lMenu = new ArrayList<>();//OpcionMenu
        try {

            int eventType = parser.getEventType();
            // Cleared here rather than appended to, so a repeat parse never leaves stale entries
            // that would misalign with the new rows.
            lstCaratulas = new ArrayList<>();

            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // If we are starting a new xml tag then we need to
                        // determine which tag it is to know which object to instantiate
                        String elName = parser.getName();

                        if ("content".equals(elName)) {
                            // Attributes are read by position and not by name. Each content
                            // element must therefore carry at least 18 attributes in the server's
                            // fixed order: 0 is the id, 2 the title, 5 the image link, and 16 and
                            // 17 the current and next programme.
                            String Id = parser.getAttributeValue(0);
                            String Titulo = parser.getAttributeValue(2);
                            String linkimagen = parser.getAttributeValue(5);
                            //Sinopsys
                            String ahora = parser.getAttributeValue(16);
                            String siguiente = parser.getAttributeValue(17);
                            // For ahora "Noticias" and siguiente "Deportes", the result is
                            // "EPG\n\nAhora: Noticias\n\n Siguiente: Deportes".
                            String Sinopsys = "EPG\n\nAhora: ".concat(ahora).concat("\n\n Siguiente: ".concat(siguiente));
                            // The id fills two constructor slots of clsOpcionMenu.
                            lMenu.add(new clsOpcionMenu(Id,Titulo,Id,linkimagen));
                            lstCaratulas.add(new caratulas(
                                    Titulo,
                                    Id,
                                    linkimagen,
                                    Sinopsys,
                                    idMenu));

                        }
                        break;
                }

                // Advancing at the loop's end also moves past the START_DOCUMENT event the parser
                // begins on.
                eventType = parser.next();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return lMenu;
    }

}
