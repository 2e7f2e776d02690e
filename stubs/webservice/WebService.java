/*
 * Stand-in for the app's web service (AppWebService.API_URL), which does not exist here: a small
 * HTTP server on a loopback port, written from the app's calls. GET <base>/core-data answers the
 * catalogue that AppDataBase.setCoreData reads, with the current time as its timestamp; GET
 * <base>/get_faq answers the FAQ that AppDataBase.setFaq reads; GET <base>/images/NAME serves the
 * catalogue's placeholder images. The catalogue is the folder's LANG.json for the request's lang
 * parameter, else its default.json, and "{base}" in it stands for the server's base URL. Any other
 * path answers 404.
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class WebService {

    /** The catalogue that ships with the stand-in, relative to the project's folder. */
    public static final String DEFAULT_CATALOGUE = "stubs/webservice/catalogue";

    protected static final String API = "/api/";

    protected final HttpServer mServer;
    protected final File mCatalogue;

    /**
     * Binds a free loopback port; start() begins serving.
     */
    public WebService(File catalogue) throws IOException {
        mCatalogue = catalogue;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
    }

    /**
     * Starts serving and gives the base URL that AppWebService's api.url setting takes.
     */
    public String start() {
        mServer.start();
        return getBaseUrl();
    }

    public void stop() {
        mServer.stop(0);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/api";
    }

    protected void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String lang = getParameter(exchange.getRequestURI().getRawQuery(), "lang");
        try {
            if (!"GET".equals(exchange.getRequestMethod()) || !path.startsWith(API)) {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals(API + "core-data")) {
                JSONObject coreData = readCatalogue(lang);
                coreData.remove("faq");
                coreData.put("timestamp", System.currentTimeMillis() / 1000);
                sendJson(exchange, coreData);
            } else if (path.equals(API + "get_faq")) {
                JSONArray faq = readCatalogue(lang).optJSONArray("faq");
                sendJson(exchange, new JSONObject().put("faq", faq == null ? new JSONArray() : faq));
            } else {
                File image = new File(mCatalogue, path.substring(API.length()));
                if (path.startsWith(API + "images/") && !path.contains("..") && image.isFile()) {
                    send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
                } else {
                    send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (IOException | JSONException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The catalogue of the language, or the default one.
     */
    protected JSONObject readCatalogue(String lang) throws IOException, JSONException {
        File file = new File(mCatalogue, lang + ".json");
        if (lang == null || lang.isEmpty() || !file.isFile()) {
            file = new File(mCatalogue, "default.json");
        }
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return new JSONObject(text.replace("{base}", getBaseUrl()));
    }

    protected static String getParameter(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2 && parts[0].equals(name)) {
                return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    protected static void sendJson(HttpExchange exchange, JSONObject body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    protected static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
