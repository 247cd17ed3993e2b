/*
 * Wires the main menu. onCreate looks up the two shared singletons and makes this activity the
 * click listener of six buttons. onResume copies the main device from the database into the
 * content singleton. onClick turns the clicked button's id into the intent for the next screen.
 * Movies and series open the same activity and differ only in the "idMenu" extra.
 */
package com.dev.jahs.cocotvremote;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Main menu. Each time it shows it loads the main device into the singleton; its buttons open
 * the TV menu, the movie and series menus, the search, the notices and the device list.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Menu ids of the server's data, sent as the "idMenu" extra.
     */
    public static final String MENU_PELICULAS = "1";
    public static final String MENU_SERIES = "2";
    public static final String MENU_TV = "3";

    /**
     * Shared content state; onResume writes the main device into it, so the screens opened from
     * here read the current one.
     */
    private singletonContenido singletoncont;
    private OperacionesBaseDatos datos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        singletoncont = singletonContenido.obtenerInstancia();
        datos = OperacionesBaseDatos.obtenerInstancia(getApplicationContext());

        findViewById(R.id.btnTV).setOnClickListener(this);
        findViewById(R.id.btnPeliculas).setOnClickListener(this);
        findViewById(R.id.btnSeries).setOnClickListener(this);
        findViewById(R.id.btnBuscar).setOnClickListener(this);
        findViewById(R.id.btnAvisos).setOnClickListener(this);
        findViewById(R.id.btnEquipos).setOnClickListener(this);

        // The floating button opens the remote control screen directly, with no extras.
        FloatingActionButton fa = findViewById(R.id.fab);
        fa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ControlActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume rather than once in onCreate, so a main device chosen or
        // edited in the device list takes effect as soon as the user comes back here.
        singletoncont.setEquipo(datos.LeerEquipoPrincipal());
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btnTV:
                intent = new Intent(this, TVactivity.class);
                intent.putExtra("idMenu", MENU_TV);
                break;
            case R.id.btnPeliculas:
                intent = new Intent(this, MoviesActivity.class);
                intent.putExtra("idMenu", MENU_PELICULAS);
                break;
            case R.id.btnSeries:
                intent = new Intent(this, MoviesActivity.class);
                intent.putExtra("idMenu", MENU_SERIES);
                break;
            case R.id.btnBuscar:
                intent = new Intent(this, Busqueta.class);
                break;
            case R.id.btnAvisos:
                intent = new Intent(this, InfoAcitivty.class);
                break;
            // Of the six buttons registered in onCreate, only btnEquipos reaches this branch; any
            // other view given this listener would also open the device list.
            default:
                intent = new Intent(this, Equipos_lista_Activity.class);
                break;
        }
        startActivity(intent);
    }
}
