/*
 * Screen for one season of a series. It shows the cover and title passed in the intent and lists
 * the season's episodes in a single-page pager fragment. When an episode's button is pressed, it
 * reports the choice to the server and then starts playback on a device at the IP held by
 * singletonContenido. The selected series is found through the position and list kept in
 * singletonContenido, which the search screen fills. Playback runs as a chain of callbacks: the
 * upload reply, a query of the device's active app, possibly a query of its installed apps, then
 * either a ControlTask command or a download of stream details handed to playertask.
 */
package com.dev.jahs.cocotvremote;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dev.jahs.cocotvremote.conect.Conector;
import com.dev.jahs.cocotvremote.conect.WebServiceResponseListener;
import com.dev.jahs.cocotvremote.dummy.DummyContent;
import com.dev.jahs.cocotvremote.dummy.playertask;
import com.muddzdev.styleabletoastlibrary.StyleableToast;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class CapitulosActivity extends AppCompatActivity implements ItemFragment.OnListFragmentInteractionListener {

    /**
     * The fragment argument holding the season.
     */
    public static final String ARG_PARAM1 = "param1";

    /**
     * The {@link android.support.v4.view.PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;
    PlaceholderFragment CapitulosFrag;
    ItemFragment TemporadaFrag;
    singletonContenido singletoncont;
    private int posicion;
    /**
     * Looked up only when a send starts, so it stays null until the first button press.
     */
    private ProgressBar progressDialog;
    String idTemporada;
    long animationduradtion = 1000;
    private ImageView imv;
    private TextView tvTitulo;
    private ArrayList<caratulas> lstcar;
    /**
     * Filled by processParsingMenu from a resultado element and passed to playertask; together
     * with sub they keep their values between sends.
     */
    private String formato,url,Tit;
    private boolean enviado=false;
    /**
     * Selects the branch in Play: true sends a command through ControlTask, false fetches stream
     * details and launches through playertask.
     */
    private boolean Player=true;
    /**
     * IDChanel and NombreAPP start at a default channel id and app name. The installed-apps scan
     * or a matching active app overwrites them.
     */
    private String IDChanel="15985";
    private String Titulo,IdMenu;
    private String NombreAPP="RokuonPlay";
    private String sub="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capitulos);
        singletoncont = singletonContenido.obtenerInstancia();
        // posicion and lstcar must match what the search screen stored; lstcar.get(posicion)
        // supplies the series title sent with each upload.
        posicion=singletoncont.getPosicion();
        lstcar = singletoncont.getLstCaratulas();
        Intent intent = getIntent();
        String Imagen=intent.getStringExtra("IMAGEN");
        Titulo=intent.getStringExtra("TITULO");
        IdMenu=intent.getStringExtra("idMenu");
        // The SINOPSIS extra is read as the season id. It becomes the fragment argument, the
        // header text and the temp parameter of the episode query.
        idTemporada=intent.getStringExtra("SINOPSIS");
        FloatingActionButton fa= findViewById(R.id.fab);
        fa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CapitulosActivity.this, ControlActivity.class);
                startActivity(intent);
            }
        });

        // Create the fragment listing the episodes of the season.
        // This instance is what the pager returns for page 0. onListFragmentInteraction also calls
        // into it directly. After a recreation the page the fragment manager restored is kept
        // (see onAttachFragment).
        if (CapitulosFrag == null) {
            CapitulosFrag=PlaceholderFragment.newInstance(idTemporada);
        }

        imv = findViewById(R.id.imageView);
        tvTitulo = findViewById(R.id.txtTitulo);
        TextView tvNombreTemp = findViewById(R.id.txtnomtemp);

        // Picasso shows the nodisp drawable until the cover has loaded.
        Picasso.with(getApplicationContext())
                .load(Imagen)
                .placeholder(getApplicationContext().getResources().getDrawable(R.drawable.nodisp))
                .into(imv);
        tvTitulo.setText(Titulo);
        // A season id of "2", for example, shows "TEMPORADA 2".
        tvNombreTemp.setText("TEMPORADA ".concat(idTemporada));

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.

        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);


    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Fragments restored by the fragment manager attach during super.onCreate, so
        // CapitulosFrag already holds the restored page when the null check in onCreate runs.
        if (fragment instanceof PlaceholderFragment) {
            CapitulosFrag = (PlaceholderFragment) fragment;
        }
    }

    /**
     * Called through the episode fragment's listener. esboton marks a press of an item's play
     * button, which starts the upload and playback chain.
     */
    @Override
    public void onListFragmentInteraction(DummyContent.DummyItem item, final boolean esboton) {
        // enviado blocks a second send while one is pending. It is cleared by cambiarenviado,
        // 5 seconds after a play command went out, or at once when a reply on the way is missing
        // or not "ok". Interactions that are not the button only
        // update the fragment's edit mode.
        if(esboton&&!enviado) {
            String s = singletoncont.getS();
            // The query carries the device, user, episode id, content type and URL-encoded series
            // title. The other values are concatenated unencoded and must all be non-null, since
            // String.concat rejects null.
            String params = "uploadfile.php?equipo=".concat(singletoncont.getEquipo()).concat("&usuario=").concat(singletoncont.getUsuario()).concat("&id=").concat(item.getId()).concat("&tipoc=").concat(IdMenu).concat("&titulo=").concat(Uri.encode(lstcar.get(posicion).getNombre()));
            WebServiceResponseListener o = new WebServiceResponseListener() {
                @Override
                public void getResponseString(final String response) {
                    // Only an exact "ok" continues to the device queries. Any other reply,
                    // including null, enables sending again and hides the progress bar.
                    if ("ok".equals(response)) {
                        // The device itself is asked over HTTP on port 8060 for its foreground
                        // app.
                        String s = "http://" + singletoncont.getIP() + ":8060/query/active-app";
                        WebServiceResponseListener o = new WebServiceResponseListener() {
                            @Override
                            public void getResponseString(String response) {
                                if (response != null) {
                                    //busca Roku**********
                                    // If the foreground app's reply contains the channel name,
                                    // that app plays directly. Otherwise the installed apps are
                                    // searched for the channel. A null reply keeps Player's
                                    // previous value, which is true initially.
                                    if (response.contains(singletoncont.getCanal())) {
                                        Player = true;
                                        NombreAPP = singletoncont.getCanal();
                                    } else {
                                        Player = false;
                                    }
                                }
                                // An onPlay value containing "0" forces the direct ControlTask
                                // path, whatever the device reported.
                                if (singletoncont.getOnPlay().contains("0")) {
                                    Player = true;
                                }
                                if (Player) {
                                    Play();
                                }else{
                                    getPlayerID();
                                }
                            }

                            // Queries the device's installed apps. Playback starts only if a reply
                            // arrives; otherwise sending is enabled again.
                            public void getPlayerID(){

                                // Asks the same device for its list of installed apps.
                                String s = "http://" + singletoncont.getIP() + ":8060/query/apps";
                                WebServiceResponseListener o = new WebServiceResponseListener() {
                                    @Override
                                    public void getResponseString(String response) {
                                        // A non-null reply always leads to Play, even when no app
                                        // matched; the scan then leaves the default channel id and
                                        // name.
                                        if (response != null) {

                                            XMLParseAPs(response);
                                            Play();
                                        } else {
                                            cambiarenviado();
                                        }
                                    }
                                };
                                Conector check = new Conector(s,"",o);
                                check.execute();

                            }


                            @TargetApi(Build.VERSION_CODES.KITKAT)
                            private void XMLParseAPs(String apps){
                                XmlPullParserFactory pullParserFactory;
                                try {
                                    pullParserFactory = XmlPullParserFactory.newInstance();
                                    XmlPullParser parser = pullParserFactory.newPullParser();
                                    InputStream in_s = new ByteArrayInputStream(apps.getBytes(StandardCharsets.UTF_8));
                                    parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                                    parser.setInput(in_s, null);

                                    processParsingApps(parser);

                                } catch (XmlPullParserException e) {
                                    e.printStackTrace();
                                }

                            }

                            // Walks every app element in document order. The first whose text
                            // contains getIDCanalSUB() sets IDChanel and NombreAPP and ends the
                            // scan. Each non-matching app before it resets both to the defaults.
                            // With apps A, B (matching) and C, B's id and name are kept; with no
                            // match, the defaults remain.
                            private void processParsingApps(XmlPullParser parser) {

                                int eventType = 0;
                                try {
                                    eventType = parser.getEventType();
                                    while (eventType != XmlPullParser.END_DOCUMENT){
                                        String eltName;
                                        String Id;
                                        String App;
                                        switch (eventType){

                                            case XmlPullParser.START_TAG:
                                                eltName = parser.getName();
                                                if ("app".equals(eltName)) {

                                                    // The id is read by position as the element's first
                                                    // attribute, not by attribute name.
                                                    Id = parser.getAttributeValue(0);
                                                    App = parser.nextText();
                                                    // contains accepts a partial match, so an app name
                                                    // that merely includes the channel key counts.
                                                    if(App.contains(singletoncont.getIDCanalSUB())){
                                                        IDChanel=Id;
                                                        NombreAPP=App;
                                                        return;
                                                    }else{
                                                        IDChanel="15985";
                                                        NombreAPP="RokuonPlay";
                                                    }

                                                }

                                                break;
                                        }
                                        // After nextText the parser sits on the app's end tag, so
                                        // next moves on to the following element.
                                        eventType = parser.next();

                                    }
                                } catch (XmlPullParserException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            }

                            // Player true sends the Lit_r command with the device IP through
                            // ControlTask, and sending is re-enabled 5 seconds later, so presses
                            // in that window are ignored.
                            private void Play() {
                                if (Player) {
                                    try {
                                        ControlTask tarea = new ControlTask();
                                        tarea.execute(singletoncont.getIP(), "Lit_r");

                                        StyleableToast.makeText(getApplicationContext(), "enviado", Toast.LENGTH_SHORT, R.style.Toast).show();
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                cambiarenviado();
                                            }
                                        }, 5000);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    String s = singletoncont.getS();
                                    // The app name chosen earlier is sent URL-encoded as the
                                    // usuario parameter, with the device id from getEquipo as id.
                                    String params = "downloadfile.php?id=" + singletoncont.getEquipo() + "&usuario="+Uri.encode(NombreAPP);
                                    WebServiceResponseListener o = new WebServiceResponseListener() {
                                        @Override
                                        public void getResponseString(String response) {
                                            // No reply launches nothing and enables sending again.
                                            if (response == null) {
                                                cambiarenviado();
                                                return;
                                            }
                                            // playertask gets whatever XMLParse left in url,
                                            // formato, Tit and sub. A reply without a resultado
                                            // element leaves the values from an earlier send, or
                                            // null.
                                            XMLParse(response);
                                            playertask playertask = new playertask();
                                            // Arguments, in order: device IP, stream url, formato,
                                            // title, background from getFondo, channel id and sub.
                                            playertask.execute(singletoncont.getIP(), url, formato, Tit, singletoncont.getFondo(),IDChanel,sub);
                                            StyleableToast.makeText(getApplicationContext(), "enviado", Toast.LENGTH_SHORT, R.style.Toast).show();

                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                public void run() {
                                                    cambiarenviado();
                                                }
                                            }, 5000);
                                        }
                                    };
                                    Conector conect = new Conector(s, params, o);
                                    conect.execute();
                                }
                            }
                        };
                        Conector check = new Conector(s,"",o);
                        check.execute();
                    } else {
                        cambiarenviado();
                    }

                    // Hidden as soon as the upload reply arrives, whatever it says, while the
                    // device queries may still be running.
                    progressDialog.setVisibility(View.GONE);
                }
            };
            Conector conect = new Conector(s,params,o);
            // Shown just before the upload starts; the upload reply handler hides it.
            progressDialog = findViewById(R.id.progressBar);
            progressDialog.setVisibility(View.VISIBLE);
            conect.execute();

            enviado=true;
        }
        // Runs for every interaction, button press or not, even while a send is pending, and
        // passes the item to the adapter's edit mode.
        CapitulosFrag.ChengeVisility(true,item);
    }
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void XMLParse(String menu){
        XmlPullParserFactory pullParserFactory;
        try {

            pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = pullParserFactory.newPullParser();
            InputStream in_s = new ByteArrayInputStream(menu.getBytes(StandardCharsets.UTF_8));
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in_s, null);

            processParsingMenu(parser);

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

    }
    /**
     * Scans to the end of the document, and every resultado element overwrites the four fields, so
     * with several of them the last one wins.
     */
    private void processParsingMenu(XmlPullParser parser) {
        int eventType = 0;
        try {



            eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT){
                String eltName ;


                switch (eventType){

                    case XmlPullParser.START_TAG:
                        eltName = parser.getName();
                        if ("resultado".equals(eltName)) {


                            // The element must carry at least four attributes, in the order url,
                            // formato, Tit, sub. They are read by position, not by name.
                            url= parser.getAttributeValue(0);
                            formato=parser.getAttributeValue(1);
                            Tit=parser.getAttributeValue(2);
                            sub=parser.getAttributeValue(3);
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
     * Re-enables sending. It is called from the delayed runnables in Play, and when a reply on
     * the way is missing or not "ok".
     */
    private void cambiarenviado() {
        enviado=false;
    }
    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * getCount is 1, so the pager asks only for page 0. That page gets the shared
         * CapitulosFrag instance rather than a new fragment.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            // Return a PlaceholderFragment (defined as a static inner class below).
            switch (position) {
                case 0:
                    return CapitulosFrag;

            }
            return null;
        }


        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "SINOPSIS";
            }
            return null;
        }
    }

    /**
     * A fragment listing the episodes of a season.
     */
    public static class PlaceholderFragment extends Fragment {

        /**
         * lst is the list the adapter shows, filled from the capitulos reply. addItem and
         * ClearLista change the static DummyContent.ITEMS instead, a different list object, and
         * then only ask the adapter to redraw.
         */
        ArrayList<DummyContent.DummyItem> lst;
        MyItemRecyclerViewAdapter iAdap;
        TextView tv;

        public String getmSinpsis() {
            return mSinpsis;
        }

        public void setmSinpsis(String mSinpsis) {
            this.mSinpsis = mSinpsis;
        }
        private singletonContenido singletoncont;
        /**
         * Set in onAttach from the host activity and cleared in onDetach.
         */
        private ItemFragment.OnListFragmentInteractionListener mListener;

        private Conector Capitulos;
        private int posicion;
        private ArrayList<caratulas> lstcar;
        private String mSinpsis;

        public PlaceholderFragment() {
        }

        /**
         * Returns a new instance of this fragment for the given season.
         */
        public static PlaceholderFragment newInstance(String Temporada) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putString(ARG_PARAM1, Temporada);
            fragment.setArguments(args);
            return fragment;
        }
        public void addItem(String id,String Descripcion,String Detalle){
            DummyContent.ITEMS.add(new DummyContent.DummyItem(id, Descripcion, Detalle));
            iAdap.notifyDataSetChanged();
        }
        public void ClearLista(){
            DummyContent.ITEMS.clear();
            iAdap.notifyDataSetChanged();
        }
        public void ChengeVisility(boolean Visiblility,DummyContent.DummyItem item){
            // iAdap is created in onCreateView, so this method, addItem and ClearLista all require
            // the view to exist first.
            iAdap.setEditMode(Visiblility,item);
        }
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_item_list, container, false);
            singletoncont = singletonContenido.obtenerInstancia();
            // The fragment reads the selected series from the singleton on its own, separately
            // from the activity.
            posicion=singletoncont.getPosicion();
            lstcar = singletoncont.getLstCaratulas();


            String idTemp = getArguments().getString(ARG_PARAM1);
            RecyclerView recyclerView;
            Context context = rootView.getContext();

            recyclerView = (RecyclerView) rootView;
            lst=new ArrayList<DummyContent.DummyItem>();

            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            String s= singletoncont.getS();
            // Series key "abc" and season "2", for example, give listacapitulos.php?id=abc&temp=2;
            // neither value is URL-encoded.
            String params =  "listacapitulos.php?id=".concat(lstcar.get(posicion).getClave().concat("&temp=").concat(idTemp));

            WebServiceResponseListener o = new WebServiceResponseListener() {
                @Override
                public void getResponseString(String response) {
                    if(response!=null) {
                        JSONArray jsonArray;
                        try {
                            jsonArray = new JSONObject(response).getJSONArray("capitulos");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject objJson = jsonArray.getJSONObject(i);
                                // Each episode uses clave as its id and categoria as its text. A
                                // missing field stops the loop, but entries already added are
                                // still shown by the refresh below.
                                lst.add(new DummyContent.DummyItem(objJson.getString("clave"), objJson.getString("categoria"), ""));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        iAdap.notifyDataSetChanged();
                    }
                }
            };
            Capitulos = new Conector(s,params,o);
            Capitulos.execute();




            // The adapter wraps the same lst the reply handler fills. mListener is already set
            // here because onAttach runs before onCreateView.
            iAdap=new MyItemRecyclerViewAdapter(lst, mListener);
            recyclerView.setAdapter(iAdap);
            return rootView;
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            if (context instanceof ItemFragment.OnListFragmentInteractionListener) {
                mListener = (ItemFragment.OnListFragmentInteractionListener) context;
            } else {
                // The host must implement the listener; attaching to any other context fails at
                // once with this exception.
                throw new RuntimeException(context.toString()
                        + " must implement OnListFragmentInteractionListener");
            }
        }

        @Override
        public void onDetach() {
            super.onDetach();
            // Cleared so the detached fragment no longer refers to its host activity.
            mListener = null;
        }

        public interface OnListFragmentInteractionListener extends ItemFragment.OnListFragmentInteractionListener {
            void onListFragmentInteraction(DummyContent.DummyItem item);
        }
    }
}
