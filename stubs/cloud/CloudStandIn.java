package cloud;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.InflaterInputStream;

import zytdroid.El;
import zytdroid.Msg;

/**
 * Stand-in for the app's cloud service (AssistanceWeb: accounts, binding, security phones, update check,
 * config download; the message and area pages; the ads; the gateway manuals of /IpkWebMgt/, files <model>.html in
 * zyt.cloud.manuals (stubs/cloud/manuals)) and its push relay (RelayServer), on 127.0.0.1.
 * Start: java -cp classes:gson.jar cloud.CloudStandIn, or start()/stop() in-process.
 * Settings (system properties, read when used):
 *   zyt.cloud.port (8090) HTTP, zyt.relay.port (8091) relay, zyt.gateway.http (127.0.0.1:8081) the
 *   gateway stand-in's HTTP service, zyt.cloud.store (none: memory) JSON file of the store,
 *   zyt.cloud.compile (0) build type of the gateways served, zyt.cloud.minAppVersion (5.0) oldest app
 *   accepted at login, zyt.cloud.appVersion (5.11.2316) / zyt.cloud.appChangeLog / zyt.cloud.apk (target/app.ap_, the app's own package)
 *   the newest app for getUpdate, zyt.cloud.ads (directory of "1.*" splash / "2.*" login images).
 * Requests are form fields as HttpRest sends them (not URL-encoded), replies JSON with the fields of the
 * Gson entities. Verify codes stand in for SMS: printed as "verify code for <phone>: <code>".
 * userLogin: 3 unknown or not activated user, 0 wrong password, 2 app older than the minimum, 7 other
 * build type, 4 no gateway bound, else 1 (5 while the gateway is not on the relay) with its id, name and
 * config version. Binding asks the gateway's system/bind_auth (user, no = the code received) and takes
 * gwid and useralias from its system/config; configs are its system/downconfig, passed on as they are; an
 * account's gateway list (equipment/downloaddevices) holds the one it is bound to.
 * Alarms and info pushes that a gateway publishes on the relay fill its message pages. Advice (feedback) is kept
 * with its gateway and printed as "feedback from <gwid>: <content>".
 */
public final class CloudStandIn {
    static final class User {
        String password = "";
        boolean active;
        String gwid = "";
    }

    static final class Phone {
        String phone = "", username = "", isSend = "";
    }

    static final class Note {
        String uuid = "", type = "", title = "", summary = "", date = "";
    }

    static final class Advice {
        String content = "", date = "";
    }

    static final class Gateway {
        String name = "", area = "";
        List<Phone> phones = new ArrayList<>();
        List<Note> messages = new ArrayList<>();
        List<Advice> feedback = new ArrayList<>();
    }

