// Stand-in for the help-desk SDK's REST server (BeaconUiApiService / BeaconApiService, base URL in
// BeaconUiApiService's companion), which can't be had. A small HTTP server on 127.0.0.1 that does
// the real work on what the SDK sends, in memory: beacon configs, agents, suggestions, help
// articles and their search, customers, conversations, threads, replies, attachments, custom
// fields, chat tokens and push tokens / conversation subscriptions.
package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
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
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BeaconApiServer {

    private static final Pattern AUTH = Pattern.compile("^Beacon Email=([^,]*),(DeviceId|Signature)=(.*)$");
    private static final Pattern HREF = Pattern.compile("href=\"([^\"]+)\"");
    private static final Pattern TAG = Pattern.compile("<[^>]*>");

    /** One help-desk beacon: its config, docs site, agents, custom fields and customers. */
    public static final class Beacon {
        public final String id;
        public String name, color = "#3197D6", focusMode = "neutral", authType = "basic",
                expectedResponseTime = "hrs", companyName = "";
        public boolean docsEnabled = true, messagingEnabled = true, chatEnabled = true, showPoweredBy = false;
        public boolean showName = true, showSubject = true, allowAttachments = true,
                customFieldsEnabled = false, showGetInTouch = true;
        public final Map<String, String> labels = new LinkedHashMap<>();
        public final Map<String, Article> articles = new LinkedHashMap<>();
        /** Suggested for the home screen: article ids, or links as {text, url}. */
        public final List<Object> suggestions = new ArrayList<>();
        public final List<Map<String, Object>> agents = new ArrayList<>();
        public final List<Map<String, Object>> customFields = new ArrayList<>();
        public final Map<String, Customer> customers = new LinkedHashMap<>();
        /** Signed (secure) customers: email -> signature the server expects. */
        public final Map<String, String> signatures = new LinkedHashMap<>();

        Beacon(String id, String name) { this.id = id; this.name = name; }
    }

    public static final class Article {
        public final String id, name, text, url;
        Article(String id, String name, String text, String url) {
            this.id = id; this.name = name; this.text = text; this.url = url;
        }
        String plain() { return TAG.matcher(text).replaceAll(" ").replaceAll("&nbsp;?", " ").replaceAll("\\s+", " ").trim(); }
    }

    public static final class Customer {
        public final String key, email;
        public String name, company, jobTitle, avatar;
        public final Map<String, String> attributes = new LinkedHashMap<>();
        public final List<Conversation> conversations = new ArrayList<>();
        /** vendorId/deviceId -> push token. */
        public final Map<String, String> pushTokens = new LinkedHashMap<>();
        Customer(String key, String email) { this.key = key; this.email = email; }
    }

    public static final class Conversation {
        public final String id;
        public String subject, name;
        public final List<Map<String, Object>> fields = new ArrayList<>();
        public final Map<String, String> sessionAttributes = new LinkedHashMap<>();
        public final List<JsonNode> activity = new ArrayList<>();
        public final List<Thread> threads = new ArrayList<>();
        public final List<String> subscribedDevices = new ArrayList<>();
        Conversation(String id) { this.id = id; }
    }

    public static final class Thread {
        public final String id, body, createdAt;
        /** "self" for the customer's own messages, "user" for an agent. */
        public final String authorType, authorName;
        public final String type;
        public boolean customerViewed;
        public final List<Attachment> attachments = new ArrayList<>();
        Thread(String id, String body, String authorType, String authorName, String type, Instant at) {
            this.id = id; this.body = body; this.authorType = authorType; this.authorName = authorName;
            this.type = type; this.createdAt = at.truncatedTo(ChronoUnit.SECONDS).toString();
            this.customerViewed = "self".equals(authorType);
        }
    }

    public static final class Attachment {
        public final String id, filename, mimeType;
        public final byte[] data;
        Attachment(String id, String filename, String mimeType, byte[] data) {
            this.id = id; this.filename = filename; this.mimeType = mimeType; this.data = data;
        }
    }

    private final ObjectMapper json = new ObjectMapper();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, Beacon> beacons = new LinkedHashMap<>();
    private final Map<String, Attachment> attachments = new LinkedHashMap<>();
    /** Chat tokens handed out: token -> "beaconId/customerKey/name". */
    public final Map<String, String> chatTokens = new LinkedHashMap<>();
    private int nextId = 1000;
    private Instant clock = Instant.parse("2026-01-05T09:00:00Z");
    /** Results per search page. */
    public int searchPageSize = 5;
    /** Conversations and threads per page. */
    public int pageSize = 10;
    /** Requests served, oldest first ("GET /v1/...?query"). */
    public final List<String> requests = new ArrayList<>();

    private BeaconApiServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static BeaconApiServer start() throws IOException { return new BeaconApiServer(); }

    /** The base URL the SDK's REST client is pointed at (BeaconUiApiService's baseUrl). */
    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/v1/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- seeding ----

    public synchronized Beacon seedBeacon(String id, String name) {
        Beacon b = new Beacon(id, name);
        beacons.put(id, b);
        return b;
    }

    public synchronized Beacon beacon(String id) { return beacons.get(id); }

    /** Adds an article; its URL is under the beacon's docs site. */
    public synchronized Article seedArticle(String beaconId, String name, String html) {
        String id = String.valueOf(nextId++);
        String slug = name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("(^-|-$)", "");
        Article a = new Article(id, name, html, "https://docs.example/" + beaconId + "/article/" + id + "-" + slug);
        beacons.get(beaconId).articles.put(id, a);
        return a;
    }

    public synchronized void suggestArticle(String beaconId, String articleId) { beacons.get(beaconId).suggestions.add(articleId); }

    public synchronized void suggestLink(String beaconId, String text, String url) {
        Map<String, Object> link = new LinkedHashMap<>();
        link.put("text", text);
        link.put("url", url);
        beacons.get(beaconId).suggestions.add(link);
    }

    public synchronized void seedAgent(String beaconId, String name) {
        Map<String, Object> agent = new LinkedHashMap<>();
        agent.put("id", nextId++);
        agent.put("name", name);
        agent.put("initials", initials(name));
        agent.put("image", null);
        beacons.get(beaconId).agents.add(agent);
    }

    /** A contact-form field: type singleline, multiline, dropdown (options), number or date. */
    public synchronized int seedCustomField(String beaconId, String name, String type, boolean required, String... options) {
        int id = nextId++;
        Map<String, Object> field = new LinkedHashMap<>();
        field.put("id", id);
        field.put("required", required);
        field.put("type", type);
        field.put("name", name);
        List<Map<String, Object>> opts = new ArrayList<>();
        for (String o : options) {
            Map<String, Object> opt = new LinkedHashMap<>();
            opt.put("id", nextId++);
            opt.put("label", o);
            opts.add(opt);
        }
        field.put("options", opts);
        beacons.get(beaconId).customFields.add(field);
        return id;
    }

    /** A conversation the customer (by email) started earlier, with its first message. */
    public synchronized Conversation seedConversation(String beaconId, String email, String subject, String text) {
        Customer c = customer(beacons.get(beaconId), email, true);
        Conversation conv = new Conversation(String.valueOf(nextId++));
        conv.subject = subject;
        conv.threads.add(new Thread(String.valueOf(nextId++), text, "self", c.name, "message", tick()));
        c.conversations.add(0, conv);
        return conv;
    }

    /** An ended chat, kept as a conversation of its customer (by email) on the beacon that gave its token: its first message the subject, each message a thread. */
    public synchronized void keepChat(String chatToken, String email, List<String[]> messages) {
        String owner = chatTokens.get(chatToken);
        if (owner == null || messages.isEmpty()) return;
        Customer c = customer(beacons.get(owner.split("/")[0]), email, true);
        Conversation conv = new Conversation(String.valueOf(nextId++));
        conv.subject = messages.get(0)[2];
        for (String[] m : messages) conv.threads.add(new Thread(String.valueOf(nextId++), m[2], m[0], m[1], "message", tick()));
        c.conversations.add(0, conv);
    }

    /** An agent answers in a conversation. */
    public synchronized Thread agentReply(String conversationId, String agentName, String text) {
        Conversation conv = conversation(conversationId);
        Thread t = new Thread(String.valueOf(nextId++), text, "user", agentName, "message", tick());
        conv.threads.add(t);
        return t;
    }

    public synchronized Attachment seedThreadAttachment(String conversationId, String threadId, String filename, String mimeType, byte[] data) {
        Attachment a = new Attachment(String.valueOf(nextId++), filename, mimeType, data);
        attachments.put(a.id, a);
        for (Thread t : conversation(conversationId).threads) if (t.id.equals(threadId)) t.attachments.add(a);
        return a;
    }

    public synchronized Conversation conversation(String id) {
        for (Beacon b : beacons.values())
            for (Customer c : b.customers.values())
                for (Conversation conv : c.conversations) if (conv.id.equals(id)) return conv;
        return null;
    }

    public synchronized Customer customerByEmail(String beaconId, String email) {
        return beacons.get(beaconId).customers.get(email.toLowerCase(Locale.ROOT));
    }

    public synchronized Attachment attachment(String id) { return attachments.get(id); }

    /** A small help site: articles that link to each other, two of them suggested, and agents. */
    public synchronized Beacon seedSample(String beaconId) {
        Beacon b = seedBeacon(beaconId, "Help");
        Article credit = seedArticle(beaconId, "How to buy credit", "<p>Open the credit tab and choose an amount.</p>");
        Article voucher = seedArticle(beaconId, "Redeem a voucher", "<p>Enter the voucher code on the credit tab. See <a href=\"" + credit.url + "\">How to buy credit</a>.</p>");
        seedArticle(beaconId, "Calling abroad", "<p>Dial the number with its country code; the call goes through a local dial-in number.</p>");
        seedArticle(beaconId, "Change your password", "<p>Open the account settings and choose a new password.</p>");
        suggestArticle(beaconId, voucher.id);
        suggestArticle(beaconId, credit.id);
        seedAgent(beaconId, "Casey Wren");
        seedAgent(beaconId, "Drew Parker");
        return b;
    }

    // ---- serving ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            byte[] body = read(ex.getRequestBody());
            synchronized (this) {
                requests.add(ex.getRequestMethod() + " " + path + (ex.getRequestURI().getRawQuery() == null ? "" : "?" + ex.getRequestURI().getRawQuery()));
                route(ex, ex.getRequestMethod(), path, query, body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String method, String path, Map<String, String> q, byte[] body) throws IOException {
        if (!path.startsWith("/v1/")) { send(ex, 404, null, null); return; }
        String[] p = path.substring(4).split("/");
        for (int i = 0; i < p.length; i++) p[i] = URLDecoder.decode(p[i], "UTF-8");
        // A single segment is a beacon (config) or, for a full attachment address, an attachment.
        if (p.length == 1 && method.equals("GET") && !beacons.containsKey(p[0]) && attachments.containsKey(p[0])) {
            Attachment a = attachments.get(p[0]);
            send(ex, 200, a.mimeType, a.data);
            return;
        }
        Beacon b = beacons.get(p[0]);
        if (b == null) { sendJson(ex, 404, error("Beacon not found")); return; }
        String key = p.length == 1 ? "" : p[1];
        if (p.length == 1 && method.equals("GET")) { sendJson(ex, 200, config(b)); return; }
        if (key.equals("docs")) { docs(ex, b, p, q); return; }
        if (key.equals("agents") && p.length == 2) { sendJson(ex, 200, items(b.agents)); return; }
        if (key.equals("fields") && p.length == 3 && p[2].equals("contact-form")) { sendJson(ex, 200, items(b.customFields)); return; }

        // Everything below belongs to a customer: identified by the Authorization header.
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Matcher m = auth == null ? null : AUTH.matcher(auth);
        if (m == null || !m.matches()) { sendJson(ex, 401, error("Missing or bad Authorization")); return; }
        String email = m.group(1).trim(), device = m.group(3).trim();
        if (m.group(2).equals("Signature")) {
            String expected = b.signatures.get(email.toLowerCase(Locale.ROOT));
            if (expected == null || !expected.equals(device)) { sendJson(ex, 401, error("Bad signature")); return; }
        } else if (device.isEmpty()) {
            sendJson(ex, 401, error("Missing device id")); return;
        }
        String customerKey = email.isEmpty() ? "device:" + device : email.toLowerCase(Locale.ROOT);

        if (key.equals("customers") && p.length == 2 && method.equals("PUT")) {
            if (email.isEmpty()) { sendJson(ex, 200, map("status", "NOT_FOUND")); return; }
            boolean existed = b.customers.containsKey(customerKey);
            Customer c = customer(b, email, true);
            JsonNode in = json.readTree(body);
            c.name = text(in, "name"); c.company = text(in, "company"); c.jobTitle = text(in, "jobTitle"); c.avatar = text(in, "avatar");
            if (in.has("attributes")) for (Iterator<Map.Entry<String, JsonNode>> it = in.get("attributes").fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> e = it.next();
                c.attributes.put(e.getKey(), e.getValue().asText());
            }
            sendJson(ex, 200, map("status", existed ? "UPDATED" : "CREATED"));
            return;
        }
        if (key.equals("chat") && p.length == 3 && p[2].equals("token") && method.equals("GET")) {
            String token = UUID.randomUUID().toString();
            chatTokens.put(token, b.id + "/" + customerKey + "/" + q.getOrDefault("name", ""));
            sendJson(ex, 200, map("token", token));
            return;
        }
        if (key.equals("attachments")) {
            if (p.length == 2 && method.equals("POST")) {
                Attachment a = multipartFile(ex, body);
                if (a == null) { sendJson(ex, 400, error("No file part")); return; }
                attachments.put(a.id, a);
                ex.getResponseHeaders().add("Resource-Id", a.id);
                send(ex, 201, null, null);
                return;
            }
            if (p.length == 3 && method.equals("GET")) {
                Attachment a = attachments.get(p[2]);
                if (a == null) { sendJson(ex, 404, error("No such attachment")); return; }
                send(ex, 200, a.mimeType, a.data);
                return;
            }
        }
        if (key.equals("mobile-apps") && p.length == 5 && p[3].equals("push-tokens") && method.equals("PUT")) {
            Customer c = b.customers.get(customerKey);
            if (c == null) { sendJson(ex, 404, error("Unknown customer")); return; }
            c.pushTokens.put(p[2] + "/" + p[4], json.readTree(body).path("token").asText());
            send(ex, 204, null, null);
            return;
        }
        if (key.equals("conversations")) { conversations(ex, method, b, customerKey, email, device, p, q, body); return; }
        sendJson(ex, 404, error("Not found"));
    }

    private void docs(HttpExchange ex, Beacon b, String[] p, Map<String, String> q) throws IOException {
        if (!b.docsEnabled) { sendJson(ex, 404, error("Docs are off")); return; }
        if (p.length == 3 && p[2].equals("suggestions")) {
            List<Object> items = new ArrayList<>();
            for (Object s : b.suggestions) {
                if (s instanceof String) {
                    Article a = b.articles.get(s);
                    if (a == null) continue;
                    Map<String, Object> sug = new LinkedHashMap<>();
                    sug.put("id", a.id); sug.put("name", a.name); sug.put("url", a.url);
                    items.add(map("type", "article", "suggestion", sug));
                } else {
                    items.add(map("type", "link", "suggestion", s));
                }
            }
            sendJson(ex, 200, map("items", items));
            return;
        }
        if (p.length == 3 && p[2].equals("search")) {
            String terms = q.getOrDefault("query", "").toLowerCase(Locale.ROOT).trim();
            int page = Math.max(1, parseInt(q.get("page"), 1));
            List<Article> named = new ArrayList<>(), inText = new ArrayList<>();
            if (!terms.isEmpty()) for (Article a : b.articles.values()) {
                boolean inName = true, anywhere = true;
                for (String t : terms.split("\\s+")) {
                    inName &= a.name.toLowerCase(Locale.ROOT).contains(t);
                    anywhere &= (a.name + " " + a.plain()).toLowerCase(Locale.ROOT).contains(t);
                }
                if (inName) named.add(a); else if (anywhere) inText.add(a);
            }
            named.addAll(inText);
            List<Object> items = new ArrayList<>();
            for (int i = (page - 1) * searchPageSize; i < Math.min(named.size(), page * searchPageSize); i++) {
                Article a = named.get(i);
                String plain = a.plain();
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", a.id); item.put("name", a.name);
                item.put("preview", plain.length() > 100 ? plain.substring(0, 100) + "..." : plain);
                item.put("url", a.url);
                items.add(item);
            }
            sendJson(ex, 200, map("items", items, "paging", paging(page, searchPageSize, named.size())));
            return;
        }
        if (p.length == 4 && p[2].equals("articles")) {
            Article a = b.articles.get(p[3]);
            if (a == null) { sendJson(ex, 404, error("Article not found")); return; }
            // Links in the body that point at other articles of this site, by their address.
            Map<String, String> linked = new LinkedHashMap<>();
            Matcher m = HREF.matcher(a.text);
            while (m.find()) for (Article other : b.articles.values()) if (other.url.equals(m.group(1))) linked.put(other.url, other.id);
            List<Object> related = new ArrayList<>();
            for (String id : linked.values()) {
                Article r = b.articles.get(id);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", r.id); item.put("name", r.name); item.put("url", r.url);
                related.add(item);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("id", a.id); out.put("name", a.name); out.put("text", a.text);
            out.put("related", related); out.put("url", a.url); out.put("linkedArticleIds", linked);
            // The docs site keeps a session cookie (SessionCookieReader stores it).
            ex.getResponseHeaders().add("Set-Cookie", "docs_session=" + b.id + "; Path=/");
            sendJson(ex, 200, out);
            return;
        }
        sendJson(ex, 404, error("Not found"));
    }

    private void conversations(HttpExchange ex, String method, Beacon b, String customerKey, String email, String device,
                               String[] p, Map<String, String> q, byte[] body) throws IOException {
        Customer c = b.customers.get(customerKey);
        if (p.length == 2 && method.equals("GET")) {
            // A customer not yet known has no conversations: an empty list (only the count answers 404).
            List<Conversation> convs = c == null ? new ArrayList<>() : c.conversations;
            int page = Math.max(1, parseInt(q.get("page"), 1));
            List<Object> items = new ArrayList<>();
            for (int i = (page - 1) * pageSize; i < Math.min(convs.size(), page * pageSize); i++) {
                Conversation conv = convs.get(i);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", conv.id); item.put("threadCount", conv.threads.size()); item.put("subject", conv.subject);
                item.put("firstThread", preview(conv.threads.get(0)));
                item.put("lastThread", preview(conv.threads.get(conv.threads.size() - 1)));
                item.put("agents", participants(conv));
                items.add(item);
            }
            sendJson(ex, 200, map("items", items, "paging", paging(page, pageSize, convs.size())));
            return;
        }
        if (p.length == 2 && method.equals("POST")) {
            if (c == null) c = customer(b, email.isEmpty() ? null : email, true, customerKey);
            JsonNode in = json.readTree(body);
            String text = text(in, "text");
            if (text == null || text.trim().isEmpty()) { sendJson(ex, 400, error("A message is required")); return; }
            Conversation conv = new Conversation(String.valueOf(nextId++));
            conv.name = text(in, "name");
            conv.subject = text(in, "subject");
            for (JsonNode f : in.path("fields")) conv.fields.add(map("id", f.path("id").asInt(), "value", f.path("value").asText()));
            for (Iterator<Map.Entry<String, JsonNode>> it = in.path("sessionAttributes").fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> e = it.next();
                conv.sessionAttributes.put(e.getKey(), e.getValue().asText());
            }
            for (JsonNode a : in.path("activity")) conv.activity.add(a);
            Thread t = new Thread(String.valueOf(nextId++), text, "self", conv.name, "message", tick());
            if (!attach(t, in.path("attachmentIds"))) { sendJson(ex, 400, error("Unknown attachment")); return; }
            conv.threads.add(t);
            c.conversations.add(0, conv);
            ex.getResponseHeaders().add("Resource-ID", conv.id);
            send(ex, 201, null, null);
            return;
        }
        if (p.length >= 3 && p[2].equals("count") && method.equals("GET")) {
            if (c == null) { sendJson(ex, 404, error("Unknown customer")); return; }
            sendJson(ex, 200, map("count", c.conversations.size()));
            return;
        }
        Conversation conv = null;
        if (c != null && p.length >= 3) for (Conversation x : c.conversations) if (x.id.equals(p[2])) conv = x;
        if (conv == null) { sendJson(ex, 404, error("Conversation not found")); return; }
        if (p.length == 3 && method.equals("GET")) {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("id", conv.id); out.put("threadCount", conv.threads.size()); out.put("subject", conv.subject);
            out.put("firstThread", preview(conv.threads.get(0)));
            List<Object> threads = new ArrayList<>();
            for (int i = conv.threads.size() - 1; i >= 0 && threads.size() < pageSize; i--) threads.add(thread(conv.threads.get(i)));
            out.put("threads", threads);
            out.put("participants", participants(conv));
            sendJson(ex, 200, out);
            return;
        }
        if (p.length == 4 && p[3].equals("threads") && method.equals("GET")) {
            // Newest first; reading them marks the agents' messages as viewed.
            int page = Math.max(1, parseInt(q.get("page"), 1));
            List<Thread> newest = new ArrayList<>(conv.threads);
            java.util.Collections.reverse(newest);
            List<Object> items = new ArrayList<>();
            for (int i = (page - 1) * pageSize; i < Math.min(newest.size(), page * pageSize); i++) {
                items.add(thread(newest.get(i)));
                newest.get(i).customerViewed = true;
            }
            sendJson(ex, 200, map("items", items, "paging", paging(page, pageSize, newest.size())));
            return;
        }
        if (p.length == 4 && p[3].equals("reply") && method.equals("POST")) {
            JsonNode in = json.readTree(body);
            String text = text(in, "text");
            if (text == null || text.trim().isEmpty()) { sendJson(ex, 400, error("A message is required")); return; }
            Thread t = new Thread(String.valueOf(nextId++), text, "self", c.name, "message", tick());
            if (!attach(t, in.path("attachmentIds"))) { sendJson(ex, 400, error("Unknown attachment")); return; }
            conv.threads.add(t);
            send(ex, 201, null, null);
            return;
        }
        if (p.length == 4 && p[3].equals("mobile-subscriber") && method.equals("PUT")) {
            String deviceId = json.readTree(body).path("deviceId").asText();
            if (!conv.subscribedDevices.contains(deviceId)) conv.subscribedDevices.add(deviceId);
            send(ex, 204, null, null);
            return;
        }
        if (p.length == 5 && p[3].equals("attachments") && method.equals("GET")) {
            for (Thread t : conv.threads) for (Attachment a : t.attachments) if (a.id.equals(p[4])) { send(ex, 200, a.mimeType, a.data); return; }
            sendJson(ex, 404, error("No such attachment"));
            return;
        }
        sendJson(ex, 404, error("Not found"));
    }

    // ---- helpers ----

    private Customer customer(Beacon b, String email, boolean create) {
        return customer(b, email, create, email.toLowerCase(Locale.ROOT));
    }

    private Customer customer(Beacon b, String email, boolean create, String key) {
        Customer c = b.customers.get(key);
        if (c == null && create) {
            c = new Customer(key, email);
            b.customers.put(key, c);
        }
        return c;
    }

    private boolean attach(Thread t, JsonNode ids) {
        for (JsonNode id : ids) {
            Attachment a = attachments.get(id.asText());
            if (a == null) return false;
            t.attachments.add(a);
        }
        return true;
    }

    private Instant tick() { return clock = clock.plusSeconds(60); }

    private Map<String, Object> config(Beacon b) {
        Map<String, Object> display = new LinkedHashMap<>();
        display.put("color", b.color); display.put("showPoweredBy", b.showPoweredBy); display.put("focusMode", b.focusMode);
        Map<String, Object> form = new LinkedHashMap<>();
        form.put("showName", b.showName); form.put("showSubject", b.showSubject); form.put("allowAttachments", b.allowAttachments);
        form.put("customFieldsEnabled", b.customFieldsEnabled); form.put("showGetInTouch", b.showGetInTouch);
        Map<String, Object> messaging = new LinkedHashMap<>();
        messaging.put("expectedResponseTime", b.expectedResponseTime); messaging.put("authType", b.authType);
        messaging.put("chatEnabled", b.chatEnabled); messaging.put("contactForm", form);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", b.id); out.put("name", b.name); out.put("display", display);
        out.put("docsEnabled", b.docsEnabled); out.put("messagingEnabled", b.messagingEnabled);
        out.put("messaging", messaging); out.put("labels", b.labels); out.put("companyName", b.companyName);
        return out;
    }

    private Map<String, Object> preview(Thread t) {
        Map<String, Object> out = new LinkedHashMap<>();
        String plain = TAG.matcher(t.body).replaceAll("").trim();
        out.put("preview", plain.length() > 100 ? plain.substring(0, 100) : plain);
        out.put("createdAt", t.createdAt); out.put("customerViewed", t.customerViewed); out.put("type", t.type);
        out.put("createdBy", author(t));
        List<Object> atts = new ArrayList<>();
        for (Attachment a : t.attachments) atts.add(map("id", Integer.parseInt(a.id), "mimeTypeAt", a.mimeType, "filename", a.filename));
        out.put("attachments", atts);
        return out;
    }

    private Map<String, Object> thread(Thread t) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", t.id); out.put("createdAt", t.createdAt); out.put("customerViewed", t.customerViewed);
        out.put("body", t.body); out.put("createdBy", author(t));
        List<Object> atts = new ArrayList<>();
        for (Attachment a : t.attachments) atts.add(map("id", a.id, "filename", a.filename, "mimeType", a.mimeType));
        out.put("attachments", atts); out.put("type", t.type);
        return out;
    }

    private Map<String, Object> author(Thread t) {
        String name = t.authorName == null ? "" : t.authorName;
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("type", t.authorType); out.put("name", t.authorName); out.put("initials", initials(name)); out.put("image", null);
        return out;
    }

    private List<Object> participants(Conversation conv) {
        List<Object> out = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Thread t : conv.threads) if ("user".equals(t.authorType) && !seen.contains(t.authorName)) {
            seen.add(t.authorName);
            out.add(map("name", t.authorName, "initials", initials(t.authorName), "image", null));
        }
        return out;
    }

    private static String initials(String name) {
        StringBuilder sb = new StringBuilder();
        for (String w : name.trim().split("\\s+")) if (!w.isEmpty()) sb.append(Character.toUpperCase(w.charAt(0)));
        return sb.toString();
    }

    private static Map<String, Object> paging(int page, int size, int count) {
        return map("page", page, "pages", Math.max(1, (count + size - 1) / size), "pageSize", size, "count", count);
    }

    private static Map<String, Object> items(List<?> items) { return map("items", items); }

    private static Map<String, Object> error(String message) { return map("error", message); }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String text(JsonNode in, String field) {
        JsonNode v = in.get(field);
        return v == null || v.isNull() ? null : v.asText();
    }

    private static int parseInt(String s, int fallback) {
        try { return Integer.parseInt(s); } catch (Exception e) { return fallback; }
    }

    /** The "file" part of a multipart/form-data body. */
    private Attachment multipartFile(HttpExchange ex, byte[] body) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) return null;
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : raw.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            if (!head.matches("(?s).*name=\"file\".*")) continue;
            Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            Matcher ct = Pattern.compile("(?i)Content-Type:\\s*([^\\r\\n]+)").matcher(head);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            return new Attachment(String.valueOf(nextId++), fn.find() ? fn.group(1) : "file",
                    ct.find() ? ct.group(1).trim() : "application/octet-stream", content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return null;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null) return out;
        for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            if (eq < 0) out.put(URLDecoder.decode(kv, "UTF-8"), "");
            else out.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
        return out;
    }

    private void sendJson(HttpExchange ex, int code, Object value) throws IOException {
        send(ex, code, "application/json", json.writeValueAsBytes(value));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().add("Content-Type", type);
        boolean empty = body == null || body.length == 0;
        ex.sendResponseHeaders(code, code == 204 || empty ? -1 : body.length);
        if (!empty && code != 204) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }
}
