/*
 * Tests the play flow from a cover's detail screen and from series episodes. Each play tap uploads
 * the title to uploadfile.php, then asks the box which app is active. If it is the channel app, or
 * onPlay is "0", only a Lit_r keypress follows. Otherwise it lists the box's apps, fetches the
 * stream from downloadfile.php and launches the player app with it. Other tests check that a
 * failed step releases the button for another tap, also after the screen is recreated.
 */
package com.dev.jahs.cocotvremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

public class ReproducirTest extends PruebaBase {

    /**
     * Prefix of every upload request; usuarioSER1 comes from guardarEquipo.
     */
    private static final String SUBIR = "GET /uploadfile.php?equipo=SER1&usuario=usuarioSER1&id=";

    /**
     * Sets a single cover at position 0 plus the singleton values the play flow reads: channel
     * name, onPlay flag, fondo and player app name.
     */
    private void preparar(String onPlay, String nombre, String clave, String tipo) {
        guardarEquipo("SER1", "127.0.0.1", "1");
        singletonContenido s = singletonContenido.obtenerInstancia();
        s.setCanal("CanalX");
        s.setOnPlay(onPlay);
        s.setFondo("F1");
        s.setIDCanalSUB("PlayerX");
        ArrayList<caratulas> lista = new ArrayList<>();
        lista.add(new caratulas(nombre, clave, "http://127.0.0.1:8080/" + clave + ".png", "S", tipo));
        singletonContenido.setLstCaratulas(lista);
        singletonContenido.setPosicion(0);
    }

    private ShowInfoActivity ficha() {
        return Robolectric.buildActivity(ShowInfoActivity.class, intentCaratula(ShowInfoActivity.class, "1")).setup().get();
    }

    @Test
    public void sinElCanalActivoLanzaLaAppDelCanalConElStream() {
        preparar("1", "Peli & Uno", "m1", "pelicula");
        // Registered by path only, so every upload query gets "ok".
        servidor.put("/uploadfile.php", "ok");
        servidor.put("/downloadfile.php?id=SER1&usuario=PlayerX",
                "<r><resultado u=\"http://127.0.0.1:8080/m1.m3u8\" f=\"hls\" t=\"Peli Uno\" s=\"http://127.0.0.1:8080/m1.srt\"/></r>");
        caja.put("/query/active-app", "<active-app><app id=\"1\">Home</app></active-app>");
        // The player app is found by name, so PlayerX's id 99 becomes the launch target.
        caja.put("/query/apps", "<apps><app id=\"11\">Otra</app><app id=\"99\">PlayerX</app></apps>");
        ficha().findViewById(R.id.btnplay).performClick();
        esperarPedido(pedidosCaja, "POST /launch/");
        // Upload titles are percent-encoded: "Peli & Uno" becomes Peli%20%26%20Uno; tipoc is 1 for
        // a movie.
        assertTrue(contiene(pedidosServidor, SUBIR + "m1&tipoc=1&titulo=Peli%20%26%20Uno"));
        // Launch parameters come from downloadfile's attributes: u and s URL-encoded, t as
        // videoName, f as videoFormat, and fondo F1 as k.
        assertEquals("POST /launch/99?t=v&u=http%3A%2F%2F127.0.0.1%3A8080%2Fm1.m3u8&videoName=Peli%20Uno&k=F1"
                + "&videoFormat=hls&s=http%3A%2F%2F127.0.0.1%3A8080%2Fm1.srt", pedidosCaja.get(pedidosCaja.size() - 1));
    }

    @Test
    public void conElCanalActivoUOnPlayCeroSoloPulsaYUnSegundoToqueEspera() {
        preparar("1", "Peli Uno", "m1", "pelicula");
        servidor.put("/uploadfile.php", "ok");
        // The active app's name matches the singleton channel, so the flow never lists apps or
        // launches.
        caja.put("/query/active-app", "<active-app><app id=\"99\">CanalX</app></active-app>");
        ShowInfoActivity activity = ficha();
        View play = activity.findViewById(R.id.btnplay);
        play.performClick();
        // The second tap lands while the first is still running and is ignored, so only one upload
        // is counted.
        play.performClick();
        esperarPedido(pedidosCaja, "POST /keypress/Lit_r");
        avanzar(100);
        assertEquals(1, cuenta(pedidosServidor, SUBIR));
        assertFalse(contiene(pedidosCaja, "GET /query/apps"));

        // After five seconds of looper time another tap uploads again, so the button has been
        // released.
        avanzar(5000);
        // With onPlay "0", only the keypress follows, even with Home active.
        singletonContenido.obtenerInstancia().setOnPlay("0");
        caja.put("/query/active-app", "<active-app><app id=\"1\">Home</app></active-app>");
        pedidosCaja.clear();
        play.performClick();
        esperarPedido(pedidosCaja, "POST /keypress/Lit_r");
        assertEquals(2, cuenta(pedidosServidor, SUBIR));
    }

    @Test
    public void unaSubidaSinRespuestaNoEnviaNadaAlEquipoYElBotonVuelveAEnviar() {
        // No upload reply is registered, so the server answers 404.
        preparar("1", "Peli Uno", "m1", "pelicula");
        ShowInfoActivity activity = ficha();
        activity.findViewById(R.id.btnplay).performClick();
        esperarPedido(pedidosServidor, SUBIR);
        final View progreso = activity.findViewById(R.id.progressBar);
        // The hidden progress bar marks the end of the failed attempt.
        esperar(() -> progreso.getVisibility() == View.GONE);
        // A failed upload stops before any request to the box.
        assertTrue(pedidosCaja.isEmpty());
        tocarHastaSubir(activity.findViewById(R.id.btnplay), 2);
    }

