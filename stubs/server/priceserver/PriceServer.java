// Stand-in for the price web service (Share.base_url), which can't be had here: a small HTTP server
// that works out every answer from prices.csv beside it, one row a price change (date, state, city,
// petrol, diesel). Run it with: java stubs/server/priceserver/PriceServer.java 8080
package priceserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class PriceServer {

    static final Path DATA = Path.of("stubs/server/priceserver/prices.csv");

    record Change(LocalDate date, BigDecimal petrol, BigDecimal diesel) {
    }

    record City(String id, String name, String stateId, String state, List<Change> changes) {
    }

    final Map<String, String> states = new LinkedHashMap<>();
    final Map<String, City> cities = new LinkedHashMap<>();

    PriceServer(Path data) throws IOException {
        List<String> lines = Files.readAllLines(data);
        for (String line : lines.subList(1, lines.size())) {
            String[] f = line.split(",");
            if (!states.containsValue(f[1])) {
                states.put(String.valueOf(states.size() + 1), f[1]);
            }
            City city = cities.get(f[2]);
            if (city == null) {
                String stateId = states.entrySet().stream().filter(e -> e.getValue().equals(f[1])).findFirst().get().getKey();
                city = new City(String.valueOf(101 + cities.size()), f[2], stateId, f[1], new ArrayList<>());
                cities.put(f[2], city);
            }
            city.changes().add(new Change(LocalDate.parse(f[0]), new BigDecimal(f[3]), new BigDecimal(f[4])));
        }
        cities.values().forEach(c -> c.changes().sort((a, b) -> a.date().compareTo(b.date())));
    }

    /** Starts the server on the port (0 for a free one) and returns it. */
    public static HttpServer start(int port) throws IOException {
        PriceServer prices = new PriceServer(DATA);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", prices::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("Price server on http://localhost:" + server.getAddress().getPort() + "/");
    }

    void handle(HttpExchange exchange) throws IOException {
        String body;
        int status = 200;
        try {
            body = answer(exchange.getRequestURI().getPath(), query(exchange.getRequestURI().getRawQuery()));
        } catch (RuntimeException e) {
            status = 400;
            body = "{\"message\":" + quote("bad request: " + e.getMessage()) + "}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    String answer(String path, Map<String, String> query) {
        String[] p = path.replaceFirst("^/", "").split("/");
        LocalDate today = LocalDate.now();
        if (path.equals("/state/all")) {
            StringJoiner list = new StringJoiner(",", "[", "]");
            states.forEach((id, name) -> list.add("{\"id\":" + quote(id) + ",\"name\":" + quote(name) + "}"));
            return success("states", list.toString());
        }
        if (path.equals("/city/all")) {
            StringJoiner list = new StringJoiner(",", "[", "]");
            cities.values().forEach(c -> list.add("{\"id\":" + quote(c.id()) + ",\"name\":" + quote(c.name())
                    + ",\"state_id\":" + quote(c.stateId()) + "}"));
            return success("cities", list.toString());
        }
        if (path.equals("/fuel/search/city")) {
            String name = required(query, "name");
            StringJoiner list = new StringJoiner(",", "[", "]");
            cities.values().stream().filter(c -> c.name().equalsIgnoreCase(name))
                    .forEach(c -> addPrice(list, c, today));
            return success("cities", list.toString());
        }
        if (p.length == 3 && p[0].equals("fuel") && p[1].equals("state")) {
            LocalDate date = LocalDate.parse(required(query, "date"));
            StringJoiner list = new StringJoiner(",", "[", "]");
            cities.values().stream().filter(c -> c.stateId().equals(p[2])).forEach(c -> addPrice(list, c, date));
            return success("cities", list.toString());
        }
        if (p.length == 4 && p[0].equals("fuel") && p[1].equals("city") && p[3].equals("history")) {
            int days = Integer.parseInt(required(query, "days"));
            City city = cities.values().stream().filter(c -> c.id().equals(p[2])).findFirst().orElse(null);
            if (city == null) {
                return "{\"message\":\"no such city\"}";
            }
            StringJoiner list = new StringJoiner(",", "[", "]");
            for (int i = 0; i < days; i++) {
                LocalDate day = today.minusDays(i);
                int at = inForce(city, day);
                if (at >= 0) {
                    Change c = city.changes().get(at);
                    list.add("{\"date\":" + quote(day.toString()) + ",\"petrol\":" + quote(c.petrol().toPlainString())
                            + ",\"diesel\":" + quote(c.diesel().toPlainString()) + "}");
                }
            }
            return success("city", "{\"id\":" + quote(city.id()) + ",\"name\":" + quote(city.name())
                    + ",\"history\":" + list + "}");
        }
        return "{\"message\":\"unknown request\"}";
    }

    /** The index of the city's change in force on the day, or -1 before its first price. */
    static int inForce(City city, LocalDate day) {
        int at = -1;
        for (int i = 0; i < city.changes().size() && !city.changes().get(i).date().isAfter(day); i++) {
            at = i;
        }
        return at;
    }

    static void addPrice(StringJoiner list, City city, LocalDate day) {
        int at = inForce(city, day);
        if (at < 0) {
            return;
        }
        Change now = city.changes().get(at);
        Change before = at > 0 ? city.changes().get(at - 1) : now;
        list.add("{\"id\":" + quote(city.id()) + ",\"name\":" + quote(city.name()) + ",\"state\":" + quote(city.state())
                + ",\"petrol\":" + quote(now.petrol().toPlainString()) + ",\"diesel\":" + quote(now.diesel().toPlainString())
                + ",\"petrol_difference\":" + now.petrol().subtract(before.petrol()).toPlainString()
                + ",\"diesel_difference\":" + now.diesel().subtract(before.diesel()).toPlainString() + "}");
    }

    static String required(Map<String, String> query, String key) {
        String value = query.get(key);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(key + " is required");
        }
        return value;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    static String success(String key, String value) {
        return "{\"message\":\"success\",\"" + key + "\":" + value + "}";
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
