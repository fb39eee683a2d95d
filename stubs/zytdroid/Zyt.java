package zytdroid;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the engine of the native library zyt-droid: a table of non-zero handles over
 * Java objects (elements of {@link El} trees, config documents, lists, relay clients), the
 * config store (systemconfig.xml, ext.xml and one &lt;gwid&gt;.xml per gateway in one
 * directory), constants and helpers. Handle 0 and unknown handles are empty nodes. Every
 * method is synchronized on this class, so the trees are never used by two threads at once.
 */
public final class Zyt {
    private Zyt() {
    }

    // ---------------------------------------------------------------- settings and constants
    public static String remoteHost() {
        return System.getProperty("zyt.remote.host", "127.0.0.1");
    }

    public static int cloudPort() {
        return Integer.getInteger("zyt.cloud.port", 8090);
    }

    public static int relayPort() {
        return Integer.getInteger("zyt.relay.port", 8091);
    }

    public static String multicastIp() {
        return System.getProperty("zyt.multicast.ip", "239.255.255.250");
    }

    public static final int TCP_SRV_PORT = 65455, SERVER_PORT = 8081, MULTICAST_PORT = 1900, BROADCAST_TIME = 60000,
            KEEPALIVE = 60, BUILD_LIB_ANDROID = 8;
    public static final long COMPILE = 0, MAX_INFRAREDSEND = 8;
    public static final String SSDP_URN = "urn:cloud4home-com-cn:device:gateway", NEWLINE = "\r\n", SPATIAL_ID = "0",
            EQUIPMENT_OTHER = "0", SCENE_HUIJIA = "1", SCENE_LIJIA = "2", VERSION = "1.0.0";
    /** HA profile ids, the first 4 hex digits of a HAID. */
    public static final int PROFILE_ZIGBEE = 0x0104, PROFILE_IP = 0x0109, PROFILE_SECURITY = 0x0700, PROFILE_NEAT = 0x0800;
    /** HA device ids, the last 4 hex digits of a HAID. */
    public static final int DT_INFRAREDSEND = 0x0190, DT_MEDIA_AUDIO = 0x0200, DT_CENTERAIR = 0x0310,
            DT_HEATING_COOLING_BUS = 0x0311, DT_GREE_HVAC = 0x0312, DT_IAS_ZONE = 0x0402, DT_IAS_WARNING = 0x0403,
            DT_P2P_CAMERA = 0x0410, DT_VIDEO_DOOR_PHONE = 0x0411, DT_ELECEQUIPMENT_CONTROL = 0x0420;
    /** HA_ATTR_NULL, and the IAS zone kinds HA_ATTR_STANDARD .. HA_ATTR_SMARTLOCK with their labels. */
    public static final int ATTR_NULL = 28672, IAS_FIRST = 29296;
    private static final String[] IAS_LABELS = {"标准", "控制", "移动", "红外", "门磁", "窗磁", "玻璃破碎", "紧急按钮",
            "烟感", "燃气", "水浸", "幕帘", "光电", "手持", "智能门锁"};

    // ---------------------------------------------------------------- handle table
    static final class Doc {
        El root;
        final File file;
        long id;

        Doc(El root, File file) {
            this.root = root;
            this.file = file;
        }
    }

    static final class Lst {
        final List<?> items;
        final long[] handles;

        Lst(List<?> items) {
            this.items = items;
            handles = new long[items.size()];
        }
    }

    private static final Map<Long, Object> HANDLES = new HashMap<>();
    private static final ArrayDeque<Long> PARSED = new ArrayDeque<>();
    private static long seq = 1;

    /** A new handle for o (a config document keeps one), 0 for null. */
    public static synchronized long put(Object o) {
        if (o == null) return 0;
        if (o instanceof Doc && ((Doc) o).id != 0) return ((Doc) o).id;
        long h = seq++;
        HANDLES.put(h, o);
        if (o instanceof Doc) ((Doc) o).id = h;
        return h;
    }

    public static synchronized Object get(long h) {
        return HANDLES.get(h);
    }

