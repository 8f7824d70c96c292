// A stand-in for the Pusher service the chat SDK connects to (pusher-java-client over a websocket),
// which can't be had here: a small server of the Pusher protocol on 127.0.0.1 (plain ws), built on
// the Java-WebSocket server that comes with the client. It hands out socket ids, checks the
// channel auth signatures that ChatApiServer's auth endpoint makes, keeps subscriptions, answers
// pings, records the clients' own events, and sends the events the chat server produces.
package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class PusherServer extends WebSocketServer {

    /** The app key the SDK connects with (ChatRealtimeModule) and this server's secret. */
    public static final String KEY = "YOUR_PUSHER_APP_KEY";
    private static final String SECRET = "stub-secret";
    private static final ObjectMapper JSON = new ObjectMapper();

    private final Map<WebSocket, String> sockets = new ConcurrentHashMap<>();
    private final Map<WebSocket, Set<String>> subscriptions = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);
    private final CountDownLatch started = new CountDownLatch(1);
    /** Events the clients triggered themselves ("client-..."), as "channel event data". */
    public final List<String> clientEvents = new CopyOnWriteArrayList<>();

    private PusherServer() {
        super(new InetSocketAddress("127.0.0.1", 0));
        setReuseAddr(true);
    }

    public static PusherServer open() throws Exception {
        PusherServer server = new PusherServer();
        server.start0();
        return server;
    }

    private void start0() throws Exception {
        super.start();
        if (!started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("pusher stub did not start");
    }

    public void stop() {
        try {
            super.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** "127.0.0.1:port", for ChatRealtimeModuleKt.setPusherServer. */
    public String host() { return "127.0.0.1:" + getPort(); }

    /** The auth string for a socket's subscription, as Pusher's server libraries sign it. */
    public String sign(String socketId, String channel, String channelData) {
        String text = socketId + ":" + channel + (channelData == null ? "" : ":" + channelData);
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return KEY + ":" + hex;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether some socket has subscribed to the channel. */
    public boolean subscribed(String channel) {
        for (Set<String> s : subscriptions.values()) if (s.contains(channel)) return true;
        return false;
    }

    /** Sends an event to every socket subscribed to the channel. */
    public void send(String channel, String event, String data) {
        String frame = message(event, channel, data);
        for (Map.Entry<WebSocket, Set<String>> e : subscriptions.entrySet()) {
            if (e.getValue().contains(channel) && e.getKey().isOpen()) e.getKey().send(frame);
        }
    }

    @Override
    public void onStart() { started.countDown(); }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        if (!handshake.getResourceDescriptor().startsWith("/app/" + KEY)) {
            conn.send(message("pusher:error", null, "{\"message\":\"Unknown app key\",\"code\":4001}"));
            conn.close(4001, "Unknown app key");
            return;
        }
        String socketId = ids.incrementAndGet() + "." + ids.incrementAndGet();
        sockets.put(conn, socketId);
        subscriptions.put(conn, ConcurrentHashMap.newKeySet());
        conn.send(message("pusher:connection_established", null, "{\"socket_id\":\"" + socketId + "\",\"activity_timeout\":120}"));
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        try {
            JsonNode msg = JSON.readTree(text);
            String event = msg.path("event").asText();
            JsonNode data = msg.get("data");
            if (data != null && data.isTextual()) data = JSON.readTree(data.asText());
            if (event.equals("pusher:ping")) {
                conn.send(message("pusher:pong", null, "{}"));
            } else if (event.equals("pusher:subscribe")) {
                subscribe(conn, data);
            } else if (event.equals("pusher:unsubscribe")) {
                subscriptions.get(conn).remove(data.path("channel").asText());
            } else if (event.startsWith("client-")) {
                String channel = msg.path("channel").asText();
                if (subscriptions.get(conn).contains(channel)) clientEvents.add(channel + " " + event + " " + data);
            }
        } catch (Exception e) {
            conn.send(message("pusher:error", null, "{\"message\":\"" + e.getMessage() + "\",\"code\":4200}"));
        }
    }

    private void subscribe(WebSocket conn, JsonNode data) {
        String channel = data.path("channel").asText();
        String channelData = data.hasNonNull("channel_data") ? data.get("channel_data").asText() : null;
        boolean needsAuth = channel.startsWith("private-") || channel.startsWith("presence-");
        if (needsAuth && !sign(sockets.get(conn), channel, channelData).equals(data.path("auth").asText())) {
            conn.send(message("pusher:subscription_error", channel, "{\"type\":\"AuthError\",\"status\":401}"));
            return;
        }
        subscriptions.get(conn).add(channel);
        String reply = "{}";
        if (channel.startsWith("presence-")) {
            try {
                JsonNode member = JSON.readTree(channelData);
                ObjectNode presence = JSON.createObjectNode();
                ObjectNode inner = presence.putObject("presence");
                String id = member.path("user_id").asText();
                inner.putArray("ids").add(id);
                inner.putObject("hash").set(id, member.path("user_info"));
                inner.put("count", 1);
                reply = presence.toString();
            } catch (Exception e) {
                throw new IllegalArgumentException("bad channel_data", e);
            }
        }
        conn.send(message("pusher_internal:subscription_succeeded", channel, reply));
    }

    private static String message(String event, String channel, String data) {
        ObjectNode m = JSON.createObjectNode();
        m.put("event", event);
        if (channel != null) m.put("channel", channel);
        m.put("data", data);
        return m.toString();
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        sockets.remove(conn);
        subscriptions.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) started.countDown();
    }
}
