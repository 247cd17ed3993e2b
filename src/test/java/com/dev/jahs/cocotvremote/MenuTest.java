/*
 * Checks that MainActivity loads the main device from the database into the singleton and that
 * each of its seven buttons starts the expected screen with the expected idMenu extra.
 */
package com.dev.jahs.cocotvremote;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MenuTest extends PruebaBase {

    @Test
    public void cargaElEquipoPrincipalYSusBotonesAbrenCadaPantalla() {
        guardarEquipo("SER1", "127.0.0.1", "0");
        guardarEquipo("SER2", "127.0.0.2", "1");
        // A blank device replaces the one guardarEquipo set, so the SER2 assertion shows the
        // screen read the main device from the database.
        singletonContenido.obtenerInstancia().setEquipo(new clsEquipos());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("SER2", singletonContenido.obtenerInstancia().getEquipo());

        // Columns are button id, screen class and idMenu extra, null when none is put: movies "1",
        // series "2", TV "3".
        Object[][] botones = {
                {R.id.btnTV, TVactivity.class, "3"},
                {R.id.btnPeliculas, MoviesActivity.class, "1"},
                {R.id.btnSeries, MoviesActivity.class, "2"},
                {R.id.btnBuscar, Busqueta.class, null},
                {R.id.btnAvisos, InfoAcitivty.class, null},
                {R.id.btnEquipos, Equipos_lista_Activity.class, null},
                {R.id.fab, ControlActivity.class, null},
        };
        for (Object[] b : botones) {
            activity.findViewById((Integer) b[0]).performClick();
            Intent intent = siguiente(activity);
            assertEquals(((Class<?>) b[1]).getName(), intent.getComponent().getClassName());
            assertEquals(b[2], intent.getStringExtra("idMenu"));
        }
    }
}
