/*
 * Stand-in for the app's backend (the service behind https://203.0.113.10/ and
 * https://203.0.113.1/). Test-only: an in-memory server on 127.0.0.1 that the app reaches
 * through the JVM's proxy settings (see proxyTheApp()): https through a CONNECT tunnel that ends
 * the TLS and hands each request on to the same port in absolute form; its self-signed certificate (made by keytool at start, for those two addresses)
 * becomes the JVM's trust store, as a device would have the service's CA. Plain http from the
 * app is refused, as the service speaks only https; tests may call the plain port directly.
 * It answers the 29 API calls
 * the app makes plus /api/login, stores uploaded files and serves them back by GET.
 * Operator / mail actions of the real service are plain public methods (no HTTP).
 * Endpoint handlers are in StubApi.java, multipart parsing and small helpers in StubHttp.java.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class StubServer {

    // ---------------------------------------------------------------- entities (public for tests)

    public static class User {
        public int id;
        public String email, password, userType;             // userType "0" influencer, "1" brand
        public String firstName = "", lastName = "", gender = "", phoneNumber = "", city = "", about = "";
        public List<String> categories = new ArrayList<>();
        public String image = DEFAULT_PROFILE_IMAGE;
        public String brandName = "", contactPerson = "", contactPersonPhone = "", website = "";
        public String vStatus = "-1";                          // -1 none, 0 pending, 1 member, 2 declined
        public String repoStatus = "Active";
        public String resetCode;                               // pending password-reset code or null
    }

    public static class Campaign {
        public int id, brandId;
        public String title = "", description = "", companyName = "", aboutCompany = "", link = "";
        public LocalDate startDate, endDate;
        public LocalDateTime createdAt;
        public List<String> categories = new ArrayList<>();
        public int requiredInfluencers;
        public String image = "", companyLogo = "";
        public String status = "0";                            // 0 pending, 1 accepted, 2 declined
        public boolean viralSena;                              // only offered to Viral Sena members
        public String paymentProcedure = "The payment is credited to your wallet when the campaign is completed.";
        public String reportStatus = "Submit one report every day while the campaign runs.";
        public String dueBy = "11:59 PM";
        public List<Question> questions = new ArrayList<>();
    }

    public static class Question {
        public int id, campaignId;
        public String question, hint;
    }

    public static class Application {
        public int userId, campaignId;
        public String status = "0";                            // 0 pending, 1 approved, 2 declined
        public String followersCheckUrl = "";
        public LocalDateTime appliedAt;
    }

    public static class Report {
        public int id, userId, campaignId;
        public LocalDate date;
        public Map<Integer, String> answers = new LinkedHashMap<>(); // question id -> answer
        public List<String> images = new ArrayList<>();
    }

    public static class WalletEntry {
        public int userId, amount;
        public String paymentType;                             // "1" credit, "0" debit
        public LocalDateTime at;
    }

    public static class SupportQuery {
        public String type;                                    // "app", "campaign", "viralsena"
        public int userId, campaignId;
        public String query;
        public LocalDateTime at;
    }

    static class Upload {
        int userId, campaignId;                                // campaignId 0 = not sent
        LocalDate date;
        String path;
    }

    static final String DEFAULT_PROFILE_IMAGE = "images/default_profile.png";
    private static final String HOST_A = "203.0.113.10", HOST_B = "203.0.113.1";

    // ---------------------------------------------------------------- state

    final List<User> users = new ArrayList<>();
    final List<Campaign> campaigns = new ArrayList<>();
    final List<Application> applications = new ArrayList<>();
    final List<Report> reports = new ArrayList<>();
    final List<WalletEntry> wallet = new ArrayList<>();
    final List<SupportQuery> queries = new ArrayList<>();
    final List<Upload> pendingUploads = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    int nextId = 1;
    int appVersion = readManifestVersion();

    private final StubApi api = new StubApi(this);
    private HttpServer server;
    private SSLContext tls;
    private ServerSocket tunnel;
    private File trustStore;
    private static final String STORE_PASSWORD = "stubserver";
    private static final Pattern CONTENT_LENGTH = Pattern.compile("(?im)^content-length:\\s*(\\d+)");
    private ExecutorService executor;
    private final Map<String, String> savedProps = new HashMap<>();
    private boolean proxied;

    // ---------------------------------------------------------------- lifecycle

    public static StubServer start() {
        StubServer s = new StubServer();
        try {
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start stub server", e);
        }
        s.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.executor);
        s.server.createContext("/", s::handle);
        s.server.start();
        try {
            s.startSecure();
        } catch (Exception e) {
            throw new IllegalStateException("cannot start stub server's https", e);
        }
        return s;
    }

    /** The certificate, trust store and the CONNECT tunnel that the https proxy setting points at. */
    private void startSecure() throws Exception {
        // one certificate a JVM (each test sandbox starts a server): the default SSL context keeps its first trust store
        String made = System.getProperty("stubserver.tls");
        File dir = made != null ? new File(made) : Files.createTempDirectory("stubserver").toFile();
        File keyStore = new File(dir, "server.p12");
        trustStore = new File(dir, "trust.jks");
        if (made == null) makeCertificate(keyStore);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, STORE_PASSWORD.toCharArray());
        }
        if (made == null) {
            KeyStore trust = KeyStore.getInstance("JKS");
            trust.load(null, null);
            trust.setCertificateEntry("stub", keys.getCertificate("stub"));
            try (OutputStream os = new FileOutputStream(trustStore)) {
                trust.store(os, STORE_PASSWORD.toCharArray());
            }
            System.setProperty("stubserver.tls", dir.getPath());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, STORE_PASSWORD.toCharArray());
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        tunnel = new ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress());
        executor.execute(() -> {
            while (!tunnel.isClosed()) {
                try {
                    Socket client = tunnel.accept();
                    executor.execute(() -> connect(client));
                } catch (IOException closed) {
                    return;
                }
            }
        });
    }

    /** keytool's self-signed certificate for the app's two addresses. */
    private void makeCertificate(File keyStore) throws Exception {
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-dname", "CN=stubserver",
                "-ext", "SAN=ip:" + HOST_A + ",ip:" + HOST_B, "-storetype", "PKCS12",
                "-keystore", keyStore.getPath(), "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD)
                .redirectErrorStream(true).start();
        byte[] out = keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) throw new IOException("keytool: " + new String(out, StandardCharsets.UTF_8));
    }

    /**
     * One CONNECT: answers 200, ends the TLS, and sends each request on to the plain port with its target
     * made absolute ("https://host//api/x", which the JDK server takes and "//api/x" it refuses).
     */
    private void connect(Socket client) {
        try (Socket c = client; Socket target = new Socket("127.0.0.1", port())) {
            String head = head(c.getInputStream());
            if (head == null || !head.startsWith("CONNECT ")) {
                c.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n"
                        .getBytes(StandardCharsets.US_ASCII));
                return;
            }
            String host = head.split(" ")[1].replaceFirst(":443$", "");
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(c, host, c.getPort(), false);
            ssl.setUseClientMode(false);
            executor.execute(() -> pipe(ssl, target));
            InputStream in = new BufferedInputStream(ssl.getInputStream());
            OutputStream out = target.getOutputStream();
            for (String request = head(in); request != null; request = head(in)) {
                String[] line = request.split(" ", 3);
                out.write((line[0] + " https://" + host + line[1] + " " + line[2]).getBytes(StandardCharsets.ISO_8859_1));
                Matcher length = CONTENT_LENGTH.matcher(request);
                out.write(in.readNBytes(length.find() ? Integer.parseInt(length.group(1)) : 0));
            }
            target.shutdownOutput();
        } catch (IOException ignored) {
            // the app or the plain port closed the connection
        }
    }

    /** A request's or CONNECT's head up to and with its empty line, or null at the end of the stream. */
    private static String head(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        while (head.indexOf("\r\n\r\n") < 0) {
            int b = in.read();
            if (b < 0) return null;
            head.append((char) b);
        }
        return head.toString();
    }

    /** The plain port's replies, back to the app through the TLS socket. */
    private static void pipe(Socket app, Socket server) {
        try {
            server.getInputStream().transferTo(app.getOutputStream());
            app.close();
        } catch (IOException ignored) {
            // the other side closed first
        }
    }

    StubServer() {
        files.put("documents/viral-sena-campaign.pdf", StubHttp.pdf("Viral Sena campaign kit"));
        files.put("documents/tandc-vs.pdf", StubHttp.pdf("Viral Sena terms and conditions"));
        files.put(DEFAULT_PROFILE_IMAGE, Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        if (proxied) {
            for (Map.Entry<String, String> e : savedProps.entrySet()) {
                if (e.getValue() == null) System.clearProperty(e.getKey());
                else System.setProperty(e.getKey(), e.getValue());
            }
            proxied = false;
        }
        server.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
            // already closed
        }
        executor.shutdownNow();
    }

    /**
     * Routes the JVM's http and https traffic (HttpURLConnection, Glide, Picasso/OkHttp) to this server,
     * and makes its certificate the JVM's trust store.
     */
    public void proxyTheApp() {
        if (!proxied) {
            for (String k : new String[]{"http.proxyHost", "http.proxyPort", "http.nonProxyHosts", "https.proxyHost",
                    "https.proxyPort", "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword",
                    "javax.net.ssl.trustStoreType"}) {
                savedProps.put(k, System.getProperty(k));
            }
            proxied = true;
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");
        String non = System.getProperty("http.nonProxyHosts");
        if (non != null && (StubHttp.globMatch(non, HOST_A) || StubHttp.globMatch(non, HOST_B))) {
            System.clearProperty("http.nonProxyHosts");
        }
    }

    // ---------------------------------------------------------------- settings and operator actions

    /** The versionCode sent as ReturnToken; a different value than the app's makes it demand an update. */
    public synchronized void setAppVersion(int version) {
        appVersion = version;
    }

    public synchronized int appVersion() {
        return appVersion;
    }

    public synchronized void approveCampaign(int campaignId) {
        campaignOrFail(campaignId).status = "1";
    }

    public synchronized void declineCampaign(int campaignId) {
        campaignOrFail(campaignId).status = "2";
    }

    /** Marks a campaign as Viral Sena only (offered to members, listed under /vs/account/campaigns). */
    public synchronized void setViralSenaCampaign(int campaignId, boolean viralSena) {
        campaignOrFail(campaignId).viralSena = viralSena;
    }

    /** Adds a daily-report question; the hint is also the key the app answers under. Returns its id. */
    public synchronized int addReportQuestion(int campaignId, String question, String hint) {
        Campaign c = campaignOrFail(campaignId);
        for (Question q : c.questions) {
            if (q.hint.equals(hint)) throw new IllegalArgumentException("hint already used: " + hint);
        }
        if (hint.equals("campaignId") || hint.equals("userid")) throw new IllegalArgumentException("reserved hint");
        Question q = new Question();
        q.id = nextId++;
        q.campaignId = campaignId;
        q.question = question;
        q.hint = hint;
        c.questions.add(q);
        return q.id;
    }

    public synchronized void approveApplication(int userId, int campaignId) {
        Application a = applicationOrFail(userId, campaignId);
        if (!"1".equals(a.status) && remaining(campaignOrFail(campaignId)) <= 0) {
            throw new IllegalStateException("campaign " + campaignId + " has no free position");
        }
        a.status = "1";
    }

    public synchronized void declineApplication(int userId, int campaignId) {
        applicationOrFail(userId, campaignId).status = "2";
    }

    /** Answers a Viral Sena request: "1" member, "2" declined (also "-1", "0"). */
    public synchronized void setViralSenaStatus(int userId, String vStatus) {
        userOrFail(userId).vStatus = vStatus;
    }

    public synchronized void creditWallet(int userId, int amount) {
        addWallet(userOrFail(userId).id, amount, "1");
    }

    public synchronized void debitWallet(int userId, int amount) {
        if (balance(userOrFail(userId).id) < amount) throw new IllegalStateException("balance too low");
        addWallet(userId, amount, "0");
    }

    /** The verification code the service "mailed" after /api/forget, or null. */
    public synchronized String resetCode(String email) {
        User u = userByEmail(email);
        return u == null ? null : u.resetCode;
    }

    // ---------------------------------------------------------------- finders

    public synchronized User userByEmail(String email) {
        if (email == null) return null;
        for (User u : users) {
            if (u.email.equalsIgnoreCase(email.trim())) return u;
        }
        return null;
    }

    public synchronized User user(int id) {
        for (User u : users) {
            if (u.id == id) return u;
        }
        return null;
    }

    public synchronized Campaign campaignByTitle(String title) {
        for (Campaign c : campaigns) {
            if (c.title.equals(title)) return c;
        }
        return null;
    }

    public synchronized Campaign campaign(int id) {
        for (Campaign c : campaigns) {
            if (c.id == id) return c;
        }
        return null;
    }

    public synchronized Application application(int userId, int campaignId) {
        for (Application a : applications) {
            if (a.userId == userId && a.campaignId == campaignId) return a;
        }
        return null;
    }

    public synchronized List<Report> reportsOf(int userId) {
        List<Report> out = new ArrayList<>();
        for (Report r : reports) {
            if (r.userId == userId) out.add(r);
        }
        return out;
    }

    public synchronized List<WalletEntry> walletOf(int userId) {
        List<WalletEntry> out = new ArrayList<>();
        for (WalletEntry w : wallet) {
            if (w.userId == userId) out.add(w);
        }
        return out;
    }

    public synchronized List<SupportQuery> supportQueries() {
        return new ArrayList<>(queries);
    }

    /** Bytes stored under a relative path as given in replies (e.g. "uploads/..."), or null. */
    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    // ---------------------------------------------------------------- shared helpers (used by StubApi)

    Campaign campaignOrFail(int id) {
        Campaign c = campaign(id);
        if (c == null) throw new IllegalArgumentException("no campaign " + id);
        return c;
    }

    User userOrFail(int id) {
        User u = user(id);
        if (u == null) throw new IllegalArgumentException("no user " + id);
        return u;
    }

    Application applicationOrFail(int userId, int campaignId) {
        Application a = application(userId, campaignId);
        if (a == null) throw new IllegalArgumentException("user " + userId + " did not apply to " + campaignId);
        return a;
    }

    int remaining(Campaign c) {
        int approved = 0;
        for (Application a : applications) {
            if (a.campaignId == c.id && "1".equals(a.status)) approved++;
        }
        return Math.max(0, c.requiredInfluencers - approved);
    }

    int balance(int userId) {
        int sum = 0;
        for (WalletEntry w : wallet) {
            if (w.userId == userId) sum += "1".equals(w.paymentType) ? w.amount : -w.amount;
        }
        return sum;
    }

    private void addWallet(int userId, int amount, String type) {
        if (amount <= 0) throw new IllegalArgumentException("amount must be positive");
        WalletEntry w = new WalletEntry();
        w.userId = userId;
        w.amount = amount;
        w.paymentType = type;
        w.at = LocalDateTime.now();
        wallet.add(w);
    }

    static int readManifestVersion() {
        try {
            String xml = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("android:versionCode\\s*=\\s*\"(\\d+)\"").matcher(xml);
            if (m.find()) return Integer.parseInt(m.group(1));
        } catch (IOException | RuntimeException e) {
            // fall back below
        }
        return 1;
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            if ("http".equals(ex.getRequestURI().getScheme())) {  // the app's plain http, through the proxy
                send(ex, 403, "text/plain", "https only".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String path = ex.getRequestURI().getPath();
            if (path == null) path = "/";
            path = path.replaceAll("/+", "/");
            byte[] body = ex.getRequestBody().readAllBytes();
            if ("GET".equals(ex.getRequestMethod()) || "HEAD".equals(ex.getRequestMethod())) {
                byte[] data;
                synchronized (this) {
                    data = files.get(path.substring(1));
                }
                if (data == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, StubHttp.contentType(path), data);
                }
                return;
            }
            JSONObject reply;
            synchronized (this) {
                reply = api.dispatch(path, ex.getRequestHeaders().getFirst("Content-Type"), body);
            }
            send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            String reply = StubApi.fail("Server error: " + e).toString();
            send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache, no-store");
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : data.length);
        if (!head) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        }
    }
}
