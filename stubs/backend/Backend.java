// A small working replacement for the app's own PHP backend (/loseweight/ on the *.example hosts), which can't be had.
// Run: java stubs/backend/Backend.java (from the project root), or Backend.start() from a test. Listens on 127.0.0.1:80 and :443.
package backend;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.Executors;
import javax.net.ssl.*;

public class Backend {
    /** A request: form/query/multipart text fields in p, multipart files in files (field name → bytes). */
    public static class Req {
        public final Map<String, String> p = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public String path, method;
        public String get(String k) { String v = p.get(k); return v == null ? "" : v; }
    }
    /** A handler returns a String (sent as JSON/text, UTF-8), byte[] (sent as is) or null (404). */
    public interface Handler { Object handle(Req r) throws Exception; }

    public static final Map<String, Handler> ROUTES = new HashMap<>();
    static {
        // ---- Routes: path → handler. Add new endpoints here, one line each. ----
        ROUTES.put("/loseweight/get_like_count.php", Backend::getLikeCount);
        ROUTES.put("/loseweight/BackupBases/authUser.php", Backend::authUser);
        ROUTES.put("/loseweight/BackupBases/createBackup.php", Backend::createBackup);
        ROUTES.put("/loseweight/BackupBases/registerUser.php", Backend::registerUser);
        ROUTES.put("/loseweight/BackupBases/restorePassword.php", Backend::restorePassword);
        ROUTES.put("/loseweight/getVersion.php", Backend::getVersion);
        ROUTES.put("/loseweight/set_user_like.php", Backend::setUserLike);
        ROUTES.put("/loseweight/get_comments_diary.php", Backend::getComments);
        ROUTES.put("/loseweight/add_comment_diary.php", Backend::addComment);
        ROUTES.put("/loseweight/del_comment.php", Backend::delComment);
        ROUTES.put("/loseweight/edit_comment.php", Backend::editComment);
        ROUTES.put("/loseweight/create_product.php", Backend::createProduct);
        ROUTES.put("/loseweight/get_files_list.php", Backend::filesList);
        for (String n : demotivatorNames()) ROUTES.put("/loseweight/demotivators/" + n, Backend::demotivator);
        ROUTES.put("/loseweight/getLikeAndCommentCount.php", Backend::likeAndCommentCount);
        ROUTES.put("/loseweight/updateUserLike.php", Backend::updateUserLike);
        ROUTES.put("/loseweight/Nika/nika.php", Backend::nikaBanner);
    }

    // ---- Storage (in memory; start() empties it) ----
    /** "folder/name" → users who like it. */
    public static final Map<String, Set<String>> likes = new HashMap<>();
    /** Comments, oldest first; each row holds the fields get_comments_diary.php returns plus folder and name. */
    public static final List<Map<String, Object>> comments = new ArrayList<>();
    static int nextPid = 1;

    public static Set<String> likesOf(String folder, String name) { return likes.computeIfAbsent(folder + "/" + name, k -> new HashSet<>()); }

    public static int commentCount(String folder, String name) {
        int n = 0;
        for (Map<String, Object> c : comments) if (c.get("folder").equals(folder) && c.get("name").equals(name)) n++;
        return n;
    }

    static Object getLikeCount(Req r) {
        String folder = r.get("folder"), name = r.get("name");
        Set<String> s = likesOf(folder, name);
        return json(map("success", 1, "product", Collections.singletonList(map("count", s.size(),
                "status", s.contains(r.get("usernicname")) ? 1 : 0, "comment_count", commentCount(folder, name)))));
    }

    static Object setUserLike(Req r) {
        String user = r.get("usernicname");
        if (user.isEmpty() || r.get("name").isEmpty()) return json(map("success", 0));
        Set<String> s = likesOf(r.get("folder"), r.get("name"));
        if (!s.remove(user)) s.add(user);
        return json(map("success", 1));
    }

