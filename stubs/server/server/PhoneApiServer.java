// Stand-in for the phone app's HTTP API server (the host in ServerHosts.apiHost), which can't be
// had. A small HTTPS server on 127.0.0.1 that does the real work on what the app sends: accounts,
// tokens, credit, dial-ins, calls, SMS, vouchers, auto top-up, address, invoices, rates, news,
// invites, push tokens, SIP credentials, country nodes and the country database, all in memory.
package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public final class PhoneApiServer {

    /** The plain-text 403 body ConnectionWrapper.sendRequest compares with. */
    public static final String AUTH_FAILED = "Authentication failed";
    /** Error codes the app knows (common/BuildCodes). */
    public static final String CODE_LOCKED = "102.103.607", CODE_PHONE_USED = "108.103.601",
            CODE_EMAIL_USED = "108.101.601", CODE_EMAIL_INVALID = "108.101.600",
            CODE_PHONE_INVALID = "108.103.600", CODE_PASSWORD_INVALID = "108.102.600";
    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ").withZone(ZoneOffset.UTC);
    private static final Pattern TOKEN = Pattern.compile("token=\"([^\"]*)\"");
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    /** One row of the country table: database columns, rates (EUR per minute / per SMS), node. */
    public static final class Country {
        public final int id;
        public final String iso3, iso2, dialCode, name, nativeName, trunkCode, exitCode, ddiBase;
        public final String[] mobilePrefixes;
        public final double mobile, landline, sms;
        public final int ddiPool;
        public String nodeName; // the node's name: the country's code, or CCA3-CITY for a city node

        Country(int id, String iso3, String iso2, String dialCode, String name, String nativeName,
                String trunkCode, String exitCode, String mobilePrefixes, double mobile,
                double landline, double sms, int ddiPool, String ddiBase) {
            this.id = id; this.iso3 = iso3; this.iso2 = iso2; this.dialCode = dialCode;
            this.name = name; this.nativeName = nativeName; this.trunkCode = trunkCode;
            this.exitCode = exitCode; this.mobile = mobile; this.landline = landline; this.sms = sms;
            this.mobilePrefixes = mobilePrefixes.isEmpty() ? new String[0] : mobilePrefixes.split(",");
            this.ddiPool = ddiPool; this.ddiBase = ddiBase; this.nodeName = iso3;
        }
    }

    /** Countries (real dial, trunk and exit codes); one without city nodes is also its own node (id). */
    public static final List<Country> COUNTRIES = Arrays.asList(
            new Country(1, "DEU", "DE", "49", "Germany", "Deutschland", "0", "00", "15,16,17", 0.09, 0.02, 0.09, 100, "4930229"),
            new Country(2, "AUT", "AT", "43", "Austria", "Österreich", "0", "00", "6", 0.12, 0.03, 0.10, 30, "431205"),
            new Country(3, "CHE", "CH", "41", "Switzerland", "Schweiz", "0", "00", "7", 0.15, 0.04, 0.12, 30, "414455"),
            new Country(4, "GBR", "GB", "44", "United Kingdom", "United Kingdom", "0", "00", "7", 0.08, 0.02, 0.08, 30, "442037"),
            new Country(5, "USA", "US", "1", "United States", "United States", "1", "011", "", 0.02, 0.02, 0.06, 30, "1212555"),
            new Country(6, "FRA", "FR", "33", "France", "France", "0", "00", "6,7", 0.10, 0.03, 0.09, 30, "331705"),
            new Country(7, "NLD", "NL", "31", "Netherlands", "Nederland", "0", "00", "6", 0.10, 0.03, 0.09, 30, "312070"),
            new Country(8, "ITA", "IT", "39", "Italy", "Italia", null, "00", "3", 0.10, 0.03, 0.09, 30, "390690"),
            new Country(9, "ESP", "ES", "34", "Spain", "España", null, "00", "6,7", 0.10, 0.03, 0.09, 30, "349100"),
            new Country(10, "POL", "PL", "48", "Poland", "Polska", null, "00", "5,6,7,88", 0.08, 0.03, 0.08, 30, "482210"),
            new Country(11, "TUR", "TR", "90", "Turkey", "Türkiye", "0", "00", "5", 0.20, 0.06, 0.12, 30, "902120"),
            new Country(12, "CAN", "CA", "1", "Canada", "Canada", "1", "011", "", 0.02, 0.02, 0.06, 30, "1416555"));

    /** City nodes (id, name, dial-in numbers): where a country has them, its accounts choose among them. */
    public static final List<Country> CITY_NODES = Arrays.asList(
            cityNode(101, "CAN-TOR", "1416555"), cityNode(102, "CAN-MON", "1514555"), cityNode(103, "CAN-VAN", "1604555"));

    private static Country cityNode(int id, String name, String ddiBase) {
        Country c = COUNTRIES.stream().filter(k -> name.startsWith(k.iso3)).findFirst().get();
        Country n = new Country(id, c.iso3, c.iso2, c.dialCode, c.name, c.nativeName, c.trunkCode, c.exitCode,
                String.join(",", c.mobilePrefixes), c.mobile, c.landline, c.sms, c.ddiPool, ddiBase);
        n.nodeName = name;
        return n;
    }

    /** The nodes an account in this country can use: its city nodes, else the country itself. */
    static List<Country> nodesOf(Country c) {
        List<Country> l = new ArrayList<>();
        for (Country n : CITY_NODES) if (n.iso3.equals(c.iso3)) l.add(n);
        if (l.isEmpty()) l.add(c);
        return l;
    }

    public static final class Dialin {
        public int id, slot;
        public String destinationNumber, dialinNumber, name, cca3, type;
        public double rate;
        public long lastUsed;

        Map<String, Object> json() {
            return map("id", id, "destination_number", destinationNumber, "dialin_number", dialinNumber,
                    "name", name, "cca3", cca3, "rate", rate, "type", type, "origin", "app");
        }
    }

    public static final class Call {
        public int id, duration, durationRound;
        public long epochSeconds;
        public String from, to, dialinNumber, cca3, destinationType;
        public double cost, balance;

        Map<String, Object> json() {
            return map("id", id, "date", ISO.format(Instant.ofEpochSecond(epochSeconds)), "from", from,
                    "to", to, "dialin_number", dialinNumber, "duration", duration,
                    "duration_round", durationRound, "cost", cost, "balance", balance, "cca3", cca3,
                    "type", "call", "destination_type", destinationType,
                    "raw_zone", cca3 + " " + destinationType, "tariff", "standard", "carrier", null);
        }
    }

    public static final class Sms {
        public int id;
        public long epochSeconds;
        public String type, to, from, text, cca3;
        public double cost;
    }

    public static final class Invoice {
        public int id;
        public String date, description, transactionId, taxCountry;
        public double amountInclVat, amountExclVat, amountVat, extraCredit;
        public int taxPercentage;
        public List<String> lines = new ArrayList<>();

        Map<String, Object> json() {
            Map<String, Object> m = map("id", id, "invoice_date", date, "amount_excl_vat", amountExclVat,
                    "amount_vat", amountVat, "amount_incl_vat", amountInclVat, "currency", "EUR",
                    "description", description, "external_id", "INV-" + id, "extra_credit", extraCredit,
                    "payment_source", "credit_card", "reminder", null, "state", "paid",
                    "tax_country", taxCountry, "tax_id", null, "tax_note", null,
                    "tax_percentage", taxPercentage, "transaction_id", transactionId, "website", null);
            for (int i = 0; i < 5; i++) m.put("line" + (i + 1), i < lines.size() ? lines.get(i) : null);
            return m;
        }
    }

    public static final class Invite {
        public int id, resent;
        public String senderName, sentTo, createdAt;
        public Integer userId;
    }

    public static final class Voucher {
        public int id;
        public final String code;
        public final double credit;
        public final int percentage;
        public int maxRedemptions = 1;
        public Instant validTo;
        public final List<Integer> redeemedBy = new ArrayList<>();

        Voucher(String code, double credit, int percentage) {
            this.code = code; this.credit = credit; this.percentage = percentage;
        }
    }

    /** A top-up bonus voucher waiting on (or used by) the account's next top-up. */
    public static final class AutoRedeem {
        public int id;
        public Voucher voucher;
        public long redeemedAt;
    }

    public static final class News {
        public int id;
        public String subject, body, action, actionText, imageUrl, imageText, videoUrl;
        public Instant date = Instant.now(), expires;
    }

    public static final class Account {
        public final int id;
        public String email, password, phone, language, device, facebookUserId, mixpanelId, token;
        public String inviteCode, invitedBy;
        public final Set<String> tokens = new LinkedHashSet<>();
        public double credit;
        public boolean locked, mailing, emailValidated;
        public int nodeId, passwordResets;
        public final String createDate = ISO.format(Instant.now());
        public final List<Map<String, Object>> phoneNumbers = new ArrayList<>();
        public final List<Dialin> dialins = new ArrayList<>();
        public final List<Call> calls = new ArrayList<>();
        public final List<Sms> sms = new ArrayList<>();
        public final List<Invoice> invoices = new ArrayList<>();
        public final List<Invite> invites = new ArrayList<>();
        public final List<AutoRedeem> autoRedeem = new ArrayList<>();
        public final List<Map<String, Object>> savedCards = new ArrayList<>();
        public final List<Map<String, String>> pushTokens = new ArrayList<>();
        public final Map<String, String> sipPasswords = new LinkedHashMap<>();
        public final Set<Integer> hiddenNews = new LinkedHashSet<>();
        public final Map<String, String> address = new LinkedHashMap<>();
        public boolean autotopupEnabled;
        public int autotopupAmount = 10, autotopupThreshold = 2;
        public Map<String, Object> autotopupMethod;

        Account(int id) { this.id = id; }
    }

    // settings tests may change
    public volatile String sipServer = "127.0.0.1";
    public volatile int inviteLimit = 10, preRegisterDiscount = 0, maxDay = 50, maxMonth = 300;
    public volatile double inviterBonus = 2.0, welcomeCredit = 0.0;

    private final ObjectMapper json = new ObjectMapper();
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Voucher> vouchers = new LinkedHashMap<>();
    private final List<News> news = new ArrayList<>();
    /** Minute packages on sale (payment/options "packages"); ids name country, minutes and validity. */
    private final List<Object> packages = new ArrayList<>();
    private final byte[] countryDb = countryDatabase();
    private final HttpsServer http;
    private final ExecutorService executor;
    private final SSLContext clientContext;
    private final X509Certificate certificate;
    private int nextAccountId = 1001, nextId = 1, clock;

    private PhoneApiServer() throws Exception {
        char[] pass = "changeit".toCharArray();
        Path dir = Files.createTempDirectory("phone-api");
        Path file = dir.resolve("server.p12");
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "30", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", file.toString(), "-storepass", "changeit",
                "-keypass", "changeit").redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(file)) { keys.load(in, pass); }
        Files.deleteIfExists(file);
        Files.deleteIfExists(dir);

        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(kmf.getKeyManagers(), null, null);

        certificate = (X509Certificate) keys.getCertificate("server");
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("server", certificate);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, tmf.getTrustManagers(), null);

        http = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        http.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "phone-api");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.start();
    }

    public static PhoneApiServer start() throws Exception { return new PhoneApiServer(); }

    /** "127.0.0.1:port", to be put into ServerHosts.apiHost. */
    public String host() { return "127.0.0.1:" + http.getAddress().getPort(); }

    /** Trusts exactly this server's certificate (for HttpsURLConnection.setDefaultSSLSocketFactory). */
    public SSLSocketFactory clientSocketFactory() { return clientContext.getSocketFactory(); }

    public SSLContext clientContext() { return clientContext; }

    public X509Certificate certificate() { return certificate; }

    /** Base64 SHA-256 of the certificate's public key, the form ConnectionWrapper.verifyPins compares. */
    public String publicKeyPin() throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-256").digest(certificate.getPublicKey().getEncoded());
        return Base64.getEncoder().encodeToString(d);
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    // ---- seeds and state for tests ----

    /** An account as if registered and logged in once; its token is in {@code account.token}. */
    public synchronized Account seedAccount(String email, String password, String phone, double credit) {
        Account a = newAccount(email, password, phone);
        a.credit = round(credit);
        return a;
    }

    /** A code that adds {@code credit} once. */
    public synchronized Voucher seedVoucher(String code, double credit) {
        Voucher v = new Voucher(code, round(credit), 0);
        v.id = nextId++;
        vouchers.put(code.toUpperCase(Locale.ROOT), v);
        return v;
    }

    /** A code that adds {@code percentage} % to the account's next top-up (type added_topup_bonus). */
    public synchronized Voucher seedBonusVoucher(String code, int percentage) {
        Voucher v = new Voucher(code, 0, percentage);
        v.id = nextId++;
        vouchers.put(code.toUpperCase(Locale.ROOT), v);
        return v;
    }

    public synchronized News seedNews(String subject, String body, long expiresInSeconds) {
        News n = new News();
        n.id = nextId++;
        n.subject = subject;
        n.body = body;
        n.expires = n.date.plusSeconds(expiresInSeconds);
        news.add(n);
        return n;
    }

    /** A minute package on sale, id "pkg.CCA3.MINUTESmins.LENGTH(d|m)" as the app splits it. */
    public synchronized String seedPackage(String cca3, int minutes, int periodLength, String periodType, double price, int position) {
        String id = "pkg." + cca3.toLowerCase(Locale.ROOT) + "." + minutes + "mins." + periodLength + (periodType.equals("days") ? "d" : "m");
        packages.add(map("id", id, "allowance_seconds", minutes * 60, "currency", "EUR", "display_position", position,
                "period_length", periodLength, "period_type", periodType, "price", price));
        return id;
    }

    /** A saved credit card the account can pick for auto top-up; returns its id. */
    public synchronized int seedSavedCard(String email, String holder, String number) {
        int id = nextId++;
        account(email).savedCards.add(map("id", id, "type", "credit_card", "subtype", "visa",
                "brand", "VISA", "bank", null, "cca3", "DEU", "expiry_month", 12, "expiry_year", 2030,
                "holder", holder, "number", "XXXX" + number.substring(Math.max(0, number.length() - 4)),
                "registration_id", "reg-" + id));
        return id;
    }

    /** A saved card picked on the web shop as the auto top-up method (auto top-up stays off); returns its id. */
    public synchronized int seedAutotopupCard(String email, String holder, String number) {
        int id = seedSavedCard(email, holder, number);
        Account a = account(email);
        Map<String, Object> card = a.savedCards.get(a.savedCards.size() - 1);
        a.autotopupMethod = map("id", id, "type", "credit_card", "description", card.get("brand") + " " + card.get("number"));
        return id;
    }

    /** A paid top-up (as made on the web shop): adds credit plus a pending bonus, writes an invoice. */
    public synchronized Invoice topUp(String email, double amount) { return topUp(account(email), amount); }

    /** A dial-in the account holds for this destination, as the app's POST /dialins makes one. */
    public synchronized Dialin seedDialin(String email, String destination, String name) throws IOException {
        Account a = account(email);
        addDialin(a, json.createObjectNode().put("destination_number", destination).put("name", name));
        return a.dialins.stream().filter(d -> digits(d.destinationNumber).equals(digits(destination))).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no dial-in for " + destination));
    }

    /** A call made through a dial-in number: charged per started minute at the dial-in's rate. */
    public synchronized Call simulateCall(String email, String dialinNumber, int seconds) {
        Account a = account(email);
        Dialin d = a.dialins.stream().filter(x -> x.dialinNumber.equals(dialinNumber)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no dial-in " + dialinNumber));
        Call c = new Call();
        c.id = nextId++;
        c.epochSeconds = Instant.now().getEpochSecond();
        c.from = a.phone;
        c.to = d.destinationNumber;
        c.dialinNumber = d.dialinNumber;
        c.cca3 = d.cca3;
        c.destinationType = d.type;
        c.duration = seconds;
        c.durationRound = (seconds + 59) / 60 * 60;
        c.cost = round(d.rate * c.durationRound / 60.0);
        d.lastUsed = ++clock;
        a.calls.add(c);
        charge(a, c.cost);
        c.balance = a.credit;
        return c;
    }

    public synchronized void lock(String email, boolean locked) { account(email).locked = locked; }

    public synchronized Account account(String email) {
        Account a = byEmail(email);
        if (a == null) throw new IllegalArgumentException("no account " + email);
        return a;
    }

    public synchronized Account accountById(int id) { return accounts.get(id); }

    public synchronized List<Account> accounts() { return new ArrayList<>(accounts.values()); }

    public synchronized Voucher voucher(String code) { return vouchers.get(code.toUpperCase(Locale.ROOT)); }

    /** A text message the SMS gateway (the app's verify host, /sms/send) sent to a phone. */
    public static final class TextMessage {
        public final String destination, text;

        TextMessage(String destination, String text) { this.destination = destination; this.text = text; }
    }

    private final List<TextMessage> textMessages = new ArrayList<>();

    /** The text messages the gateway sent, oldest first. */
    public synchronized List<TextMessage> textMessages() { return new ArrayList<>(textMessages); }

    /** The SMS gateway: a form body data={"destination","smstext",...}; sends the text to a valid number. */
    private Reply sendText(String form) throws IOException {
        JsonNode b = form.startsWith("data=") ? json.readTree(form.substring(5)) : json.createObjectNode();
        String destination = text(b, "destination"), message = text(b, "smstext");
        if (message == null || !validNumber(destination))
            return new Reply(422, "NOK invalid destination or text".getBytes(StandardCharsets.UTF_8), "text/plain");
        textMessages.add(new TextMessage("+" + digits(destination), message));
        return new Reply(200, "OK".getBytes(StandardCharsets.UTF_8), "text/plain");
    }

    /** The sizes of the bodies the speed test's upload receiver took, oldest first. */
    public final List<Integer> speedTestUploads = new ArrayList<>();

    /** The speed test files on the interface host: down.php serves ?length= random bytes, up.php counts the bytes sent. */
    private Reply speedTest(String m, URI uri, byte[] raw) {
        String path = uri.getPath(), length = query(uri.getRawQuery()).get("length");
        if (m.equals("GET") && path.equals("/speedtest/down.php") && length != null && length.matches("\\d{1,8}")) {
            byte[] data = new byte[Integer.parseInt(length)];
            random.nextBytes(data);
            return new Reply(200, data, "application/octet-stream");
        }
        if (m.equals("POST") && path.equals("/speedtest/up.php")) {
            speedTestUploads.add(raw.length);
            return new Reply(200, String.valueOf(raw.length).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
        return new Reply(404, ("No resource " + m + " " + path).getBytes(StandardCharsets.UTF_8), "text/plain");
    }

    /** The SQLite file served at /countrydb. */
    public byte[] countryDb() { return countryDb.clone(); }

    // ---- HTTP ----

    private static final class Reply {
        final int status;
        final byte[] body;
        final String type;

        Reply(int status, byte[] body, String type) { this.status = status; this.body = body; this.type = type; }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            byte[] raw = ex.getRequestBody().readAllBytes();
            JsonNode body;
            try {
                body = raw.length == 0 ? json.createObjectNode() : json.readTree(raw);
            } catch (IOException e) {
                body = null;
            }
            synchronized (this) {
                r = ex.getRequestURI().getPath().equals("/sms/send") ? sendText(new String(raw, StandardCharsets.UTF_8))
                        : ex.getRequestURI().getPath().equals("/app/android/add-credit")
                        ? checkout(ex.getRequestURI(), new String(raw, StandardCharsets.UTF_8))
                        : ex.getRequestURI().getPath().startsWith("/speedtest/") ? speedTest(ex.getRequestMethod(), ex.getRequestURI(), raw)
                        : body == null ? error(400, "invalid_json", null, "Body is not JSON")
                        : route(ex.getRequestMethod().toUpperCase(Locale.ROOT), ex.getRequestURI(),
                                ex.getRequestHeaders().getFirst("Authorization"), body);
            }
        } catch (Exception e) {
            r = new Reply(500, ("Internal error: " + e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(r.body);
        }
    }

    private Reply route(String m, URI uri, String auth, JsonNode b) throws IOException {
        String path = uri.getPath().replaceAll("/{2,}", "/"); // as web servers do, "//" counts as "/"
        Map<String, String> q = query(uri.getRawQuery());
        String[] s = path.substring(1).split("/");
        if (m.equals("GET") && path.equals("/countrydb")) return new Reply(200, countryDb, "application/x-sqlite3");
        if (m.equals("POST") && path.equals("/token")) return login(b);
        if (m.equals("POST") && path.equals("/account")) return createAccount(b);
        if (m.equals("POST") && path.equals("/account/lost_password")) return lostPassword(b);
        if (m.equals("POST") && s.length == 4 && s[0].equals("account") && s[1].equals("available"))
            return available(s[2], s[3]);
        if (m.equals("GET") && s.length == 2 && s[0].equals("rates")) return preRegisterRates(s[1]);
        if (s.length >= 2 && s[0].equals("account") && s[1].matches("-?\\d+")) {
            Account a = accounts.get(Integer.parseInt(s[1]));
            Matcher t = TOKEN.matcher(auth == null ? "" : auth);
            if (a == null || !t.find() || !a.tokens.contains(t.group(1))) {
                return new Reply(403, AUTH_FAILED.getBytes(StandardCharsets.UTF_8), "text/plain");
            }
            String rest = path.substring(("/account/" + s[1]).length());
            if (a.locked) { // the app reads a successful account read as "unlocked" (GetAccountDataTask)
                return error(423, CODE_LOCKED, null, "Account locked");
            }
            return accountRoute(a, m, rest, q, b);
        }
        return error(404, "not_found", null, "No resource " + m + " " + path);
    }

    private Reply accountRoute(Account a, String m, String rest, Map<String, String> q, JsonNode b) throws IOException {
        String[] s = rest.isEmpty() ? new String[0] : rest.substring(1).split("/");
        String k = m + " " + rest;
        switch (k) {
            case "GET ": return ok(accountData(a, "1".equals(q.get("show_packages"))));
            case "GET /credit": return ok(creditNew(a));
            case "PUT /password": return changePassword(a, b);
            case "GET /node": return ok(nodes(a));
            case "PUT /node": return updateNode(a, b);
            case "GET /dialins": return ok(list(a.dialins, Dialin::json));
            case "POST /dialins": return addDialin(a, b);
            case "DELETE /dialins": a.dialins.clear(); return ok(map());
            case "GET /calls": return ok(calls(a, q));
            case "POST /messaging/sms": return sendSms(a, b, q);
            case "POST /messaging/push": return registerPush(a, b);
            case "POST /messaging/sip": return sip(a, b);
            case "GET /payment/options": return ok(paymentOptions(a));
            case "GET /payment/voucher/auto-redeem": return ok(autoRedeem(a, "1".equals(q.get("exclude_redeemed"))));
            case "GET /payment/autotopup": return ok(autotopup(a));
            case "PUT /payment/autotopup": return updateAutotopup(a, b);
            case "GET /address": return ok(address(a));
            case "PUT /address": return updateAddress(a, b);
            case "GET /invoices": return ok(list(a.invoices, Invoice::json));
            case "GET /rates": return ok(rates(0));
            case "GET /news": return ok(news(a));
            case "POST /phone_numbers": return addPhoneNumber(a, b);
            case "POST /invite": return invite(a, b);
            case "GET /invite": return ok(invites(a));
            default: break;
        }
        if (m.equals("PUT") && s.length == 2 && s[0].equals("email")) return changeEmail(a, s[1]);
        if (m.equals("PUT") && s.length == 2 && s[0].equals("language")) return changeLanguage(a, s[1]);
        if (m.equals("DELETE") && s.length == 2 && s[0].equals("dialins")) {
            boolean removed = a.dialins.removeIf(d -> String.valueOf(d.id).equals(s[1]));
            return removed ? ok(map()) : error(404, "not_found", "id", "No dial-in " + s[1]);
        }
        if (m.equals("POST") && s.length == 3 && s[0].equals("payment") && s[1].equals("voucher"))
            return redeem(a, s[2]);
        if (m.equals("GET") && s.length == 2 && s[0].equals("invoices")) {
            for (Invoice i : a.invoices) if (String.valueOf(i.id).equals(s[1])) return ok(i.json());
            return error(404, "not_found", "id", "No invoice " + s[1]);
        }
        if (m.equals("DELETE") && s.length == 2 && s[0].equals("news")) {
            for (News n : news) if (String.valueOf(n.id).equals(s[1])) { a.hiddenNews.add(n.id); return ok(map()); }
            return error(404, "not_found", "id", "No news item " + s[1]);
        }
        if (m.equals("POST") && s.length == 3 && s[0].equals("invite") && s[2].equals("resend")) return resend(a, s[1]);
        return error(404, "not_found", null, "No resource " + m + " /account/" + a.id + rest);
    }

    // ---- accounts ----

    private Account newAccount(String email, String password, String phone) {
        Account a = new Account(nextAccountId++);
        a.email = email;
        a.password = password;
        a.phone = "+" + digits(phone);
        a.language = "de";
        a.inviteCode = "INV" + a.id;
        Country c = countryOf(digits(phone));
        a.nodeId = c == null ? 1 : nodesOf(c).get(0).id;
        a.phoneNumbers.add(map("id", nextId++, "number", a.phone, "cca3", c == null ? null : c.iso3,
                "status", "active", "type", "cli", "validated", false));
        issueToken(a);
        accounts.put(a.id, a);
        return a;
    }

    private String issueToken(Account a) {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        a.token = sb.toString();
        a.tokens.add(a.token);
        return a.token;
    }

    private Reply createAccount(JsonNode b) throws IOException {
        String email = text(b, "email"), password = text(b, "password"), phone = text(b, "phone_number");
        String fbUser = b.path("facebook").isObject() ? text(b.path("facebook"), "user_id") : null;
        List<Map<String, Object>> errors = new ArrayList<>();
        if (fbUser != null && byFacebook(fbUser) != null) {
            return reply(409, map("errors", List.of(entry("facebook_registered", "facebook", "Already registered"))));
        }
        if (email == null || !EMAIL.matcher(email).matches()) errors.add(entry(CODE_EMAIL_INVALID, "email", "Invalid email"));
        else if (byEmail(email) != null) errors.add(entry(CODE_EMAIL_USED, "email", "Email already registered"));
        if (!validNumber(phone)) errors.add(entry(CODE_PHONE_INVALID, "phone_number", "Invalid phone number"));
        else if (byPhone(phone) != null) errors.add(entry(CODE_PHONE_USED, "phone_number", "Phone number already registered"));
        if (fbUser == null && (password == null || password.length() < 6))
            errors.add(entry(CODE_PASSWORD_INVALID, "password", "Password too short"));
        String voucherCode = text(b, "system_voucher_code");
        Voucher v = voucherCode == null ? null : vouchers.get(voucherCode.toUpperCase(Locale.ROOT));
        if (voucherCode != null && (v == null || redeemRefusal(v, -1) != null))
            errors.add(entry("voucher_invalid", "system_voucher_code", "Voucher cannot be redeemed"));
        if (!errors.isEmpty()) return reply(422, map("errors", errors));

        Account a = newAccount(email, password, phone);
        a.credit = round(welcomeCredit);
        a.facebookUserId = fbUser;
        a.device = text(b, "device");
        a.mixpanelId = text(b, "mixpanel_id");
        if (text(b, "language") != null) a.language = text(b, "language");
        a.mailing = "true".equals(text(b, "allow_mailing"));
        if (v != null) applyVoucher(a, v);
        String inviteCode = text(b, "invite_code");
        for (Account other : accounts.values()) {
            boolean byCode = inviteCode != null && inviteCode.equalsIgnoreCase(other.inviteCode) && other != a;
            for (Invite i : other.invites) {
                if (i.sentTo.equalsIgnoreCase(email) && i.userId == null) { i.userId = a.id; byCode = true; }
            }
            if (byCode && a.invitedBy == null) {
                a.invitedBy = other.email;
                other.credit = round(other.credit + inviterBonus);
            }
        }
        return reply(201, map("account_id", String.valueOf(a.id), "token", a.token,
                "type", fbUser == null ? "password" : "facebook"));
    }

    private Reply login(JsonNode b) throws IOException {
        Account a;
        if (b.path("facebook").isObject()) {
            a = byFacebook(text(b.path("facebook"), "user_id"));
        } else {
            a = byEmail(text(b, "username"));
            if (a != null && (a.password == null || !a.password.equals(text(b, "password")))) a = null;
        }
        if (a == null) return error(403, "invalid_credentials", "password", "Wrong username or password");
        if (a.locked) return error(423, CODE_LOCKED, null, "Account locked");
        if (text(b, "device") != null) a.device = text(b, "device");
        return ok(map("account_id", String.valueOf(a.id), "token", issueToken(a),
                "type", b.path("facebook").isObject() ? "facebook" : "password"));
    }

    private Reply available(String field, String value) throws IOException {
        switch (field) {
            case "email": case "login": return ok(map("available", byEmail(value) == null));
            case "phone": return ok(map("available", validNumber(value) && byPhone(value) == null));
            default: return error(422, "invalid_field", "check_field", "Unknown field " + field);
        }
    }

    private Reply lostPassword(JsonNode b) throws IOException {
        if (!"email".equals(text(b, "reset_using"))) return error(422, "invalid_value", "reset_using", "Only email");
        String email = text(b, "value");
        if (email == null || !EMAIL.matcher(email).matches()) return error(422, CODE_EMAIL_INVALID, "value", "Invalid email");
        Account a = byEmail(email);
        if (a == null) return ok(map("status", "not_found"));
        a.passwordResets++;
        return ok(map("status", "ok"));
    }

    private Map<String, Object> accountData(Account a, boolean packages) {
        Country c = countryOf(digits(a.phone));
        double invoiceTotal = 0;
        for (Invoice i : a.invoices) invoiceTotal += i.amountInclVat;
        return map("id", String.valueOf(a.id), "email", a.email, "username", a.email, "password", a.password,
                "token", a.token, "language", a.language, "cca2", c == null ? null : c.iso2,
                "call_count", a.calls.size(), "invoice_count", a.invoices.size(), "invoice_total", round(invoiceTotal),
                "create_date", a.createDate, "credit", credit(a), "email_validated", a.emailValidated,
                "mailing", a.mailing, "node", node(a.nodeId).iso3, "country_node", countryNode(node(a.nodeId)),
                "origin", "app", "phone_numbers", a.phoneNumbers, "packages", new ArrayList<>(),
                "service_id", "dialin", "status", a.locked ? "locked" : "active",
                "special_offer", map("enabled", false, "bonus_percentage", 0, "expiry_date", null));
    }

    private Reply changePassword(Account a, JsonNode b) throws IOException {
        String p = text(b, "password");
        if (p == null || p.length() < 6) return error(422, CODE_PASSWORD_INVALID, "password", "Password too short");
        a.password = p;
        return ok(map());
    }

    private Reply changeEmail(Account a, String email) throws IOException {
        if (!EMAIL.matcher(email).matches()) return error(422, CODE_EMAIL_INVALID, "email", "Invalid email");
        Account other = byEmail(email);
        if (other != null && other != a) return error(409, CODE_EMAIL_USED, "email", "Email already registered");
        a.email = email;
        a.emailValidated = false;
        return ok(map());
    }

    private Reply changeLanguage(Account a, String language) throws IOException {
        if (!language.matches("[A-Za-z]{2}")) return error(422, "invalid_language", "language_code", "Two letters");
        a.language = language.toLowerCase(Locale.ROOT);
        return ok(map());
    }

    private Reply addPhoneNumber(Account a, JsonNode b) throws IOException {
        String number = text(b, "number");
        if (!validNumber(number)) return error(422, CODE_PHONE_INVALID, "number", "Invalid phone number");
        Account other = byPhone(number);
        if (other != null && other != a) return error(409, CODE_PHONE_USED, "number", "Phone number already registered");
        boolean validated = b.path("validated").asBoolean(false);
        for (Map<String, Object> e : a.phoneNumbers) {
            if (digits((String) e.get("number")).equals(digits(number))) {
                if (validated) e.put("validated", true);
                return ok(e);
            }
        }
        Country c = countryOf(digits(number));
        Map<String, Object> e = map("id", nextId++, "number", "+" + digits(number), "cca3", c.iso3,
                "status", "active", "type", "cli", "validated", validated);
        a.phoneNumbers.add(e);
        return ok(e);
    }

    private Reply sip(Account a, JsonNode b) throws IOException {
        String number = text(b, "number");
        boolean own = number != null && a.phoneNumbers.stream()
                .anyMatch(e -> digits((String) e.get("number")).equals(digits(number)));
        if (!own) return error(422, "unknown_number", "number", "Number does not belong to the account");
        String user = digits(number);
        String pass = a.sipPasswords.computeIfAbsent(user, u -> Long.toHexString(random.nextLong()));
        return ok(map("username", user, "password", pass, "server", sipServer));
    }

    private Reply registerPush(Account a, JsonNode b) throws IOException {
        String token = text(b, "token"), app = text(b, "app"), install = text(b, "app_install_id");
        if (token == null || app == null || install == null) return error(422, "missing_value", "token", "token, app and app_install_id are needed");
        a.pushTokens.removeIf(e -> install.equals(e.get("app_install_id")));
        Map<String, String> e = new LinkedHashMap<>();
        e.put("token", token);
        e.put("app", app);
        e.put("app_install_id", install);
        a.pushTokens.add(e);
        return ok(map());
    }

    // ---- nodes, dial-ins, calls, SMS ----

    private List<Object> nodes(Account a) {
        List<Object> l = new ArrayList<>();
        for (Country c : nodesOf(node(a.nodeId))) l.add(countryNode(c));
        return l;
    }

    private Reply updateNode(Account a, JsonNode b) throws IOException {
        int id = b.path("id").asInt(-1);
        Country target = nodesOf(node(a.nodeId)).stream().filter(c -> c.id == id).findFirst().orElse(null);
        if (target == null) return error(422, "invalid_node", "id", "Unknown node " + id);
        if (target.id != a.nodeId) {
            if (a.dialins.size() > target.ddiPool) {
                return error(409, "not_enough_ddi_numbers", "id", "The node has not enough dial-in numbers for your list");
            }
            int slot = 0;
            for (Dialin d : a.dialins) {
                d.slot = slot++;
                d.dialinNumber = ddi(target, d.slot);
            }
            a.nodeId = target.id;
        }
        return ok(countryNode(target));
    }

    private Reply addDialin(Account a, JsonNode b) throws IOException {
        String dest = text(b, "destination_number"), name = text(b, "name");
        Country c = validNumber(dest) ? countryOf(digits(dest)) : null;
        if (c == null) return error(422, "invalid_number", "destination_number", "Invalid destination number");
        String type = isMobile(c, digits(dest)) ? "mobile" : "landline";
        double rate = type.equals("mobile") ? c.mobile : c.landline;
        if (a.credit < rate) return error(402, "no_credit", null, "Not enough credit");
        Country node = node(a.nodeId);
        Dialin d = a.dialins.stream().filter(x -> digits(x.destinationNumber).equals(digits(dest))).findFirst().orElse(null);
        if (d == null) {
            if (a.dialins.size() >= node.ddiPool) {
                d = a.dialins.stream().min((x, y) -> Long.compare(x.lastUsed, y.lastUsed)).get();
                a.dialins.remove(d);
            } else {
                d = new Dialin();
                d.slot = 0;
                while (true) {
                    final int slot = d.slot;
                    if (a.dialins.stream().noneMatch(x -> x.slot == slot)) break;
                    d.slot++;
                }
                d.dialinNumber = ddi(node, d.slot);
            }
            d.id = nextId++;
            d.destinationNumber = "+" + digits(dest);
            d.cca3 = c.iso3;
            d.type = type;
            d.rate = rate;
            a.dialins.add(d);
        }
        d.name = name;
        d.lastUsed = ++clock;
        return ok(d.json());
    }

    private List<Object> calls(Account a, Map<String, String> q) {
        long from = q.containsKey("show_from") ? Long.parseLong(q.get("show_from")) : Long.MIN_VALUE;
        List<Object> l = new ArrayList<>();
        for (Call c : a.calls) if (c.epochSeconds >= from) l.add(c.json());
        return l;
    }

    private Reply sendSms(Account a, JsonNode b, Map<String, String> q) throws IOException {
        String type = text(b, "type"), to = text(b, "to"), from = text(b, "from"), text = text(b, "text");
        if (!"user".equals(type) && !"service".equals(type)) return error(422, "invalid_type", "type", "user or service");
        Country c = validNumber(to) ? countryOf(digits(to)) : null;
        if (c == null) return error(422, "invalid_number", "to", "Invalid recipient");
        if (from == null) return error(422, "missing_value", "from", "Sender missing");
        if (text == null) return error(422, "missing_value", "text", "Text missing");
        int parts = Math.max(1, (text.length() + 159) / 160);
        double cost = type.equals("service") ? 0 : round(c.sms * parts);
        if (cost > a.credit) return error(402, "no_credit", null, "Not enough credit");
        Sms s = new Sms();
        s.id = nextId++;
        s.epochSeconds = Instant.now().getEpochSecond();
        s.type = type;
        s.to = "+" + digits(to);
        s.from = from;
        s.text = text;
        s.cca3 = c.iso3;
        s.cost = cost;
        a.sms.add(s);
        charge(a, cost);
        return "1".equals(q.get("return_credit")) ? ok(creditNew(a)) : reply(201, map("id", s.id));
    }

    private void charge(Account a, double cost) {
        a.credit = round(a.credit - cost);
        if (a.autotopupEnabled && a.autotopupMethod != null && a.credit < a.autotopupThreshold) {
            topUp(a, a.autotopupAmount);
        }
    }

    private Map<String, Object> credit(Account a) {
        String today = ISO.format(Instant.now()).substring(0, 10);
        double day = 0, month = 0;
        List<Object[]> costs = new ArrayList<>();
        for (Call c : a.calls) costs.add(new Object[]{c.epochSeconds, c.cost});
        for (Sms s : a.sms) costs.add(new Object[]{s.epochSeconds, s.cost});
        for (Object[] e : costs) {
            String d = ISO.format(Instant.ofEpochSecond((Long) e[0]));
            if (d.startsWith(today.substring(0, 7))) month += (Double) e[1];
            if (d.startsWith(today)) day += (Double) e[1];
        }
        return map("value", a.credit, "currency", "EUR",
                "charges", map("day", round(day), "month", round(month), "max_day", maxDay, "max_month", maxMonth));
    }

    private Map<String, Object> creditNew(Account a) { return map("credit", credit(a), "packages", new ArrayList<>()); }

    // ---- payment ----

    private Map<String, Object> paymentOptions(Account a) {
        List<Object> methods = new ArrayList<>();
        String[] types = {"credit_card", "paypal", "direct_debit", "sofortueberweisung", "ideal", "paysafe"};
        for (int i = 0; i < types.length; i++) methods.add(map("type", types[i], "display_position", i + 1));
        List<Object> products = new ArrayList<>();
        for (int i = 0; i < PRODUCT_PRICES.length; i++)
            products.add(map("id", "credit_" + PRODUCT_PRICES[i], "price", (double) PRODUCT_PRICES[i], "currency", "EUR", "display_position", i + 1));
        return map("methods", methods, "products", products, "packages", packages,
                "saved_credit_cards", a.savedCards, "saved_direct_debits", new ArrayList<>());
    }

    private static final int[] PRODUCT_PRICES = {5, 10, 20, 50};

    /**
     * The web checkout (a billing service) the app opens in its WebView, posting the account's
     * credentials as "_username=..&_password=..". A stand-in: it shows the account, its credit and
     * the preselected product, and no payment is ever taken, so the order stays unpaid.
     */
    private Reply checkout(URI uri, String form) {
        Map<String, String> f = query(form);
        Account a = byEmail(f.get("_username"));
        if (a == null || a.password == null || !a.password.equals(f.get("_password")))
            return html(403, "<h1>Login failed</h1><p>Unknown email or password.</p>");
        String pick = query(uri.getRawQuery()).get("preselect_product"), chosen = "none";
        for (int price : PRODUCT_PRICES)
            if (("credit_" + price).equals(pick)) chosen = String.format(Locale.ROOT, "%s (%d.00 EUR)", pick, price);
        for (Object o : packages) {
            Map<?, ?> p = (Map<?, ?>) o;
            if (p.get("id").equals(pick)) chosen = String.format(Locale.ROOT, "%s (%.2f EUR)", pick, (Double) p.get("price"));
        }
        return html(200, String.format(Locale.ROOT, "<h1>Add credit</h1><p>Account: %s</p><p>Credit: %.2f EUR</p>"
                + "<p>Selected: %s</p><p>Payment status: unpaid</p>", a.email, a.credit, chosen));
    }

    private static Reply html(int status, String body) {
        return new Reply(status, ("<!DOCTYPE html><html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8),
                "text/html; charset=utf-8");
    }

    private String redeemRefusal(Voucher v, int accountId) {
        if (v.validTo != null && Instant.now().isAfter(v.validTo)) return "expired";
        if (v.redeemedBy.contains(accountId)) return "already_redeemed";
        if (v.redeemedBy.size() >= v.maxRedemptions) return v.maxRedemptions == 1 ? "already_redeemed" : "redeemed_too_many";
        return null;
    }

    private Map<String, Object> applyVoucher(Account a, Voucher v) {
        v.redeemedBy.add(a.id);
        if (v.percentage > 0) {
            AutoRedeem r = new AutoRedeem();
            r.id = nextId++;
            r.voucher = v;
            a.autoRedeem.add(r);
            return map("type", "added_topup_bonus", "value", String.valueOf(v.percentage));
        }
        a.credit = round(a.credit + v.credit);
        return map("type", "added_credit", "value", String.format(Locale.ROOT, "%.2f", v.credit));
    }

    private Reply redeem(Account a, String code) throws IOException {
        if (code.length() > 20) return error(422, "too_long", "voucher_code", "too_many_characters");
        Voucher v = vouchers.get(code.toUpperCase(Locale.ROOT));
        if (v == null) return error(404, "not_found", "voucher_code", "not_found");
        String refusal = redeemRefusal(v, a.id);
        if (refusal != null) return error(409, refusal, "voucher_code", refusal);
        Map<String, Object> result = applyVoucher(a, v);
        return ok(map("credit", credit(a), "voucher_result", result));
    }

    private List<Object> autoRedeem(Account a, boolean excludeRedeemed) {
        List<Object> l = new ArrayList<>();
        for (AutoRedeem r : a.autoRedeem) {
            if (excludeRedeemed && r.redeemedAt != 0) continue;
            l.add(map("id", r.id, "redeemed_at", r.redeemedAt, "voucher", map("id", r.voucher.id,
                    "code", r.voucher.code, "name", r.voucher.code, "adds_percentage", r.voucher.percentage,
                    "adds_credit", 0.0, "adds_package_id", null, "adds_auto_redeeming_voucher_id", 0,
                    "valid_from", null, "valid_to", r.voucher.validTo == null ? null : ISO.format(r.voucher.validTo))));
        }
        return l;
    }

    private Invoice topUp(Account a, double amount) {
        double bonus = 0;
        for (AutoRedeem r : a.autoRedeem) {
            if (r.redeemedAt == 0) {
                bonus = round(amount * r.voucher.percentage / 100.0);
                r.redeemedAt = Instant.now().getEpochSecond();
                break;
            }
        }
        a.credit = round(a.credit + amount + bonus);
        Invoice i = new Invoice();
        i.id = nextId++;
        i.date = ISO.format(Instant.now());
        i.description = String.format(Locale.ROOT, "Credit %.2f EUR", amount);
        i.transactionId = "T" + i.id;
        i.taxCountry = "DEU";
        i.taxPercentage = 19;
        i.amountInclVat = round(amount);
        i.amountExclVat = round(amount / 1.19);
        i.amountVat = round(i.amountInclVat - i.amountExclVat);
        i.extraCredit = bonus;
        String name = (a.address.getOrDefault("first_name", "") + " " + a.address.getOrDefault("last_name", "")).trim();
        i.lines.addAll(Arrays.asList(name.isEmpty() ? a.email : name,
                (a.address.getOrDefault("street", "") + " " + a.address.getOrDefault("street_number", "")).trim(),
                (a.address.getOrDefault("postal_code", "") + " " + a.address.getOrDefault("city", "")).trim(),
                a.address.get("country")));
        a.invoices.add(i);
        return i;
    }

    private Map<String, Object> autotopup(Account a) {
        return map("enabled", a.autotopupEnabled, "amount", a.autotopupAmount, "threshold", a.autotopupThreshold,
                "payment_method", a.autotopupMethod);
    }

    private Reply updateAutotopup(Account a, JsonNode b) throws IOException {
        int amount = b.has("amount") ? b.path("amount").asInt() : a.autotopupAmount;
        int threshold = b.has("threshold") ? b.path("threshold").asInt() : a.autotopupThreshold;
        if (amount < 5 || amount > 500) return error(422, "invalid_amount", "amount", "5 to 500");
        if (threshold < 0 || threshold >= amount) return error(422, "invalid_threshold", "threshold", "0 to amount");
        Map<String, Object> method = a.autotopupMethod;
        if (b.path("payment_method").isObject()) {
            int id = b.path("payment_method").path("id").asInt();
            String type = text(b.path("payment_method"), "type");
            method = null;
            for (Map<String, Object> card : a.savedCards) {
                if (card.get("id").equals(id) && card.get("type").equals(type)) {
                    method = map("id", id, "type", type, "description", card.get("brand") + " " + card.get("number"));
                }
            }
            if (method == null) return error(422, "invalid_payment_method", "payment_method", "Unknown payment method");
        }
        boolean enabled = b.path("enabled").asBoolean(a.autotopupEnabled);
        if (enabled && method == null) return error(422, "payment_method_required", "payment_method", "No payment method");
        a.autotopupEnabled = enabled;
        a.autotopupAmount = amount;
        a.autotopupThreshold = threshold;
        a.autotopupMethod = method;
        return ok(autotopup(a));
    }

    private static final List<String> ADDRESS_FIELDS = Arrays.asList("account_type", "gender", "first_name",
            "last_name", "company_name", "tax_number", "country", "region", "city", "postal_code", "street", "street_number");

    private Map<String, Object> address(Account a) {
        Map<String, Object> m = map("id", String.valueOf(a.id), "account_id", String.valueOf(a.id));
        for (String f : ADDRESS_FIELDS) m.put(f, a.address.get(f));
        m.put("verified_status", "unverified");
        m.put("verified_date", null);
        m.put("verified_reference", null);
        m.put("created_at", a.createDate);
        m.put("create_date", a.createDate);
        return m;
    }

    private Reply updateAddress(Account a, JsonNode b) throws IOException {
        String type = text(b, "account_type");
        if (type != null && !type.equals("residential") && !type.equals("business"))
            return error(422, "invalid_value", "account_type", "residential or business");
        String vat = text(b, "tax_number");
        if (vat != null && !vat.matches("[A-Z]{2}[0-9A-Z]{8,12}"))
            return error(422, "invalid_tax_number", "tax_number", vat + " is not a valid VAT number");
        for (String f : ADDRESS_FIELDS) if (text(b, f) != null) a.address.put(f, text(b, f));
        return ok(address(a));
    }

    // ---- rates, news, invites ----

    private List<Object> rates(int discountPercent) {
        List<Object> l = new ArrayList<>();
        double f = (100 - discountPercent) / 100.0;
        for (Country c : COUNTRIES)
            l.add(map("cca3", c.iso3, "mobile", round(c.mobile * f), "landline", round(c.landline * f), "sms", round(c.sms * f)));
        return l;
    }

    private Reply preRegisterRates(String cca3) throws IOException {
        if (COUNTRIES.stream().noneMatch(c -> c.iso3.equalsIgnoreCase(cca3)))
            return error(404, "not_found", "country_code", "Unknown country " + cca3);
        return ok(map("currency", "EUR", "normal", rates(0), "discount", rates(preRegisterDiscount)));
    }

    private List<Object> news(Account a) {
        Instant now = Instant.now();
        List<Object> l = new ArrayList<>();
        for (News n : news) {
            if (a.hiddenNews.contains(n.id) || now.isAfter(n.expires)) continue;
            l.add(map("id", n.id, "date", ISO.format(n.date), "expires_in", (int) (n.expires.getEpochSecond() - now.getEpochSecond()),
                    "subject", n.subject, "body", n.body, "action", n.action, "action_text", n.actionText,
                    "image_url", n.imageUrl, "image_text", n.imageText, "video_url", n.videoUrl));
        }
        return l;
    }

    private Reply invite(Account a, JsonNode b) throws IOException {
        String to = text(b, "sent_to");
        if (!"email".equals(text(b, "invite_type"))) return error(422, "invalid_type", "invite_type", "email only");
        if (to == null || !EMAIL.matcher(to).matches()) return error(422, CODE_EMAIL_INVALID, "sent_to", "Invalid email");
        if (byEmail(to) != null || a.invites.stream().anyMatch(i -> i.sentTo.equalsIgnoreCase(to)))
            return error(409, "already_invited", "sent_to", "Already invited or registered");
        if (a.invites.size() >= inviteLimit) return error(403, "invite_limit", null, "Invite limit reached");
        Invite i = new Invite();
        i.id = nextId++;
        i.senderName = text(b, "sender_name");
        i.sentTo = to;
        i.createdAt = ISO.format(Instant.now());
        a.invites.add(i);
        return ok(map("id", i.id));
    }

    private Map<String, Object> invites(Account a) {
        List<Object> l = new ArrayList<>();
        for (Invite i : a.invites)
            l.add(map("id", String.valueOf(i.id), "sent_to", i.sentTo, "created_at", i.createdAt, "bravirio_user_id", i.userId));
        return map("inviter_bonus", String.format(Locale.ROOT, "%.2f", inviterBonus), "direct_invites", l,
                "public_invite", map("code", a.inviteCode, "disabled_at", null));
    }

    private Reply resend(Account a, String id) throws IOException {
        for (Invite i : a.invites) {
            if (!String.valueOf(i.id).equals(id)) continue;
            if (i.userId != null) return error(409, "already_registered", "sent_to", "Already registered");
            i.resent++;
            return ok(map());
        }
        return error(404, "not_found", "id", "No invite " + id);
    }

    // ---- helpers ----

    private Account byEmail(String email) {
        if (email == null) return null;
        for (Account a : accounts.values()) if (email.equalsIgnoreCase(a.email)) return a;
        return null;
    }

    private Account byPhone(String number) {
        String d = digits(number);
        for (Account a : accounts.values())
            for (Map<String, Object> e : a.phoneNumbers) if (digits((String) e.get("number")).equals(d)) return a;
        return null;
    }

    private Account byFacebook(String userId) {
        if (userId == null) return null;
        for (Account a : accounts.values()) if (userId.equals(a.facebookUserId)) return a;
        return null;
    }

    /** International digits: "+49 170 ..." and "0049170..." both give "49170...". */
    static String digits(String number) {
        String d = number == null ? "" : number.replaceAll("[^0-9]", "");
        return d.startsWith("00") ? d.substring(2) : d;
    }

    static boolean validNumber(String number) {
        String d = digits(number);
        return d.length() >= 7 && d.length() <= 15 && countryOf(d) != null;
    }

    /** Area codes of Canada in the shared +1 plan (the rest of +1 counts as the United States). */
    static final Set<String> CANADIAN_AREA_CODES = new LinkedHashSet<>(Arrays.asList("204", "226", "236",
            "249", "250", "263", "289", "306", "343", "354", "365", "367", "368", "382", "403", "416", "418",
            "428", "431", "437", "438", "450", "468", "474", "506", "514", "519", "548", "579", "581", "584",
            "587", "604", "613", "639", "647", "672", "683", "705", "709", "742", "753", "778", "780", "782",
            "807", "819", "825", "867", "873", "879", "902", "905"));

    /** Longest dial-code match; for a shared code the first country in the table, but Canada by its area codes. */
    static Country countryOf(String digits) {
        Country best = null;
        for (Country c : COUNTRIES)
            if (digits.startsWith(c.dialCode) && (best == null || c.dialCode.length() > best.dialCode.length())) best = c;
        if (best != null && best.dialCode.equals("1") && digits.length() >= 4 && CANADIAN_AREA_CODES.contains(digits.substring(1, 4)))
            for (Country c : COUNTRIES) if (c.iso3.equals("CAN")) best = c;
        return best;
    }

    static boolean isMobile(Country c, String digits) {
        String national = digits.substring(c.dialCode.length());
        for (String p : c.mobilePrefixes) if (national.startsWith(p)) return true;
        return false;
    }

    private static Country node(int id) {
        return java.util.stream.Stream.concat(COUNTRIES.stream(), CITY_NODES.stream()).filter(c -> c.id == id).findFirst().orElse(COUNTRIES.get(0));
    }

    private static String ddi(Country node, int slot) { return "+" + node.ddiBase + String.format("%03d", slot); }

    private static Map<String, Object> countryNode(Country c) {
        return map("id", c.id, "node", map("name", c.nodeName),
                "country", map("id", COUNTRIES.stream().filter(k -> k.iso3.equals(c.iso3)).findFirst().get().id, "cca2", c.iso2, "cca3", c.iso3, "name", c.name));
    }

    static double round(double v) { return Math.round(v * 100.0) / 100.0; }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static <T> List<Object> list(List<T> items, java.util.function.Function<T, Object> f) {
        List<Object> l = new ArrayList<>();
        for (T t : items) l.add(f.apply(t));
        return l;
    }

    private static String text(JsonNode b, String field) {
        JsonNode n = b.get(field);
        return n == null || n.isNull() || n.asText().isEmpty() ? null : n.asText();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String p : raw.split("&")) {
            int eq = p.indexOf('=');
            q.put(eq < 0 ? p : p.substring(0, eq), eq < 0 ? "" : java.net.URLDecoder.decode(p.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static Map<String, Object> entry(String code, String field, String message) {
        return map("code", code, "field", field, "message", message);
    }

    /** The shape ConnectionWrapper.throwApiError reads: {"errors":[{"code","field","message"}]}. */
    private Reply error(int status, String code, String field, String message) throws IOException {
        return reply(status, map("errors", List.of(entry(code, field, message))));
    }

    private Reply ok(Object body) throws IOException { return reply(200, body); }

    private Reply reply(int status, Object body) throws IOException {
        return new Reply(status, json.writeValueAsBytes(body), "application/json; charset=utf-8");
    }

    // ---- the country database: a small SQLite 3 file written by hand (no SQLite library needed) ----

    private static final int PAGE = 4096;

    static byte[] countryDatabase() {
        String countriesSql = "CREATE TABLE countries (iso3 TEXT, iso2 TEXT, dial_code TEXT, name TEXT,"
                + " native_name TEXT, trunk_code TEXT, exit_code TEXT)";
        String metaSql = "CREATE TABLE android_metadata (locale TEXT)";
        byte[] db = new byte[PAGE * 3];
        List<byte[]> rows = new ArrayList<>();
        for (Country c : COUNTRIES)
            rows.add(record(c.iso3, c.iso2, c.dialCode, c.name, c.nativeName, c.trunkCode, c.exitCode));
        leafPage(db, 0, 100, Arrays.asList(record("table", "countries", "countries", 2L, countriesSql),
                record("table", "android_metadata", "android_metadata", 3L, metaSql)));
        leafPage(db, 1, 0, rows);
        leafPage(db, 2, 0, Arrays.asList(record("en_US")));
        byte[] magic = "SQLite format 3\0".getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(magic, 0, db, 0, magic.length);
        db[16] = (byte) (PAGE >> 8);
        db[17] = (byte) PAGE;
        db[18] = 1;          // legacy write version
        db[19] = 1;          // legacy read version
        db[21] = 64;         // payload fractions
        db[22] = 32;
        db[23] = 32;
        putInt(db, 24, 1);   // change counter
        putInt(db, 28, 3);   // pages
        putInt(db, 40, 1);   // schema cookie
        putInt(db, 44, 4);   // schema format
        putInt(db, 56, 1);   // UTF-8
        putInt(db, 92, 1);   // version-valid-for
        putInt(db, 96, 3040001);
        return db;
    }

    /** A table b-tree leaf page holding the given records as rowids 1..n. */
    private static void leafPage(byte[] db, int pageIndex, int headerOffset, List<byte[]> records) {
        int page = pageIndex * PAGE, h = page + headerOffset, content = page + PAGE;
        db[h] = 0x0D;
        db[h + 3] = (byte) (records.size() >> 8);
        db[h + 4] = (byte) records.size();
        for (int i = 0; i < records.size(); i++) {
            ByteArrayOutputStream cell = new ByteArrayOutputStream();
            cell.writeBytes(varint(records.get(i).length));
            cell.writeBytes(varint(i + 1));
            cell.writeBytes(records.get(i));
            byte[] c = cell.toByteArray();
            content -= c.length;
            if (content < h + 8 + 2 * records.size()) throw new IllegalStateException("page overflow");
            System.arraycopy(c, 0, db, content, c.length);
            db[h + 8 + 2 * i] = (byte) ((content - page) >> 8);
            db[h + 9 + 2 * i] = (byte) (content - page);
        }
        db[h + 5] = (byte) ((content - page) >> 8);
        db[h + 6] = (byte) (content - page);
    }

    /** A record: header of serial types, then the values (NULL, small integer or UTF-8 text). */
    private static byte[] record(Object... values) {
        ByteArrayOutputStream types = new ByteArrayOutputStream(), body = new ByteArrayOutputStream();
        for (Object v : values) {
            if (v == null) {
                types.write(0);
            } else if (v instanceof Long) {
                long n = (Long) v;
                if (n < -128 || n > 127) throw new IllegalArgumentException("small integers only");
                types.write(1);
                body.write((int) n);
            } else {
                byte[] t = ((String) v).getBytes(StandardCharsets.UTF_8);
                types.writeBytes(varint(2L * t.length + 13));
                body.writeBytes(t);
            }
        }
        int headerSize = types.size() + 1;
        if (headerSize > 127) throw new IllegalArgumentException("record header too large");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(headerSize);
        out.writeBytes(types.toByteArray());
        out.writeBytes(body.toByteArray());
        return out.toByteArray();
    }

    private static byte[] varint(long v) {
        byte[] tmp = new byte[9];
        int n = 0;
        do {
            tmp[n++] = (byte) (v & 0x7F);
            v >>>= 7;
        } while (v != 0);
        byte[] out = new byte[n];
        for (int i = 0; i < n; i++) out[i] = (byte) (tmp[n - 1 - i] | (i < n - 1 ? 0x80 : 0));
        return out;
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) (v >> 24);
        b[at + 1] = (byte) (v >> 16);
        b[at + 2] = (byte) (v >> 8);
        b[at + 3] = (byte) v;
    }
}
