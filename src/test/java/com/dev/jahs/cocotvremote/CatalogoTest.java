/*
 * Drives the catalogue screens against canned server replies: the category grid and its popup,
 * swipes on the info screen, an intermediate level, search, and a category request with no reply.
 * The helpers click a grid cell and summarise the intent it starts, or send a down and up touch
 * pair to a view. Several checks read the singleton's list and position after a tap, because the
 * screen that opens finds its cover there.
 */
package com.dev.jahs.cocotvremote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CatalogoTest extends PruebaBase {

    /**
     * Builds one cover object the way the server sends it. Poster and synopsis come from the clave
     * and the name: cover("Peli","m1","pelicula") gives poster m1.png and sinopsis "Sinopsis
     * Peli".
     */
    private static String cover(String nombre, String clave, String tipo) {
        return "{\"categoria\":\"" + nombre + "\",\"clave\":\"" + clave + "\",\"poster\":\"http://127.0.0.1:8080/" + clave
                + ".png\",\"sinopsis\":\"Sinopsis " + nombre + "\",\"tipo\":\"" + tipo + "\",\"tipocontenido\":\"2\"}";
    }

    /**
     * Returns the started screen's short class name, its TITULO extra and its idMenu extra joined
     * by spaces, such as ".ShowInfoActivity Peli 1".
     */
    private static String abre(android.app.Activity activity, GridView grid, int posicion) {
        grid.performItemClick(null, posicion, 0);
        Intent intent = siguiente(activity);
        return intent.getComponent().getShortClassName() + " " + intent.getStringExtra("TITULO") + " " + intent.getStringExtra("idMenu");
    }

    /**
     * Sends ACTION_DOWN at x=desde and ACTION_UP 50 ms later at x=hasta, with y moving only 10, so
     * the horizontal distance alone decides between a swipe and a click.
     */
    private static void deslizar(View v, float desde, float hasta) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, desde, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, hasta, 110, 0));
    }

    @Test
    public void categoriasCaratulasYAdondeLlevaCadaTipo() {
        guardarEquipo("SER1", "127.0.0.1", "1");
        servidor.put("/menu_tipo.php?tipo=1&equipo=SER1&version=1.0",
                "{\"contenido\":[{\"categoria\":\"Accion\",\"clave\":\"7\"},{\"categoria\":\"Drama\",\"clave\":\"8\"}]}");
        // Category 7 returns one cover of each tipo, so the taps below can check where pelicula,
        // serie and sub lead.
        servidor.put("/listacontenido.php?tipo=7&cont=1", "{\"peliculas\":[" + cover("Peli", "m1", "pelicula") + ","
                + cover("Serie", "s1", "serie") + "," + cover("Mas", "sub1", "sub") + "]}");
        // The second object lacks most fields, and the test expects only Drama to reach the grid.
        servidor.put("/listacontenido.php?tipo=8&cont=1", "{\"peliculas\":[" + cover("Drama", "m2", "pelicula")
                + ",{\"categoria\":\"Sin clave\"}]}");
        MoviesActivity activity = Robolectric.buildActivity(MoviesActivity.class, intentCaratula(MoviesActivity.class, "1")).setup().get();
        final GridView grid = activity.findViewById(R.id.gridview);
        // The first category loads by default, so its three covers appear without anyone picking
        // it.
        esperar(() -> grid.getAdapter().getCount() == 3);
        Button categorias = activity.findViewById(R.id.btnspin);
        assertEquals("Accion", categorias.getText().toString());
        assertEquals("Peli", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.textView)).getText().toString());

        assertEquals(".ShowInfoActivity Peli 1", abre(activity, grid, 0));
        assertEquals(".TemporadasActivity Serie 1", abre(activity, grid, 1));
        assertEquals(".subnivel_activity Mas 1", abre(activity, grid, 2));
        // After the last tap, the singleton holds this grid's list and the tapped index 2.
        assertEquals(2, singletonContenido.getPosicion());
        assertEquals("sub1", singletonContenido.getLstCaratulas().get(2).getClave());

        categorias.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView lista = popup.getContentView().findViewById(R.id.popupWindowPhoneList);
        // The popup list has one row before the categories, so position 0 picks nothing and the
        // popup stays open, while position 2 picks Drama.
        lista.performItemClick(null, 0, 0);
        assertEquals(true, popup.isShowing());
        lista.performItemClick(null, 2, 0);
        esperar(() -> grid.getAdapter().getCount() == 1);
        // Waits for both the adapter and the grid view to settle on the single Drama cover.
        esperar(() -> grid.getCount() == 1);
        assertEquals("Drama", categorias.getText().toString());
        assertEquals(false, popup.isShowing());
    }

    @Test
    public void fichaMuestraLaCaratulaYDeslizaHastaLosExtremos() {
        ArrayList<caratulas> lista = new ArrayList<>();
        for (String n : new String[]{"A", "B", "C"}) {
            lista.add(new caratulas(n, n, "http://127.0.0.1:8080/" + n + ".png", "Sinopsis " + n, "pelicula"));
        }
        singletonContenido.setLstCaratulas(lista);
        // Starts the info screen on the middle of three covers: B at index 1.
        singletonContenido.setPosicion(1);
        ShowInfoActivity activity = Robolectric.buildActivity(ShowInfoActivity.class,
                intentCaratula(ShowInfoActivity.class, "1").putExtra("TITULO", "B").putExtra("SINOPSIS", "Sinopsis B")).setup().get();
        TextView titulo = activity.findViewById(R.id.txtTitulo);
        TextView sinopsis = activity.findViewById(R.id.tvtSinopsis);
        View imagen = activity.findViewById(R.id.imageView);
        assertEquals("B", titulo.getText().toString());
        // A 250 px move to the right steps back one cover, from B to A; the same move again at A
        // stays on A.
        deslizar(imagen, 50, 300);
        assertEquals("A", titulo.getText().toString());
        assertEquals("Sinopsis A", sinopsis.getText().toString());
        deslizar(imagen, 50, 300);
        assertEquals("A", titulo.getText().toString());
        // A 10 px move counts as a click rather than a swipe, so the cover stays A.
        deslizar(imagen, 300, 290);
        assertEquals("A", titulo.getText().toString());
        // Three left swipes from A pass B and reach C; the third finds no cover after C and stays
        // there.
        deslizar(imagen, 300, 50);
        deslizar(imagen, 300, 50);
        deslizar(imagen, 300, 50);
        assertEquals("C", titulo.getText().toString());
    }

    @Test
    public void nivelIntermedioMuestraSusCaratulas() {
        ArrayList<caratulas> lista = new ArrayList<>();
        lista.add(new caratulas("Mas", "sub1", "http://127.0.0.1:8080/sub1.png", "", "sub"));
        singletonContenido.setLstCaratulas(lista);
        // The level's clave sub1 and menu id 1 make up the query, just as subnivel_activity builds
        // it.
        servidor.put("/listacontenido.php?tipo=sub1&cont=1", "{\"peliculas\":[" + cover("Serie", "s1", "serie") + ","
                + cover("Peli", "m1", "pelicula") + "]}");
        subnivel_activity activity = Robolectric.buildActivity(subnivel_activity.class, intentCaratula(subnivel_activity.class, "1")).setup().get();
        final GridView grid = activity.findViewById(R.id.gridview);
        esperar(() -> grid.getAdapter().getCount() == 2);
        assertEquals(".TemporadasActivity Serie 1", abre(activity, grid, 0));
        // The tap stored the level's own list in the singleton, so position 0 now points at the
        // series s1.
        assertEquals("s1", singletonContenido.getLstCaratulas().get(singletonContenido.getPosicion()).getClave());
        assertEquals(".ShowInfoActivity Peli 1", abre(activity, grid, 1));
    }

    @Test
    public void busquedaLlenaLaCuadriculaYAbreCadaResultado() {
        // The space in the search text reaches the server percent-encoded as %20.
        servidor.put("/busqueda.php?cadena=uno%20dos", "{\"peliculas\":[" + cover("Uno dos", "m1", "pelicula") + ","
                + cover("Serie uno dos", "s1", "serie") + "]}");
        Busqueta activity = Robolectric.buildActivity(Busqueta.class).setup().get();
        final GridView grid = activity.findViewById(R.id.gridview);
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("uno dos", true);
        esperar(() -> grid.getAdapter().getCount() == 2);
        // The expected idMenu 2 matches the tipocontenido of every canned cover; the search screen
        // is started without a menu id.
        assertEquals(".ShowInfoActivity Uno dos 2", abre(activity, grid, 0));
        assertEquals(".TemporadasActivity Serie uno dos 2", abre(activity, grid, 1));
        assertEquals("s1", singletonContenido.getLstCaratulas().get(singletonContenido.getPosicion()).getClave());

        // The ampersand must arrive encoded as %26 so it is not read as a parameter separator; the
        // object without a clave again leaves a single cover.
        servidor.put("/busqueda.php?cadena=uno%20%26%20dos", "{\"peliculas\":[" + cover("Uno", "m3", "pelicula")
                + ",{\"categoria\":\"Sin clave\"}]}");
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("uno & dos", true);
        esperar(() -> grid.getCount() == 1);
        assertEquals(".ShowInfoActivity Uno 2", abre(activity, grid, 0));
    }

    @Test
    public void categoriasSinRespuestaAbrenUnMenuVacio() {
        guardarEquipo("SER1", "127.0.0.1", "1");
        MoviesActivity activity = Robolectric.buildActivity(MoviesActivity.class, intentCaratula(MoviesActivity.class, "2")).setup().get();
        activity.findViewById(R.id.btnspin).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // With no reply for the categories, the popup list still holds its one leading row.
        assertEquals(1, ((ListView) popup.getContentView().findViewById(R.id.popupWindowPhoneList)).getCount());
    }
}
