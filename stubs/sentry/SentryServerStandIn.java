// Stand-in for Sentry's server (the crash and error reporting service), which cannot be had here:
// an HTTP endpoint on 127.0.0.1 that takes the SDK's envelopes and keeps each event it carries.
package sentry;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

/**
 * Takes envelopes at /api/&lt;project&gt;/envelope/ (gzip or plain), reads their items and keeps each
 * "event" item's level, message and exception. The app points at it through the system property
 * sentry.dsn (see {@link #dsn()}).
 */
public final class SentryServerStandIn implements AutoCloseable {

    /** One reported event: its level, its message (or "") and its exceptions as "Type: value" (or ""). */
    public static final class Event {
        public final String level;
        public final String message;
        public final String exception;

        Event(String level, String message, String exception) {
            this.level = level;
            this.message = message;
            this.exception = exception;
        }

        @Override
        public String toString() {
            return level + " " + message + " " + exception;
        }
    }

    private final HttpServer server;
    private final List<Event> events = new CopyOnWriteArrayList<>();

    private SentryServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", this::serve);
        server.start();
    }

    public static SentryServerStandIn start() throws IOException {
        return new SentryServerStandIn();
    }

    /** The value for the app's sentry.dsn setting (project 1). */
    public String dsn() {
        return "http://public@127.0.0.1:" + server.getAddress().getPort() + "/1";
    }

    /** The events received so far, in order. */
    public List<Event> events() {
        return events;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 404;
        // Any project id and key are accepted here; Sentry's server rejects envelopes whose DSN
        // key it does not know.
        if (exchange.getRequestURI().getPath().matches("/api/[^/]+/envelope/?")) {
            InputStream in = exchange.getRequestBody();
            if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
            try {
                read(in.readAllBytes());
                status = 200;
            } catch (RuntimeException e) {
                status = 400;
            }
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    /** An envelope: a header line, then items, each a header line and a payload of its "length" bytes (or up to the line's end). */
    private void read(byte[] envelope) {
        ByteArrayInputStream in = new ByteArrayInputStream(envelope);
        line(in);
        while (in.available() > 0) {
            String header = line(in);
            if (header.isBlank()) continue;
            JsonObject item = JsonParser.parseString(header).getAsJsonObject();
            String payload;
            if (item.has("length")) {
                byte[] bytes = new byte[item.get("length").getAsInt()];
                payload = new String(bytes, 0, in.readNBytes(bytes, 0, bytes.length), StandardCharsets.UTF_8);
                line(in);
            } else {
                payload = line(in);
            }
            // Only "event" items are kept; transactions, sessions and attachments are read and
            // dropped.
            if ("event".equals(text(item, "type"))) events.add(event(JsonParser.parseString(payload).getAsJsonObject()));
        }
    }

    private static Event event(JsonObject event) {
        JsonElement message = event.get("message");
        String text = message == null ? "" : message.isJsonObject()
                ? (message.getAsJsonObject().has("formatted") ? text(message.getAsJsonObject(), "formatted") : text(message.getAsJsonObject(), "message"))
                : message.getAsString();
        StringBuilder exceptions = new StringBuilder();
        JsonObject exception = event.has("exception") ? event.getAsJsonObject("exception") : null;
        JsonArray values = exception == null ? new JsonArray() : exception.getAsJsonArray("values");
        for (JsonElement value : values) {
            if (exceptions.length() > 0) exceptions.append("; ");
            exceptions.append(text(value.getAsJsonObject(), "type")).append(": ").append(text(value.getAsJsonObject(), "value"));
        }
        return new Event(text(event, "level"), text, exceptions.toString());
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String line(ByteArrayInputStream in) {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) line.write(b);
        return line.toString(StandardCharsets.UTF_8);
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
