/*
 * Base for the Robolectric tests. Before each test it resets the static state the app keeps
 * between screens and starts two MockWebServer instances on loopback; after each test it shuts
 * them down. Their dispatcher records every request and answers from the test's maps. A test fills
 * servidor or caja, drives an activity, then calls esperar or esperarPedido to pump the main
 * looper until background replies have landed. The remaining helpers read started intents, count
 * requests by prefix and store devices in the app database.
 */
package com.dev.jahs.cocotvremote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Answers as the content server (127.0.0.1:8080) and the box (127.0.0.1:8060): each test puts
 * the replies it needs in servidor / caja, keyed by path with query, or by path alone, and reads
 * what arrived in pedidosServidor / pedidosCaja ("METHOD /path?query").
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaBase {
    protected final Map<String, String> servidor = new ConcurrentHashMap<>();
    protected final Map<String, String> caja = new ConcurrentHashMap<>();
    protected final List<String> pedidosServidor = Collections.synchronizedList(new ArrayList<String>());
    protected final List<String> pedidosCaja = Collections.synchronizedList(new ArrayList<String>());
    private MockWebServer mockServidor, mockCaja;

    @Before
    public void iniciarServidores() throws Exception {
        // The database holder and the singleton are static, so clearing one and replacing the
        // other by reflection keeps one test's devices and playback values out of the next.
        estatico(OperacionesBaseDatos.class, "baseDatos", null);
        estatico(singletonContenido.class, "instancia", crear(singletonContenido.class));
        // Position and cover list are static setters outside the instance, so they are reset
        // separately.
        singletonContenido.setPosicion(0);
        singletonContenido.setLstCaratulas(new ArrayList<caratulas>());
        // Fixed ports for the two roles in the class comment; if a port is already in use, start
        // throws and setup fails.
        mockServidor = iniciar(8080, servidor, pedidosServidor);
        mockCaja = iniciar(8060, caja, pedidosCaja);
    }

    @After
    public void detenerServidores() throws Exception {
        // Shutting down frees both ports for the next test's start.
        mockServidor.shutdown();
        mockCaja.shutdown();
    }

    private static MockWebServer iniciar(int puerto, final Map<String, String> respuestas,
                                         final List<String> pedidos) throws Exception {
        MockWebServer mock = new MockWebServer();
        mock.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The path includes the query, e.g. "/Equipo.php?id=SER9&version=1.0".
                String ruta = request.getPath();
                // Recorded before the lookup, so requests answered with 404 also appear in the
                // list.
                pedidos.add(request.getMethod() + " " + ruta);
                String cuerpo = respuestas.get(ruta);
                if (cuerpo == null) {
                    // Falls back to the path without its query: an upload with any query matches a
                    // reply registered as "/uploadfile.php", while an exact key still wins.
                    cuerpo = respuestas.get(ruta.split("\\?")[0]);
                }
                // Paths with no reply get 404, which is how tests make a step fail.
                return cuerpo == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(cuerpo);
            }
        });
        mock.start(InetAddress.getByName("127.0.0.1"), puerto);
        return mock;
    }

    /**
     * Runs the main looper until the condition holds, as replies arrive from the background.
     */
    protected static void esperar(BooleanSupplier condicion) {
        // A ten-second deadline in wall time, separate from the looper's paused clock.
        long fin = System.currentTimeMillis() + 10000;
        // The condition is checked first, so one already true returns without idling.
        while (!condicion.getAsBoolean()) {
            if (System.currentTimeMillis() > fin) {
                throw new AssertionError("timed out");
            }
            // Runs main-thread tasks posted so far, such as callbacks from background requests;
            // the short sleep lets those threads progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits for a request whose line starts with the given text.
     */
    protected static void esperarPedido(final List<String> pedidos, final String inicio) {
        // A prefix match, so a request line with a query still matches its path alone.
        esperar(() -> contiene(pedidos, inicio));
    }

    protected static boolean contiene(List<String> pedidos, String inicio) {
        return cuenta(pedidos, inicio) > 0;
    }

    protected static int cuenta(List<String> pedidos, String inicio) {
        int n = 0;
        // Iterating a synchronizedList needs its lock held, because dispatcher threads keep adding
        // to it.
        synchronized (pedidos) {
            for (String p : pedidos) {
                if (p.startsWith(inicio)) {
                    n++;
                }
            }
        }
        return n;
    }

    /**
     * Advances the paused looper's clock by ms and runs the tasks due by then; 0 runs only what is
     * already due.
     */
    protected static void avanzar(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static Intent siguiente(Activity activity) {
        // Pops the next started intent, or null if none, so two calls see two different starts.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The extras a cover's screen gets from its caller.
     */
    protected static Intent intentCaratula(Class<?> clase, String idMenu) {
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), clase).putExtra("idMenu", idMenu)
                .putExtra("TITULO", "Titulo").putExtra("IMAGEN", "http://127.0.0.1:8080/x.png").putExtra("SINOPSIS", "S");
    }

    /**
     * Stores a device as ConfiguracionActivity does and makes it the singleton's main one.
     */
    protected clsEquipos guardarEquipo(String id, String ip, String principal) {
        // The user is "usuario" plus the id, e.g. SER1 gives usuarioSER1, which the upload
        // requests in ReproducirTest carry.
        clsEquipos equipo = new clsEquipos();
        equipo.setIDEquipo(id);
        equipo.setIP(ip);
        equipo.setUsuario("usuario" + id);
        equipo.setPrincipal(principal);
        OperacionesBaseDatos.obtenerInstancia(org.robolectric.RuntimeEnvironment.getApplication()).InsertarEquipo(equipo);
        // Only a "1" updates the singleton; any other value just stores the row.
        if (principal.equals("1")) {
            singletonContenido.obtenerInstancia().setEquipo(equipo);
        }
        return equipo;
    }

    private static void estatico(Class<?> clase, String campo, Object valor) throws Exception {
        Field f = clase.getDeclaredField(campo);
        f.setAccessible(true);
        f.set(null, valor);
    }

    private static <T> T crear(Class<T> clase) throws Exception {
        // The no-argument constructor may be private, hence setAccessible.
        java.lang.reflect.Constructor<T> c = clase.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }
}
