/*
 * Loads a menu from the server at getS() through menutv.php, passing the singleton's equipo and
 * version, and shows it in a ListView. The reply handler parses each item element into a
 * clsOpcionMenu, keeps the list in Menu and binds it with MenuAdapters, while a progress dialog
 * covers the wait. Tapping a row opens ChannelActivity with that row's tipo under EXTRA_MESSAGE
 * and forwards the idMenu extra this activity received.
 */
package com.dev.jahs.cocotvremote;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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

public class TVactivity extends AppCompatActivity {
    public final static String EXTRA_MESSAGE = "com.example.myfirstapp.MESSAGE";
    ListView lvMenu;
    Conector Prueba ;
    ArrayList <clsOpcionMenu> Menu;
    private singletonContenido singletoncont;

    private String idMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tvactivity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.singletoncont = singletonContenido.obtenerInstancia();
        Intent intent = getIntent();
        // idMenu is only passed on to ChannelActivity, unchanged.
        idMenu = intent.getStringExtra("idMenu");

        lvMenu = findViewById(R.id.lvMenu);


        lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(TVactivity.this, ChannelActivity.class);
                // Menu is filled only by the reply handler, and the same list backs the adapter,
                // so position indexes the row that was tapped.
                String message = Menu.get(position).getTipo();
                intent.putExtra(EXTRA_MESSAGE, message);
                intent.putExtra("idMenu", idMenu);
                startActivity(intent);
            }
        });


        // Shown before the request and dismissed in the reply handler once the list is bound.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Cargando");
        progressDialog.show();
        String S = singletoncont.getS();
        String params = "menutv.php?equipo="+singletoncont.getEquipo()+"&version="+singletoncont.getVersion();
        WebServiceResponseListener _responseL = new WebServiceResponseListener() {
            @Override
            public void getResponseString(String response) {

                // XMLParse returns null when parser setup fails; otherwise it returns the items
                // read before any error.
                Menu = XMLParse(response);

                lvMenu.setAdapter(new MenuAdapters(getApplicationContext(), Menu));

                progressDialog.dismiss();
            }};
        Prueba = new Conector(S,params,_responseL);
        Prueba.execute();

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private ArrayList<clsOpcionMenu> XMLParse(String xml)
    {
        ArrayList<clsOpcionMenu> ArrayMenu= null;
        try
        {
            XmlPullParserFactory parseo = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parseo.newPullParser();
            InputStream entrada =new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
            // Namespace processing is off, and the encoding is left null so the parser detects it
            // from the UTF-8 bytes.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES,false);
            parser.setInput(entrada,null);
            ArrayMenu = processParsingMenu(parser);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return ArrayMenu;
    }

    private ArrayList<clsOpcionMenu> processParsingMenu(XmlPullParser parser)
    {
        ArrayList<clsOpcionMenu> lMenu =new ArrayList<clsOpcionMenu>() ;
        try {
            int eventType = parser.getEventType();
            // Id is never changed, so every menu entry gets "0".
            String Id= "0";
            while (eventType !=XmlPullParser.END_DOCUMENT){
                String eltName = null;
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        eltName = parser.getName();
                        if ("item".equals(eltName)) {
                            // Attributes are read by position: 4 is tipo, 1 the title and 3 the
                            // url, while 0 and 2 are unused, so each item needs at least five
                            // attributes in this order.
                            String tipo= parser.getAttributeValue(4);
                            String titulo = parser.getAttributeValue(1);
                            String url = parser.getAttributeValue(3);
                            lMenu.add(new clsOpcionMenu(Id,titulo,tipo,url));
                        }
                        break;
                }
                eventType= parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lMenu;
    }
}
