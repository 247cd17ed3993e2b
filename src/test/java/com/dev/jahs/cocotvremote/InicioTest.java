/*
 * Covers the two start screens. Main3Activity asks the content server for the version check and
 * then either stores the playback values and opens MainActivity after a delay, or shows an update
 * link with a button that opens it. Splash opens MainActivity and finishes.
 */
package com.dev.jahs.cocotvremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InicioTest extends PruebaBase {

    @Test
    public void versionOkAbreElMenuYGuardaLosValoresDeReproduccion() {
        // The OK reply's canal, onplay, fondo and player values are expected in the singleton
        // afterwards.
        servidor.put("/version.php?version=1.0",
                "{\"Equipo\":[{\"clave\":\"OK\",\"canal\":\"CanalX\",\"onplay\":\"1\",\"fondo\":\"F\",\"player\":\"PlayerX\"}]}");
        Main3Activity activity = Robolectric.buildActivity(Main3Activity.class).setup().get();
        esperarPedido(pedidosServidor, "GET /version.php?version=1.0");
        // Waiting on onPlay ensures the reply was applied before the clock is advanced.
        esperar(() -> singletonContenido.obtenerInstancia().getOnPlay().equals("1"));
        // One second of looper time releases the delayed start of the menu.
        avanzar(1000);
        Intent intent = siguiente(activity);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        singletonContenido s = singletonContenido.obtenerInstancia();
        assertEquals("CanalX", s.getCanal());
        assertEquals("F", s.getFondo());
        // The reply's player value is stored as IDCanalSUB.
        assertEquals("PlayerX", s.getIDCanalSUB());
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void splashAbreElMenuYSeCierra() {
        final Splash activity = Robolectric.buildActivity(Splash.class).setup().get();
        esperar(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), siguiente(activity).getComponent().getClassName());
    }

    @Test
    public void otraVersionOfreceLaActualizacion() {
        // Registered by path alone, so the dispatcher's fallback serves it whatever the query; the
        // update link travels in categoria.
        servidor.put("/version.php", "{\"Equipo\":[{\"clave\":\"NO\",\"categoria\":\"http://descarga/app.apk\"}]}");
        Main3Activity activity = Robolectric.buildActivity(Main3Activity.class).setup().get();
        final View boton = activity.findViewById(R.id.btnActualiza);
        esperar(() -> boton.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtmensaje).getVisibility());
        assertEquals("http://descarga/app.apk",
                ((android.widget.TextView) activity.findViewById(R.id.txtlink)).getText().toString());
        // After the same delay no activity starts while an update is offered.
        avanzar(1000);
        assertNull(siguiente(activity));
        boton.performClick();
        Intent intent = siguiente(activity);
        // The button opens the link with a view intent.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://descarga/app.apk", intent.getDataString());
    }
}
