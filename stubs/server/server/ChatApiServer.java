// A stand-in for the help-desk vendor's chat REST server (the SDK's ChatApiService: chats, events,
// messages, attachments, agents, pusher channel auth), which can't be had here. Plain HTTP on
// 127.0.0.1, in memory. It also plays the agent (join, type, answer, leave); the agent's events go
// out over the PusherServer stand-in, as the real chat server's do over Pusher. An ended chat's
// transcript goes to the help-desk stand-in as a conversation of its customer.
package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ChatApiServer {

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final DateTimeFormatter API_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);
    private static final int PAGE_SIZE = 10;

    /** One chat: who started it, with which token, its events in order. */
    public static final class Chat {
        public final String id;
        final String token;
        public final ObjectNode customer;
        public ObjectNode agent;
        final String createdAt = now();
        String endedAt;
        public final List<ObjectNode> events = new ArrayList<>();

        Chat(String id, String token, ObjectNode customer) {
            this.id = id;
            this.token = token;
            this.customer = customer;
        }

        String presence() { return "presence-chat-" + id; }
        String privateChannel() { return "private-chat-" + id; }
        public boolean ended() { return endedAt != null; }
    }

    public final PusherServer pusher;
    private final HttpServer http;
    private final Map<String, Chat> chats = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Map<String, String> fileTypes = new LinkedHashMap<>();
    /** The agents on duty, as the beacon's agent list shows them. */
    private final List<ObjectNode> agents = new ArrayList<>();
    private final AtomicLong ids = new AtomicLong(100);
    private final BeaconApiServer helpDesk;

    private ChatApiServer(BeaconApiServer helpDesk) throws Exception {
        this.helpDesk = helpDesk;
        pusher = PusherServer.open();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        agent(7, "Alex Agent");
    }

    public static ChatApiServer start(BeaconApiServer helpDesk) throws Exception { return new ChatApiServer(helpDesk); }

    public void stop() {
        http.stop(0);
        pusher.stop();
    }

    /** The base URL for ChatApiService.Factory.baseUrl. */
    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    /** Puts an agent on duty. */
    public synchronized ObjectNode agent(long id, String name) {
        ObjectNode agent = user(id, "agent", name);
        agents.add(agent);
        return agent;
    }

    public synchronized Chat chat(String id) { return chats.get(id); }

    /** The chat started last, or null. */
    public synchronized Chat lastChat() {
        Chat last = null;
        for (Chat c : chats.values()) last = c;
        return last;
    }

    // ---- the stand-in agent ----

    /** The first agent on duty takes the chat: an agent-joined event on the chat's channel. */
    public void agentJoins(String chatId) {
        ObjectNode agent;
        synchronized (this) {
            Chat chat = chats.get(chatId);
            chat.agent = agents.get(0);
            agent = chat.agent;
        }
        ObjectNode data = JSON.createObjectNode();
        data.putObject("data").set("user", agent);
        pusher.send(presenceOf(chatId), "client-agent-joined-chat", data.toString());
    }

    /** The agent starts or stops typing. */
    public void agentTyping(String chatId, boolean typing) {
        ObjectNode data = JSON.createObjectNode();
        synchronized (this) { data.set("user", chats.get(chatId).agent); }
        data.put("isNote", false);
        pusher.send(presenceOf(chatId), typing ? "client-user-typing" : "client-user-typing-stopped", data.toString());
    }

    /** The agent answers: the message is stored as the chat's event and announced. */
    public void agentSays(String chatId, String text) {
        ObjectNode event;
        synchronized (this) {
            Chat chat = chats.get(chatId);
            event = event(String.valueOf(ids.incrementAndGet()), "message", text, chat.agent, null);
            chat.events.add(event);
        }
        pusher.send(presenceOf(chatId), "message-added", action("message-added", chatId, event.get("id").asText()));
    }

    /** The agent leaves the chat. */
    public void agentLeaves(String chatId) {
        synchronized (this) { chats.get(chatId).agent = null; }
        pusher.send(presenceOf(chatId), "event-added", action("agent-disconnected", chatId, null));
    }

    private synchronized String presenceOf(String chatId) { return chats.get(chatId).presence(); }

    private static String action(String action, String chatId, String eventId) {
        ObjectNode out = JSON.createObjectNode();
        ObjectNode data = out.putObject("data");
        data.put("action", action);
        data.put("chatId", chatId);
        if (eventId != null) data.put("eventId", eventId);
        data.put("timestamp", System.currentTimeMillis());
        return out.toString();
    }

    // ---- HTTP ----

    private static final Pattern CHAT = Pattern.compile("/v1/chats/([^/]+)(/.*)?");
    private static final Pattern AGENTS = Pattern.compile("/v2/beacon/([^/]+)/agents");

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            byte[] body = read(ex.getRequestBody());
            Matcher m;
            if (path.startsWith("/files/") && method.equals("GET")) {
                String id = path.substring("/files/".length());
                byte[] file;
                String type;
                synchronized (this) { file = files.get(id); type = fileTypes.get(id); }
                if (file == null) { send(ex, 404, error(404, "No such file")); return; }
                ex.getResponseHeaders().set("Content-Type", type);
                ex.sendResponseHeaders(200, file.length);
                try (OutputStream out = ex.getResponseBody()) { out.write(file); }
                return;
            }
            if ((m = AGENTS.matcher(path)).matches() && method.equals("GET")) {
                ObjectNode out = JSON.createObjectNode();
                ArrayNode list = out.putArray("agents");
                synchronized (this) {
                    for (ObjectNode a : agents) {
                        ObjectNode b = list.addObject();
                        b.put("id", a.get("id").asInt());
                        b.put("name", a.get("displayName").asText());
                        b.put("initials", a.get("initials").asText());
                        b.putNull("image");
                    }
                }
                send(ex, 200, out);
                return;
            }
            String token = bearer(ex);
            if (token == null) { send(ex, 401, error(401, "Missing token")); return; }
            if (path.equals("/v1/pusher/auth") && method.equals("POST")) {
                pusherAuth(ex, token, form(new String(body, StandardCharsets.UTF_8)));
                return;
            }
            if (!(m = CHAT.matcher(path)).matches()) { send(ex, 404, error(404, "Not found")); return; }
            String chatId = m.group(1);
            String rest = m.group(2) == null ? "" : m.group(2);
            synchronized (this) {
                Chat chat = chats.get(chatId);
                if (rest.isEmpty() && method.equals("PUT")) {
                    if (chat == null) {
                        JsonNode start = JSON.readTree(body);
                        String email = start.path("subscribe").asText();
                        chat = new Chat(chatId, token, user(ids.incrementAndGet(), "customer", email));
                        chats.put(chatId, chat);
                        // The subject is the customer's first message.
                        chat.events.add(event(String.valueOf(ids.incrementAndGet()), "message", start.path("subject").asText(), chat.customer, null));
                    }
                    if (!chat.token.equals(token)) { send(ex, 403, error(403, "Not your chat")); return; }
                    send(ex, 200, envelope(chat));
                    return;
                }
                if (chat == null) { send(ex, 404, error(404, "No such chat")); return; }
                if (!chat.token.equals(token)) { send(ex, 403, error(403, "Not your chat")); return; }
                if (rest.isEmpty() && method.equals("GET")) {
                    send(ex, 200, envelope(chat));
                } else if (rest.equals("/events") && method.equals("GET")) {
                    int page = Math.max(1, Integer.parseInt(query(ex, "page", "1")));
                    int last = Math.max(1, (chat.events.size() + PAGE_SIZE - 1) / PAGE_SIZE);
                    ObjectNode out = JSON.createObjectNode();
                    ArrayNode results = out.putArray("results");
                    for (int i = (page - 1) * PAGE_SIZE; i < Math.min(chat.events.size(), page * PAGE_SIZE); i++) results.add(chat.events.get(i));
                    ObjectNode pagination = out.putObject("pagination");
                    pagination.put("page", page);
                    pagination.put("lastPage", last);
                    pagination.put("pageSize", PAGE_SIZE);
                    pagination.put("totalCount", chat.events.size());
                    send(ex, 200, out);
                } else if (rest.equals("/events/count") && method.equals("GET")) {
                    long count = 0;
                    for (ObjectNode e : chat.events) if (!"lineItem".equals(e.get("type").asText())) count++;
                    ObjectNode out = JSON.createObjectNode();
                    out.putObject("results").put(chat.id, count);
                    send(ex, 200, out);
                } else if (rest.startsWith("/events/") && method.equals("GET")) {
                    ObjectNode found = find(chat, rest.substring("/events/".length()));
                    if (found == null) send(ex, 404, error(404, "No such event"));
                    else send(ex, 200, found);
                } else if (rest.startsWith("/messages/") && method.equals("PUT")) {
                    if (chat.ended()) { send(ex, 409, error(409, "The chat has ended")); return; }
                    String messageId = rest.substring("/messages/".length());
                    JsonNode message = JSON.readTree(body);
                    if (find(chat, messageId) == null) {
                        chat.events.add(event(messageId, "message", message.path("text").asText(), chat.customer, (ArrayNode) message.get("attachments")));
                    }
                    send(ex, 200, envelope(chat));
                } else if (rest.equals("/attachments") && method.equals("POST")) {
                    if (chat.ended()) { send(ex, 409, error(409, "The chat has ended")); return; }
                    ObjectNode event = attachment(chat, ex.getRequestHeaders().getFirst("Content-Type"), body);
                    if (event == null) { send(ex, 400, error(400, "No attachment")); return; }
                    chat.events.add(event);
                    send(ex, 200, event);
                } else if (rest.equals("/beacon-closed") && method.equals("PUT")) {
                    send(ex, 200, chat.customer);
                } else if (rest.equals("/leave") && method.equals("PUT")) {
                    if (!chat.ended()) {
                        chat.endedAt = now();
                        chat.events.add(event(String.valueOf(ids.incrementAndGet()), "lineItem", "Chat ended", null, null));
                        List<String[]> messages = new ArrayList<>();
                        for (ObjectNode e : chat.events) if (e.get("type").asText().equals("message")) messages.add(new String[] {
                                e.path("author").path("type").asText().equals("customer") ? "self" : "user", e.path("author").path("displayName").asText(), e.get("rawBody").asText() });
                        helpDesk.keepChat(chat.token, chat.customer.get("displayName").asText(), messages);
                    }
                    send(ex, 200, envelope(chat));
                } else {
                    send(ex, 404, error(404, "Not found"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, error(500, String.valueOf(e)));
        }
    }

    /** Signs the socket's subscription to one of the token holder's chat channels, as Pusher's auth endpoint does. */
    private void pusherAuth(HttpExchange ex, String token, Map<String, String> form) throws IOException {
        String socketId = form.get("socket_id");
        String channel = form.get("channel_name");
        Chat chat = null;
        synchronized (this) {
            for (Chat c : chats.values()) if (c.token.equals(token) && (channel.equals(c.presence()) || channel.equals(c.privateChannel()))) chat = c;
        }
        if (chat == null || socketId == null) { send(ex, 403, error(403, "Not your channel")); return; }
        String channelData = null;
        if (channel.startsWith("presence-")) {
            ObjectNode member = JSON.createObjectNode();
            member.put("user_id", chat.customer.get("id").asText());
            member.putObject("user_info").put("name", chat.customer.get("displayName").asText());
            channelData = member.toString();
        }
        ObjectNode out = JSON.createObjectNode();
        ObjectNode entry = out.putObject(channel);
        entry.put("status", 200);
        ObjectNode data = entry.putObject("data");
        data.put("auth", pusher.sign(socketId, channel, channelData));
        if (channelData != null) data.put("channel_data", channelData);
        else data.putNull("channel_data");
        send(ex, 200, out);
    }

    /** Stores the multipart part "attachments[]" as a file and makes it an attachment event. */
    private ObjectNode attachment(Chat chat, String contentType, byte[] body) {
        if (contentType == null || !contentType.contains("boundary=")) return null;
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find() || !name.group(1).equals("attachments[]")) continue;
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            Matcher type = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(headers);
            String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            String id = String.valueOf(ids.incrementAndGet());
            String mime = type.find() ? type.group(1) : "application/octet-stream";
            files.put(id, bytes);
            fileTypes.put(id, mime);
            ArrayNode attachments = JSON.createArrayNode();
            ObjectNode a = attachments.addObject();
            a.put("id", id);
            a.put("name", file.find() ? file.group(1) : "file");
            a.put("url", baseUrl() + "files/" + id);
            a.put("size", bytes.length);
            a.put("mime", mime);
            return event(String.valueOf(ids.incrementAndGet()), "attachment", "", chat.customer, attachments);
        }
        return null;
    }

    private ObjectNode envelope(Chat chat) {
        ObjectNode out = JSON.createObjectNode();
        out.put("id", chat.id);
        out.set("customer", chat.customer);
        if (chat.agent != null) out.set("agent", chat.agent);
        out.put("createdAt", chat.createdAt);
        out.put("openedAt", chat.createdAt);
        if (chat.endedAt != null) out.put("endedAt", chat.endedAt);
        // The SDK's Mapper reads the private channel at 0 and the presence channel at 1.
        out.putArray("pusher").add(chat.privateChannel()).add(chat.presence());
        return out;
    }

    private static ObjectNode event(String id, String type, String body, ObjectNode author, ArrayNode attachments) {
        ObjectNode e = JSON.createObjectNode();
        e.put("id", id);
        e.put("type", type);
        e.put("rawBody", body);
        e.put("createdAt", now());
        if (author != null) e.set("author", author);
        else e.putNull("author");
        e.set("attachments", attachments == null ? JSON.createArrayNode() : attachments);
        e.putArray("unfurledMedia");
        return e;
    }

    private static ObjectNode find(Chat chat, String eventId) {
        for (ObjectNode e : chat.events) if (e.get("id").asText().equals(eventId)) return e;
        return null;
    }

    private static ObjectNode user(long id, String type, String name) {
        ObjectNode u = JSON.createObjectNode();
        u.put("id", id);
        u.put("type", type);
        u.put("displayName", name);
        StringBuilder initials = new StringBuilder();
        for (String w : name.split("[\\s@.]+")) if (!w.isEmpty() && initials.length() < 2) initials.append(Character.toUpperCase(w.charAt(0)));
        u.put("initials", initials.toString());
        u.putNull("photo");
        return u;
    }

    private static String now() { return API_TIME.format(Instant.now()); }

    private static ObjectNode error(int status, String message) {
        ObjectNode e = JSON.createObjectNode();
        e.put("status", status);
        e.put("message", message);
        return e;
    }

    private static String bearer(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        if (h == null || !h.startsWith("Bearer ") || h.substring(7).trim().isEmpty()) return null;
        return h.substring(7).trim();
    }

    private static String query(HttpExchange ex, String name, String fallback) {
        String q = ex.getRequestURI().getRawQuery();
        String v = q == null ? null : form(q).get(name);
        return v == null ? fallback : v;
    }

    private static Map<String, String> form(String s) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, JsonNode body) throws IOException {
        byte[] bytes = JSON.writeValueAsBytes(body);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }
}
