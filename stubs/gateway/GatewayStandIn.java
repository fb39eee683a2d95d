package gateway;

import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import zytdroid.El;
import zytdroid.Msg;
import zytdroid.Relay;
import zytdroid.Zyt;

/**
 * Stand-in for the smart-home gateway (a device on the LAN, not here). It holds one gateway's config, the data
 * file stubs/gateway/&lt;gwid&gt;.xml (format in its header; -Dgateway.config=FILE names another), as a working
 * copy in memory (the file is never written), keeps the state of its equipment and the security mode, runs its
 * timers, and answers on 127.0.0.1 only:
 * <ul>
 * <li>HTTP, gateway.http.port (8081): the /service/ API of the app (Service); other paths are the gateway's web
 * page, which asks for Basic auth against the users in system/users;</li>
 * <li>TCP, gateway.tcp.port (65455): the command socket, one Base64(zlib(message XML)) per "\r\n" line, messages
 * as in stubs/zytdroid/Msg; a GW_REQ_IP heartbeat on connect and every 20 s;</li>
 * <li>UDP, gateway.ssdp.port (1900): answers an SSDP M-SEARCH for the gateway URN (the app sends it to
 * zyt.multicast.ip, 127.0.0.1 here);</li>
 * <li>the cloud stand-in's relay, as client &lt;gwid&gt; whenever it can be reached (zyt.remote.host and zyt.relay.port,
 * or gateway.relay=host:port): commands from apps logged in through the cloud, replies and alarms back.</li>
 * </ul>
 * Start: java -cp target/classes gateway.GatewayStandIn (from the project directory). Console: "alarm &lt;title&gt;"
 * raises an IAS_ALERM push, "join &lt;haid&gt; &lt;equipmentid&gt; &lt;label&gt; [content=value ...]" switches on a new
 * device (found by the search, paired by matchcode), "call &lt;equipment name&gt;" a MEDIA_CALL request from that door
 * station, "quit" stops. Tests use start, stop, alarm, join and call.
 */
public final class GatewayStandIn {
    static final String HOST = "127.0.0.1";
    static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final String NO_EQUIPMENT = "设备不存在";
    /** MSG_TYPE_E codes of a message's type. */
    private static final int MSG_REQUEST = 1, MSG_REPORT = 2;
    private static GatewayStandIn running;

    final File file;
    final String gwid;
    El cfg;
    /** Gateway settings outside the config: properties, servers, netcard. */
    final El settings = new El("settings");
    final List<El> sysLog = new ArrayList<>(), secLog = new ArrayList<>(), msgs = new ArrayList<>();
    final Map<String, El> states = new HashMap<>();
    String ias = attr(HA_ATTR_E.HA_ATTR_IAS_CANCEL);
    String alarm = "";
    /** Scenes activated and not deactivated since. */
    final Set<String> active = new LinkedHashSet<>();
    /** Commands seen between scene/begine_scene and scene/end_scene, null when not recording. */
    List<El> recording;
    /** Devices switched on in the gateway's networks (console "join"), and the end of the search for them. */
    final List<El> joined = new ArrayList<>();
    long searchUntil;
    long offset;
    final long started = System.currentTimeMillis();
    private final List<Lan> lans = new CopyOnWriteArrayList<>();
    private final Set<String> remotes = ConcurrentHashMap.newKeySet();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(daemon("gateway-timer"));
    private final CountDownLatch stopped = new CountDownLatch(1);
    private HttpServer http;
    private ServerSocket tcp;
    private DatagramSocket ssdp;
    private Relay relay;
    private int httpPort;

    private GatewayStandIn(File file) throws IOException {
        this.file = file;
        gwid = file.getName().replaceFirst("\\.xml$", "");
        load();
        settings.need("properties").set("push_local", "1").set("alarm_interval", "30000").set("lock_alarm_interval", "60000")
                .set("debug", "0").set("configrestore", "1");
        El s = settings.need("servers");
        s.need("cloud_ser").text = Zyt.remoteHost() + ":" + Zyt.cloudPort();
        for (String k : new String[] {"service_ser", "manager_ser", "update_ser"}) s.need(k);
        El n = settings.need("netcard");
        n.add(new El("card").set("name", "eth0").set("ip", HOST).set("mask", "255.0.0.0").set("gateway", HOST)
                .set("isauto", "false"));
        n.need("dns").text = HOST;
        n.need("hostname").text = gwid;
    }