    static Object getComments(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : comments)
            if (c.get("folder").equals(r.get("folder")) && c.get("name").equals(r.get("name"))) out.add(c);
        return json(map("success", 1, "products", out));
    }

    static final String[] TIME = {"year", "month", "day", "hour", "minute", "second"};

    static Object addComment(Req r) {
        if (r.get("message").trim().isEmpty() || r.get("name").isEmpty()) return json(map("success", 0));
        Map<String, Object> c = map("pid", nextPid++, "folder", r.get("folder"), "name", r.get("name"),
                "message", r.get("message"), "userName", r.get("userName"),
                "usernicname", r.p.containsKey("userNicName") ? r.get("userNicName") : r.get("usernicname"));
        for (String k : TIME) c.put(k, r.get(k));
        comments.add(c);
        return json(map("success", 1));
    }

    static Map<String, Object> comment(String pid) {
        for (Map<String, Object> c : comments) if (String.valueOf(c.get("pid")).equals(pid)) return c;
        return null;
    }

    static Object delComment(Req r) { return json(map("success", comments.remove(comment(r.get("pid"))) ? 1 : 0)); }

    static Object editComment(Req r) {
        Map<String, Object> c = comment(r.get("pid"));
        if (c == null || r.get("message").trim().isEmpty()) return json(map("success", 0));
        c.put("message", r.get("message"));
        return json(map("success", 1));
    }

    /** Products users created: the request's fields (title, belki, zhiri, uglevody, kkal_100). */
    public static final List<Map<String, String>> products = new ArrayList<>();

    static Object createProduct(Req r) {
        if (r.get("title").isEmpty()) return json(map("success", 0));
        products.add(new HashMap<>(r.p));
        return json(map("success", 1));
    }

    // ---- Backups (settings): the users it keeps and one stored backup per user ----
    /** login → {login, password, email}; start() keeps one user, demo/demo, and registerUser.php adds more. */
    public static final Map<String, Map<String, Object>> users = new HashMap<>();
    /** login → {udid, deviceName, file (the uploaded XML bytes)}. */
    public static final Map<String, Map<String, Object>> backups = new HashMap<>();
    /** Mails restorePassword.php would send: {to, text}. */
    public static final List<Map<String, Object>> mails = new ArrayList<>();
    /** The newest versionCode getVersion.php announces (the app's own is 1). */
    public static int version = 1;

    static void resetBackups() {
        users.clear();
        backups.clear();
        mails.clear();
        version = 1;
        users.put("demo", map("login", "demo", "password", "demo", "email", "demo@example.com"));
    }

    static Map<String, Object> user(Req r) {
        Map<String, Object> u = users.get(r.get("login"));
        return u != null && u.get("password").equals(r.get("password")) ? u : null;
    }

    static Object authUser(Req r) {
        Map<String, Object> u = user(r);
        return json(u == null ? map("success", 2) : map("success", 1, "users", Collections.singletonList(u)));
    }

    /** success 1 with the new user, 2 when the login is taken, 0 when a field is empty. */
    static Object registerUser(Req r) {
        if (r.get("login").isEmpty() || r.get("email").isEmpty() || r.get("password").isEmpty()) return json(map("success", 0));
        if (users.containsKey(r.get("login"))) return json(map("success", 2));
        Map<String, Object> u = map("login", r.get("login"), "password", r.get("password"), "email", r.get("email"));
        users.put(r.get("login"), u);
        return json(map("success", 1, "users", Collections.singletonList(u)));
    }

    /** "login" is a login or an e-mail: success 1 after mailing the password to the user's e-mail, 2 for no such user. */
    static Object restorePassword(Req r) {
        for (Map<String, Object> u : users.values())
            if (u.get("login").equals(r.get("login")) || u.get("email").equals(r.get("login"))) {
                mails.add(map("to", u.get("email"), "text", "Логин: " + u.get("login") + ", пароль: " + u.get("password")));
                return json(map("success", 1));
            }
        return json(map("success", 2));
    }

    static Object getVersion(Req r) {
        return json(map("version", version));
    }

    static Object createBackup(Req r) {
        Map<String, Object> u = user(r);
        byte[] f = r.files.get(r.get("udid"));
        if (u == null || f == null) return json(map("success", 0));
        backups.put(r.get("login"), map("udid", r.get("udid"), "deviceName", r.get("deviceName"), "file", f));
        return json(map("success", 1));
    }

    // ---- Demotivators (image files in stubs/backend/demotivators), their likes, and the promo banner ----
    static File demotivatorsDir() { return new File(System.getProperty("backend.demotivators", "stubs/backend/demotivators")); }

    static List<String> demotivatorNames() {
        String[] n = demotivatorsDir().list();
        if (n == null) return new ArrayList<>();
        Arrays.sort(n);
        return Arrays.asList(n);
    }

    static Object filesList(Req r) {
        List<Object> out = new ArrayList<>();
        for (String n : demotivatorNames()) out.add(map("name", n));
        return json(map("success", 1, "products", out));
    }

    static Object demotivator(Req r) throws IOException {
        return java.nio.file.Files.readAllBytes(new File(demotivatorsDir(), r.path.substring(r.path.lastIndexOf('/') + 1)).toPath());
    }

    static Object likeAndCommentCount(Req r) {
        String folder = r.get("folder"), name = r.get("name");
        Set<String> s = likesOf(folder, name);
        return json(map("success", 1, "products", Collections.singletonList(map("like_count", s.size(),
                "comment_count", commentCount(folder, name), "my_like", s.contains(r.get("userServerPid")) ? 1 : 0))));
    }

    static Object updateUserLike(Req r) {
        if (r.get("userPid").isEmpty() || r.get("file").isEmpty()) return json(map("success", 0));
        Set<String> s = likesOf(r.get("folder"), r.get("file"));
        if (!s.remove(r.get("userPid"))) s.add(r.get("userPid"));
        return json(map("success", 1));
    }

    /** The banner config nika.php answers with (empty: success 0); start() restores it, a test may change it. */
    public static final Map<String, Object> nika = new LinkedHashMap<>();

    static void resetNika() {
        nika.clear();
        String pic = "http://content.example/loseweight/demotivators/";
        List<String> n = demotivatorNames();
        nika.putAll(map("number", 1, "forceShow", 0, "showInMenu", 1, "title", "Худеем в команде",
                "message", "Шесть недель похудения с тренером", "okUrl", "http://team-project.example/",
                "menuTitle", "Худеем в команде", "menuMessage", "Онлайн-проект", "menuUrl", "http://team-project.example/menu",
                "btnOkName", "Подробнее", "btnCancelName", "Отмена"));
        for (int i = 1; i <= 4; i++) nika.put("pic" + i + "Url", n.isEmpty() ? "" : pic + n.get((i - 1) % n.size()));
    }

    static Object nikaBanner(Req r) {
        return json(nika.isEmpty() ? map("success", 0) : map("success", 1, "data", Collections.singletonList(nika)));
    }

    // ---- Helpers for handlers ----
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** JSON of Maps, Collections, Numbers, Booleans, null and Strings. */
    public static String json(Object o) {
        if (o == null || o instanceof Number || o instanceof Boolean) return String.valueOf(o);
        StringBuilder b = new StringBuilder();
        if (o instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
                b.append(b.length() == 0 ? "{" : ",").append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
            return b.length() == 0 ? "{}" : b.append('}').toString();
        }
        if (o instanceof Collection) {
            for (Object x : (Collection<?>) o) b.append(b.length() == 0 ? "[" : ",").append(json(x));
            return b.length() == 0 ? "[]" : b.append(']').toString();
        }
        b.append('"');
        for (char ch : o.toString().toCharArray())
            if (ch == '"' || ch == '\\') b.append('\\').append(ch);
            else if (ch < 0x20) b.append(String.format("\\u%04x", (int) ch));
            else b.append(ch);
        return b.append('"').toString();
    }

    // ---- Server ----
    static HttpServer http, https;

    /** Starts both servers once per JVM (replacing one left by another class loader) and empties the storage. */
    public static synchronized void start() {
        synchronized (ROUTES) { likes.clear(); comments.clear(); products.clear(); nextPid = 1; resetBackups(); resetNika(); }
        if (http == null) try { listen(); } catch (Exception e) { throw new RuntimeException(e); }
    }

    static void listen() throws Exception {
        Object old = System.getProperties().get("backend.servers");
        if (old != null) for (HttpServer s : (HttpServer[]) old) s.stop(0);
        http = bind(HttpServer.create(), 80);
        https = bind(HttpsServer.create(), 443);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        char[] pw = "changeit".toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("backend.p12", "stubs/stub.p12"))) { ks.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        ((HttpsServer) https).setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", Backend::serve);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
        System.getProperties().put("backend.servers", new HttpServer[]{http, https});
    }

    /** Binds 127.0.0.1:port, waiting up to 10 minutes while another run (another JVM) holds it. */
    static HttpServer bind(HttpServer s, int port) throws Exception {
        for (int i = 0; ; i++)
            try {
                s.bind(new InetSocketAddress("127.0.0.1", port), 0);
                return s;
            } catch (BindException e) {
                if (i == 1200) throw e;
                Thread.sleep(500);
            }
    }

    static void serve(HttpExchange ex) throws IOException {
        Object reply;
        try {
            Req r = parse(ex);
            Handler h = ROUTES.get(r.path);
            synchronized (ROUTES) { reply = h == null ? null : h.handle(r); }
        } catch (Exception e) {
            e.printStackTrace();
            reply = e;
        }
        byte[] b = reply instanceof byte[] ? (byte[]) reply : String.valueOf(reply == null ? "Not found" : reply).getBytes(StandardCharsets.UTF_8);
        if (reply instanceof String) ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply == null ? 404 : reply instanceof Exception ? 500 : 200, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath();
        r.method = ex.getRequestMethod();
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            String s = new String(body, StandardCharsets.ISO_8859_1), sep = "--" + type.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
            for (String part : s.split(sep)) {
                int e = part.indexOf("\r\n\r\n");
                if (e < 0) continue;
                String head = part.substring(0, e), name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
                byte[] v = part.substring(e + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                if (head.contains("filename=")) r.files.put(name, v);
                else r.p.put(name, new String(v, StandardCharsets.UTF_8));
            }
        } else form(new String(body, StandardCharsets.UTF_8), r.p);
        return r;
    }

    static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            into.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Backend on 127.0.0.1:80 and :443");
    }
}
