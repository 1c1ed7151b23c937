package shopbackend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the shop back end the app talks to (which cannot be had here): an HTTP server on
 * 127.0.0.1 that answers the init call, /api/default and the routes its own default data names,
 * computing each answer from the data file stubs/data/shop.json and the request.
 */
public final class ShopBackend implements AutoCloseable {

    /** One request as the handlers see it. */
    public static final class Request {
        public final String method;
        public final String route;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final JsonElement body;

        Request(String method, String route, Map<String, String> query, Map<String, String> headers, JsonElement body) {
            this.method = method;
            this.route = route;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }
    }

    /** An answer that is not 200. */
    public static final class Failure extends RuntimeException {
        final int status;

        public Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    interface Handler {
        JsonElement handle(Request request);
    }

    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    public final String baseUrl;

    public ShopBackend(Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        routes.put("get_all_settings", r -> data.get("settings"));
        routes.put("get_async_dashboard", r -> data.get("dashboard"));
        routes.put("get_products", this::products);
        routes.put("get_search_products", this::products);
        routes.put("get_all_categories", r -> data.get("categories"));
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts the stand-in on the default data file, relative to the project root. */
    public static ShopBackend start() throws IOException {
        return new ShopBackend(Path.of("stubs", "data", "shop.json"));
    }

    /** The default data with the API bases pointing back at this server. */
    JsonObject defaultData() {
        JsonObject answer = data.getAsJsonObject("default").deepCopy();
        answer.addProperty("api_v1_baseurl", baseUrl + "/api/v1");
        answer.addProperty("api_v2_baseurl", baseUrl + "/api/v2");
        answer.addProperty("site_url", baseUrl + "/shop");
        answer.addProperty("aws_url", baseUrl + "/assets");
        return answer;
    }

    /** Products matching search / category / on_sale, sorted by orderby and order, one page of per_page. */
    JsonElement products(Request request) {
        String search = request.query.getOrDefault("search", "").toLowerCase();
        String category = request.query.getOrDefault("category", "");
        boolean onSale = "1".equals(request.query.get("on_sale"));
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            if (!product.get("name").getAsString().toLowerCase().contains(search)) continue;
            if (onSale && !product.get("on_sale").getAsBoolean()) continue;
            if (!category.isEmpty()) {
                boolean inCategory = false;
                for (JsonElement c : product.getAsJsonArray("categories")) {
                    inCategory |= c.getAsJsonObject().get("id").getAsString().equals(category);
                }
                if (!inCategory) continue;
            }
            found.add(product);
        }
        String orderBy = request.query.getOrDefault("orderby", "date");
        java.util.Comparator<JsonObject> order = orderBy.equals("price")
                ? java.util.Comparator.comparingDouble(p -> p.get("price").getAsDouble())
                : orderBy.equals("title")
                ? java.util.Comparator.comparing(p -> p.get("name").getAsString())
                : java.util.Comparator.comparing(p -> p.get("date_created").getAsString());
        if ("desc".equalsIgnoreCase(request.query.getOrDefault("order", orderBy.equals("date") ? "desc" : "asc"))) order = order.reversed();
        found.sort(order);
        int perPage = Integer.parseInt(request.query.getOrDefault("per_page", "10"));
        int page = Integer.parseInt(request.query.getOrDefault("page", "1"));
        com.google.gson.JsonArray answer = new com.google.gson.JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(found.size(), page * perPage); i++) {
            JsonObject product = found.get(i).deepCopy();
            for (JsonElement image : product.getAsJsonArray("images")) {
                JsonObject img = image.getAsJsonObject();
                img.addProperty("src", baseUrl + img.get("src").getAsString());
                img.addProperty("medium", baseUrl + img.get("medium").getAsString());
            }
            answer.add(product);
        }
        return answer;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement answer;
        try {
            answer = route(exchange);
        } catch (Failure failure) {
            status = failure.status;
            answer = error(failure.status, failure.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            answer = error(500, String.valueOf(e));
        }
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement route(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/api/init") || path.equals("/api/wc/init")) return data.get("init");
        if (path.equals("/api/default")) return defaultData();
        String[] parts = path.split("/", 4);
        if (parts.length < 4 || !parts[1].equals("api") || !parts[2].matches("v[12]")) {
            throw new Failure(404, "No route " + path);
        }
        String name = parts[3];
        String rest = "";
        int slash = name.indexOf('/');
        if (slash >= 0) {
            rest = name.substring(slash + 1);
            name = name.substring(0, slash);
        }
        Handler handler = routes.get(name);
        if (handler == null) throw new Failure(404, "No route " + name);
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        if (!rest.isEmpty()) query.put("path", rest);
        Map<String, String> headers = new LinkedHashMap<>();
        exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
        JsonElement body = null;
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (!text.isBlank()) body = JsonParser.parseString(text);
        }
        return handler.handle(new Request(exchange.getRequestMethod(), name, query, headers, body));
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    static JsonObject error(int status, String message) {
        JsonObject errorData = new JsonObject();
        errorData.addProperty("status", status);
        JsonObject body = new JsonObject();
        body.addProperty("code", String.valueOf(status));
        body.addProperty("message", message);
        body.add("data", errorData);
        return body;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