    public static synchronized void del(long h) {
        Object o = HANDLES.remove(h);
        if (o instanceof Doc) ((Doc) o).id = 0;
        if (o instanceof Relay) ((Relay) o).disconnect();
    }

    /** A control node its owner does not have yet (or a new free one): empty until the first write adds it to the owner. */
    static final class Blank {
        final El owner;

        Blank(El owner) {
            this.owner = owner;
        }
    }

    static El element(long h) {
        Object o = get(h);
        return o instanceof El ? (El) o : o instanceof Doc ? ((Doc) o).root : null;
    }

    /** The element of h to write into; a blank control node becomes its owner's control node. */
    private static El edit(long h) {
        Object o = get(h);
        if (!(o instanceof Blank)) return element(h);
        El c = ((Blank) o).owner == null ? new El("attr") : control(((Blank) o).owner);
        HANDLES.put(h, c);
        return c;
    }

    // ---------------------------------------------------------------- element views
    /** Attribute k, or "child@attr"; "" when absent. */
    public static synchronized String attribute(long h, String k) {
        El e = element(h);
        int at = k.indexOf('@');
        if (e != null && at > 0) e = e.child(k.substring(0, at));
        return e == null ? "" : e.attribute(k.substring(at + 1));
    }

    public static synchronized boolean set(long h, String k, String v) {
        El e = edit(h);
        if (e == null) return false;
        int at = k.indexOf('@');
        (at > 0 ? e.need(k.substring(0, at)) : e).set(k.substring(at + 1), v);
        return true;
    }

    public static synchronized boolean on(long h, String k) {
        String v = attribute(h, k);
        return v.equalsIgnoreCase("true") || v.equals("1");
    }

