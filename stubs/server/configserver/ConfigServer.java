// Stand-in for the app's config server, which can't be had here. POST /api/v1/hello?pkg=..&cc=..
// answers the config that FILE holds for the package pkg as JSON, URL-encoded, encrypted as the
// app's ApiCrypter decrypts it (AES/CBC/PKCS5Padding), in hex; an unknown package gets 404.
// GET /ranking answers FILE's "ranking" list. FILE is a JSON object: package name -> config.
// Run by hand: java stubs/server/configserver/ConfigServer.java PORT FILE
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ConfigServer {
    private static final String KEY = "jaltenorCfgKey16";
    private static final String IV = "jaltenorCfgIv016";

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("config server on 127.0.0.1:" + server.getAddress().getPort());
    }

    /** Serves FILE on 127.0.0.1:port (0 picks a free port). */
    public static HttpServer start(int port, Path file) throws IOException {
        String json = Files.readString(file);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/v1/hello", exchange -> {
            String config = member(json, query(exchange, "pkg"));
            if (config == null || !exchange.getRequestMethod().equals("POST")) {
                send(exchange, 404, "unknown package");
            } else {
                send(exchange, 200, encrypt(URLEncoder.encode(config, StandardCharsets.UTF_8)));
            }
        });
        server.createContext("/ranking", exchange -> send(exchange, 200, member(json, "ranking")));
        server.start();
        return server;
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
            StringBuilder hex = new StringBuilder();
            for (byte b : cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The raw text of the member name of the JSON object json, or null. */
    static String member(String json, String name) {
        int i = json.indexOf('{') + 1;
        while (i > 0) {
            int keyStart = json.indexOf('"', i);
            if (keyStart < 0) {
                return null;
            }
            int keyEnd = valueEnd(json, keyStart);
            int start = json.indexOf(':', keyEnd) + 1;
            i = valueEnd(json, start);
            if (json.substring(keyStart + 1, keyEnd - 1).equals(name)) {
                return json.substring(start, i).trim();
            }
        }
        return null;
    }

    /** The index just past the JSON value that starts at i. */
    private static int valueEnd(String json, int i) {
        int depth = 0;
        boolean inString = false;
        for (; i < json.length(); i++) {
            char c = json.charAt(i);
            if (inString && c == '\\') {
                i++;
            } else if (c == '"') {
                inString = !inString;
                if (!inString && depth == 0) {
                    return i + 1;
                }
            } else if (!inString && (c == '{' || c == '[')) {
                depth++;
            } else if (!inString && (c == '}' || c == ']') && --depth == 0) {
                return i + 1;
            }
            if (!inString && depth <= 0 && (c == ',' || depth < 0)) {
                return i;
            }
        }
        return i;
    }
}
