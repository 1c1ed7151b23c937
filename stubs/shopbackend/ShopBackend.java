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
 * computing each answer from the data file stubs/data/shop.json and the request. The init call and
 * /api/default answer for the connected store whose client id the request carries (AmsClientID), else
 * for the main store; every /assets/ path is a placeholder picture. Routes live in
 * Catalogue, Accounts, Orders and Content; /apps and /logout (the admin console) and the order
 * payment page /pay/<id> are answered too. Changes (users, orders, reviews) stay in memory.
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
    final JsonObject data;
    final Map<String, Handler> routes = new LinkedHashMap<>();
    /** Access tokens handed out by login/register, to user ids. */
    final Map<String, Integer> tokens = new LinkedHashMap<>();
    public final String baseUrl;

    public ShopBackend(Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        routes.put("get_all_settings", r -> data.get("settings"));
        routes.put("get_async_dashboard", this::dashboard);
        Catalogue.register(this);
        Accounts.register(this);
        Orders.register(this);
        Content.register(this);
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

    /**
     * Products matching search / category and tag (ids, comma-separated) / on_sale / featured / include / exclude /
     * stock_status / filter[attribute]=term ids, sorted by orderby and order, one page of per_page.
     */
    JsonElement products(Request request) {
        String search = request.query.getOrDefault("search", "").toLowerCase();
        java.util.List<String> categories = ids(request.query.get("category"));
        java.util.List<String> tags = ids(request.query.get("tag"));
        java.util.List<String> include = ids(request.query.get("include"));
        java.util.List<String> exclude = ids(request.query.get("exclude"));
        String stockStatus = request.query.getOrDefault("stock_status", "");
        boolean onSale = "1".equals(request.query.get("on_sale"));
        boolean featured = "1".equals(request.query.get("featured"));
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            String id = s(product, "id");
            if (!product.get("name").getAsString().toLowerCase().contains(search)) continue;
            if (onSale && !product.get("on_sale").getAsBoolean()) continue;
            if (featured && !product.get("featured").getAsBoolean()) continue;
            if (!include.isEmpty() && !include.contains(id) || exclude.contains(id)) continue;
            if (!stockStatus.isEmpty() && !stockStatus.equals(s(product, "stock_status"))) continue;
            if (!categories.isEmpty() && java.util.Collections.disjoint(categories, Catalogue.categoryIds(product))) continue;
            java.util.List<String> productTags = new java.util.ArrayList<>();
            for (JsonObject tag : objects(product.get("tags"))) productTags.add(s(tag, "id"));
            if (!tags.isEmpty() && java.util.Collections.disjoint(tags, productTags)) continue;
            if (!Catalogue.matchesFilters(this, product, request.query)) continue;
            found.add(product);
        }
        String orderBy = request.query.getOrDefault("orderby", "date");
        java.util.Comparator<JsonObject> order = orderBy.equals("price")
                ? java.util.Comparator.comparingDouble(p -> p.get("price").getAsDouble())
                : orderBy.equals("title")
                ? java.util.Comparator.comparing(p -> p.get("name").getAsString())
                : orderBy.equals("rating") || orderBy.equals("popularity")
                ? java.util.Comparator.comparingDouble(p -> Catalogue.rating(this, p.get("id").getAsInt())[orderBy.equals("rating") ? 0 : 1])
                : orderBy.equals("menu_order") || orderBy.equals("id")
                ? java.util.Comparator.comparingInt(p -> p.get("id").getAsInt())
                : orderBy.equals("include")
                ? java.util.Comparator.comparingInt(p -> include.indexOf(s(p, "id")))
                : java.util.Comparator.comparing(p -> p.get("date_created").getAsString());
        boolean descending = orderBy.equals("date") || orderBy.equals("rating") || orderBy.equals("popularity");
        if ("desc".equalsIgnoreCase(request.query.getOrDefault("order", descending ? "desc" : "asc"))) order = order.reversed();
        found.sort(order);
        java.util.List<JsonObject> answer = new java.util.ArrayList<>();
        for (JsonObject product : found) answer.add(Catalogue.product(this, product));
        return page(answer, request);
    }

    /**
     * The enabled and disabled blocks of the data's "dashboard", each block's "value" computed by the
     * route its "source" names with that source's query (e.g. get_products with category=18 or
     * include=101,104), the way the app would ask for it.
     */
    JsonElement dashboard(Request request) {
        com.google.gson.JsonArray answer = new com.google.gson.JsonArray();
        for (JsonObject stored : objects(data.get("dashboard"))) {
            JsonObject block = stored.deepCopy();
            JsonObject source = (JsonObject) block.remove("source");
            if (source != null) {
                Map<String, String> query = new LinkedHashMap<>();
                source.getAsJsonObject("query").entrySet().forEach(e -> query.put(e.getKey(), e.getValue().getAsString()));
                String route = s(source, "route");
                block.add("value", routes.get(route).handle(new Request("GET", route, query, request.headers, null)));
            }
            answer.add(block);
        }
        return answer;
    }

    /** Comma-separated ids ("3, 7" or "[3,7]") as a list of id strings. */
    static java.util.List<String> ids(String text) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        if (text != null) for (String id : text.replaceAll("[\\[\\]\\s]", "").split(",")) if (!id.isEmpty()) ids.add(id);
        return ids;
    }

    private void serve(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().startsWith("/pay/")) {
            Orders.paymentPage(this, exchange);
            return;
        }
        if (exchange.getRequestURI().getPath().startsWith("/assets/")) {
            picture(exchange);
            return;
        }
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
        JsonObject store = connectedStore(exchange.getRequestHeaders().getFirst("AmsClientID"));
        if (path.equals("/api/init") || path.equals("/api/wc/init")) return store == null ? data.get("init") : store(data.getAsJsonObject("init"), store, "init_updated_at");
        if (path.equals("/api/default")) return store == null ? defaultData() : store(defaultData(), store, "app_name", "store_url");
        if (path.startsWith("/graph/")) return Accounts.graphMe(this, path, parseQuery(exchange.getRequestURI().getRawQuery()));
        String[] parts = path.split("/", 4);
        String name;
        if (path.endsWith("/apps") || path.endsWith("/logout")) {
            name = path.substring(path.lastIndexOf('/') + 1);
        } else if (parts.length < 4 || !parts[1].equals("api") || !parts[2].matches("v[12]")) {
            throw new Failure(404, "No route " + path);
        } else {
            name = parts[3];
        }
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

    /** The store of the default data's multisite_connected_stores with this client id, or null (the main store). */
    private JsonObject connectedStore(String clientId) {
        for (JsonObject store : objects(data.getAsJsonObject("default").get("multisite_connected_stores"))) {
            if (clientId != null && clientId.equals(s(store, "client_id"))) return store;
        }
        return null;
    }

    /** A copy of the main store's answer with the connected store's values of the keys in their place. */
    private static JsonObject store(JsonObject main, JsonObject store, String... keys) {
        JsonObject answer = main.deepCopy();
        for (String key : keys) answer.add(key, store.get(key));
        return answer;
    }

    /** A plain placeholder picture for any /assets/ path: a small PNG in one solid colour chosen from the path. */
    private static void picture(HttpExchange exchange) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(32, 32, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = java.awt.Color.HSBtoRGB((exchange.getRequestURI().getPath().hashCode() & 0xffff) / 65536f, 0.6f, 0.85f);
        for (int y = 0; y < 32; y++) for (int x = 0; x < 32; x++) image.setRGB(x, y, rgb);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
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

    // ---- helpers shared by the handlers ----

    /** A field as text: "" when missing or null, JSON text for objects and arrays. */
    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double value) {
        return String.format(java.util.Locale.ROOT, "%.2f", value);
    }

    static java.util.List<JsonObject> objects(JsonElement array) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        if (array != null && array.isJsonArray()) array.getAsJsonArray().forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    /** The data list under key (created empty if missing, e.g. "orders"). */
    com.google.gson.JsonArray list(String key) {
        if (!data.has(key)) data.add(key, new com.google.gson.JsonArray());
        return data.getAsJsonArray(key);
    }

    /** The item of a data list whose "id" (or "term_id") is id, or null. */
    JsonObject find(String key, String id) {
        for (JsonObject o : objects(list(key))) {
            if (s(o, "id").equals(id) || s(o, "term_id").equals(id)) return o;
        }
        return null;
    }

    /** A request value from the query, else from the JSON body. */
    static String param(Request r, String key) {
        String value = r.query.get(key);
        if (value != null) return value;
        return r.body != null && r.body.isJsonObject() ? s(r.body.getAsJsonObject(), key) : "";
    }

    static JsonObject body(Request r) {
        return r.body != null && r.body.isJsonObject() ? r.body.getAsJsonObject() : new JsonObject();
    }

    static int intParam(Request r, String key, int fallback) {
        String value = param(r, key);
        return value.matches("\\d+") ? Integer.parseInt(value) : fallback;
    }

    /** One page of items, by page (1-based) and per_page (or limit). */
    static com.google.gson.JsonArray page(java.util.List<? extends JsonElement> items, Request r) {
        int perPage = intParam(r, "per_page", intParam(r, "limit", 10));
        int page = Math.max(1, intParam(r, "page", 1));
        com.google.gson.JsonArray answer = new com.google.gson.JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(items.size(), page * perPage); i++) answer.add(items.get(i));
        return answer;
    }

    /** The user whose token is in the Authorization header, or null. */
    JsonObject userOrNull(Request r) {
        String auth = r.headers.getOrDefault("authorization", "").trim();
        Integer id = tokens.get(auth.substring(auth.indexOf(' ') + 1).trim());
        return id == null ? null : find("users", String.valueOf(id));
    }

    /** The signed-in user; 401 without a valid token. */
    JsonObject user(Request r) {
        JsonObject user = userOrNull(r);
        if (user == null) throw new Failure(401, "Sorry, you are not allowed to do that.");
        return user;
    }

    /** A site path ("/shop/...") made absolute on this server. */
    String url(String path) {
        return path.startsWith("/") ? baseUrl + path : path;
    }

    static JsonObject rendered(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("rendered", text);
        o.addProperty("protected", false);
        return o;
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
