/*
 * Turns the on-screen remote buttons into named key commands for the current TV. Each button
 * shares the activity as its listener, and onClick maps the view id to a key name. A new
 * ControlTask is then started with the IP held in the shared singleton and that key name. The IP
 * is read from the singleton at the moment of each press.
 */
package com.dev.jahs.cocotvremote;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class ControlActivity extends AppCompatActivity implements View.OnClickListener  {

    /**
     * Only the IP is read from it, once per click, so a device change made elsewhere applies on
     * the next button press.
     */
    private singletonContenido singletoncont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_control);
        singletoncont = singletonContenido.obtenerInstancia();

        Button btnBack = findViewById(R.id.btnback);
        Button btnUp = findViewById(R.id.btnup);
        Button btnHome = findViewById(R.id.bthome);
        Button btnleft = findViewById(R.id.btnleft);
        Button btnOk = findViewById(R.id.btnok);
        Button btnright = findViewById(R.id.bthrigth);
        Button btnreplay = findViewById(R.id.btnreplay);
        Button btndown = findViewById(R.id.btndown);
        Button btnopcion = findViewById(R.id.btnopcion);
        Button btnrev = findViewById(R.id.btnrev);
        Button btnplay = findViewById(R.id.btnplay);
        Button btnfwd = findViewById(R.id.btnfwd);

        // All twelve buttons go through the one onClick below, which tells them apart by view id.
        // A button added to the layout needs both a registration here and a case there.
        btnBack.setOnClickListener(this);
        btnUp.setOnClickListener(this);
        btnHome.setOnClickListener(this);
        btnleft.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        btnright.setOnClickListener(this);
        btnreplay.setOnClickListener(this);
        btndown.setOnClickListener(this);
        btnopcion.setOnClickListener(this);
        btnrev.setOnClickListener(this);
        btnplay.setOnClickListener(this);
        btnfwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Ids with no matching case do nothing. Every case builds a new ControlTask rather than
        // reusing one across presses.
        switch (v.getId()) {
            case R.id.btnback: {
                ControlTask tarea = new ControlTask();
                tarea.execute(singletoncont.getIP(),"Back");
                break;
            }
            case R.id.btnup:{
                ControlTask tarea = new ControlTask();
                tarea.execute(singletoncont.getIP(),"Up");
                break;
            }
            case R.id.bthome:{
                ControlTask tarea = new ControlTask();
                tarea.execute(singletoncont.getIP(),"Home");
                break;
            }
            case R.id.btnleft:{
                ControlTask tarea = new ControlTask();
                tarea.execute(singletoncont.getIP(),"Left");
                break;
            }
            case R.id.btnok:{
                ControlTask tarea = new ControlTask();
                // The OK button sends the key name "Select", not "Ok".
                tarea.execute(singletoncont.getIP(),"Select");
                break;
            }
            case R.id.bthrigth:{
                ControlTask tarea = new ControlTask();
                tarea.execute(singletoncont.getIP(),"Right");
                break;
            }
            case R.id.btnreplay:{
                ControlTask tarea = new ControlTask();
                // The replay button sends "InstantReplay" as one word.
                tarea.execute(singletoncont.getIP(),"InstantReplay");
                break;
            }
            case R.id.btndown:{
                ControlTask tarea = new ControlTask();
                tarea.execute(singletoncont.getIP(),"Down");
                break;
            }
                                            // The option button sends "Info".
                                            case R.id.btnopcion:{
                ControlTask tarea = new ControlTask();
                tarea.execute(singletoncont.getIP(),"Info");
                break;
            }
            // The three media buttons send the key names "Rev", "Play" and "Fwd".
            case R.id.btnrev:{
                ControlTask tarea = new ControlTask();
                tarea.execute(singletoncont.getIP(),"Rev");
                break;
            }
            case R.id.btnplay:{
                ControlTask tarea = new ControlTask();
                tarea.execute(singletoncont.getIP(),"Play");
                break;
            }
            case R.id.btnfwd:{
                ControlTask tarea = new ControlTask();
                tarea.execute(singletoncont.getIP(),"Fwd");
                break;
            }



        }

    }
}