    public static synchronized int num(long h, String k) {
        try {
            return Integer.parseInt(attribute(h, k).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static synchronized boolean empty(long h) {
        return element(h) == null;
    }

    public static synchronized long same(long h) {
        return put(element(h));
    }

    public static synchronized long next(long h) {
        El e = element(h);
        return put(e == null ? null : e.next());
    }

    public static synchronized long copy(long h) {
        El e = element(h);
        return put(e == null ? null : e.copy());
    }

    public static synchronized String xml(long h) {
        El e = element(h);
        return e == null ? "" : e.toString();
    }

    public static synchronized long fresh(String name) {
        return put(new El(name));
    }

    /** The first element at path below h. */
    public static synchronized long at(long h, String path) {
        El e = element(h);
        return put(e == null ? null : e.first(path));
    }

    public static synchronized long find(long h, String path, String k, String v) {
        El e = element(h);
        return put(e == null ? null : e.find(path, k, v));
    }

    /** Own text of h, or of the element at path below it. */
    public static synchronized String text(long h, String path) {
        El e = element(h);
        if (e != null && !path.isEmpty()) e = e.first(path);
        return e == null ? "" : e.text;
    }

    public static synchronized boolean text(long h, String name, String v) {
        El e = edit(h);
        if (e == null) return false;
        e.need(name).text = v == null ? "" : v;
        return true;
    }

    /** The element parsed from xml, or its first child named name when the root is another. */
    public static synchronized long parse(String xml, String name) {
        El e = El.parse(xml);
        return put(e == null || e.name.equals(name) ? e : e.first(name));
    }

    /** Appends a copy of element c below h. */
    public static synchronized boolean append(long h, long c) {
        El e = element(h), x = element(c);
        if (e == null || x == null) return false;
        e.add(x.copy());
        return true;
    }

    public static synchronized boolean remove(long h, String path, String k, String v) {
        El e = element(h);
        El x = e == null ? null : e.find(path, k, v);
        if (x != null) x.remove();
        return x != null;
    }

    private static void replace(El old, El replacement) {
        List<El> siblings = old.parent.kids;
        replacement.remove();
        replacement.parent = old.parent;
        siblings.set(siblings.indexOf(old), replacement);
        old.parent = null;
    }

    // ---------------------------------------------------------------- lists
    public static synchronized long list(long h, String path) {
        El e = element(h);
        return put(new Lst(e == null ? new ArrayList<El>() : e.all(path)));
    }

    /** Elements at path whose attribute k equals v; with orEmpty, also those where k is empty. */
    public static synchronized long where(long h, String path, String k, String v, boolean orEmpty) {
        return where(element(h), path, k, v, orEmpty);
    }

    private static long where(El e, String path, String k, String v, boolean orEmpty) {
        List<El> l = new ArrayList<>();
        if (e != null) for (El x : e.all(path)) if (x.attribute(k).equalsIgnoreCase(v) || orEmpty && x.attribute(k).isEmpty()) l.add(x);
        return put(new Lst(l));
    }

    public static synchronized long strings(List<String> l) {
        return put(new Lst(l));
    }

    public static synchronized long size(long l) {
        Object o = get(l);
        return o instanceof Lst ? ((Lst) o).handles.length : 0;
    }

    /** Item i of list l, one handle per item; items outlive their list (Java keeps them and never deletes them). */
    public static synchronized long item(long l, int i) {
        Object o = get(l);
        if (!(o instanceof Lst) || i < 0 || i >= ((Lst) o).handles.length) return 0;
        Lst list = (Lst) o;
        if (list.handles[i] == 0) list.handles[i] = put(list.items.get(i));
        return list.handles[i];
    }

    public static synchronized String string(long l, int i) {
        Object o = get(l);
        return o instanceof Lst && i >= 0 && i < ((Lst) o).handles.length ? String.valueOf(((Lst) o).items.get(i)) : "";
    }

    // ---------------------------------------------------------------- equipment params, control nodes
    private static El parm(long h, String content) {
        El e = element(h), p = e == null ? null : e.child("params");
        return p == null ? null : p.find("parm", "content", content);
    }

    public static synchronized boolean hasParam(long h, String content) {
        return parm(h, content) != null;
    }

    public static synchronized long param(long h, String content) {
        return put(parm(h, content));
    }

    public static synchronized String paramValue(long h, String content) {
        El x = parm(h, content);
        return x == null ? "" : x.attribute("value");
    }

    public static synchronized long setParamValue(long h, String content, String v) {
        El e = element(h);
        if (e == null) return 0;
        El x = parm(h, content);
        // a new param is numbered after the others, as the app sorts them by number
        if (x == null) x = e.need("params").add(new El("parm").set("name", String.valueOf(e.need("params").kids.size() + 1)).set("content", content));
        return put(x.set("value", v));
    }

    /** Adds a copy of param p, replacing the param with the same content. */
    public static synchronized boolean setParam(long h, long p) {
        El e = element(h), x = element(p);
        if (e == null || x == null) return false;
        El old = parm(h, x.attribute("content"));
        if (old != null) replace(old, x.copy());
        else e.need("params").add(x.copy());
        return true;
    }

    public static synchronized void clearParams(long h) {
        El e = element(h), p = e == null ? null : e.child("params");
        if (p != null) for (El k : new ArrayList<>(p.kids)) k.remove();
    }

    /**
     * The control node (first attr child) of h; when missing, with make one is added, else a blank node that is
     * added on its first write (so a settings screen can fill in an equipment's action while empty() still
     * tells an equipment without one).
     */
    public static synchronized long control(long h, boolean make) {
        El e = element(h);
        if (e == null) return 0;
        return e.child("attr") != null || make ? put(control(e)) : put(new Blank(e));
    }

    private static El control(El e) {
        El c = e.child("attr");
        return c != null ? c : e.add(new El("attr").set("cmd", "0").set("eqname", e.attribute("name")));
    }

    /** Replaces the control nodes of h by a copy of c. */
    public static synchronized boolean setControl(long h, long c) {
        El e = element(h), x = element(c);
        if (e == null || x == null) return false;
        El n = x.copy();
        for (El k : e.all("attr")) k.remove();
        e.add(n);
        return true;
    }

    // ---------------------------------------------------------------- messages
    public static synchronized long message(int type) {
        return put(Msg.create(type));
    }

    /** A message parsed from xml, 0 on garbage. Only the last 4096 such handles are kept. */
    public static synchronized long parseMessage(String xml) {
        long h = put(Msg.parse(xml));
        if (h != 0) PARSED.add(h);
        if (PARSED.size() > 4096) del(PARSED.poll());
        return h;
    }

    public static synchronized long reply(long h) {
        El m = element(h);
        return put(m == null ? null : Msg.reply(m));
    }

    public static synchronized long attr(long h, boolean create) {
        El m = element(h);
        return put(m == null ? null : Msg.attr(m, create));
    }

    public static synchronized String value(long h, int id) {
        return Msg.value(element(h), id);
    }

    public static synchronized boolean has(long h, int id) {
        El e = element(h);
        return e != null && e.child(Msg.key(id)) != null;
    }

    // ---------------------------------------------------------------- config store
    private static File dir = new File(".");
    private static Doc sys, ext, none;
    private static final Map<String, Doc> devs = new HashMap<>();
    private static String currentGwid = "";
    private static long managerHandle;

    public static synchronized long manager() {
        if (managerHandle == 0) managerHandle = put(devs);
        return managerHandle;
    }

    /** Loads file (the system config) and ext.xml from directory d. */
    public static synchronized void initialize(String d, String file) {
        dir = new File(d);
        sys = load(new File(dir, file), "systemconfig");
        ext = load(new File(dir, "ext.xml"), "ext");
        devs.clear();
        currentGwid = "";
    }

    private static Doc load(File f, String rootName) {
        El r = null;
        try {
            r = El.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
        return new Doc(r != null ? r : new El(rootName), f);
    }

    public static synchronized long sys() {
        if (sys == null) sys = new Doc(new El("systemconfig"), null);
        return put(sys);
    }

    public static synchronized long ext() {
        if (ext == null) ext = new Doc(new El("ext"), null);
        return put(ext);
    }

    /** The config of gateway gwid (&lt;dir&gt;/&lt;gwid&gt;.xml), made the current one. */
    public static synchronized long device(String gwid) {
        Doc d = devs.get(gwid);
        if (d == null) devs.put(gwid, d = load(new File(dir, gwid + ".xml"), "config"));
        currentGwid = gwid;
        return put(d);
    }

    /** Reloads the config of gwid from its file and makes it the current one. */
    public static synchronized void reset(String gwid) {
        Doc d = devs.get(gwid);
        if (d != null) d.root = load(d.file, "config").root;
        device(gwid);
    }

    /** The current config, or an empty one. */
    public static synchronized long device() {
        Doc d = devs.get(currentGwid);
        if (d == null && none == null) none = new Doc(new El("config"), null);
        return put(d != null ? d : none);
    }

    public static synchronized long document(String xml) {
        El r = El.parse(xml);
        return put(new Doc(r != null ? r : new El("config"), null));
    }

    public static synchronized long newDocument() {
        return put(new Doc(null, null));
    }

    public static synchronized boolean load(long h, String xml) {
        Object o = get(h);
        if (!(o instanceof Doc)) return false;
        ((Doc) o).root = El.parse(xml);
        return ((Doc) o).root != null;
    }

    public static synchronized boolean save(long h) {
        Object o = get(h);
        if (!(o instanceof Doc) || ((Doc) o).file == null) return false;
        try {
            Files.write(((Doc) o).file.toPath(), ((Doc) o).root.pretty().getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // system config: the known gateways are system/relationdevices/device, the selected one is its select attribute
    private static El devices(long h) {
        El r = element(h);
        return r == null ? null : r.need("system").need("relationdevices");
    }

    public static synchronized void select(long h, String gwid) {
        El d = devices(h);
        if (d != null) d.set("select", gwid);
        save(h);
    }

    /** Adds or replaces the device element given as xml for gateway gwid. */
    public static synchronized void writeDevice(long h, String gwid, String xml) {
        El d = devices(h), n = El.parse(xml);
        if (d == null || n == null) return;
        El old = d.find("device", "name", gwid);
        if (old != null) replace(old, n);
        else d.add(n);
        save(h);
    }

    /** Replaces all devices by the relationdevices element given as xml, keeping the selection. */
    public static synchronized void writeDevices(long h, String xml) {
        El d = devices(h), n = El.parse(xml);
        if (d == null || n == null) return;
        if (!n.attributes.containsKey("select")) n.set("select", d.attribute("select"));
        replace(d, n);
        save(h);
    }

    public static synchronized void deviceLabel(long h, String gwid, String label) {
        El d = devices(h), x = d == null ? null : d.find("device", "name", gwid);
        if (x != null) x.set("label", label);
        save(h);
    }

    public static synchronized boolean clearUsers(long h) {
        El r = element(h), u = r == null ? null : r.need("system").child("users");
        if (u != null) u.kids.clear();
        return save(h);
    }

    // ext config: <gateway name=gwid> holds <shortcut fname>, <sceneshortcut fname> and <msg id ..>
    private static El gw(long h, String gwid) {
        El r = element(h), g = r == null ? null : r.find("gateway", "name", gwid);
        return g != null || r == null ? g : r.add(new El("gateway").set("name", gwid));
    }

    public static synchronized long gateway(long h, String gwid) {
        return put(gw(h, gwid));
    }

    /** Adds a copy of shortcut s named tag to gateway gwid, unless one with its fname is there. */
    public static synchronized boolean addShortcut(long h, String gwid, long s, String tag) {
        El g = gw(h, gwid), x = element(s);
        if (g == null || x == null || g.find(tag, "fname", x.attribute("fname")) != null) return false;
        El c = g.add(x.copy());
        c.name = tag;
        save(h);
        return true;
    }

    public static synchronized boolean removeShortcut(long h, String gwid, long s, String tag) {
        El g = gw(h, gwid), x = g == null ? null : g.find(tag, "fname", attribute(s, "fname"));
        if (x == null) return false;
        x.remove();
        save(h);
        return true;
    }

    public static synchronized int count(long h, String gwid, String tag) {
        El g = gw(h, gwid);
        return g == null ? 0 : g.all(tag).size();
    }

    /** The messages of gateway gwid with the given type. */
    public static synchronized long messages(long h, String gwid, String type) {
        return where(gw(h, gwid), "msg", "type", type, false);
    }

    /** Adds a copy of message m to gateway element g, unless one with its id is there. */
    public static synchronized boolean addMessage(long g, long m) {
        El e = element(g), x = element(m);
        if (e == null || x == null || e.find("msg", "id", x.attribute("id")) != null) return false;
        e.add(x.copy()).name = "msg";
        return true;
    }

    // ---------------------------------------------------------------- helpers
    public static int hex(String s, int from) {
        try {
            return Integer.parseInt(s.substring(from, from + 4), 16);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static String attr2str(int code) {
        return Msg.key(code);
    }

    /** The HA_ATTR_E code written in s ("X" + 4 hex digits), HA_ATTR_NULL for anything else. */
    public static int str2attr(String s) {
        return s != null && s.length() == 5 && s.charAt(0) == 'X' && hex(s, 1) != 0 ? hex(s, 1) : ATTR_NULL;
    }

    public static List<String> iasTypes() {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < IAS_LABELS.length; i++) l.add(attr2str(IAS_FIRST + i));
        return l;
    }

    /** The label of an IAS zone kind written as attr2str, else the value itself. */
    public static String iasLabel(String v) {
        int i = str2attr(v) - IAS_FIRST;
        return i >= 0 && i < IAS_LABELS.length ? IAS_LABELS[i] : v;
    }

    public static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            for (byte x : d) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** CRC-64/XZ (ECMA-182 polynomial, reflected) of the UTF-8 bytes, 16 upper-case hex digits. */
    public static String crc64(String s) {
        long crc = -1L;
        for (byte x : s.getBytes(StandardCharsets.UTF_8)) {
            crc ^= x & 0xFF;
            for (int k = 0; k < 8; k++) crc = (crc >>> 1) ^ ((crc & 1) != 0 ? 0xC96C5795D7870F42L : 0);
        }
        return String.format("%016X", ~crc);
    }
}
