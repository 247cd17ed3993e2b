package com.dev.jahs.cocotvremote;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dev.jahs.cocotvremote.adaptadores.ImageAdapter;
import com.dev.jahs.cocotvremote.conect.Conector;
import com.dev.jahs.cocotvremote.conect.WebServiceResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the covers for the menu whose id arrives in the "idMenu" extra. Categories load from the
 * server first, and choosing one reloads the grid with that category's items.
 */
public class MoviesActivity extends AppCompatActivity {
    //Declaración de variables
    ArrayList<contenido> lcont;
    Conector Prueba;
    singletonContenido SingleContenido;
    private Conector Peliculas;
    private String servidorImg="";
    private String IdMenu;
    private ImageAdapter iAdap;
    /**
     * Extra keys for the image, title and synopsis sent to the next screen. The receiving
     * activities must read the same names.
     */
    public static final String M_IMAGEN ="IMAGEN";
    public static final String M_TITULO ="TITULO";
    public static final String M_SINOPSIS="SINOPSIS";
    private String[] categorias = new String[0];  //Category list

    private ArrayList<caratulas> lstCaratulas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies);
        //Iniciando vista
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);



        FloatingActionButton fa=findViewById(R.id.fab);
        fa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MoviesActivity.this,ControlActivity.class);
                startActivity(intent);
            }
        });



        //Obteniendo ID del menu recibido en el Intent
        IdMenu=getIntent().getStringExtra("idMenu");
        SingleContenido = singletonContenido.obtenerInstancia();

        //Iniciando lista de categorias
        lcont=new ArrayList<contenido>();
        //Iniciamos Lista de caratulas
        lstCaratulas = new ArrayList<caratulas>();
        //Iniciamos Botón que despliega la animación con las categorias
        final Button btnSpinner = findViewById(R.id.btnspin);
        //obtenemos la orientaicion de la pantalla
        int Orientaicion = getResources().getConfiguration().orientation;
        // Obtenemos la vista con las caratulas
        GridView gridview = findViewById(R.id.gridview);
        //Inicializaos el adaptador
        this.iAdap= new ImageAdapter(this,lstCaratulas,servidorImg,Orientaicion);
        //Añadimos el adaptador a la vista
        gridview.setAdapter(iAdap);
        // The column count follows the screen width instead of being fixed.
        gridview.setNumColumns(GridView.AUTO_FIT);
        //Asignamos un evento cuando se le da click a alguna caratula
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // The grid has no header, so position indexes lstCaratulas directly. "serie" opens
                // TemporadasActivity, "sub" opens subnivel_activity, and any other value opens
                // ShowInfoActivity.
                String tipo=lstCaratulas.get(position).getTipo();
                if(tipo.equals("serie")){//Si es una serie se abre vista de temporadas
                    Intent intent = new Intent(MoviesActivity.this ,TemporadasActivity.class);
                    //Carga datos para extraer valores
                    singletonContenido.setPosicion(position);
                    //Procede a enviar los datos de imagen, titulo y sinopsis al siguiente activity
                    String _txtFoto =lstCaratulas.get(position).getImagen();
                    String _txtTitulo =lstCaratulas.get(position).getNombre();
                    String _txtSinopsis =lstCaratulas.get(position).getSinopsys();
                    intent.putExtra(M_IMAGEN,_txtFoto);
                    intent.putExtra(M_TITULO,_txtTitulo);
                    intent.putExtra(M_SINOPSIS,_txtSinopsis);

                    // Forwarded under the same "idMenu" key this activity reads, so the next
                    // screen can query the same menu.
                    intent.putExtra("idMenu",IdMenu);

                    //Inicia la actividad
                    MoviesActivity.this.startActivity(intent);

                }
                else if(tipo.equals("sub")){// Es un nivel intemedio?
                    Intent intent = new Intent(MoviesActivity.this ,subnivel_activity.class);
                    //Carga datos para extraer valores
                    singletonContenido.setPosicion(position);
                    //Procede a enviar los datos de imagen, titulo y sinopsis al siguiente activity
                    String _txtFoto =lstCaratulas.get(position).getImagen();
                      String _txtTitulo =lstCaratulas.get(position).getNombre();
                    String _txtSinopsis =lstCaratulas.get(position).getSinopsys();
                    intent.putExtra(M_IMAGEN,_txtFoto);
                    intent.putExtra(M_TITULO,_txtTitulo);
                    intent.putExtra(M_SINOPSIS,_txtSinopsis);

                    intent.putExtra("idMenu",IdMenu);

                    //Inicia la actividad
                    MoviesActivity.this.startActivity(intent);

                } else {// Si no es una serie entonces mostramos una vista de pelicula con un solo link
                    Intent intent = new Intent(MoviesActivity.this ,ShowInfoActivity.class);
                    //Carga datos para extraer valores
                    singletonContenido.setPosicion(position);
                    //Procede a enviar los datos de imagen, titulo y sinopsis al siguiente activity
                    String _txtFoto =lstCaratulas.get(position).getImagen();
                    String _txtTitulo =lstCaratulas.get(position).getNombre();
                    String _txtSinopsis =lstCaratulas.get(position).getSinopsys();
                    intent.putExtra(M_IMAGEN,_txtFoto);
                    intent.putExtra(M_TITULO,_txtTitulo);
                    intent.putExtra(M_SINOPSIS,_txtSinopsis);

                    intent.putExtra("idMenu",IdMenu);

                    //Inicia la actividad
                    MoviesActivity.this.startActivity(intent);

                }
            }
        });

        //Asignamos un evento cuando se le da click al botón de categorias (Que despliega la animación)
        btnSpinner.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // get pop_window layout.
                LayoutInflater layoutInflater = getLayoutInflater();
                // The popup, its header and its adapter are rebuilt on every tap, so only one
                // header is ever added to each new ListView.
                final View popupView = layoutInflater.inflate(R.layout.cat_movies_alert, null);

                // Creating the PopupWindow object.
                final PopupWindow popupWindow = new PopupWindow(popupView,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                ListView lvCategorias = popupView.findViewById(R.id.popupWindowPhoneList);

                TextView headerTextView = new TextView(MoviesActivity.this);
                headerTextView.setText("Selecciona una categoria");
                headerTextView.setTextSize(18);
                headerTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

                lvCategorias.addHeaderView(headerTextView);

                //Evento que se activa cuando se selecciona una fila
                lvCategorias.setOnItemClickListener(new ListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // La cabecera no es una categoria
                        if(position<1){
                            return;
                        }

                        btnSpinner.setText(categorias[position-1]);
                        GetPeliculasCategoria(lcont.get(position-1).getClave());
                        popupWindow.dismiss();
                    }
                });

                ArrayAdapter<String> categoriasAdapter = new ArrayAdapter<String>(MoviesActivity.this,
                        android.R.layout.simple_list_item_1,
                        categorias);

                lvCategorias.setAdapter(categoriasAdapter);

                // Set animation style.
                popupWindow.setAnimationStyle(R.style.popup_window_animation_phone);

                // When touch DropDown Menu other area, auto closed.
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

                // Focus lets the list inside the popup receive taps, and together with the
                // background it lets an outside touch close the window.
                popupWindow.setFocusable(true);

                // Close the popup when touching outside of it.
                popupWindow.setOutsideTouchable(true);
                popupWindow.update();

                // Show the popup window.
                popupWindow.showAtLocation(btnSpinner, Gravity.CENTER, 0, 0);
            }
        });


        //Obtenemos la información de las categorias locales
        Prueba = new Conector(SingleContenido.getS(),"menu_tipo.php?tipo="+IdMenu+"&equipo="+SingleContenido.getclsEquipos().getIDEquipo()+"&version="+SingleContenido.getVersion(),new WebServiceResponseListener() {
            @Override
            public void getResponseString(String response) {
                if (response != null) {
                    try {

                        JSONObject jsonRootObject = new JSONObject(response);
                        //Get the instance of JSONArray that contains JSONObjects
                        JSONArray jsonArray = jsonRootObject.getJSONArray("contenido");
                        //Inicia variable
                        categorias=new String [jsonArray.length()];
                        //Iterate the jsonArray and store the categories
                        for(int i=0; i < jsonArray.length(); i++){
                            JSONObject o = jsonArray.getJSONObject(i);
                            // Every object needs "categoria" and "clave". A missing key throws
                            // JSONException and stops the loop, so the entries already added stay
                            // in lcont and no category gets loaded.
                            categorias[i]=o.getString("categoria");

                            // lcont is only appended to and never cleared. This is safe because
                            // this request runs once per onCreate.
                            lcont.add(
                                    new contenido(o.getString("clave"),o.getString("categoria"))
                            );

                        }//Fin For

                        // With an empty "contenido" array no category is chosen and the grid stays
                        // empty. Otherwise the first category is loaded without user action.
                        if(lcont.size()>0) {
                            btnSpinner.setText(categorias[0]);
                            GetPeliculasCategoria(lcont.get(0).getClave());
                        }
                    } catch (JSONException e) {e.printStackTrace();}
                }//fin if
            }
        });
        Prueba.execute();

    }

    /**
     * Loads the items of one category, where i is its clave. With clave "7" and IdMenu "2" the
     * request is "listacontenido.php?tipo=7&cont=2". Each call starts its own request, and each
     * response clears and refills the list, so the last response to arrive decides what is shown.
     */
    private void GetPeliculasCategoria(String i) {
        Peliculas = new Conector(SingleContenido.getS() , "listacontenido.php?tipo=".concat(i).concat("&cont=").concat(IdMenu), new WebServiceResponseListener() {
            @Override
            public void getResponseString(String response) {
                if (response != null) {
                    try {

                        JSONObject jsonRootObject = new JSONObject(response);
                        JSONArray jsonArray = jsonRootObject.getJSONArray("peliculas");

                        //Clear current list of movies
                        lstCaratulas.clear();

                        for(int y=0; y < jsonArray.length(); y++){
                            // Each item needs "categoria", "clave", "poster", "sinopsis" and
                            // "tipo". A missing key stops the loop with the list partly filled;
                            // the grid is still notified below.
                            JSONObject o = jsonArray.getJSONObject(y);

                            lstCaratulas.add(
                                    new caratulas(o.getString("categoria"),o.getString("clave"),o.getString("poster"),o.getString("sinopsis"),o.getString("tipo"))
                            );

                        }//Fin For
                        // Shares the refreshed list so other screens can look up an item by the
                        // position stored on click.
                        singletonContenido.setLstCaratulas(lstCaratulas);

                    } catch (JSONException e) {e.printStackTrace();}
                    // The adapter was built with this same list object, so it must be notified
                    // after the list changes for the grid to redraw.
                    iAdap.notifyDataSetChanged();
                }//fin if
            }
        });
        Peliculas.execute();
    }



    @Override
    protected void onResume() {
        super.onResume();

        // Registers this screen's list again each time it returns to the foreground, so the shared
        // list matches what this grid shows.
        singletonContenido.setLstCaratulas(lstCaratulas);
    }

    /**
     * One category. clave is the value sent to the server, and Descripcion holds the same text
     * shown in categorias.
     */
    public class contenido {

        public String clave;
        public String Descripcion;

        public contenido(String Clave , String Descripcion){
            this.clave=Clave;
            this.Descripcion=Descripcion;
        }

        public String getClave(){
            return this.clave;
        }
    }

}
