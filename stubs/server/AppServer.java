package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server, on the JDK's HTTP server, for the tests and the start command.
 * GET /contact?number=N looks N up in contacts.tsv beside this file: 200 with {"name","number"},
 * or 200 with null when the number is unknown. POST /voice keeps a Base64 recording for its
 * receiver under a new link, voice/ID, with the token that it was sent with, and GET of that link
 * returns it.
 */
public class AppServer {
    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Map<String, String> names = new HashMap<>();
    private final Map<String, byte[]> sounds = new HashMap<>();
    private final Map<String, List<String>> links = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();

    public AppServer(int port) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                AppServer.class.getResourceAsStream("contacts.tsv"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split("\t");
                names.put(fields[0], fields[1]);
            }
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/contact", this::lookUp);
        server.createContext("/voice", this::voice);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Keeps a recording for its receiver and returns its new link. */
    public synchronized String keep(String receiver, byte[] sound) {
        String link = "voice/" + (sounds.size() + 1);
        sounds.put(link, sound);
        links.computeIfAbsent(receiver, r -> new ArrayList<>()).add(link);
        return link;
    }

    /** The links of the recordings kept for a receiver. */
    public synchronized List<String> linksFor(String receiver) {
        return new ArrayList<>(links.getOrDefault(receiver, new ArrayList<>()));
    }

    /** The token that the recording at a link was sent with, in its Authorization header. */
    public synchronized String tokenOf(String link) {
        return tokens.get(link);
    }

    private void lookUp(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null || !query.startsWith("number=")) {
            send(exchange, 400, "{\"error\":true}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String number = URLDecoder.decode(query.substring("number=".length()), "UTF-8");
        String name = names.get(number);
        JsonObject contact = null;
        if (name != null) {
            contact = new JsonObject();
            contact.addProperty("name", name);
            contact.addProperty("number", number);
        }
        send(exchange, 200, gson.toJson(contact).getBytes(StandardCharsets.UTF_8));
    }

    private void voice(HttpExchange exchange) throws IOException {
        if (exchange.getRequestMethod().equals("POST")) {
            JsonObject message = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            boolean error = message == null || !message.has("sound") || !message.has("receiver");
            if (!error) {
                try {
                    String link = keep(message.get("receiver").getAsString(), Base64.getMimeDecoder().decode(message.get("sound").getAsString()));
                    synchronized (this) {
                        tokens.put(link, exchange.getRequestHeaders().getFirst("Authorization"));
                    }
                } catch (IllegalArgumentException e) {
                    error = true;
                }
            }
            send(exchange, 200, ("{\"error\":" + error + "}").getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] sound;
        synchronized (this) {
            sound = sounds.get(exchange.getRequestURI().getPath().substring(1));
        }
        if (sound == null) {
            send(exchange, 404, new byte[0]);
        } else {
            send(exchange, 200, sound);
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