    static final class Store {
        Map<String, User> users = new LinkedHashMap<>();
        Map<String, Gateway> gateways = new LinkedHashMap<>();
    }

    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] AREAS = {"北京", "上海", "天津", "重庆", "广州", "深圳", "杭州", "南京", "成都", "武汉"};
    private static final int IAS_ALERM = 20492, GW_INFO_PUSH = 24585;
    private static final int INFO_UUID = 0x3002, INFO_TITLE = 0x3003, INFO_TYPE = 0x3004, INFO_DATE = 0x3005, INFO_SUMMARY = 0x3006;

    private static HttpServer http;
    private static ExecutorService pool;
    private static RelayServer relay;
    private static Store store;
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, String> lastCodes = new HashMap<>();
    private static final Set<String> resetChecked = new HashSet<>();

    private CloudStandIn() {
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("cloud stand-in: http://127.0.0.1:" + port("zyt.cloud.port", 8090) + "/, relay 127.0.0.1:"
                + port("zyt.relay.port", 8091));
    }

    /** Starts the HTTP service and the relay with a store read from zyt.cloud.store (or empty). */
    public static synchronized void start() throws IOException {
        if (http != null) return;
        String file = System.getProperty("zyt.cloud.store");
        store = file != null && new File(file).isFile()
                ? GSON.fromJson(new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8), Store.class) : new Store();
        codes.clear();
        lastCodes.clear();
        resetChecked.clear();
        relay = new RelayServer(port("zyt.relay.port", 8091), CloudStandIn::observe);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port("zyt.cloud.port", 8090)), 50);
        http.setExecutor(pool = Executors.newCachedThreadPool());
        http.createContext("/", CloudStandIn::handle);
        http.start();
    }

    public static synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        pool.shutdown();
        relay.close();
        http = null;
        relay = null;
    }

    /** The last verify code sent to phone (registration or password reset), null when none. */
    public static synchronized String verifyCode(String phone) {
        return lastCodes.get(phone);
    }

    // ------------------------------------------------------------------------------- HTTP
    private static void handle(HttpExchange ex) throws IOException {
        try {
            // Taken from the raw text: a path like "//icos/.." (the ads URL) would otherwise be read as a host.
            String raw = ex.getRequestURI().toString();
            int q = raw.indexOf('?');
            String path = (q < 0 ? raw : raw.substring(0, q)).replaceAll("/+", "/");
            Map<String, String> fields = new HashMap<>();
            form(q < 0 ? null : raw.substring(q + 1), true, fields);
            form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), false, fields);
            System.out.println("cloud: " + path + " " + fields.keySet());
            String base = "http://" + ex.getRequestHeaders().getFirst("Host");
            String ads = System.getProperty("zyt.cloud.ads", "");
            if (path.startsWith("/AssistanceWeb/service/mobileAuthorize/")) {
                json(ex, service(path.substring(path.lastIndexOf('/') + 1), fields, base));
            } else if (path.equals("/AssistanceWeb/service/equipment/download")) {
                byte[] cfg = mayDownload(field(fields, "user"), field(fields, "pass"), field(fields, "eqid")) ? gateway("system/downconfig", "key=" + field(fields, "user")) : null;
                reply(ex, cfg == null ? 403 : 200, "application/octet-stream", cfg == null ? new byte[0] : cfg);
            } else if (path.equals("/AssistanceWeb/service/equipment/downloaddevices")) {
                reply(ex, 200, "text/xml;charset=utf-8", devices(field(fields, "user"), field(fields, "pass")).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/icos/push/msg/toList.html")) {
                html(ex, messages(field(fields, "gwid"), field(fields, "type")));
            } else if (path.equals("/AssistanceWeb/application/manager/AreaTree.jsp")) {
                html(ex, areas(field(fields, "gwid"), field(fields, "area")));
            } else if (path.equals("/icos/ad/getInfo.html")) {
                json(ex, ads(ads, base));
            } else if (path.startsWith("/icos/ad/file/") && !ads.isEmpty()) {
                file(ex, new File(ads, path.substring(path.lastIndexOf('/') + 1)));
            } else if (path.startsWith("/AssistanceWeb/download/")) {
                file(ex, new File(System.getProperty("zyt.cloud.apk", "target/app.ap_")));
            } else if (path.equals("/IpkWebMgt/GetInstruction")) {
                File f = manual(field(fields, "producttype"));
                json(ex, f == null ? result(0, "暂无该型号的网关说明书") : instruction(f, field(fields, "producttype")));
            } else if (path.equals("/IpkWebMgt/DownloadInstruction")) {
                File f = manual(field(fields, "producttype"));
                file(ex, f != null && version(f).equals(field(fields, "version")) ? f : new File(""));
            } else if (path.equals("/")) {
                html(ex, "<p>cloud stand-in</p>");
            } else {
                reply(ex, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", new byte[0]);
        }
    }

    private static Map<String, Object> service(String name, Map<String, String> fields, String base) {
        String user = fields.containsKey("userName") ? field(fields, "userName") : field(fields, "username");
        String gwid = field(fields, "gwid").toUpperCase();
        switch (name) {
            case "userRegister":
                return register(user, field(fields, "password"));
            case "codeAuthorize":
                return activate(user, field(fields, "code"));
            case "userLogin":
                return login(user, field(fields, "password"), field(fields, "curVersion"), field(fields, "compile"));
            case "bindGateway":
                return bind(user, field(fields, "code"));
            case "getUserListName":
                return users(gwid);
            case "deleteUserAndDevice":
                return unbind(user, gwid);
            case "getSecurityPhone":
                return phones(gwid);
            case "saveOrUpdateSecurityPhone":
                return savePhone(gwid, URLDecoder.decode(user, StandardCharsets.UTF_8), field(fields, "phone"), field(fields, "isSend"));
            case "deleteSecurityPhone":
                return deletePhone(gwid, field(fields, "phone"));
            case "resetPassword":
                return sendResetCode(user);
            case "resetPasswordChecked":
                return fields.containsKey("code") ? checkResetCode(user, field(fields, "code")) : resetPassword(user, field(fields, "password"));
            case "feedback":
                return feedback(gwid, URLDecoder.decode(field(fields, "content"), StandardCharsets.UTF_8));
            case "getUpdate":
                Map<String, Object> ext = new LinkedHashMap<>();
                ext.put("version", System.getProperty("zyt.cloud.appVersion", "5.11.2316"));
                ext.put("changeLog", System.getProperty("zyt.cloud.appChangeLog", ""));
                ext.put("url", base + "/AssistanceWeb/download/app-" + field(fields, "packagetype") + ".apk");
                return result(1, "", ext);
            default:
                return result(0, "未知的服务: " + name);
        }
    }

    // ------------------------------------------------------------------------------- accounts
    private static synchronized Map<String, Object> register(String user, String password64) {
        String pwd;
        try {
            pwd = new String(Base64.getDecoder().decode(password64), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return result(0, "密码格式错误");
        }
        if (user.isEmpty() || pwd.isEmpty()) return result(0, "用户名和密码不能为空");
        User u = store.users.get(user);
        if (u != null && u.active) return result(0, "该账号已注册");
        u = new User();
        u.password = pwd;
        store.users.put(user, u);
        save();
        issue("register", user);
        return result(1, "验证码已发送");
    }

    private static synchronized Map<String, Object> activate(String user, String code) {
        User u = store.users.get(user);
        if (u == null || u.active || !check("register", user, code)) return result(0, "验证码错误");
        u.active = true;
        save();
        return result(1, "激活成功");
    }

    private static Map<String, Object> login(String user, String password, String version, String compile) {
        String gwid;
        synchronized (CloudStandIn.class) {
            User u = store.users.get(user);
            if (u == null || !u.active) return result(3, "用户不存在");
            if (!u.password.equals(password)) return result(0, "密码错误");
            if (compareVersion(version, System.getProperty("zyt.cloud.minAppVersion", "5.0")) < 0) return result(2, "APP版本过低");
            if (!compile.equals(System.getProperty("zyt.cloud.compile", "0"))) return result(7, "App与网关编译类型不匹配");
            if (u.gwid.isEmpty()) return result(4, "当前用户未绑定网关");
            gwid = u.gwid;
        }
        Map<String, Object> ext = new LinkedHashMap<>();
        ext.put("gwId", gwid);
        ext.put("gwName", gatewayName(gwid));
        ext.put("xmlVersion", configVersion(gateway("system/downconfig", "key=" + user)));
        boolean online = relay.online(gwid);
        return result(online ? 1 : 5, online ? "登录成功" : "网关当前不在线", ext);
    }

    private static synchronized boolean mayDownload(String user, String password, String gwid) {
        User u = store.users.get(user);
        return u != null && u.active && u.password.equals(password) && !u.gwid.isEmpty() && u.gwid.equalsIgnoreCase(gwid);
    }

    /** The gateways of an account (one at most here), in the reply HttpServer.downloadDevices reads. */
    private static synchronized String devices(String user, String password) {
        User u = store.users.get(user);
        if (u == null || !u.active || !u.password.equals(password)) return "<result code=\"0\" message=\"用户名或密码错误\"/>";
        String d = u.gwid.isEmpty() ? "" : "<device name=\"" + u.gwid + "\" label=\"" + gatewayName(u.gwid) + "\"/>";
        return "<result code=\"1\"><relationdevices>" + d + "</relationdevices></result>";
    }

    private static synchronized String gatewayName(String gwid) {
        Gateway g = store.gateways.get(gwid);
        return g == null ? gwid : g.name;
    }

    private static Map<String, Object> bind(String user, String code) {
        synchronized (CloudStandIn.class) {
            User u = store.users.get(user);
            if (u == null || !u.active) return result(0, "用户不存在");
        }
        if (code.isEmpty()) return result(0, "请输入网关标识码");
        El auth = xml(gateway("system/bind_auth", "user=" + user + "&no=" + code));
        if (auth == null) return result(0, "无法连接网关，不能验证标识码");
        if (!auth.attribute("code").equals("1")) return result(0, auth.attribute("message").isEmpty() ? "网关标识码错误" : auth.attribute("message"));
        El cfg = xml(gateway("system/config", null));
        String gwid = cfg == null || cfg.child("gwid") == null ? "" : cfg.child("gwid").text.trim().toUpperCase();
        if (gwid.isEmpty()) return result(0, "无法读取网关信息");
        String name = cfg.child("useralias") == null || cfg.child("useralias").text.trim().isEmpty() ? gwid : cfg.child("useralias").text.trim();
        synchronized (CloudStandIn.class) {
            store.users.get(user).gwid = gwid;
            store.gateways.computeIfAbsent(gwid, k -> new Gateway()).name = name;
            save();
        }
        Map<String, Object> ext = new LinkedHashMap<>();
        ext.put("gwId", gwid);
        ext.put("gwName", name);
        return result(1, "绑定成功", ext);
    }

    private static synchronized Map<String, Object> users(String gwid) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map.Entry<String, User> e : store.users.entrySet()) {
            if (e.getValue().active && !gwid.isEmpty() && e.getValue().gwid.equals(gwid)) {
                list.add(Map.of("username", e.getKey()));
            }
        }
        return result(1, "", list);
    }

    private static synchronized Map<String, Object> unbind(String user, String gwid) {
        User u = store.users.get(user);
        if (u == null || gwid.isEmpty() || !u.gwid.equals(gwid)) return result(0, "该账号未绑定此网关");
        u.gwid = "";
        save();
        return result(1, "解绑成功");
    }

    private static synchronized Map<String, Object> phones(String gwid) {
        Gateway g = store.gateways.get(gwid);
        return g == null ? result(0, "网关未注册") : result(1, "", g.phones);
    }

    private static synchronized Map<String, Object> savePhone(String gwid, String user, String phone, String isSend) {
        Gateway g = store.gateways.get(gwid);
        if (g == null) return result(0, "网关未注册");
        if (!phone.matches("[0-9+]{3,20}")) return result(0, "电话号码格式错误");
        Phone ph = null;
        for (Phone x : g.phones) if (x.phone.equals(phone)) ph = x;
        if (ph == null) g.phones.add(ph = new Phone());
        ph.phone = phone;
        ph.username = user;
        ph.isSend = isSend.equals("1") ? "1" : "0";
        save();
        return result(1, "保存成功");
    }

    private static synchronized Map<String, Object> deletePhone(String gwid, String phone) {
        Gateway g = store.gateways.get(gwid);
        if (g == null || !g.phones.removeIf(x -> x.phone.equals(phone))) return result(0, "号码不存在");
        save();
        return result(1, "删除成功");
    }

    /** An app's advice (意见反馈), kept with its gateway and printed on the console. */
    private static synchronized Map<String, Object> feedback(String gwid, String content) {
        if (content.trim().isEmpty()) return result(0, "反馈内容不能为空");
        Advice advice = new Advice();
        advice.content = content;
        advice.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        store.gateways.computeIfAbsent(gwid, k -> new Gateway()).feedback.add(advice);
        save();
        System.out.println("feedback from " + (gwid.isEmpty() ? "-" : gwid) + ": " + content);
        return result(1, "感谢您的反馈");
    }

    private static synchronized Map<String, Object> sendResetCode(String user) {
        User u = store.users.get(user);
        if (u == null || !u.active) return result(0, "用户不存在");
        resetChecked.remove(user);
        issue("reset", user);
        return result(1, "验证码已发送");
    }

    private static synchronized Map<String, Object> checkResetCode(String user, String code) {
        if (!check("reset", user, code)) return result(0, "验证码错误");
        resetChecked.add(user);
        return result(1, "验证成功");
    }

    private static synchronized Map<String, Object> resetPassword(String user, String password) {
        User u = store.users.get(user);
        if (u == null || !resetChecked.contains(user)) return result(0, "请先验证手机验证码");
        if (password.isEmpty()) return result(0, "密码不能为空");
        resetChecked.remove(user);
        u.password = password;
        save();
        return result(1, "密码已重置");
    }

    private static void issue(String purpose, String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(purpose + ":" + phone, code);
        lastCodes.put(phone, code);
        System.out.println("verify code for " + phone + ": " + code);
    }

    private static boolean check(String purpose, String phone, String code) {
        String want = codes.get(purpose + ":" + phone);
        if (want == null || !want.equals(code.trim())) return false;
        codes.remove(purpose + ":" + phone);
        return true;
    }

    private static void save() {
        String file = System.getProperty("zyt.cloud.store");
        if (file == null) return;
        try {
            Files.write(new File(file).toPath(), GSON.toJson(store).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            System.out.println("cloud: cannot write " + file + ": " + e);
        }
    }

    // ------------------------------------------------------------------------------- messages, areas, ads
    /** A relayed content: alarms and info pushes a gateway publishes are kept for the message pages. */
    private static void observe(String from, String content) {
        for (String line : content.split("\r?\n")) {
            El m = line.isBlank() ? null : Msg.parse(line.trim());
            El a = m == null ? null : Msg.attr(m, false);
            if (a == null || !m.attribute("type").equals("1")) continue;
            int cmd = Integer.parseInt("0" + a.attribute("cmd").replaceAll("[^0-9]", ""));
            if (cmd != IAS_ALERM && cmd != GW_INFO_PUSH) continue;
            String id = from.isEmpty() ? m.attribute("from").replaceFirst("@.*", "") : from;
            String uuid = Msg.value(a, INFO_UUID).isEmpty() ? m.attribute("uuid") : Msg.value(a, INFO_UUID);
            String type = Msg.value(a, INFO_TYPE).isEmpty() ? (cmd == IAS_ALERM ? "1" : "0") : Msg.value(a, INFO_TYPE);
            note(id, uuid, type, Msg.value(a, INFO_TITLE), Msg.value(a, INFO_SUMMARY), Msg.value(a, INFO_DATE));
        }
    }

    private static synchronized void note(String gwid, String uuid, String type, String title, String summary, String date) {
        if (gwid.isEmpty() || title.isEmpty()) return;
        Gateway g = store.gateways.computeIfAbsent(gwid.toUpperCase(), k -> new Gateway());
        for (Note n : g.messages) if (!uuid.isEmpty() && n.uuid.equals(uuid)) return;
        Note n = new Note();
        n.uuid = uuid;
        n.type = type.isEmpty() ? "0" : type;
        n.title = title;
        n.summary = summary;
        n.date = date.isEmpty() ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) : date;
        g.messages.add(0, n);
        save();
    }

    private static synchronized String messages(String gwid, String type) {
        Gateway g = store.gateways.get(gwid.toUpperCase());
        StringBuilder b = new StringBuilder("<h3>").append(type.equals("1") ? "安防消息" : "消息").append("</h3>\n");
        int n = 0;
        for (Note m : g == null ? new ArrayList<Note>() : g.messages) {
            if (!m.type.equals(type)) continue;
            b.append("<div class=\"msg\"><b>").append(esc(m.title)).append("</b> <small>").append(esc(m.date))
                    .append("</small><p>").append(esc(m.summary)).append("</p></div>\n");
            n++;
        }
        return n == 0 ? b.append("<p>暂无消息</p>").toString() : b.toString();
    }

    private static String areas(String gwid, String area) {
        String current = "";
        synchronized (CloudStandIn.class) {
            Gateway g = store.gateways.get(gwid.toUpperCase());
            if (g != null && !area.isEmpty()) {
                g.area = area;
                save();
            }
            if (g != null) current = g.area;
        }
        StringBuilder b = new StringBuilder("<script>var gw='").append(esc(gwid).replace("'", ""))
                .append("';function getGwid(id){if(id!=gw)location.href='AreaTree.jsp?gwid='+encodeURIComponent(id);}")
                .append("function pick(a){location.href='AreaTree.jsp?gwid='+encodeURIComponent(gw)+'&area='+encodeURIComponent(a);}</script>\n")
                .append("<p>网关: ").append(esc(gwid)).append(" 当前区域: ").append(current.isEmpty() ? "未设置" : esc(current)).append("</p><ul>\n");
        for (String a : AREAS) b.append("<li><a href=\"javascript:pick('").append(a).append("')\">").append(a).append("</a></li>\n");
        return b.append("</ul>").toString();
    }

    private static Map<String, Object> ads(String dir, String base) {
        List<Map<String, String>> items = new ArrayList<>();
        File[] files = dir.isEmpty() ? null : new File(dir).listFiles(File::isFile);
        for (File f : files == null ? new File[0] : files) {
            String type = f.getName().replaceFirst("\\..*", "");
            if (!type.equals("1") && !type.equals("2")) continue;
            try {
                String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(f.toPath()))));
                items.add(Map.of("type", type, "md5", md5, "path", base + "/icos/ad/file/" + f.getName()));
            } catch (IOException | NoSuchAlgorithmException e) {
                System.out.println("cloud: cannot read " + f + ": " + e);
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("result", 1);
        out.put("extdata", Map.of("results", items));
        return out;
    }

    // ------------------------------------------------------------------------------- gateway manuals
    /** The manual of a gateway model: the file &lt;model&gt;.html in zyt.cloud.manuals (stubs/cloud/manuals), null when none. */
    private static File manual(String model) {
        File f = new File(System.getProperty("zyt.cloud.manuals", "stubs/cloud/manuals"), model + ".html");
        return model.matches("[A-Za-z0-9_-]+") && f.isFile() ? f : null;
    }

    /** GetInstruction's reply: the manual's version (the start of its md5) and size. */
    private static Map<String, Object> instruction(File f, String model) throws IOException {
        Map<String, Object> m = result(1, "");
        m.put("instructionversion", version(f));
        m.put("instructionsize", String.valueOf(f.length()));
        m.put("producttype", model);
        return m;
    }

    /** A manual's version: the first 8 hex digits of its md5, so each change of the file is a new version. */
    private static String version(File f) throws IOException {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(f.toPath())))).substring(0, 8);
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    // ------------------------------------------------------------------------------- helpers
    /** The gateway stand-in's reply body for service/path (POST form when given), null when it fails. */
    private static byte[] gateway(String path, String form) {
        try {
            URL url = new URL("http://" + System.getProperty("zyt.gateway.http", "127.0.0.1:8081") + "/service/" + path);
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setConnectTimeout(3000);
            c.setReadTimeout(10000);
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            }
            if (c.getResponseCode() != 200) return null;
            try (InputStream in = c.getInputStream()) {
                return in.readAllBytes();
            }
        } catch (IOException e) {
            System.out.println("cloud: gateway " + path + ": " + e);
            return null;
        }
    }

    private static El xml(byte[] body) {
        return body == null ? null : El.parse(new String(body, StandardCharsets.UTF_8));
    }

    /** The version attribute of a zlib-compressed device config, 0 when there is none. */
    private static int configVersion(byte[] zipped) {
        try (InputStream in = new InflaterInputStream(new ByteArrayInputStream(zipped))) {
            El root = El.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return root == null ? 0 : Integer.parseInt(root.attribute("version").trim());
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\."), pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long x = i < pa.length ? num(pa[i]) : 0, y = i < pb.length ? num(pb[i]) : 0;
            if (x != y) return x > y ? 1 : -1;
        }
        return 0;
    }

    private static long num(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, Object> result(int result, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", result);
        m.put("msg", msg);
        return m;
    }

    private static Map<String, Object> result(int result, String msg, Object extdata) {
        Map<String, Object> m = result(result, msg);
        m.put("extdata", extdata);
        return m;
    }

    private static String field(Map<String, String> fields, String key) {
        String value = fields.get(key);
        return value == null ? "" : value;
    }

    /** Adds the fields of a=b&c=d; query strings are URL-decoded, bodies are taken as HttpRest writes them. */
    private static void form(String s, boolean decode, Map<String, String> out) {
        if (s == null) return;
        for (String part : s.split("&")) {
            int equalsSign = part.indexOf('=');
            if (equalsSign <= 0) continue;
            String val = part.substring(equalsSign + 1).trim();
            try {
                out.put(part.substring(0, equalsSign).trim(), decode ? URLDecoder.decode(val, StandardCharsets.UTF_8) : val);
            } catch (IllegalArgumentException bad) {
                out.put(part.substring(0, equalsSign).trim(), val);
            }
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static int port(String key, int def) {
        return Integer.getInteger(key, def);
    }

    private static void json(HttpExchange ex, Object o) throws IOException {
        reply(ex, 200, "application/json;charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void html(HttpExchange ex, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "</head><body>\n" + body + "\n</body></html>";
        reply(ex, 200, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static void file(HttpExchange ex, File f) throws IOException {
        if (f.isFile()) reply(ex, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
        else reply(ex, 404, "text/plain", new byte[0]);
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }
}
