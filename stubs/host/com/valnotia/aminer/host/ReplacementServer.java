/*
 * Replacement server, not app code: stands in on a loopback port for the OCR service and the
 * person-search backend that the app calls, which can't be had here. OCR hands the image on to
 * Debian's tesseract; people come from stubs/data/people.json. Point the app at it with the system
 * property aminer.server (utils/Config).
 */
package com.valnotia.aminer.host;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

public class ReplacementServer {
    private static final Gson GSON = new Gson();
    private final HttpServer mServer;
    private final JsonArray mPeople;

    /** Starts on a free loopback port; the answers are served from other threads. */
    public ReplacementServer() throws IOException {
        mPeople = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data/people.json")),
                StandardCharsets.UTF_8)).getAsJsonArray();
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/rest/2.0/ocr/v1/accurate", exchange -> answer(exchange, accurate(form(exchange))));
        mServer.createContext("/extract_person/", exchange -> answer(exchange, extractPerson(form(exchange))));
        mServer.createContext("/search_person/", exchange -> answer(exchange, searchPerson(query(exchange))));
        mServer.start();
    }

    /** The value for the aminer.server setting: scheme, host and port. */
    public String address() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private JsonObject accurate(Map<String, String> form) throws IOException {
        // Any non-empty access_token passes here, unlike the real OCR service, which checks the
        // token itself and answers this error for one it does not accept.
        if (form.getOrDefault("access_token", "").isEmpty()) {
            return error(110, "Access token invalid or no longer valid");
        }
        // The text and its boxes come from the local tesseract program, so for the same image the
        // lines read and their positions can differ from what the real OCR service returns.
        List<JsonObject> lines = ocr(form.get("image"));
        if (lines == null) {
            return error(216201, "image format error");
        }
        JsonObject answer = new JsonObject();
        // Here log_id is only a nanosecond clock reading, not an id issued by the service.
        answer.addProperty("log_id", System.nanoTime());
        answer.addProperty("words_result_num", lines.size());
        answer.add("words_result", GSON.toJsonTree(lines));
        return answer;
    }

    private JsonObject extractPerson(Map<String, String> form) throws IOException {
        String image = form.getOrDefault("image", "");
        String apiRes = form.getOrDefault("api_res", "");
        String type = form.get("type");
        if (image.isEmpty() && apiRes.isEmpty() || !"exact".equals(type) && !"fuzzy".equals(type)) {
            return status("206");
        }
        List<String> lines = new ArrayList<>();
        if (apiRes.isEmpty()) {
            List<JsonObject> read = ocr(image);
            for (JsonObject line : read == null ? new ArrayList<JsonObject>() : read) {
                lines.add(line.get("words").getAsString());
            }
        } else {
            JsonElement words;
            try {
                words = JsonParser.parseString(apiRes).getAsJsonObject().get("words_result");
            } catch (RuntimeException e) {
                return status("206");
            }
            for (JsonElement line : words == null ? new JsonArray() : words.getAsJsonArray()) {
                lines.add(line.getAsJsonObject().get("words").getAsString());
            }
        }
        if (lines.isEmpty()) {
            return status("204");
        }
        JsonArray groups = new JsonArray();
        for (String line : lines) {
            JsonArray detail = new JsonArray();
            for (JsonElement person : mPeople) {
                if (matches(person.getAsJsonObject(), normal(line), "exact".equals(type))) {
                    detail.add(person);
                }
            }
            if (detail.size() > 0) {
                JsonObject group = new JsonObject();
                group.add("detail", detail);
                groups.add(group);
            }
        }
        if (groups.size() == 0) {
            return status("205");
        }
        JsonObject answer = status("200");
        answer.add("data", groups);
        return answer;
    }

    private JsonObject searchPerson(Map<String, String> query) {
        String name = query.getOrDefault("name", "").toLowerCase(Locale.ROOT);
        if (name.isEmpty()) {
            return status("206");
        }
        int num = Integer.parseInt(query.getOrDefault("num", "30"));
        JsonArray detail = new JsonArray();
        for (JsonElement person : mPeople) {
            JsonObject p = person.getAsJsonObject();
            if (detail.size() < num && (p.get("name").getAsString().toLowerCase(Locale.ROOT).contains(name)
                    || p.get("nameZh").getAsString().toLowerCase(Locale.ROOT).contains(name))) {
                detail.add(p);
            }
        }
        if (detail.size() == 0) {
            return status("205");
        }
        JsonObject data = new JsonObject();
        data.add("detail", detail);
        JsonObject answer = status("200");
        answer.add("data", data);
        return answer;
    }

    /** Exact: the line equals name or nameZh; fuzzy: either contains the other. Case and spaces ignored. */
    private static boolean matches(JsonObject person, String line, boolean exact) {
        for (String key : new String[]{"name", "nameZh"}) {
            String name = normal(person.get(key).getAsString());
            if (!name.isEmpty() && !line.isEmpty()
                    && (exact ? name.equals(line) : name.contains(line) || line.contains(name))) {
                return true;
            }
        }
        return false;
    }

    private static String normal(String text) {
        return text.replaceAll("\\s+", "").toLowerCase(Locale.ROOT);
    }

    /**
     * The text lines that tesseract reads from a Base64 JPEG, each with its box in the image's pixels;
     * null when the image does not decode.
     */
    private static List<JsonObject> ocr(String base64) throws IOException {
        byte[] bytes;
        BufferedImage image;
        try {
            bytes = Base64.getMimeDecoder().decode(base64 == null ? "" : base64);
            image = ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (image == null) {
            return null;
        }
        File file = File.createTempFile("ocr", ".jpg");
        try {
            Files.write(file.toPath(), bytes);
            Process process = new ProcessBuilder("tesseract", file.getPath(), "-", "tsv")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String tsv = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            process.waitFor();
            // Rows of level 4 are lines (with their box), rows of level 5 their words.
            Map<String, JsonObject> lines = new LinkedHashMap<>();
            for (String row : tsv.split("\n")) {
                String[] c = row.split("\t", -1);
                if (c.length < 12 || !c[0].equals("4") && !c[0].equals("5")) {
                    continue;
                }
                String key = c[2] + "." + c[3] + "." + c[4];
                if (c[0].equals("4")) {
                    JsonObject location = new JsonObject();
                    location.addProperty("top", Integer.parseInt(c[7]));
                    location.addProperty("left", Integer.parseInt(c[6]));
                    location.addProperty("width", Integer.parseInt(c[8]));
                    location.addProperty("height", Integer.parseInt(c[9]));
                    JsonObject line = new JsonObject();
                    line.addProperty("words", "");
                    line.add("location", location);
                    lines.put(key, line);
                } else if (!c[11].trim().isEmpty() && lines.containsKey(key)) {
                    JsonObject line = lines.get(key);
                    line.addProperty("words", (line.get("words").getAsString() + " " + c[11].trim()).trim());
                }
            }
            List<JsonObject> read = new ArrayList<>();
            for (JsonObject line : lines.values()) {
                if (!line.get("words").getAsString().isEmpty()) {
                    read.add(line);
                }
            }
            return read;
        } catch (InterruptedException e) {
            throw new IOException(e);
        } finally {
            file.delete();
        }
    }

    private static JsonObject status(String code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("statusCode", code);
        return answer;
    }

    private static JsonObject error(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error_code", code);
        answer.addProperty("error_msg", message);
        return answer;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        try (InputStream body = exchange.getRequestBody()) {
            return decode(new String(body.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        return decode(exchange.getRequestURI().getRawQuery());
    }

    private static Map<String, String> decode(String encoded) {
        Map<String, String> values = new HashMap<>();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static void answer(HttpExchange exchange, JsonObject answer) throws IOException {
        byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
