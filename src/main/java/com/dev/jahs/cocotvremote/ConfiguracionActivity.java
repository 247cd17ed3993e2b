/*
 * Adds or edits a stored TV device from an IP address the user types, then checks it over the
 * network before saving. The device object comes from the shared singleton, or is created blank
 * when none is selected. The mAccion extra decides between insert and update. Pressing the main
 * button runs a chain of steps. First the device-info XML is fetched from port 8060 at that IP and
 * its serial-number becomes the device ID. Next Equipo.php is asked for that ID, its JSON fields
 * are copied onto the object, and the record is saved. Finally the singleton's current device is
 * reloaded from the database's principal entry.
 */
package com.dev.jahs.cocotvremote;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.dev.jahs.cocotvremote.conect.Conector;
import com.dev.jahs.cocotvremote.conect.WebServiceResponseListener;
import com.muddzdev.styleabletoastlibrary.StyleableToast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ConfiguracionActivity extends AppCompatActivity {
    singletonContenido singletoncont;
    /**
     * Every callback below writes into this one object, so fields set by one step, such as the ID
     * from the device XML, are read by the next step.
     */
    private clsEquipos Equipo;
    private EditText edtUsuario;
    private OperacionesBaseDatos datos;
    private Conector conect;
    /**
     * Holds the mAccion extra; any value containing "modificar" switches the screen to edit mode.
     */
    private String Accion;
    private EditText edtEquipo;
    private EditText edtIP;
    private CheckBox chk;
    private EditText edtDesc;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuracion);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        singletoncont = singletonContenido.obtenerInstancia();
        // A non-null selection pre-fills the form. Otherwise a fresh clsEquipos is made below, and
        // that fresh object is the one inserted.
        Equipo = singletoncont.getEquipoSelected();

        Intent intent = getIntent();
        Accion = intent.getStringExtra("mAccion");

        FloatingActionButton fa = findViewById(R.id.fab);
        fa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConfiguracionActivity.this, ControlActivity.class);
                startActivity(intent);
            }
        });

        datos = OperacionesBaseDatos.obtenerInstancia(getApplicationContext());

        final Button btn = findViewById(R.id.btnConectar);
        Button btnEliminar = findViewById(R.id.btnEliminar);

        edtUsuario = findViewById(R.id.edtUsuario);
        edtEquipo = findViewById(R.id.edtEquipo);
        edtIP = findViewById(R.id.edtIP);
        chk = findViewById(R.id.chkPrincipal);

        // Delete is hidden by default and only shown in edit mode, since a new device has nothing
        // to delete yet.
        btnEliminar.setVisibility(View.GONE);

        if (Accion.contains("modificar")) {
            btn.setText("Modificar");
            btnEliminar.setVisibility(View.VISIBLE);
        }

        chk.setChecked(false);

        if (Equipo != null){
            // The stored principal flag is a string, and any value containing "1" ticks the
            // checkbox.
            if (Equipo.getPrincipal().contains("1")){
                chk.setChecked(true);
            }
            edtUsuario.setText(Equipo.getUsuario());
            edtEquipo.setText(Equipo.getIDEquipo());
            edtIP.setText(Equipo.getIP());
        } else {
            Equipo = new clsEquipos();
        }

        btnEliminar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder dialogo1 = new AlertDialog.Builder(ConfiguracionActivity.this);
                dialogo1.setTitle("Mensaje");
                String Mensaje = "¿ Esta seguro de continuar? se borrará el dispositivo";
                dialogo1.setMessage(Mensaje);
                dialogo1.setCancelable(false);
                dialogo1.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogo1, int id) {
                        // The record is removed only after the user confirms, and the screen then
                        // closes. Cancel just dismisses the dialog.
                        datos.BorrarEquipo(Equipo);
                        finish();
                    }
                });
                dialogo1.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogo1, int id) {
                    }
                });
                dialogo1.show();
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {

            public String activo = "0";

            @Override
            public void onClick(View v) {

                // Blank or all-space input such as "   " trims to length 0 and stops here with an
                // alert. Otherwise the untrimmed text is stored as the IP.
                if (edtIP.getText().toString().trim().length() == 0){
                    Alerta("Debes capturar la IP de tu equipo");
                } else {
                    // The description is reset to empty on every save attempt.
                    Equipo.setDescripcion("");
                    Equipo.setIP(edtIP.getText().toString());
                    Chequeo();
                }
            }
        });

    }

    /**
     * Starts the network check chain for the IP already set on Equipo. Each step runs inside the
     * previous step's response callback, so the steps always happen in order: device info, then
     * the server lookup, then saving.
     */
    public void Chequeo(){
        // Only the presence of a dot is checked. A value like "tv" gets the alert without any
        // request being made.
        if (Equipo.getIP().contains(".")) {
            Conector check = new Conector(
                            "http://"+Equipo.getIP()+":8060/query/device-info",
                            "",
                            new WebServiceResponseListener() {
                                @Override
                                public void getResponseString(String xResult) {
                                    // A null result means the device did not answer, and that
                                    // leads to the alert that names the IP.
                                    if (xResult != null) {
                                        XMLParseInfo(xResult);
                                        // Only a non-blank serial number moves on to the server
                                        // lookup. If the reply has no serial-number tag, whatever
                                        // ID Equipo already held is kept and checked instead.
                                        if (Equipo.getIDEquipo().trim().length() > 0) {
                                            if (Equipo != null) {
                                                // For serial "ABC123" and version "5", the path is
                                                // "Equipo.php?id=ABC123&version=5", appended to the
                                                // singleton's getS base.
                                                conect = new Conector(
                                                        singletoncont.getS(),
                                                        "Equipo.php?id=".concat(Equipo.getIDEquipo()
                                                                .concat("&version=").concat(singletoncont.getVersion())),
                                                        new WebServiceResponseListener() {
                                                            @Override
                                                            public void getResponseString(String xResult) {
                                                                if (xResult != null) {
                                                                    try {
                                                                        JSONObject jsonObject = new JSONObject(xResult);
                                                                        JSONArray contenido = jsonObject.getJSONArray("Equipo");
                                                                        // Each array element overwrites the same fields and
                                                                        // saves again. With several elements, the last one's
                                                                        // values remain, and the insert path calls finish
                                                                        // once per element.
                                                                        for (int i = 0; i < contenido.length(); i++) {
                                                                            JSONObject elemento = contenido.getJSONObject(i);
                                                                            Equipo.setUsuario(elemento.getString("id"));
                                                                            Equipo.setTipo(elemento.getString("categoria"));
                                                                            Equipo.setActivo(elemento.getString("activo"));
                                                                            Equipo.setFecha(elemento.getString("fecha"));
                                                                            Equipo.setPassword(elemento.getString("password"));
                                                                            String Principal = "0";
                                                                            // When the box is ticked, UpdateActivoCero runs
                                                                            // before this device is saved with Principal "1".
                                                                            // Unticked devices are saved with "0".
                                                                            if (chk.isChecked()) {
                                                                                Principal = "1";
                                                                                datos.UpdateActivoCero();
                                                                            }
                                                                            Equipo.setPrincipal(Principal);
                                                                            // Editing updates the row and keeps the screen open.
                                                                            // Adding inserts a row and closes the screen.
                                                                            if (Accion.contains("modificar")) {
                                                                                datos.UpdateEquipos(Equipo);
                                                                                StyleableToast.makeText(getApplicationContext(), "Se guardaron los cambios", Toast.LENGTH_SHORT, R.style.Toast).show();
                                                                            } else {
                                                                                datos.InsertarEquipo(Equipo);
                                                                                StyleableToast.makeText(getApplicationContext(), "Se guardaron los cambios", Toast.LENGTH_SHORT, R.style.Toast).show();
                                                                                finish();
                                                                            }
                                                                            // Runs after the save, so the singleton picks up the
                                                                            // principal device as the database now holds it.
                                                                            singletoncont.setEquipo(datos.LeerEquipoPrincipal());
                                                                        }
                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }
                                                        });
                                            }
                                            conect.execute();
                                        }  else {
                                            Alerta("No es posible conectarse a la IP:".concat(Equipo.getIP()).concat(", Verifique que la IP sea correcta o tener tu control configurado en la misma red"));
                                        }
                                    } else {
                                        Alerta("No es posible conectarse a la IP:".concat(Equipo.getIP()).concat(", Verifique que la IP sea correcta y concetar tu control en la red de tu equipo"));
                                    }
                                }
                            });
            check.execute();

        } else {
            Alerta("No se ha configurado la IP del equipo");
        }
    }

    /**
     * The KitKat target covers StandardCharsets. Parse errors are only printed, which leaves
     * Equipo's ID as it was.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void XMLParseInfo(String xmlString) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();
            InputStream stream = new ByteArrayInputStream(xmlString.getBytes(StandardCharsets.UTF_8));
            xpp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            xpp.setInput(stream, null );
            processParsingDeviceInfo(xpp);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks every event up to the end of the document. Each serial-number element overwrites the
     * ID, so the last one in the document wins.
     */
    private void processParsingDeviceInfo(XmlPullParser parser) {
        try {
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // If we are starting a new xml tag then we need to
                        // determine which tag it is to know which object to instantiate
                        String elName = parser.getName();

                        if ("serial-number".equals(elName)) {
                            // nextText reads the element's text and leaves the parser on its end
                            // tag, and the loop's next() then continues from there.
                            Equipo.setIDEquipo(parser.nextText());
                        }
                        break;
                }

                eventType = parser.next();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * A single-button, non-cancelable dialog used for every validation and connection message.
     * Pressing Ok only closes it.
     */
    private void Alerta(String Texto){
        AlertDialog.Builder dialogo1 = new AlertDialog.Builder(ConfiguracionActivity.this);
        dialogo1.setTitle("Mensaje");
        dialogo1.setMessage(Texto);
        dialogo1.setCancelable(false);
        dialogo1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogo1, int id) {

            }
        });
        dialogo1.show();
    }
    /**
     * Performs the same Equipo.php lookup as the second step of Chequeo, using the ID already on
     * Equipo. It copies the JSON fields and always calls UpdateEquipos. It never touches the
     * principal flag and never inserts.
     */
    private void GetIP() {

        // Carga la informacion del equipo desde el servidor y la guarda en la base de datos
        conect = new Conector(
                singletoncont.getS(),
                "Equipo.php?id=".concat(Equipo.getIDEquipo().concat("&version=").concat(singletoncont.getVersion())),
                new WebServiceResponseListener() {
                    @Override
                    public void getResponseString(String xResult) {
                        if (xResult != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(xResult);
                                JSONArray contenido = jsonObject.getJSONArray("Equipo");
                                for(int i=0;i<contenido.length();i++){
                                    JSONObject elemento = contenido.getJSONObject(i);
                                    Equipo.setUsuario(elemento.getString("id"));
                                    Equipo.setTipo(elemento.getString("categoria"));
                                    Equipo.setActivo(elemento.getString("activo"));
                                    Equipo.setFecha(elemento.getString("fecha"));
                                    Equipo.setPassword(elemento.getString("password"));
                                }
                                OperacionesBaseDatos operacionesBaseDatos;
                                operacionesBaseDatos = OperacionesBaseDatos.obtenerInstancia(getApplicationContext());
                                // The update runs once after the loop, so it stores the values
                                // from the last array element.
                                operacionesBaseDatos.UpdateEquipos(Equipo);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        conect.execute();
    }
}
