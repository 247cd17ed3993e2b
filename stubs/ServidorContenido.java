/*
 * Stand-in for the app's content server (the *.php pages), which can't be had here. Plain JDK,
 * run as `java stubs/ServidorContenido.java stubs/datos.txt [port]` (port 8080 by default). Every
 * answer is computed from the data file and the query; stream and subtitle urls are derived from
 * the item's clave, and every *.png is a solid placeholder picture.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

public class ServidorContenido {
    static final List<String[]> datos = new ArrayList<>();
    /** Last item uploaded by each box: its stream url, format, title and subtitles url. */
    static final Map<String, String[]> elegidos = new ConcurrentHashMap<>();
    static String base;

    public static void main(String[] args) throws IOException {
        for (String linea : Files.readAllLines(Paths.get(args[0]), StandardCharsets.UTF_8)) {
            if (!linea.isEmpty() && !linea.startsWith("#")) {
                datos.add(linea.split("\\|", -1));
            }
        }
        int puerto = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        base = "http://127.0.0.1:" + puerto + "/";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
        server.createContext("/", ServidorContenido::atender);
        server.start();
        System.out.println("content server on " + base);
    }

    static List<String[]> registros(String tipo, String... filtro) {
        List<String[]> r = new ArrayList<>();
        for (String[] d : datos) {
            boolean ok = d[0].equals(tipo);
            for (int i = 0; ok && i < filtro.length; i++) {
                ok = filtro[i] == null || d[i + 1].equals(filtro[i]);
            }
            if (ok) {
                r.add(d);
            }
        }
        return r;
    }

    static void atender(HttpExchange ex) throws IOException {
        String pagina = ex.getRequestURI().getPath().substring(1);
        Map<String, String> q = new HashMap<>();
        String consulta = ex.getRequestURI().getRawQuery();
        if (consulta != null) {
            for (String par : consulta.split("&")) {
                String[] kv = par.split("=", 2);
                q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        System.out.println("GET " + ex.getRequestURI());
        if (pagina.endsWith(".png")) {
            BufferedImage img = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = img.getGraphics();
            g.setColor(new Color(Color.HSBtoRGB((pagina.hashCode() & 255) / 255f, 0.5f, 0.7f)));
            g.fillRect(0, 0, 120, 160);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            responder(ex, 200, png.toByteArray());
            return;
        }
        String r = respuesta(pagina, q);
        responder(ex, r == null ? 404 : 200, (r == null ? "not found" : r).getBytes(StandardCharsets.UTF_8));
    }

    static void responder(HttpExchange ex, int codigo, byte[] cuerpo) throws IOException {
        ex.sendResponseHeaders(codigo, cuerpo.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(cuerpo);
        }
    }

    static String respuesta(String pagina, Map<String, String> q) {
        StringBuilder sb = new StringBuilder();
        switch (pagina) {
            case "version.php": {
                String[] v = registros("version").get(0);
                String[] p = registros("reproduccion").get(0);
                if (v[1].equals(q.get("version"))) {
                    return "{\"Equipo\":[" + json("clave", "OK", "canal", p[1], "onplay", p[2], "fondo", p[3], "player", p[4]) + "]}";
                }
                return "{\"Equipo\":[" + json("clave", "ACTUALIZAR", "categoria", v[2]) + "]}";
            }
            case "Equipo.php":
                for (String[] c : registros("cuenta", q.get("id"))) {
                    lista(sb, json("id", c[2], "categoria", c[3], "activo", c[4], "fecha", c[5], "password", c[6]));
                }
                return "{\"Equipo\":[" + sb + "]}";
            case "menutv.php":
                for (String[] m : registros("menutv")) {
                    sb.append("<item id=\"").append(xml(m[1])).append("\" titulo=\"").append(xml(m[2]))
                            .append("\" orden=\"").append(xml(m[1])).append("\" imagen=\"").append(base).append("tv/")
                            .append(xml(m[3])).append(".png\" tipo=\"").append(xml(m[3])).append("\"/>");
                }
                return "<menu>" + sb + "</menu>";
            case "listacanales.php":
                for (String[] c : registros("canal", q.get("tipo"))) {
                    String[] a = new String[18];
                    java.util.Arrays.fill(a, "");
                    a[0] = c[2];
                    a[1] = c[1];
                    a[2] = c[3];
                    a[5] = base + "canal/" + c[2] + ".png";
                    a[16] = c[4];
                    a[17] = c[5];
                    sb.append("<content");
                    for (int i = 0; i < 18; i++) {
                        sb.append(" a").append(i).append("=\"").append(xml(a[i])).append('"');
                    }
                    sb.append("/>");
                }
                return "<canales>" + sb + "</canales>";
            case "menu_tipo.php":
                for (String[] m : registros("menu", q.get("tipo"))) {
                    lista(sb, json("categoria", m[3], "clave", m[2]));
                }
                return "{\"contenido\":[" + sb + "]}";
            case "listacontenido.php":
                for (String[] i : registros("item", q.get("tipo"), q.get("cont"))) {
                    lista(sb, caratula(i));
                }
                return "{\"peliculas\":[" + sb + "]}";
            case "busqueda.php": {
                String cadena = q.getOrDefault("cadena", "").toLowerCase();
                for (String[] i : registros("item")) {
                    if (i[4].toLowerCase().contains(cadena)) {
                        String c = caratula(i);
                        lista(sb, c.substring(0, c.length() - 1) + ",\"tipocontenido\":\"" + i[2] + "\"}");
                    }
                }
                return "{\"peliculas\":[" + sb + "]}";
            }
            case "listatemporadas.php":
                for (String[] t : registros("temporada", q.get("id"))) {
                    lista(sb, json("clave", t[2], "categoria", t[3]));
                }
                return "{\"temporadas\":[" + sb + "]}";
            case "listacapitulos.php":
                for (String[] c : registros("capitulo", q.get("id"), q.get("temp"))) {
                    lista(sb, json("clave", c[3], "categoria", c[4]));
                }
                return "{\"capitulos\":[" + sb + "]}";
            case "avisos.php":
                for (String[] a : registros("aviso")) {
                    lista(sb, json("clave", a[1], "titulo", a[2], "categoria", a[3], "link", a[4]));
                }
                return "{\"avisos\":[" + sb + "]}";
            case "uploadfile.php": {
                String id = q.get("id");
                String titulo = null;
                for (String[] i : registros("item", null, null, id)) titulo = i[4];
                for (String[] c : registros("canal", null, id)) titulo = c[3];
                for (String[] c : registros("capitulo", null, null, id)) titulo = q.get("titulo") + " - " + c[4];
                if (titulo == null || q.get("equipo") == null) {
                    return "error";
                }
                elegidos.put(q.get("equipo"), new String[]{base + "stream/" + id + ".m3u8", "hls", titulo, base + "subs/" + id + ".srt"});
                return "ok";
            }
            case "downloadfile.php": {
                String[] e = elegidos.get(q.getOrDefault("id", ""));
                if (e == null) {
                    return "<resultados/>";
                }
                return "<resultados><resultado url=\"" + xml(e[0]) + "\" formato=\"" + xml(e[1]) + "\" titulo=\""
                        + xml(e[2]) + "\" sub=\"" + xml(e[3]) + "\"/></resultados>";
            }
            default:
                return null;
        }
    }

    static String caratula(String[] i) {
        return json("categoria", i[4], "clave", i[3], "poster", base + "poster/" + i[3] + ".png", "sinopsis", i[6], "tipo", i[5]);
    }

    static void lista(StringBuilder sb, String elemento) {
        sb.append(sb.length() > 0 ? "," : "").append(elemento);
    }

    static String json(String... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            sb.append(i > 0 ? "," : "").append('"').append(kv[i]).append("\":\"")
                    .append(kv[i + 1].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return sb.append('}').toString();
    }

    static String xml(String s) {
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }
}
