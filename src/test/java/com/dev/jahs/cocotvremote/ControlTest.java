/*
 * Checks that each of the remote screen's twelve buttons makes the box receive a keypress POST
 * naming its key, with one stored device set as the main one.
 */
package com.dev.jahs.cocotvremote;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ControlTest extends PruebaBase {

    @Test
    public void cadaTeclaSeEnviaAlEquipoPrincipal() {
        guardarEquipo("SER1", "127.0.0.1", "1");
        ControlActivity activity = Robolectric.buildActivity(ControlActivity.class).setup().get();
        // Each row pairs a button id with the key name, so a request must start with "POST
        // /keypress/" plus that name; waiting on each in turn also proves the order.
        Object[][] teclas = {
                {R.id.btnback, "Back"}, {R.id.btnup, "Up"}, {R.id.bthome, "Home"},
                {R.id.btnleft, "Left"}, {R.id.btnok, "Select"}, {R.id.bthrigth, "Right"},
                {R.id.btnreplay, "InstantReplay"}, {R.id.btndown, "Down"}, {R.id.btnopcion, "Info"},
                {R.id.btnrev, "Rev"}, {R.id.btnplay, "Play"}, {R.id.btnfwd, "Fwd"},
        };
        for (Object[] t : teclas) {
            activity.findViewById((Integer) t[0]).performClick();
            esperarPedido(pedidosCaja, "POST /keypress/" + t[1]);
        }
    }
}
