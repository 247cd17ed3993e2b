/*
 * Exercises the device list screen and the device configuration screen against the app database
 * and the two mock servers. The list test checks which row shows the main marker and what each tap
 * puts in the intent and singleton before opening ConfiguracionActivity. The add, modify and
 * delete tests drive that screen's connect button, which queries the box's device-info, then asks
 * the content server for the account by the box's serial, and only then writes to the database.
 * Helpers open the configuration screen with an action extra and a selected device, and read
 * stored rows back.
 */
package com.dev.jahs.cocotvremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class EquiposTest extends PruebaBase {

    /**
     * Account reply for serial SER9; its id, categoria and fecha fields end up as the stored
     * device's user, type and date, as the add and modify tests assert.
     */
    private static final String CUENTA = "{\"Equipo\":[{\"id\":\"cuenta9\",\"categoria\":\"premium\",\"activo\":\"1\",\"fecha\":\"2027-01-01\",\"password\":\"pw\"}]}";

    private ArrayList<clsEquipos> guardados() {
        return OperacionesBaseDatos.obtenerInstancia(RuntimeEnvironment.getApplication()).LeerEquipos();
    }

    /**
     * The selection goes into the singleton before setup() runs the screen's creation, which the
     * modify test relies on to see the fields prefilled; pass "nuevo" and null to add a device.
     */
    private ConfiguracionActivity abrirConfiguracion(String accion, clsEquipos seleccionado) {
        singletonContenido.obtenerInstancia().setEquipoSeleccionado(seleccionado);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfiguracionActivity.class);
        intent.putExtra(Equipos_lista_Activity.M_ACCION, accion);
        return Robolectric.buildActivity(ConfiguracionActivity.class, intent).setup().get();
    }

    /**
     * Types the IP, taps connect and returns the text of the alert that tap raised.
     */
    private static String conectar(ConfiguracionActivity activity, String ip) {
        ((EditText) activity.findViewById(R.id.edtIP)).setText(ip);
        // Without the reset, the previous call's dialog would end the wait at once and its message
        // would be returned again.
        ShadowAlertDialog.reset();
        activity.findViewById(R.id.btnConectar).performClick();
        esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void laListaMarcaElPrincipalYAbreLaConfiguracion() {
        // SER2 is stored second with principal "1", so guardarEquipo also makes it the singleton's
        // main device.
        guardarEquipo("SER1", "127.0.0.1", "0");
        guardarEquipo("SER2", "127.0.0.2", "1");
        Equipos_lista_Activity activity = Robolectric.buildActivity(Equipos_lista_Activity.class).setup().get();
        ListView lista = activity.findViewById(R.id.lstequipos);
        assertEquals(2, lista.getAdapter().getCount());
        View fila0 = lista.getAdapter().getView(0, null, lista);
        View fila1 = lista.getAdapter().getView(1, null, lista);
        assertEquals("SER1", ((TextView) fila0.findViewById(R.id.txtIdEq)).getText().toString());
        // Row 0 is SER1 with principal "0", so its check image is hidden while row 1 shows it.
        assertEquals(View.GONE, fila0.findViewById(R.id.imvok).getVisibility());
        assertEquals(View.VISIBLE, fila1.findViewById(R.id.imvok).getVisibility());
        assertEquals("SER2", singletonContenido.obtenerInstancia().getEquipo());

        activity.findViewById(R.id.btn_agregar_eq).performClick();
        Intent intent = siguiente(activity);
        assertEquals(ConfiguracionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("nuevo", intent.getStringExtra("mAccion"));
        // Adding clears the selection so the configuration screen starts empty.
        assertEquals(null, singletonContenido.obtenerInstancia().getEquipoSelected());

        // Tapping position 1 selects SER2 and opens the same screen in "modificar" mode.
        lista.performItemClick(null, 1, 1);
        intent = siguiente(activity);
        assertEquals("modificar", intent.getStringExtra("mAccion"));
        assertEquals("SER2", singletonContenido.obtenerInstancia().getEquipoSelected().getIDEquipo());
    }

    @Test
    public void agregarGuardaElEquipoComoPrincipal() {
        // The existing main device points at an address where no mock server listens, so only the
        // new device's IP reaches the box.
        guardarEquipo("SER1", "127.0.0.2", "1");
        caja.put("/query/device-info", "<device-info><model-name>X</model-name><serial-number>SER9</serial-number></device-info>");
        servidor.put("/Equipo.php?id=SER9&version=1.0", CUENTA);
        ConfiguracionActivity activity = abrirConfiguracion("nuevo", null);
        assertEquals(View.GONE, activity.findViewById(R.id.btnEliminar).getVisibility());
        ((EditText) activity.findViewById(R.id.edtIP)).setText("127.0.0.1");
        ((CheckBox) activity.findViewById(R.id.chkPrincipal)).setChecked(true);
        activity.findViewById(R.id.btnConectar).performClick();
        // The save runs in the background; the screen finishing marks its end.
        esperar(activity::isFinishing);

        ArrayList<clsEquipos> equipos = guardados();
        // Saving a new main device demotes the old one: the first row's principal drops to "0",
        // and the second row gets SER9 from device-info plus the account's id as user.
        assertEquals(2, equipos.size());
        assertEquals("0", equipos.get(0).getPrincipal());
        clsEquipos nuevo = equipos.get(1);
        assertEquals("SER9", nuevo.getIDEquipo());
        assertEquals("127.0.0.1", nuevo.getIP());
        assertEquals("cuenta9", nuevo.getUsuario());
        assertEquals("2027-01-01", nuevo.getFecha());
        assertEquals("1", nuevo.getPrincipal());
        assertEquals("SER9", singletonContenido.obtenerInstancia().getEquipo());
    }

    @Test
    public void agregarAvisaCadaErrorYNoGuardaNada() {
        // This device-info has no serial-number, so the last attempt reaches the box but still
        // fails.
        caja.put("/query/device-info", "<device-info><model-name>X</model-name></device-info>");
        ConfiguracionActivity activity = abrirConfiguracion("nuevo", null);
        // Four inputs give four messages: a blank IP, the literal localhost, an address with no
        // box listening, and a box reply lacking a serial.
        assertEquals("Debes capturar la IP de tu equipo", conectar(activity, "  "));
        assertEquals("No se ha configurado la IP del equipo", conectar(activity, "localhost"));
        assertTrue(conectar(activity, "127.0.0.2").endsWith("concetar tu control en la red de tu equipo"));
        assertTrue(conectar(activity, "127.0.0.1").endsWith("tener tu control configurado en la misma red"));
        assertTrue(contiene(pedidosCaja, "GET /query/device-info"));
        // No failure reaches the content server or writes a row.
        assertEquals(0, pedidosServidor.size());
        assertEquals(0, guardados().size());
    }

    @Test
    public void modificarActualizaYEliminarBorraTrasConfirmar() {
        // Stored as main, so the checkbox starts ticked.
        clsEquipos equipo = guardarEquipo("SER9", "127.0.0.1", "1");
        caja.put("/query/device-info", "<device-info><serial-number>SER9</serial-number></device-info>");
        servidor.put("/Equipo.php?id=SER9&version=1.0", CUENTA);
        ConfiguracionActivity activity = abrirConfiguracion("modificar", equipo);
        Button boton = activity.findViewById(R.id.btnConectar);
        assertEquals("Modificar", boton.getText().toString());
        assertEquals("127.0.0.1", ((EditText) activity.findViewById(R.id.edtIP)).getText().toString());
        assertTrue(((CheckBox) activity.findViewById(R.id.chkPrincipal)).isChecked());
        boton.performClick();
        // The update is asynchronous; the user field changing on the only row shows the account
        // reply updated it instead of adding another.
        esperar(() -> guardados().get(0).getUsuario().equals("cuenta9"));
        assertEquals(1, guardados().size());
        assertEquals("premium", guardados().get(0).getTipo());

        activity.findViewById(R.id.btnEliminar).performClick();
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling the confirmation must leave the row; avanzar(0) runs pending main-looper work
        // before the check.
        dialogo.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        avanzar(0);
        assertEquals(1, guardados().size());
        activity.findViewById(R.id.btnEliminar).performClick();
        // Confirming deletes the row and closes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar(() -> guardados().isEmpty());
        assertTrue(activity.isFinishing());
    }
}
