/*
 * Stand-in for the TV box (a device, not rebuilt here): answers the queries the app makes on
 * port 8060 and prints each key press and launch it receives. Plain JDK, run as
 * `java stubs/Caja.java SERIAL ACTIVE_APP_ID ID=NAME...`, e.g. `java stubs/Caja.java SER-0001 1 1=Home 99=CocoPlayer`.
 * A launched app becomes the active one.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Caja {
    static String serie;
    static volatile String activa;
    static final Map<String, String> apps = new LinkedHashMap<>();

    public static void main(String[] args) throws IOException {
        serie = args[0];
        activa = args[1];
        for (int i = 2; i < args.length; i++) {
            String[] app = args[i].split("=", 2);
            apps.put(app[0], app[1]);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8060), 0);
        server.createContext("/", Caja::atender);
        server.start();
        System.out.println("box " + serie + " on 127.0.0.1:8060");
    }

    static String app(String id) {
        return "<app id=\"" + id + "\">" + apps.getOrDefault(id, "") + "</app>";
    }

    static void atender(HttpExchange ex) throws IOException {
        String ruta = ex.getRequestURI().getPath();
        String metodo = ex.getRequestMethod();
        String cuerpo = "";
        int codigo = 200;
        if (metodo.equals("GET") && ruta.equals("/query/device-info")) {
            cuerpo = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<device-info><serial-number>" + serie
                    + "</serial-number></device-info>";
        } else if (metodo.equals("GET") && ruta.equals("/query/active-app")) {
            cuerpo = "<active-app>" + app(activa) + "</active-app>";
        } else if (metodo.equals("GET") && ruta.equals("/query/apps")) {
            StringBuilder sb = new StringBuilder();
            for (String id : apps.keySet()) {
                sb.append(app(id));
            }
            cuerpo = "<apps>" + sb + "</apps>";
        } else if (metodo.equals("POST") && ruta.startsWith("/keypress/")) {
            System.out.println("keypress " + ruta.substring(10));
        } else if (metodo.equals("POST") && ruta.startsWith("/launch/")) {
            activa = ruta.substring(8);
            StringBuilder sb = new StringBuilder("launch " + activa);
            String consulta = ex.getRequestURI().getRawQuery();
            for (String par : consulta == null ? new String[0] : consulta.split("&")) {
                String[] kv = par.split("=", 2);
                if (kv[0].matches("u|videoName|k|videoFormat|s")) {
                    sb.append(' ').append(kv[0]).append('=').append(URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
                }
            }
            System.out.println(sb);
        } else {
            codigo = 404;
        }
        byte[] datos = cuerpo.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(codigo, datos.length == 0 ? -1 : datos.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(datos);
        }
    }
}
