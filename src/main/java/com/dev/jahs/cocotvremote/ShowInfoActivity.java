/*
 * Shows one item from the shared cover list in singletonContenido and sends it to a device on the
 * local network. The list and start position come from the singleton, the first image and texts
 * from intent extras, and swipes on the image move posicion through the list. Play posts the
 * current item to the server at getS(), then asks the device on port 8060 for its active app. On a
 * match, or when getOnPlay() holds "0", Play() sends "Lit_r" through ControlTask; otherwise
 * getPlayerID() picks a channel and Play() fetches media details for playertask. The enviado flag
 * blocks repeat taps meanwhile.
 */
package com.dev.jahs.cocotvremote;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dev.jahs.cocotvremote.conect.Conector;
import com.dev.jahs.cocotvremote.conect.OnSwipeTouchListener;
import com.dev.jahs.cocotvremote.conect.WebServiceResponseListener;
import com.dev.jahs.cocotvremote.dummy.playertask;
import com.muddzdev.styleabletoastlibrary.StyleableToast;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ShowInfoActivity extends AppCompatActivity {
    private TextView tvTitulo, tvSinopsis;
    /**
     * Shared list from the singleton. posicion indexes it and marks the item the Play button
     * sends, so it must stay within 0 to size-1, which the swipe handlers keep.
     */
    private ArrayList<caratulas> lstcar;
    private ImageView imv;
    private  int posicion;
    private Button btnPlay;
    private String Titulo;
    private float mSlop=120;
    singletonContenido singletoncont;

    public float mDownX;
    public float mDownY;
    public boolean mIsSwiping;

    long animationduradtion = 1000;

    private String url, formato, Tit,sub;

    /**
     * Set while a send is in progress so repeated Play taps do not send again. It is cleared by
     * cambiarenviado 5 seconds after Play() dispatches, or at once when a reply on the way is
     * missing or not "ok".
     */
    boolean enviado =false;
    /**
     * Chooses the path in Play(): true sends a key through ControlTask, false downloads media
     * details and starts playertask. It is set only inside the Play tap's reply handler and keeps
     * its value between taps.
     */
    private boolean Player = false;
    private ProgressBar progressDialog;
    /**
     * Channel id and app name passed to the download request and playertask. They start at these
     * defaults and are overwritten by the active-app check or processParsingApps.
     */
    private String IDChanel="15985";
    private String NombreAPP="RokuonPlay";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_info);
        this.singletoncont = singletonContenido.obtenerInstancia();
        // The singleton's position is read once; later swipes change only this activity's copy.
        posicion = singletoncont.getPosicion();
        lstcar = singletoncont.getLstCaratulas();
        FloatingActionButton fa= findViewById(R.id.fab);
        fa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShowInfoActivity.this, ControlActivity.class);
                startActivity(intent);
            }
        });

        Intent intent = getIntent();
        final String Imagen = intent.getStringExtra("IMAGEN");
        Titulo = intent.getStringExtra("TITULO");
        final String Sinopsis = intent.getStringExtra("SINOPSIS");
        // Captured as final so the Play handler can send it as tipoc in the upload request.
        final String tipoMenu = intent.getStringExtra("idMenu");

        imv = findViewById(R.id.imageView);
        tvTitulo= findViewById(R.id.txtTitulo);
        tvSinopsis= findViewById(R.id.tvtSinopsis);
        btnPlay= findViewById(R.id.btnplay);
        sub="";
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String S;
                String params;

                if(!enviado)
                {

                    S = singletoncont.getS();
                    // Uses the item at the current posicion, so after swipes the item on screen is
                    // the one sent. Only the title is URL-encoded; equipo, usuario, clave and
                    // tipoMenu go in as they are.
                    params = "uploadfile.php?equipo="+singletoncont.getEquipo()+"&usuario="+singletoncont.getUsuario()+"&id="+lstcar.get(posicion).getClave()+"&tipoc="+tipoMenu+"&titulo="+Uri.encode(lstcar.get(posicion).getNombre());

                    WebServiceResponseListener _responseI = new WebServiceResponseListener() {
                        @Override
                        public void getResponseString(String response) {
                            // Only an exact "ok" body goes on to the device check. Any other reply
                            // enables the button again and hides the progress bar.
                            if ("ok".equals(response)){



                                try {
                                    String NameURL = "http://"+singletoncont.getIP()+":8060/query/active-app";
                                    WebServiceResponseListener mlistenergtapp = new WebServiceResponseListener() {
                                        @Override
                                        public void getResponseString(String response) {
                                            if (response!=null)
                                            {
                                                // Player becomes true when the active-app reply
                                                // contains the singleton's channel name, and
                                                // NombreAPP takes that name. A null reply leaves
                                                // Player as an earlier tap left it.
                                                if (response.contains(singletoncont.getCanal())) {
                                                    Player = true;
                                                    NombreAPP= singletoncont.getCanal();
                                                }
                                                else
                                                    Player= false;
                                            }
                                            // A "0" in getOnPlay() forces the key path whatever
                                            // the device replied.
                                            if (singletoncont.getOnPlay().contains("0"))
                                                Player = true;

                                            if (Player )
                                                Play();
                                            else
                                                getPlayerID();

                                        }
                                    };
                                    Conector check = new Conector(NameURL,"",mlistenergtapp );
                                    check.execute();


                                }catch (Exception e)
                                {
                                    Player = true;
                                }



                            }
                            else
                                cambiarenviado();
                            // The progress bar is hidden as soon as the upload reply arrives,
                            // while the device check may still be running.
                            progressDialog.setVisibility(View.GONE);
                        }};

                    Conector conect = new Conector(S,params,_responseI);
                    // The bar is looked up before the request starts, so the reply handler finds
                    // progressDialog already set.
                    progressDialog = findViewById(R.id.progressBar);
                    progressDialog.setVisibility(View.VISIBLE);
                    conect.execute();

                    // Set once the request is dispatched; only cambiarenviado clears it.
                    enviado =true;
                }
            } });




        Picasso.with(getApplicationContext())
                .load(Imagen).placeholder(getApplicationContext().getResources().getDrawable(R.drawable.nodisp))
                .into(imv);

        tvTitulo.setText(Titulo);
        tvSinopsis.setText(Sinopsis);



        imv.setOnTouchListener(new OnSwipeTouchListener() {
            public void onSwipeRight() {

                // A right swipe steps back; at posicion 0 nothing changes. Each step reloads image
                // and texts from the list and fades the image in.
                if (posicion>0)
                {
                    posicion=posicion-1;

                    Picasso.with(getApplicationContext())
                            .load(lstcar.get(posicion).getImagen()).placeholder(getApplicationContext().getResources().getDrawable(R.drawable.nodisp))
                            .into(imv);
                    tvTitulo.setText(lstcar.get(posicion).getNombre());
                    tvSinopsis.setText(lstcar.get(posicion).getSinopsys());
                    handAnimation();
                }
            }
            public void onSwipeLeft() {
                // A left swipe steps forward; with 5 items at posicion 4 the check 4 < 4 fails and
                // nothing changes.
                if (posicion<lstcar.size()-1)
                {
                    posicion=posicion+1;
                    Picasso.with(getApplicationContext())
                            .load(lstcar.get(posicion).getImagen()).placeholder(getApplicationContext().getResources().getDrawable(R.drawable.nodisp))
                            .into(imv);
                    tvTitulo.setText(lstcar.get(posicion).getNombre());
                    tvSinopsis.setText(lstcar.get(posicion).getSinopsys());
                    handAnimation();
                }
            }
            public void onSwipeClick() {

            }
        });
    }

    /**
     * Sends the current item by one of two paths chosen by Player. Both clear enviado 5 seconds
     * after dispatch, except the download path when the server gives no reply, which clears it at
     * once.
     */
    public void Play()
    {

        if (Player)
        {

            try {
                ControlTask tarea= new ControlTask();

                // The key path sends "Lit_r" to the device IP and shows the correcto drawable,
                // which stays until cambiarenviado restores the upload one.
                tarea.execute(singletoncont.getIP(), "Lit_r");
                btnPlay.setBackgroundResource(R.drawable.correcto);
                StyleableToast.makeText(getApplicationContext(), "enviado", Toast.LENGTH_SHORT, R.style.Toast).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cambiarenviado();
                    }
                }, 5000);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        else
        {

            String itemURL = singletoncont.getS();
            // Passes equipo as id and the encoded NombreAPP as usuario, so the reply depends on
            // the name chosen by the active-app check or processParsingApps.
            String params = "downloadfile.php?id="+singletoncont.getEquipo()+"&usuario="+Uri.encode(NombreAPP);
            WebServiceResponseListener _responsegt = new WebServiceResponseListener() {

                @Override
                public void getResponseString(String response) {
                    // No reply launches nothing and enables the button again.
                    if (response==null)
                    {
                        cambiarenviado();
                        return;
                    }
                    // XMLParse stores url, formato, Tit and sub in fields, and playertask reads
                    // them on the next line, so the parse must come first.
                    XMLParse(response);

                    playertask _playertask = new playertask();
                    // Gets the device IP, the parsed url, formato, Tit and sub, the singleton's
                    // background and IDChanel. After a failed parse these fields keep an earlier
                    // parse's values or their initial ones.
                    _playertask.execute( singletoncont.getIP(), url, formato, Tit, singletoncont.getFondo(),IDChanel,sub);
                    StyleableToast.makeText(getApplicationContext(), "enviado", Toast.LENGTH_SHORT, R.style.Toast).show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cambiarenviado();
                        }
                    }, 5000);


                }

            };


            Conector conect = new Conector(itemURL,params,_responsegt);
            conect.execute();
        }

    }

    /**
     * Fades the cover from transparent to opaque over animationduradtion ms, 1000 by default,
     * after a swipe swaps the image.
     */
    public void handAnimation() {

        ObjectAnimator fadeInfoto = ObjectAnimator.ofFloat(imv, View.ALPHA, 0f, 1f);
        fadeInfoto.setDuration(animationduradtion);

        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(
                fadeInfoto
        );

        animatorSet.start();

    }


    /**
     * Ends a send: restores the upload drawable and clears enviado so Play works again. Called
     * from the 5-second timers, a reply that is not "ok" and the no-reply paths.
     */
    private void cambiarenviado()
    {
        btnPlay.setBackgroundResource(R.drawable.upload);
        enviado= false;
    }

    /**
     * Parses a downloadfile.php reply into the url, formato, Tit and sub fields. The string
     * becomes UTF-8 bytes and the null encoding lets the parser detect it; with namespace
     * processing off, plain element names match. Setup errors are printed and leave the fields
     * unchanged.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void XMLParse(String xml)
    {
        try
        {
            XmlPullParserFactory parseo = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parseo.newPullParser();
            InputStream entrada =new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES,false);
            parser.setInput(entrada,null);
            processParsingMenu(parser);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads each "resultado" element's attributes by position: 0 into url, 1 into formato, 2 into
     * Tit, 3 into sub. The element must carry at least four attributes in that order. If several
     * such elements appear, the last one wins.
     */
    private void processParsingMenu(XmlPullParser parser)
    {

        try {
            int eventType = parser.getEventType();
            while (eventType !=XmlPullParser.END_DOCUMENT){
                String eltName = null;
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        eltName = parser.getName();
                        if ("resultado".equals(eltName)) {
                            url = parser.getAttributeValue(0);
                            formato= parser.getAttributeValue(1);
                            Tit = parser.getAttributeValue(2);
                            sub= parser.getAttributeValue(3);

                        }
                        break;
                }
                // Advancing after every event, tags or not, is what moves the loop toward
                // END_DOCUMENT.
                eventType= parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    /**
     * Asks the device on port 8060 for its installed apps, picks the channel id, then calls
     * Play(). Play() runs only when a non-null response arrives; otherwise the button is enabled
     * again.
     */
    public  void getPlayerID() {




        {
            final String NameURL = "http://"+singletoncont.getIP()+":8060/query/apps";


            WebServiceResponseListener mlistener = new WebServiceResponseListener() {

                @Override
                public void getResponseString(String response) {

                    if (response!=null)
                    {

                        XMLParseAPs(response);
                        Play();
                    }
                    else
                        cambiarenviado();
                }
            };
            Conector check = new Conector(NameURL,"",mlistener );
            check.execute();


        }


    }

    /**
     * Same parser setup as XMLParse, but the device's app list goes to processParsingApps.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void XMLParseAPs(String xml)
    {
        try
        {
            XmlPullParserFactory parseo = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parseo.newPullParser();
            InputStream entrada =new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES,false);
            parser.setInput(entrada,null);
            processParsingApps(parser);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the channel id and name from the device's app list. For each app element, attribute 0
     * is the id and its text the name. The first name containing getIDCanalSUB() is kept and the
     * scan stops; each non-matching app resets both fields, so with no match they end as "15985"
     * and "RokuonPlay". Example: apps X and Y where only Y matches give Y's id and name.
     */
    private void processParsingApps(XmlPullParser parser)
    {

        try {
            int eventType = parser.getEventType();
            while (eventType !=XmlPullParser.END_DOCUMENT){
                String eltName = null;
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        eltName = parser.getName();
                        if ("app".equals(eltName)) {
                            String Id = parser.getAttributeValue(0);
                            // nextText() leaves the parser on this element's end tag, so the
                            // next() below continues past this app.
                            String App = parser.nextText();
                            if (App.contains(singletoncont.getIDCanalSUB()))
                            {
                                IDChanel =Id;
                                NombreAPP= App;

                                return;
                            }
                            else
                            {
                                IDChanel ="15985";
                                NombreAPP= "RokuonPlay";
                            }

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
    }


}