    /**
     * Taps until the n-th upload went out, so a button left locked times out.
     */
    private void tocarHastaSubir(final View boton, final int n) {
        // Taps again on each poll until the count reaches n; a button that stays locked makes
        // esperar time out.
        esperar(() -> {
            if (cuenta(pedidosServidor, SUBIR) < n) {
                boton.performClick();
            }
            return cuenta(pedidosServidor, SUBIR) >= n;
        });
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void unCapituloFallidoDejaEnviarOtraVezTambienTrasRecrearLaPantalla() {
        preparar("1", "Serie & Uno", "s1", "serie");
        servidor.put("/listacapitulos.php?id=s1&temp=2", "{\"capitulos\":[{\"clave\":\"e21\",\"categoria\":\"Capitulo 1\"}]}");
        // The first upload gets "error", so that attempt fails.
        servidor.put("/uploadfile.php", "error");
        ActivityController<CapitulosActivity> controlador = Robolectric.buildActivity(CapitulosActivity.class,
                intentCaratula(CapitulosActivity.class, "2").putExtra("SINOPSIS", "2")).setup().recreate();
        ViewPager pager = controlador.get().findViewById(R.id.container);
        final RecyclerView episodios = (RecyclerView) pager.getChildAt(0);
        esperar(() -> episodios.getAdapter().getItemCount() == 1);
        avanzar(100);
        // Tapping the row reveals its play button; avanzar lets the layout catch up.
        episodios.getChildAt(0).performClick();
        avanzar(100);
        View play = episodios.getChildAt(0).findViewById(R.id.btnplay);
        play.performClick();
        // Episodes upload their own key with tipoc 2 and the series title.
        esperarPedido(pedidosServidor, SUBIR + "e21&tipoc=2&titulo=Serie%20%26%20Uno");

        servidor.put("/uploadfile.php", "ok");
        caja.put("/query/active-app", "<active-app><app id=\"1\">Home</app></active-app>");
        // Upload now succeeds and Home is active, so this attempt fails at the box's app list,
        // which has no reply yet.
        tocarHastaSubir(play, 2);
        esperarPedido(pedidosCaja, "GET /query/apps");
        caja.put("/query/apps", "<apps><app id=\"99\">PlayerX</app></apps>");
        // With PlayerX listed, the third attempt fails at downloadfile.php, which has no reply.
        tocarHastaSubir(play, 3);
        esperarPedido(pedidosServidor, "GET /downloadfile.php");
        // A fourth upload shows the button is released after that failure too, and no launch was
        // ever sent.
        tocarHastaSubir(play, 4);
        assertFalse(contiene(pedidosCaja, "POST /launch/"));
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void temporadasCapitulosYElBotonDeUnCapitulo() {
        preparar("1", "Serie Uno", "s1", "serie");
        servidor.put("/listatemporadas.php?id=s1", "{\"temporadas\":[{\"clave\":\"1\",\"categoria\":\"Temporada 1\"},"
                + "{\"clave\":\"2\",\"categoria\":\"Temporada 2\"}]}");
        servidor.put("/listacapitulos.php?id=s1&temp=2", "{\"capitulos\":[{\"clave\":\"e21\",\"categoria\":\"Capitulo 1\"},"
                + "{\"clave\":\"e22\",\"categoria\":\"Capitulo 2\"}]}");
        servidor.put("/uploadfile.php", "ok");
        caja.put("/query/active-app", "<active-app><app id=\"99\">CanalX</app></active-app>");

        TemporadasActivity temporadas = Robolectric.buildActivity(TemporadasActivity.class,
                intentCaratula(TemporadasActivity.class, "2")).setup().get();
        final ListView lista = temporadas.findViewById(R.id.lvTemporadas);
        esperar(() -> lista.getAdapter().getCount() == 2);
        // Position 1 is "Temporada 2"; its clave "2" travels as SINOPSIS and selects temp=2 in the
        // episode query.
        lista.performItemClick(null, 1, 1);
        Intent intent = siguiente(temporadas);
        assertEquals(CapitulosActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("SINOPSIS"));
        assertEquals("2", intent.getStringExtra("idMenu"));

        CapitulosActivity capitulos = Robolectric.buildActivity(CapitulosActivity.class, intent).setup().get();
        ViewPager pager = capitulos.findViewById(R.id.container);
        final RecyclerView episodios = (RecyclerView) pager.getChildAt(0);
        esperar(() -> episodios.getAdapter().getItemCount() == 2);
        avanzar(100);
        View fila = episodios.getChildAt(1);
        // Play buttons start hidden; a tapped row shows its own and the other row stays hidden.
        assertEquals(View.GONE, fila.findViewById(R.id.btnplay).getVisibility());
        fila.performClick();
        avanzar(100);
        assertEquals(View.VISIBLE, episodios.getChildAt(1).findViewById(R.id.btnplay).getVisibility());
        assertEquals(View.GONE, episodios.getChildAt(0).findViewById(R.id.btnplay).getVisibility());
        // Selecting an episode sends nothing to the box.
        assertTrue(pedidosCaja.isEmpty());

        episodios.getChildAt(1).findViewById(R.id.btnplay).performClick();
        esperarPedido(pedidosCaja, "POST /keypress/Lit_r");
        assertTrue(contiene(pedidosServidor, SUBIR + "e22&tipoc=2&titulo=Serie%20Uno"));
    }
}