    /** (Re)reads the data file into the working copy; states and security mode start over. */
    synchronized void load() throws IOException {
        El c = El.parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        if (c == null) throw new IOException("no config in " + file);
        cfg = c;
        states.clear();
        active.clear();
        ias = attr(HA_ATTR_E.HA_ATTR_IAS_CANCEL);
        alarm = "";
    }

    // ------------------------------------------------------------------------------------------ start, stop
    public static synchronized void start(int httpPort, int tcpPort, int ssdpPort) throws IOException {
        if (running != null) return;
        GatewayStandIn g = new GatewayStandIn(dataFile());
        g.open(httpPort, tcpPort, ssdpPort);
        running = g;
    }

    public static synchronized void stop() {
        if (running == null) return;
        running.close();
        running = null;
    }

    /** Raises an IAS_ALERM push to the connected apps; the number of clients reached. */
    public static int alarm(String title) {
        GatewayStandIn g = running;
        return g == null ? 0 : g.raise(title);
    }

    public static void main(String[] args) throws Exception {
        start(Integer.getInteger("gateway.http.port", Zyt.SERVER_PORT), Integer.getInteger("gateway.tcp.port", Zyt.TCP_SRV_PORT),
                Integer.getInteger("gateway.ssdp.port", Zyt.MULTICAST_PORT));
        GatewayStandIn g = running;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.equals("quit")) {
                stop();
                return;
            } else if (line.startsWith("alarm")) {
                String title = line.substring(5).trim();
                System.out.println("alarm sent to " + alarm(title.isEmpty() ? "报警" : title) + " client(s)");
            } else if (line.startsWith("join ") && line.split("\\s+").length >= 4) {
                System.out.println("joined: " + g.join(line.split("\\s+")));
            } else if (line.startsWith("call ")) {
                System.out.println("call sent to " + g.ring(line.substring(5).trim()) + " client(s)");
            } else if (!line.isEmpty()) {
                System.out.println("commands: alarm <title> | join <haid> <equipmentid> <label> [<param content>=<value> ...] | call <equipment name> | quit");
            }
        }
        g.stopped.await();
    }

    private static File dataFile() throws IOException {
        String configured = System.getProperty("gateway.config");
        if (configured != null) return new File(configured);
        File[] files = new File("stubs/gateway").listFiles((d, n) -> n.endsWith(".xml"));
        if (files == null || files.length == 0) throw new IOException("no stubs/gateway/<gwid>.xml here; set gateway.config");
        Arrays.sort(files);
        return files[0];
    }

    private void open(int httpPort, int tcpPort, int ssdpPort) throws IOException {
        InetAddress lo = InetAddress.getByName(HOST);
        this.httpPort = httpPort;
        try {
            http = HttpServer.create(new InetSocketAddress(lo, httpPort), 50);
            http.createContext("/", new Service(this));
            http.setExecutor(Executors.newCachedThreadPool(daemon("gateway-http")));
            http.start();
            tcp = new ServerSocket();
            tcp.setReuseAddress(true);
            tcp.bind(new InetSocketAddress(lo, tcpPort));
            daemon("gateway-tcp").newThread(this::accept).start();
            ssdp = new DatagramSocket(null);
            ssdp.setReuseAddress(true);
            ssdp.bind(new InetSocketAddress(lo, ssdpPort));
            daemon("gateway-ssdp").newThread(this::discover).start();
        } catch (IOException e) {
            close();
            throw e;
        }
        timer.scheduleWithFixedDelay(this::beat, Zyt.BROADCAST_TIME / 3, Zyt.BROADCAST_TIME / 3, TimeUnit.MILLISECONDS);
        timer.scheduleWithFixedDelay(this::link, 0, 2, TimeUnit.SECONDS);
        timer.scheduleAtFixedRate(this::tick, 60 - LocalDateTime.now().getSecond(), 60, TimeUnit.SECONDS);
        log(sysLog, "INFO", "网关启动");
        System.out.println("gateway " + gwid + " (" + label() + ") on " + HOST + ": http " + httpPort + ", tcp " + tcpPort
                + ", ssdp " + ssdpPort + "; config " + file);
    }

    private void close() {
        timer.shutdownNow();
        if (http != null) http.stop(0);
        quietly(tcp);
        quietly(ssdp);
        for (Lan l : lans) l.close();
        if (relay != null) relay.disconnect();
        stopped.countDown();
    }

    // ------------------------------------------------------------------------------------------ config helpers
    String sys(String name) {
        El e = cfg.first("system/" + name);
        return e == null ? "" : e.text.trim();
    }

    String label() {
        return sys("label");
    }

    /** The version it announces (SSDP SERVER, heartbeat): product model / firmware version. */
    String firmware() {
        return sys("productmodel") + "/" + sys("version");
    }

    synchronized boolean user(String name, String password) {
        for (El u : cfg.all("system/users/user")) {
            El n = u.child("username"), p = u.child("password");
            if (n != null && p != null && n.text.equals(name) && p.text.equals(password)) return true;
        }
        return false;
    }

    El equipment(String name) {
        return name == null || name.isEmpty() ? null : cfg.find("equipments/equipment", "name", name);
    }

    void log(List<El> to, String level, String text) {
        El e = new El("log").set("level", level).set("datetime", now());
        e.text = text;
        synchronized (this) {
            to.add(0, e);
        }
    }

    String now() {
        synchronized (TIME) {
            return TIME.format(new Date(System.currentTimeMillis() + offset));
        }
    }

    static String attr(HA_ATTR_E a) {
        return Msg.key(a.swigValue());
    }

    static HA_CMDID_E cmd(El attr) {
        try {
            return HA_CMDID_E.swigToEnum(Integer.parseInt(attr == null ? "0" : attr.attribute("cmd").trim()));
        } catch (IllegalArgumentException e) {
            return HA_CMDID_E.HA_CMDID_INVALID;
        }
    }

    // ------------------------------------------------------------------------------------------ commands
    /** Answers a request from the app through back; reports need no answer. */
    void receive(El m, Link back) {
        El a = Msg.attr(m, false);
        HA_CMDID_E c = cmd(a);
        System.out.println("gateway: <- " + m.attribute("from") + " " + c + " " + (a == null ? "" : a.attribute("eqname")));
        if (!m.attribute("type").equals("1") || a == null) return;
        El r = Msg.reply(m);
        String error;
        synchronized (this) {
            error = command(c, a, Msg.attr(r, true));
        }
        back.send(r.set("error", error));
    }

    /** Carries out command c with attributes a, puts the result in report attributes r; the error text, "" when none. */
    private String command(HA_CMDID_E c, El a, El r) {
        switch (c) {
            case HA_CMDID_DEV_READ: {
                El s = state(a.attribute("eqname"));
                if (s == null) return NO_EQUIPMENT;
                for (El k : s.kids) r.add(k.copy());
                return "";
            }
            case HA_CMDID_SCENE_ACTIVE:
            case HA_CMDID_SCENE_DEACTIVE: {
                String name = Msg.value(a, HA_ATTRID_E.HA_ATTRID_UUID.swigValue());
                Msg.value(r, HA_ATTRID_E.HA_ATTRID_UUID.swigValue(), name);
                if (cfg.find("scenes/scene", "name", name) == null) return "情景不存在";
                if (c == HA_CMDID_E.HA_CMDID_SCENE_DEACTIVE) active.remove(name);
                else activate(name);
                return "";
            }
            case HA_CMDID_SCENE_RETRIEVE:
                Msg.value(r, HA_ATTRID_E.HA_ATTRID_UUID.swigValue(), String.join(",", active));
                return "";
            case HA_CMDID_IAS_SET: {
                String v = Msg.value(a, HA_ATTRID_E.HA_ATTRID_IAS_STATUS.swigValue());
                if (!v.equals(attr(HA_ATTR_E.HA_ATTR_IAS_NORMAL)) && !v.equals(attr(HA_ATTR_E.HA_ATTR_IAS_AROUND))
                        && !v.equals(attr(HA_ATTR_E.HA_ATTR_IAS_CANCEL))) return "布防模式错误";
                ias = v;
                log(secLog, "INFO", v.equals(attr(HA_ATTR_E.HA_ATTR_IAS_CANCEL)) ? "撤防"
                        : v.equals(attr(HA_ATTR_E.HA_ATTR_IAS_NORMAL)) ? "正常布防" : "周界布防");
                Msg.value(r, HA_ATTRID_E.HA_ATTRID_IAS_STATUS.swigValue(), ias);
                return "";
            }
            case HA_CMDID_IAS_READ:
                Msg.value(r, HA_ATTRID_E.HA_ATTRID_IAS_STATUS.swigValue(), ias);
                return "";
            case HA_CMDID_IAS_ALERM_CANCEL:
                if (!alarm.isEmpty()) log(secLog, "INFO", "消警");
                alarm = "";
                return "";
            case HA_CMDID_GW_REQ_IP:
                identify(r);
                return "";
            default:
                if (c.swigValue() > HA_CMDID_E.HA_CMDID_DEV_CONTROL.swigValue() && c.swigValue() < HA_CMDID_E.HA_CMDID_SCENE.swigValue()) {
                    return control(a, r);
                }
                return "不支持的命令";
        }
    }

    /**
     * The state of equipment name (first X1001 = OFF; climate equipment, typename 4, also reports its mode, fan speed
     * and set temperature: automatic, 26; a window covering its level, audio/video equipment its volume and pitches:
     * 0; a dimmable light its level, a colour light also its hue and saturation: 0; what its &lt;state&gt; in the config
     * lists), null when there is no such equipment.
     */
    private El state(String name) {
        El e = equipment(name);
        if (e == null) return null;
        El s = states.get(name);
        if (s == null) {
            states.put(name, s = new El("attr"));
            Msg.value(s, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS.swigValue(), attr(HA_ATTR_E.HA_ATTR_OFF));
            if (e.attribute("typename").equals("4")) {
                Msg.value(s, HA_ATTRID_E.HA_ATTRID_AIR_MODE.swigValue(), attr(HA_ATTR_E.HA_ATTR_AUTO));
                Msg.value(s, HA_ATTRID_E.HA_ATTRID_FAN_SPEED.swigValue(), attr(HA_ATTR_E.HA_ATTR_AUTO));
                Msg.value(s, HA_ATTRID_E.HA_ATTRID_SET_TEMP.swigValue(), "26");
            }
            // a window covering (device id 0202) reports its level, audio/video its volume and pitches
            int dt = Zyt.hex(e.attribute("haid"), 4);
            HA_ATTRID_E[] levels = dt == 0x0202 || dt == 0x0101 ? new HA_ATTRID_E[] {HA_ATTRID_E.HA_ATTRID_LEVEL}
                    : dt == 0x0102 ? new HA_ATTRID_E[] {HA_ATTRID_E.HA_ATTRID_LEVEL, HA_ATTRID_E.HA_ATTRID_LED_H, HA_ATTRID_E.HA_ATTRID_LED_S}
                    : dt == Zyt.DT_MEDIA_AUDIO || e.attribute("typename").equals("5")
                    ? new HA_ATTRID_E[] {HA_ATTRID_E.HA_ATTRID_VOLUME, HA_ATTRID_E.HA_ATTRID_LOW_PITCH, HA_ATTRID_E.HA_ATTRID_HIGH_PITCH}
                    : new HA_ATTRID_E[0];
            for (HA_ATTRID_E id : levels) Msg.value(s, id.swigValue(), "0");
            // the readings and settings the equipment's <state> in the config gives (a UPS's voltages, a humidifier's mode)
            El st = e.child("state");
            if (st != null) for (El k : st.kids) Msg.value(s, Integer.parseInt(k.name.substring(1), 16), k.text);
        }
        return s;
    }

    /** A device command: its values become the state of the named equipment (a set temperature's step moves it), which goes into r. */
    private String control(El a, El r) {
        El s = state(a.attribute("eqname"));
        if (s == null) return NO_EQUIPMENT;
        if (cmd(a) == HA_CMDID_E.HA_CMDID_DEV_INFRARED_CMD && !infrared(a, s)) return "红外码为空";
        int temp = HA_ATTRID_E.HA_ATTRID_SET_TEMP.swigValue();
        String step = Msg.value(a, temp), before = Msg.value(s, temp);
        int by = step.equals(attr(HA_ATTR_E.HA_ATTR_UP)) ? 1 : step.equals(attr(HA_ATTR_E.HA_ATTR_DOWN)) ? -1 : 0;
        for (El k : a.kids) if (k.name.matches("X[0-9A-F]{4}")) Msg.value(s, Integer.parseInt(k.name.substring(1), 16), k.text);
        // a relative step (UP/DOWN: a central air conditioner's) moves the set temperature one degree, within its range 16..31
        if (by != 0) Msg.value(s, temp, String.valueOf(Math.max(16, Math.min(31, num(before) + by))));
        // a colour light's brightness V (0-100) is its level in tenths
        String v = Msg.value(a, HA_ATTRID_E.HA_ATTRID_LED_V.swigValue());
        if (cmd(a) == HA_CMDID_E.HA_CMDID_DEV_COLOR && !v.isEmpty()) Msg.value(s, HA_ATTRID_E.HA_ATTRID_LEVEL.swigValue(), String.valueOf(Math.round(Float.parseFloat(v) / 10)));
        for (El k : s.kids) r.add(k.copy());
        if (recording != null) recording.add(a.copy().set("delay", "0"));
        return "";
    }

    /**
     * Sends IR code a (no code: false); the key of the equipment's params that holds the code tells the state it sets
     * (command_on/off, command_heat_NN/command_cool_NN: on, heating/cooling at NN, command_fan_high).
     */
    private boolean infrared(El a, El s) {
        String code = Msg.value(a, HA_ATTRID_E.HA_ATTRID_INFRARED_CMD.swigValue());
        if (code.trim().isEmpty()) return false;
        El key = equipment(a.attribute("eqname")).find("params/parm", "value", code);
        String k = key == null ? "" : key.attribute("content");
        if (k.equals("command_on") || k.equals("command_off") || k.matches("command_(heat|cool)_\\d+")) {
            Msg.value(s, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS.swigValue(), attr(k.equals("command_off") ? HA_ATTR_E.HA_ATTR_OFF : HA_ATTR_E.HA_ATTR_ON));
        }
        if (k.matches("command_(heat|cool)_\\d+")) {
            Msg.value(s, HA_ATTRID_E.HA_ATTRID_AIR_MODE.swigValue(), attr(k.contains("heat") ? HA_ATTR_E.HA_ATTR_HEATING : HA_ATTR_E.HA_ATTR_REFRIGERATE));
            Msg.value(s, HA_ATTRID_E.HA_ATTRID_SET_TEMP.swigValue(), k.substring(k.lastIndexOf('_') + 1));
        } else if (k.equals("command_fan_high")) {
            Msg.value(s, HA_ATTRID_E.HA_ATTRID_FAN_SPEED.swigValue(), attr(HA_ATTR_E.HA_ATTR_HIGHT));
        }
        return true;
    }

    /** Runs the steps of scene name, each after its delay in seconds; false when there is no such scene. */
    synchronized boolean activate(String name) {
        El scene = cfg.find("scenes/scene", "name", name);
        if (scene == null) return false;
        active.add(name);
        for (El step : scene.all("attr")) run(step.copy(), Math.max(0, num(step.attribute("delay"))));
        return true;
    }

    /** Carries out command step after delay seconds and tells every app the result. */
    private void run(El step, long delay) {
        timer.schedule(() -> {
            El m = Msg.create(MSG_REPORT).set("from", gwid + "@" + HOST);
            El r = Msg.attr(m, true).set("cmd", step.attribute("cmd")).set("eqname", step.attribute("eqname"));
            synchronized (this) {
                m.set("error", command(cmd(step), step, r));
            }
            publish(m);
        }, delay, TimeUnit.SECONDS);
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The gateway's label, version and build type, as in its heartbeat. */
    private void identify(El a) {
        Msg.value(a, HA_ATTRID_E.HA_ATTRID_GW_LABEL.swigValue(), label());
        Msg.value(a, HA_ATTRID_E.HA_ATTRID_VERSION.swigValue(), firmware());
        Msg.value(a, HA_ATTRID_E.HA_ATTRID_GW_COMPILE.swigValue(), String.valueOf(Zyt.COMPILE));
    }

    private El heartbeat(String to) {
        El m = Msg.create(MSG_REQUEST).set("from", gwid + "@" + HOST).set("to", to);
        El a = Msg.attr(m, true).set("cmd", String.valueOf(HA_CMDID_E.HA_CMDID_GW_REQ_IP.swigValue()));
        synchronized (this) {
            identify(a);
        }
        return m;
    }

    /**
     * A device switched on in the gateway's networks, waiting to be found by a search or paired (matchcode):
     * "join haid equipmentid label content=value ...", the values being its params.
     */
    synchronized El join(String[] words) {
        El d = new El("equipment").set("name", "").set("label", words[3]).set("haid", words[1]).set("equipmentid", words[2]);
        for (int i = 4; i < words.length; i++) {
            String[] kv = words[i].split("=", 2);
            d.need("params").add(new El("parm").set("name", String.valueOf(i - 3)).set("label", kv[0]).set("edit", "0")
                    .set("content", kv[0]).set("value", kv.length > 1 ? kv[1] : ""));
        }
        joined.add(d);
        return d;
    }

    /** The joined devices no equipment has taken (by equipmentid) yet. */
    synchronized List<El> unpaired() {
        List<El> l = new ArrayList<>();
        for (El d : joined) if (cfg.find("equipments/equipment", "equipmentid", d.attribute("equipmentid")) == null) l.add(d);
        return l;
    }

    int raise(String title) {
        El m = Msg.create(MSG_REQUEST).set("from", gwid + "@" + HOST);
        El a = Msg.attr(m, true).set("cmd", String.valueOf(HA_CMDID_E.HA_CMDID_IAS_ALERM.swigValue()));
        String id = UUID.randomUUID().toString(), date = now();
        synchronized (this) {
            alarm = id;
            Msg.value(a, HA_ATTRID_E.HA_ATTRID_INFO_UUID.swigValue(), id);
            Msg.value(a, HA_ATTRID_E.HA_ATTRID_INFO_TITLE.swigValue(), title);
            Msg.value(a, HA_ATTRID_E.HA_ATTRID_INFO_SUMMARY.swigValue(), label() + ": " + title);
            Msg.value(a, HA_ATTRID_E.HA_ATTRID_INFO_DATE.swigValue(), date);
            Msg.value(a, HA_ATTRID_E.HA_ATTRID_INFO_TYPE.swigValue(), "1");
            msgs.add(new El("msg").set("id", String.valueOf(msgs.size() + 1)).set("uuid", id).set("title", title)
                    .set("summary", label() + ": " + title).set("type", "1").set("createtime", date));
        }
        log(secLog, "WARN", "报警: " + title);
        return publish(m);
    }

    /** Door station eqname calls the apps (a MEDIA_CALL request); the number of clients reached, 0 for no such equipment. */
    int ring(String eqname) {
        synchronized (this) {
            if (equipment(eqname) == null) return 0;
        }
        El m = Msg.create(MSG_REQUEST).set("from", gwid + "@" + HOST);
        Msg.attr(m, true).set("cmd", String.valueOf(HA_CMDID_E.HA_CMDID_MEDIA_CALL.swigValue())).set("eqname", eqname);
        return publish(m);
    }

    /** Sends m to every app on the LAN and to every app that reached the gateway through the relay; how many took it. */
    private int publish(El m) {
        int n = 0;
        for (Lan l : lans) if (l.send(m.copy().set("to", l.peer))) n++;
        Relay r = relay;
        if (r != null && r.isConnected()) {
            // with no app known there, the alarm still goes to the relay, whose cloud keeps it for the message pages
            Set<String> to = remotes.isEmpty() && m.attribute("type").equals("1") ? Set.of("*") : remotes;
            for (String id : to) if (r.publish(m.copy().set("to", id).toString(), id) && !id.equals("*")) n++;
        }
        return n;
    }

    // ------------------------------------------------------------------------------------------ timers
    /** Each minute: runs the commands of the enabled timer actions due now (weeks 1 = Monday .. 7 = Sunday, or date). */
    private void tick() {
        LocalDateTime t = LocalDateTime.now().plus(offset, ChronoUnit.MILLIS);
        String hm = String.format("%02d:%02d", t.getHour(), t.getMinute()), day = String.valueOf(t.getDayOfWeek().getValue());
        String date = String.format("%04d-%02d-%02d", t.getYear(), t.getMonthValue(), t.getDayOfMonth());
        synchronized (this) {
            for (El c : cfg.all("clockequipments/clockequipment")) {
                if (c.attribute("enable").equals("false")) continue;
                for (El act : c.all("timeaction")) {
                    boolean due = act.attribute("date").isEmpty() ? Arrays.asList(act.attribute("weeks").split(",")).contains(day)
                            : act.attribute("date").startsWith(date);
                    if (!act.attribute("enable").equals("false") && act.attribute("time").equals(hm) && due) {
                        for (El step : act.all("attr")) run(step.copy(), 0);
                    }
                }
            }
        }
    }

    // ------------------------------------------------------------------------------------------ LAN command socket
    interface Link {
        boolean send(El m);
    }

    private void accept() {
        while (!tcp.isClosed()) {
            try {
                Lan l = new Lan(tcp.accept());
                lans.add(l);
                daemon("gateway-lan").newThread(l).start();
                l.send(heartbeat(""));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Drops the apps' connections (system/restart). */
    void disconnect() {
        for (Lan l : lans) l.close();
    }

    private void beat() {
        for (Lan l : lans) l.send(heartbeat(l.peer));
    }

    /** Keeps the gateway on the relay while it can be reached. */
    private void link() {
        try {
            if (relay == null) {
                relay = new Relay(System.getProperty("gateway.relay", ""));
                relay.listener(new Relay.Listener() {
                    public void onConnect() {
                    }

                    public void onDisconnect() {
                    }

                    public void onMessage(String content) {
                        fromRelay(content);
                    }

                    public void onPush(String content) {
                    }

                    public void onStatus(String domain, String clientId, boolean online) {
                    }
                });
            }
            if (!relay.isConnected() && relay.connect()) {
                relay.describe(gwid, gwid, sys("version"), label(), "");
                System.out.println("gateway: connected to the relay as " + gwid);
            }
        } catch (RuntimeException e) {
            System.out.println("gateway: relay: " + e);
        }
    }

    boolean relayConnected() {
        return relay != null && relay.isConnected();
    }

    private void fromRelay(String content) {
        for (String x : content.split(Zyt.NEWLINE)) {
            El m = Msg.parse(x.trim());
            if (m == null) continue;
            String id = m.attribute("from").replaceFirst("@.*", "");
            if (!id.isEmpty() && !id.equalsIgnoreCase(gwid)) remotes.add(id);
            receive(m, r -> relay.publish(r.toString(), id));
        }
    }

    /** One app on the command socket. */
    private final class Lan implements Link, Runnable {
        private final Socket sock;
        private final OutputStream out;
        volatile String peer = "";

        Lan(Socket sock) throws IOException {
            this.sock = sock;
            out = sock.getOutputStream();
        }

        public synchronized boolean send(El m) {
            try {
                out.write((Base64.getEncoder().encodeToString(deflate(m.toString())) + Zyt.NEWLINE).getBytes(StandardCharsets.US_ASCII));
                out.flush();
                return true;
            } catch (IOException e) {
                close();
                return false;
            }
        }

        public void run() {
            StringBuilder buf = new StringBuilder();
            byte[] b = new byte[8192];
            try (InputStream in = sock.getInputStream()) {
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.append(new String(b, 0, n, StandardCharsets.US_ASCII));
                    // lines end with "\r\n", but the app ends the last line of a batch without one, so messages sent one
                    // after another can run together: each complete stream at the start (padded Base64, a multiple of 4
                    // characters) is a message; text before a "\r\n" that holds none is dropped
                    for (int end = 4, i; ; end += 4) {
                        while (buf.indexOf(Zyt.NEWLINE) == 0) buf.delete(0, 2);
                        String one = end <= buf.length() ? inflate(buf.substring(0, end)) : null;
                        if (one != null) {
                            take(one);
                            buf.delete(0, end);
                            end = 0;
                        } else if (end >= buf.length()) {
                            if ((i = buf.indexOf(Zyt.NEWLINE)) < 0) break;
                            buf.delete(0, i + 2);
                            end = 0;
                        }
                    }
                }
            } catch (IOException ignored) {
            } finally {
                close();
            }
        }

        private void take(String xml) {
            El m = xml == null ? null : Msg.parse(xml);
            if (m == null) return;
            if (!m.attribute("from").isEmpty()) peer = m.attribute("from");
            receive(m, this);
        }

        void close() {
            lans.remove(this);
            quietly(sock);
        }
    }

    static byte[] deflate(String s) {
        Deflater deflater = new Deflater();
        deflater.setInput(s.getBytes(StandardCharsets.UTF_8));
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        while (!deflater.finished()) out.write(b, 0, deflater.deflate(b));
        deflater.end();
        return out.toByteArray();
    }

    /** The text of one Base64 zlib stream, null when line is not a complete one. */
    static String inflate(String line) {
        if (line.trim().isEmpty()) return null;
        Inflater inflater = new Inflater();
        try {
            inflater.setInput(Base64.getDecoder().decode(line.trim()));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            while (!inflater.finished()) {
                int n = inflater.inflate(b);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) return null;
                out.write(b, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8);
        } catch (IllegalArgumentException | DataFormatException e) {
            return null;
        } finally {
            inflater.end();
        }
    }

    // ------------------------------------------------------------------------------------------ SSDP
    private void discover() {
        byte[] b = new byte[2048];
        while (!ssdp.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(b, b.length);
                ssdp.receive(packet);
                String req = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                String st = header(req, "ST");
                if (!req.startsWith("M-SEARCH") || !st.equals(Zyt.SSDP_URN) && !st.equals("ssdp:all")) continue;
                String nl = Zyt.NEWLINE, version;
                String name;
                synchronized (this) {
                    name = label().replace(':', ' ');
                    version = firmware();
                }
                byte[] response = ("HTTP/1.1 200 OK" + nl + "CACHE-CONTROL: max-age=" + Zyt.BROADCAST_TIME / 1000 + nl + "EXT:" + nl
                        + "LOCATION: http://" + HOST + ":" + httpPort + "/" + nl + "SERVER: " + version + ",Java/"
                        + System.getProperty("java.specification.version") + nl + "ST: " + Zyt.SSDP_URN + nl + "USN: uuid:" + gwid
                        + "::name:" + name + "::type:" + Zyt.COMPILE + "::" + Zyt.SSDP_URN + nl + nl).getBytes(StandardCharsets.UTF_8);
                ssdp.send(new DatagramPacket(response, response.length, packet.getSocketAddress()));
            } catch (IOException e) {
                if (ssdp.isClosed()) return;
            }
        }
    }

    private static String header(String msg, String key) {
        for (String line : msg.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(key)) return line.substring(colon + 1).trim();
        }
        return "";
    }

    // ------------------------------------------------------------------------------------------ plumbing
    private static ThreadFactory daemon(String name) {
        return r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        };
    }

    private static void quietly(java.io.Closeable c) {
        try {
            if (c != null) c.close();
        } catch (IOException ignored) {
        }
    }
}
