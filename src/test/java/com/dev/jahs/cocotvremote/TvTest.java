/*
 * Walks the TV path. TVactivity loads its menu from menutv.php for the main device, and a tap
 * opens ChannelActivity with the item's tipo. That screen loads channels from listacanales.php,
 * and a channel tap opens ShowInfoActivity with the channel title and a synopsis built from the
 * guide fields. The tapped channel's cover also becomes the selected one in the singleton.
 */
package com.dev.jahs.cocotvremote;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TvTest extends PruebaBase {

    @Test
    public void menuDeTvCanalesYSuGuia() {
        guardarEquipo("SER1", "127.0.0.1", "1");
        servidor.put("/menutv.php?equipo=SER1&version=1.0",
                "<menu><item id=\"1\" titulo=\"Nacionales\" orden=\"1\" imagen=\"http://127.0.0.1:8080/nac.png\" tipo=\"NAC\"/></menu>");
        // Each channel is one content element with attributes a0 to a17; the ones not set below
        // hold "x".
        StringBuilder atributos = new StringBuilder();
        String[] valores = new String[18];
        java.util.Arrays.fill(valores, "x");
        // Used here: a0 as the key, a2 as the title, a5 as the image, and a16 and a17 as the
        // current and next programmes.
        valores[0] = "c1";
        valores[2] = "Canal Uno";
        valores[5] = "http://127.0.0.1:8080/c1.png";
        valores[16] = "Noticias";
        valores[17] = "Deportes";
        for (int i = 0; i < 18; i++) {
            atributos.append(" a").append(i).append("=\"").append(valores[i]).append('"');
        }
        servidor.put("/listacanales.php?tipo=NAC&equipo=SER1&version=1.0", "<canales><content" + atributos + "/></canales>");

        Intent abrir = new Intent().putExtra("idMenu", "3");
        // setClassName with the package gives the intent an explicit component.
        TVactivity tv = Robolectric.buildActivity(TVactivity.class, abrir.setClassName("com.dev.jahs.cocotvremote", TVactivity.class.getName())).setup().get();
        final ListView menu = tv.findViewById(R.id.lvMenu);
        esperar(() -> menu.getAdapter() != null);
        assertEquals(1, menu.getAdapter().getCount());
        View fila = menu.getAdapter().getView(0, null, menu);
        assertEquals("Nacionales", ((TextView) fila.findViewById(R.id.tvTitulo)).getText().toString());
        menu.performItemClick(null, 0, 0);
        Intent intent = siguiente(tv);
        assertEquals(ChannelActivity.class.getName(), intent.getComponent().getClassName());
        // The menu item's tipo travels as EXTRA_MESSAGE and becomes tipo=NAC in the channel query.
        assertEquals("NAC", intent.getStringExtra(TVactivity.EXTRA_MESSAGE));
        assertEquals("3", intent.getStringExtra("idMenu"));

        ChannelActivity canales = Robolectric.buildActivity(ChannelActivity.class, intent).setup().get();
        final ListView lista = canales.findViewById(R.id.lvMenu);
        esperar(() -> lista.getAdapter() != null);
        assertEquals("Canal Uno", ((TextView) lista.getAdapter().getView(0, null, lista).findViewById(R.id.tvTitulo)).getText().toString());
        lista.performItemClick(null, 0, 0);
        intent = siguiente(canales);
        assertEquals(ShowInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Canal Uno", intent.getStringExtra("TITULO"));
        // The synopsis is "EPG", then "Ahora:" with a16 and "Siguiente:" with a17, separated by
        // blank lines.
        assertEquals("EPG\n\nAhora: Noticias\n\n Siguiente: Deportes", intent.getStringExtra("SINOPSIS"));
        // The channel tap stores the cover list and position, so the selected cover's key is c1.
        assertEquals("c1", singletonContenido.getLstCaratulas().get(singletonContenido.getPosicion()).getClave());
    }
}
