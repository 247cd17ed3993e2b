/*
 * Lists the stored devices and opens ConfiguracionActivity to add a new device or to edit the
 * tapped one. The mode travels in the mAccion extra, and the selected device goes through the
 * singletonContenido instance. onResume reloads the principal device into the singleton and
 * rebuilds the adapter, so changes made on the configuration screen show up on return.
 */
package com.dev.jahs.cocotvremote;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

public class Equipos_lista_Activity extends AppCompatActivity {
    /**
     * Intent extra key that carries the mode: "nuevo" or "modificar".
     */
    public static final String M_ACCION = "mAccion";
    private ListView lv;
    private clsEquipos Equipo;
    private Button btnAgregar;
    /**
     * Assigned only in onResume, which runs before any click can arrive, so both click listeners
     * find it set.
     */
    private singletonContenido singletoncont;
    private ArrayList<clsEquipos> Equipos;
    private OperacionesBaseDatos datos;
    private EquiposAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipos_lista);


        datos = OperacionesBaseDatos.obtenerInstancia(getApplicationContext());
        Equipos = datos.LeerEquipos();

        btnAgregar = findViewById(R.id.btn_agregar_eq);


        lv = findViewById(R.id.lstequipos);
        adapter = new EquiposAdapter(getApplicationContext(),Equipos);
        lv.setAdapter(adapter);
        btnAgregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null selection goes with the "nuevo" mode, so no earlier device stays
                // selected.
                singletoncont.setEquipoSeleccionado(null);
                Intent intent = new Intent(Equipos_lista_Activity.this,ConfiguracionActivity.class);
                intent.putExtra(M_ACCION,"nuevo");
                startActivity(intent);
            }
        });



        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                      @Override
                                      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                          // Equipos is reloaded in onResume and the adapter is
                                          // rebuilt from that same list, so position indexes the
                                          // list on screen.
                                          singletoncont.setEquipoSeleccionado(Equipos.get(position));
                                          Intent intent = new Intent(Equipos_lista_Activity.this,ConfiguracionActivity.class);
                                          intent.putExtra(M_ACCION,"modificar");

                                          startActivity(intent);

                                      }
                                  }
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        Equipo = datos.LeerEquipoPrincipal();
        singletoncont = singletonContenido.obtenerInstancia();
        singletoncont.setEquipo(Equipo);
        Equipos = datos.LeerEquipos();
        adapter = new EquiposAdapter(getApplicationContext(),Equipos);
        lv.setAdapter(adapter);
    }
}
