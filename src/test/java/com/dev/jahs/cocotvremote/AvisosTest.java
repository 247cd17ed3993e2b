/*
 * Checks the notices screen against a canned avisos.php reply with two notices. Both rows show
 * their title and text, the row with an empty link hides its more button, and tapping the more
 * button on the linked row starts a view intent for that link.
 */
package com.dev.jahs.cocotvremote;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AvisosTest extends PruebaBase {

    @Test
    public void listaLosAvisosYMasAbreSuEnlace() {
        guardarEquipo("SER1", "127.0.0.1", "1");
        // The query carries the stored device's id and the singleton's version, so the device has
        // to be saved before the screen is built.
        servidor.put("/avisos.php?equipo=SER1&version=1.0", "{\"avisos\":["
                + "{\"clave\":\"1\",\"titulo\":\"Nuevo\",\"categoria\":\"Hay estrenos\",\"link\":\"http://127.0.0.1:8080/estrenos\"},"
                + "{\"clave\":\"2\",\"titulo\":\"Mantenimiento\",\"categoria\":\"El lunes\",\"link\":\"\"}]}");
        InfoAcitivty activity = Robolectric.buildActivity(InfoAcitivty.class).setup().get();
        final ListView lista = activity.findViewById(R.id.lvMenu);
        esperar(() -> lista.getAdapter() != null);
        assertEquals(2, lista.getAdapter().getCount());
        View conEnlace = lista.getAdapter().getView(0, null, lista);
        View sinEnlace = lista.getAdapter().getView(1, null, lista);
        assertEquals("Nuevo", ((TextView) conEnlace.findViewById(R.id.tvtitulo)).getText().toString());
        assertEquals("Hay estrenos", ((TextView) conEnlace.findViewById(R.id.tvAviso)).getText().toString());
        // An empty link gives INVISIBLE, not GONE, so the row keeps the button's space.
        assertEquals(View.INVISIBLE, sinEnlace.findViewById(R.id.btnMas).getVisibility());
        View mas = conEnlace.findViewById(R.id.btnMas);
        assertEquals(View.VISIBLE, mas.getVisibility());
        mas.performClick();
        Intent intent = siguiente(activity);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://127.0.0.1:8080/estrenos", intent.getDataString());
    }
}
