// Stand-in for the Pusher realtime server (ws-mt1.pusher.com), which cannot be had here: a plain
// WebSocket server on 127.0.0.1 speaking the part of the Pusher protocol (7) the app's client uses.
package pusher;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Each connection gets pusher:connection_established with its socket id; pusher:subscribe gets
 * pusher_internal:subscription_succeeded for the channel, pusher:unsubscribe drops it, and
 * pusher:ping gets pusher:pong. {@link #publish} sends an event to a channel's subscribers, as the
 * console does after the web sign-in. The app points at it through the system property
 * pusher.host ("127.0.0.1:PORT", see {@link #hostSetting()}).
 */
public final class PusherServerStandIn extends WebSocketServer implements AutoCloseable {

    private final Map<String, Set<WebSocket>> channels = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private final AtomicLong sockets = new AtomicLong();

    private PusherServerStandIn() {
        super(new InetSocketAddress("127.0.0.1", 0));
        setReuseAddr(true);
    }

    /** Starts a stand-in on a free local port and waits until it listens. */
    public static PusherServerStandIn start(long timeoutMillis) throws InterruptedException {
        PusherServerStandIn server = new PusherServerStandIn();
        server.start();
        if (!server.started.await(timeoutMillis, TimeUnit.MILLISECONDS)) throw new IllegalStateException("Pusher stand-in did not start");
        return server;
    }

    /** The value for the app's pusher.host setting. */
    public String hostSetting() {
        return "127.0.0.1:" + getPort();
    }

    /** Connections subscribed to the channel now. */
    public int subscribers(String channel) {
        Set<WebSocket> set = channels.get(channel);
        return set == null ? 0 : set.size();
    }

    /** Sends the event with the JSON data to the channel's subscribers; returns how many got it. */
    public int publish(String channel, String event, String dataJson) {
        String message = message(event, channel, dataJson);
        int sent = 0;
        for (WebSocket conn : channels.getOrDefault(channel, Set.of())) {
            if (conn.isOpen()) {
                conn.send(message);
                sent++;
            }
        }
        return sent;
    }

    /** A protocol message; data travels as a JSON string, as the protocol has it. */
    private static String message(String event, String channel, String data) {
        JsonObject out = new JsonObject();
        out.addProperty("event", event);
        if (channel != null) out.addProperty("channel", channel);
        out.addProperty("data", data);
        return out.toString();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        JsonObject established = new JsonObject();
        established.addProperty("socket_id", "1000." + sockets.incrementAndGet());
        established.addProperty("activity_timeout", 120);
        conn.send(message("pusher:connection_established", null, established.toString()));
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JsonObject in = JsonParser.parseString(text).getAsJsonObject();
        String event = in.has("event") ? in.get("event").getAsString() : "";
        JsonElement data = in.get("data");
        // The client sends data as an object here; accept a JSON string too.
        JsonObject body = data == null || data.isJsonNull() ? new JsonObject()
                : data.isJsonPrimitive() ? JsonParser.parseString(data.getAsString()).getAsJsonObject() : data.getAsJsonObject();
        switch (event) {
            case "pusher:subscribe": {
                String channel = body.get("channel").getAsString();
                // Unlike Pusher, private- and presence- channels subscribe here without any auth
                // check.
                channels.computeIfAbsent(channel, c -> ConcurrentHashMap.newKeySet()).add(conn);
                conn.send(message("pusher_internal:subscription_succeeded", channel, "{}"));
                break;
            }
            case "pusher:unsubscribe": {
                Set<WebSocket> set = channels.get(body.get("channel").getAsString());
                if (set != null) set.remove(conn);
                break;
            }
            case "pusher:ping":
                conn.send(message("pusher:pong", null, "{}"));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        channels.values().forEach(set -> set.remove(conn));
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) started.countDown();
        ex.printStackTrace();
    }

    @Override
    public void close() throws InterruptedException {
        stop(1000);
    }
}
